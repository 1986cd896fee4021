/*
 * Holds one product record as mutable properties with defaults and no behaviour, so an instance
 * can be built with the no-argument constructor and filled field by field. Price data sits in
 * arrays: cost and the six tNCost arrays each start as four zeros, and each tNCost sits beside a
 * tNName string with the same number.
 */
package com.lorlarix.ats.dto

import java.util.ArrayList

class ProductThirdPartyApiDTO() {
    var id: Long = 0
    var local_id: Long = 0
    var name: String? = null
    var secondaryName: String? = null
    var alternativeName: String? = null
    var code: String? = null
    var product_category: Long = 0
    var printerOut: Boolean = false
    var secondaryPrinterOut: Boolean = false
    var additionalPrinterOut: Boolean = false
    var shortDescription: String? = null
    var longDescription: String? = null
    var color: Int = 0
    var returnable: Int = 0
    var showNote: Boolean = false
    var showSizes: Boolean = false
    var showVariants: Boolean = false
    var ventilazioneIva: Boolean = false
    var saleMeasure: Int = 0
    /**
     * Each instance gets its own new array from this initializer, so editing one object's entries
     * never touches another's; nothing keeps the length at four once the property is reassigned.
     */
    var cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var enabled: Boolean = true
    var visible: Boolean = true
    /**
     * Unlike most flags here, enabled, visible and active start switched on.
     */
    var active: Int = 1
    var type: IntArray = intArrayOf(0, 0, 0)
    var rifNormativo: Int = -1
    /**
     * Defaults to 1, -1, -1, unlike the all-zero type array.
     */
    var vatIndexes: IntArray = intArrayOf(1, -1, -1)
    var imgUrl: String? = null
    /**
     * The only nullable Int here; it starts at 0, so it is null only if assigned null.
     */
    var kiosk: Int? = 0
    var atecoCode: Int = 0
    /**
     * Both printer lists start null, not empty.
     */
    var printers: ArrayList<String>? = null
    var secondaryPrinters: ArrayList<String>? = null
    var happyHourOnly: Boolean = false
    var availability: Boolean = false
    var priceAtClosure: Boolean = false
    var immediateItem: Boolean = false
    var costTakeAway: Float = 0f
    var badgeRequired: Boolean = false
    var closureItem: Boolean = false
    var credits: Int = 0
    var t1Cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var t1Name: String? = null
    var t2Cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var t2Name: String? = null
    var t3Cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var t3Name: String? = null
    var t4Cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var t4Name: String? = null
    var t5Cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var t5Name: String? = null
    var t6Cost: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    var t6Name: String? = null
    var sottonatura: String? = null
    var isBundle: Boolean = false
    var updated_at: String? = null
    var deleted_at: String? = null
}
