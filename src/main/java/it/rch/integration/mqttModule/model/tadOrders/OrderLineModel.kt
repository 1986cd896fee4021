/*
 * Describes one line of a TAD order: the product id and quantity, its course, optional variants
 * and notes.
 */
package it.rch.integration.mqttModule.model.tadOrders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * variants is nullable, so a line may carry null instead of an empty list.
 */
class OrderLineModel(
    @Expose
    @SerializedName("product_id")
    val productId: Int,
    @Expose
    @SerializedName("product_quantity")
    val productQuantity: Int,
    @Expose
    @SerializedName("line_course")
    val lineCourse: String,
    @Expose
    @SerializedName("variants")
    val variants: List<OrderLineVariantModel>?,
    @Expose
    @SerializedName("notes")
    val noes: String
)
