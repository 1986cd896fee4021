/*
 * Holds one product's data as mutable properties with default values and no behaviour of its own.
 * Most properties are nullable, and many option-like ones are Ints starting at 0 or 1 rather than
 * Booleans.
 */
package com.lorlarix.ats.dto

class ProductDTO {
    var category: Long? = null
    /**
     * catalog_id, local_id, id and printer_out are non-null and start at 0, while category and
     * code start as null.
     */
    var catalog_id = 0
    var code: Int? = null
    var local_id: Long = 0
    var alternative_name: String? = null
    var secondary_name: String? = null
    var id: Long = 0
    var name: String? = null
    var t1_name: String? = null
    var t2_name: String? = null
    var t3_name: String? = null
    var t4_name: String? = null
    var t5_name: String? = null
    var t6_name: String? = null
    var ateco: String? = null
    var image_name: String? = null
    var printer_out = 0
    var quantity_sale: Int? = null
    var color: Int? = null
    var descr: String? = null
    var long_desc: String? = null
    var img_url: String? = null
    /**
     * printers starts as null, unlike barcodes, which starts as an empty list, so readers must
     * null-check printers.
     */
    var printers: ArrayList<String>? = null

    /**
     * enabled, visible and active start at 1, while most Int? options below start at 0. All of
     * them can still be set to null.
     */
    var enabled: Int? = 1

    var visible: Int? = 1

    var open_variant: Int? = 0

    var open_note: Int? = 0

    var open_size: Int? = 0

    var returnable: Int? = 0

    var active: Int? = 1

    /**
     * Non-null, and it starts at -1 rather than 0.
     */
    var rif_normativo: Int = -1

    var additional_printer_out = 0

    var secondary_printer_out = 0

    var secondary_printers: ArrayList<String>? = null

    var vat_ventilation: Int? = 0

    var happy_hour_only: Int? = 0

    var cost_takeaway: Double? = 0.0

    var sub_nature: String? = null

    var availability: Int? = null

    var credits: Int? = 0

    /**
     * cost1 to cost4 each have a base field and _t1 to _t6 variants, 28 fields in all, each
     * starting at 0.0 but nullable.
     */
    var cost1: Double? = 0.0
    var cost1_t1: Double? = 0.0
    var cost1_t2: Double? = 0.0
    var cost1_t3: Double? = 0.0
    var cost1_t4: Double? = 0.0
    var cost1_t5: Double? = 0.0
    var cost1_t6: Double? = 0.0
    var cost2: Double? = 0.0
    var cost2_t1: Double? = 0.0
    var cost2_t2: Double? = 0.0
    var cost2_t3: Double? = 0.0
    var cost2_t4: Double? = 0.0
    var cost2_t5: Double? = 0.0
    var cost2_t6: Double? = 0.0
    var cost3: Double? = 0.0
    var cost3_t1: Double? = 0.0
    var cost3_t2: Double? = 0.0
    var cost3_t3: Double? = 0.0
    var cost3_t4: Double? = 0.0
    var cost3_t5: Double? = 0.0
    var cost3_t6: Double? = 0.0
    var cost4: Double? = 0.0
    var cost4_t1: Double? = 0.0
    var cost4_t2: Double? = 0.0
    var cost4_t3: Double? = 0.0
    var cost4_t4: Double? = 0.0
    var cost4_t5: Double? = 0.0
    var cost4_t6: Double? = 0.0

    var type_1: Int? = 0
    var type_2: Int? = 0
    var type_3: Int? = 0

    /**
     * vat_index_1 starts at 1, and the other two start at -1.
     */
    var vat_index_1: Int? = 1
    var vat_index_2: Int? = -1
    var vat_index_3: Int? = -1

    var is_bundle: Int? = 0

    var badge_required: Int? = 0
    var closure_item: Int? = 0
    var immediate_item: Int? = 0
    var price_at_closure: Int? = 0

    /**
     * Declared as a read-only List but starts as an empty ArrayList. The property itself can be
     * reassigned or set to null.
     */
    var barcodes: List<String>? = ArrayList()

    var is_kiosk: Int? = 0

    /**
     * deleted_at and updated_at are held as plain Strings, not parsed dates, and both start as
     * null.
     */
    var deleted_at: String? = null

    var updated_at: String? = null
}
