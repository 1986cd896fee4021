/*
 * Holds an order session number and a status string that Gson serializes under the keys
 * order_session and status; both values are fixed in the constructor.
 */
package com.ixvibex.pos.take_away

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SmartOrderTableModel {

    @SerializedName("status")
    @Expose
    val status: String
    @SerializedName("order_session")
    @Expose
    val orderSession: Int

    constructor(orderSession: Int, status: String) {
        this.orderSession = orderSession
        this.status = status
    }

    fun SmartOrderTableModel() {}

}
