package com.lorlarix.ats.persistence.models

/**
 * A barcode of a product (table barcode); a product can have several.
 */
class Barcode {
    var id: Long? = null
    var productId: Long? = null
    var code: String? = null
}
