/*
 * Holds one customer record, mostly as nullable mutable fields, and offers a single check that it
 * carries a usable name. Because every field can be reassigned, the check reflects the values at
 * the moment it is called.
 */
package com.lorlarix.ats.dto

class CustomerDTO {
    var active: Int? = null
    var id: Long = 0
    var additional_line_1: String? = null
    var additional_line_2: String? = null
    var additional_line_3: String? = null
    var additional_line_4: String? = null
    var additional_line_5: String? = null
    var address_city: String? = null
    var address_country: String? = null
    var address_prov: String? = null
    var address_street: String? = null
    var address_zip: String? = null
    var code: String? = null
    var codice_fiscale: String? = null
    var deleted_at: String? = null
    var delivery_address_city: String? = null
    var delivery_address_street: String? = null
    var description: String? = null
    var destination_code: String? = null
    var doc_codice_cig: String? = null
    var doc_codice_commessa_convenzione: String? = null
    var doc_codice_cup: String? = null
    var doc_date: String? = null
    var doc_id_documento: String? = null
    var doc_type: Int? = null
    var email: String? = null
    var enabled: Int? = null
    var family_name: String? = null
    var first_name: String? = null
    var iva_default: Int? = null
    /**
     * listino, sconto, type and unpaid_limit are non-nullable and default to zero, so an unset
     * value cannot be told apart from an explicit zero.
     */
    var listino: Int = 0
    var local_id: Long = 0
    var name: String? = null
    var partita_iva: String? = null
    var pec: String? = null
    var phone: String? = null
    var sconto: Double = 0.0
    var sottonatura: String? = null
    var split_payment: Int? = null
    var type: Int = 0
    var unpaid_limit: Double = 0.0
    var updated_at: String? = null

    // Valid when at least one of name or first_name is filled in
    fun Validate(): Boolean {
        // A name counts as missing only when it is null or exactly empty; blank text still passes.
        // Example: name = "" and first_name = null gives false, while first_name = " " gives true.
        return (!(name == null || name.equals("", ignoreCase = true)) || !(first_name == null || first_name.equals("", ignoreCase = true)))
    }
}
