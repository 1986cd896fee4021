/*
 * Wraps the "tad_orders" JSON array as a list of TADOrderModel.
 */
package it.rch.integration.mqttModule.model.tadOrders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TADOrdersResponse(
    @Expose
    @SerializedName("tad_orders")
    val data:List<TADOrderModel>
)
