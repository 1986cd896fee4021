/*
 * Gson model of a cloud-sync reply listing payment-term presets and payment methods, bound by the
 * JSON keys named below.
 */
package com.ixvibex.pos.httpd.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CloudSyncInvoiceBoxTendersResponse(
        @field:Expose
        @field:SerializedName("payment_term_presets")
        var paymentTermPresets: ArrayList<InvoiceBoxPaymentTerm>,
        @field:Expose
        @field:SerializedName("payment_methods")
        var paymentMethods: ArrayList<InvoiceBoxTender>
)
