/*
 * Holds one category as a mutable set of properties with no behaviour of its own. Most fields are
 * nullable yet start from a preset value instead of null. Because it is a plain class, two
 * instances with the same values still compare as different objects.
 */
package com.lorlarix.ats.dto

class CategoryDTO {
    var ateco: String? = null
    var catalog_id: Int? = null
    var default_printers: ArrayList<String>? = null
    var deleted_at: String? = null
    var default_color: Int? = 0
    var default_price: Double? = 0.0
    var father_id: Int? = null
    /**
     * id and local_id are non-nullable and start at 0, so an unset id reads as 0 rather than null.
     */
    var id: Long = 0
    var visible: Int? = 1
    var image_name: String? = null
    var img_url: String? = null
    var local_id: Long = 0
    var name: String? = null
    var active: Int? = 1
    var open_variant: Int? = 0
    var index: Int? = 1
    var updated_at: String? = null
    var sub_nature: String? = null
    var max_price: Double? = 0.0
    /**
     * vat_index is non-nullable with default 1, while vat_index_2 and vat_index_3 are nullable and
     * start as null.
     */
    var vat_index: Int = 1
    var secondary_name: String? = null
    var type_1: Int? = 0
    var type_2: Int? = 0
    var vat_index_3: Int? = null
    var type_3: Int? = 0
    var secondary_default_printers: ArrayList<String>? = null
    var prod_unit_id: Int? = null
    var vat_ventilation: Int? = 0
    var open_note: Int? = 0
    var enabled: Int? = 1
    var stats_tag: String? = null
    var vat_index_2: Int? = null
    var exempted: Int? = 0
    var ticketing: Int? = 1
    var is_kiosk: Int? = 0
}
