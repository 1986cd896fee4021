/*
 * Holds the delivery address of a TAD order's customer as five strings, street through country,
 * each keyed by its snake_case JSON name.
 */
package it.rch.integration.mqttModule.model.tadOrders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeliveryAddressModel(
    @Expose
    @SerializedName("street")
    val street: String,
    @Expose
    @SerializedName("postal_code")
    val postalCode: String,
    @Expose
    @SerializedName("city")
    val city: String,
    @Expose
    @SerializedName("province")
    val province: String,
    @Expose
    @SerializedName("country")
    val country: String
)
