/*
 * Holds one variant record as mutable nullable properties with no behaviour. The eight cost fields
 * form a minus set and a plus set of four, all starting at 0.0.
 */
package com.lorlarix.ats.dto

import java.util.ArrayList

class VariantDTO  {
    var id: Long? = null
    var local_id: Long? = null
    var name: String? = null
    var secondary_name: String? = null
    var code: Int? = 0
    var color: Int? = 0
    var cost_minus1: Double? = 0.0
    var cost_minus2: Double? = 0.0
    var cost_minus3: Double? = 0.0
    var cost_minus4: Double? = 0.0
    var cost_plus1: Double? = 0.0
    var cost_plus2: Double? = 0.0
    var cost_plus3: Double? = 0.0
    var cost_plus4: Double? = 0.0
    /**
     * Each instance starts with its own empty list here and in categories, not null.
     */
    var products: List<Int>? = ArrayList()
    var type: Int? = 1
    var catalog_id: Int? = null
    var categories: List<Int>? = ArrayList()
    var is_kiosk: Int? = 0
    var updated_at: String? = null
    var deleted_at: String? = null
}
