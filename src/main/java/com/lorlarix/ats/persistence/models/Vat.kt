package com.lorlarix.ats.persistence.models

/**
 * A VAT group row (table vat_group): index is the group number the categories and products point
 * at, value the rate.
 */
class Vat {
    var id: Long? = null
    var remoteId: Int? = null
    var index: Int? = null
    var description: String? = null
    var value: Int? = null
    var updatedAt: String? = null
}
