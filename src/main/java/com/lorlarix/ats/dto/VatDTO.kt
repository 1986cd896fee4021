package com.lorlarix.ats.dto

/**
 * A VAT group as the back office sends it; id is the server id, local_id the row on the device.
 */
class VatDTO {
    var id: Long = 0
    var local_id: Long = 0
    var index: Int? = null
    var description: String? = null
    var value: Int? = null
    var vatPercentage: String? = null
    var vatFree: Boolean = false
    var vatNatura: Int = 0
    var updated_at: String? = null
}
