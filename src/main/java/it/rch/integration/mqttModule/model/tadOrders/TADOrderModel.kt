/*
 * Describes one TAD order as received in TADOrdersResponse: its type, optional table, session and
 * pin, delivery time, customer, document and payment types, notes, lines and delivery fee.
 */
package it.rch.integration.mqttModule.model.tadOrders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * remoteId, tableId, sessionUuid, pin and orderLine are nullable, so code reading them must handle
 * absent values. The other fields are typed as always present.
 */
class TADOrderModel(
    @Expose
    @SerializedName("remote_id")
    val remoteId: Int?,
    @Expose
    @SerializedName("order_type")
    val orderType: String,
    @Expose
    @SerializedName("table_id")
    val tableId: Int?,
    @Expose
    @SerializedName("session_uuid")
    val sessionUuid: String?,
    @Expose
    @SerializedName("pin")
    val pin: String?,
    @Expose
    @SerializedName("delivery_timestamp")
    val deliveryTimestamp: Long,
    @Expose
    @SerializedName("customer")
    val customer: CustomerModel,
    @Expose
    @SerializedName("document_type")
    val documentType: String,
    @Expose
    @SerializedName("payment_type")
    val paymentType: String,
    @Expose
    @SerializedName("notes")
    val note: String,
    @Expose
    @SerializedName("order_lines")
    val orderLine: List<OrderLineModel>?,
    @Expose
    @SerializedName("delivery_fee")
    val deliveryFee: Int
)
