package com.lorlarix.ats.persistence.models

/**
 * An ATECO code row (table ateco).
 */
class Ateco {
    var id: Long? = null
    var remoteId: Int? = null
    var code: Int? = null
    var ventilazioneIva: Int? = 0
    var updatedAt: String? = null
}
