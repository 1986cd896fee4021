/*
 * Single-field data holder carrying the pairing code string returned by pairing.
 */
package com.ixvibex.pos.paybox

data class PayBoxPairingResponse (
    var pairing_code: String
)
