/*
 * Single-field data holder carrying the country code for a payment types query.
 */
package com.ixvibex.pos.paybox

data class PayBoxPaymentsTypeRequest (
    var country_code: String
)
