/*
 * Data holder pairing an Android id with a cash desk name.
 */
package com.ixvibex.pos.paybox

data class PayBoxPairingRequest (
    var android_id : String,
    var cashdesk_name : String
)
