/*
 * Holds a TAD order's customer: names, tax identifiers, invoicing data, contacts and a delivery
 * address. Only the nullable fields may be missing.
 */
package it.rch.integration.mqttModule.model.tadOrders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * invoicingAddress is private with no accessor, so Kotlin callers cannot read it, while Gson,
 * which works on fields, still maps it.
 */
class CustomerModel(
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("surname")
    val surname: String,
    @Expose
    @SerializedName("vat_id_number")
    val vatIdNumber: String?,
    @Expose
    @SerializedName("tax_number")
    val taxNumber: String?,
    @Expose
    @SerializedName("dest_cde")
    val destCode: String?,
    @Expose
    @SerializedName("invoicing_address")
    private val invoicingAddress: String?,
    @Expose
    @SerializedName("invoicing_denomination")
    val invoicingDenomination: String?,
    @Expose
    @SerializedName("delivery_address")
    val deliveryAddress: DeliveryAddressModel,
    @Expose
    @SerializedName("tel_number")
    val telNumber: String?,
    @Expose
    @SerializedName("email")
    val email: String?
)
