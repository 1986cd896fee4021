package com.ixvibex.pos.paybox

/**
 * Only name, type and stan are persisted; active is recomputed on each load.
 */
data class RemoteTenderDetail(
    var name: String,
    var type: String,
    var stan: String
) {
    var active: Boolean = false   // a payment service exists for this type
}
