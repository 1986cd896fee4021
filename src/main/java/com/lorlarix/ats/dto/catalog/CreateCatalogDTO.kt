/*
 * Describes a catalog to create: name and ids are fixed, both lists reassignable.
 */
package com.lorlarix.ats.dto.catalog

import java.util.ArrayList

data class CreateCatalogDTO(
    val name: String,
    val pos_id: String,
    val store_id: String,
    var codice_ateco: ArrayList<String>,
    var virtual_printers: ArrayList<String>,
)
