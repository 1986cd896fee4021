/*
 * Gson model of one payment method: its code, its label, whether an IBAN is required, and its bank
 * accounts.
 */
package com.ixvibex.pos.httpd.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * bankAccounts may be null, so check it before iterating.
 */
data class InvoiceBoxTender(
    @field:Expose
    @field:SerializedName("code")
    var code: String,
    @field:Expose
    @field:SerializedName("label")
    var label: String,
    @field:Expose
    @field:SerializedName("iban_required")
    var ibanRequired: Boolean,
    @field:Expose
    @field:SerializedName("bank_accounts")
    var bankAccounts: ArrayList<InvoiceBoxIBAN>?,
)
