/*
 * Mutable holder whose fields all have defaults; every field except local_id is nullable.
 */
package com.lorlarix.ats.dto

class AtecoDTO {
    var id: Long? = 0
    var code: Int? = 0
    var ventilazione_iva: Int? = 0
    var local_id: Long = 0
    var updated_at: String? = null
    var deleted_at: String? = null
}
