/*
 * Gson model of a payment-term preset pairing a day count with its display label.
 */
package com.ixvibex.pos.httpd.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InvoiceBoxPaymentTerm(
        @field:Expose
        @field:SerializedName("days")
        var days: Int,
        @field:Expose
        @field:SerializedName("label")
        var label: String
) {
        /**
         * Only the label is returned, so anything that renders this object through toString shows
         * just the label.
         */
        override fun toString(): String {
                return label
        }
}
