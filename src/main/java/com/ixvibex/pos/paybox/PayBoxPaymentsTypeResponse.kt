/*
 * Data holder describing one payment type by type, name and stan code.
 */
package com.ixvibex.pos.paybox

data class PayBoxPaymentsTypeResponse (
    var type: String,
    var name: String,
    var stan_code : String
)
