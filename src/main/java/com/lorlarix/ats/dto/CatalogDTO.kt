/*
 * Holds one catalog record; as a data class, equality, hashing and copy cover all seven
 * properties.
 */
package com.lorlarix.ats.dto

data class CatalogDTO (
        var id: Int,
        var name: String,
        var stop_sync: Boolean,
        var updated_at: String,
        var codice_ateco: List<String>,
        var vats: List<Int>,
        var virtual_printers: List<String>

)
