/*
 * Holds one nullable productId, typed Long like Product.id.
 */
package com.lorlarix.ats.persistence.models

class SmartMenu {
    var productId: Long? = null
}
