package com.lorlarix.ats.dto.variants

/**
 * Class to get the variants of the specified catalog
 */
data class VariantsRequestDTO(var catalog_id: Int)
