/*
 * Pairs a variant id with its quantity inside an order line's variants list.
 */
package it.rch.integration.mqttModule.model.tadOrders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderLineVariantModel(
    @Expose
    @SerializedName("variant_id")
    val variant_id: Int,
    @Expose
    @SerializedName("variant_quantity")
    val variant_quantity: Int
)
