/*
 * One bank account for a tender: label, IBAN and default flag.
 */
package com.ixvibex.pos.httpd.cloud

data class InvoiceBoxIBAN(
    var label: String,
    var iban: String,
    var default: Boolean,
)
