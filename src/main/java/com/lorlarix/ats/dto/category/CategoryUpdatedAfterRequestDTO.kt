/*
 * Pairs a numeric catalog id with a nullable after string.
 */
package com.lorlarix.ats.dto.category

data class CategoryUpdatedAfterRequestDTO(
    var catalog_id: Int,
    var after: String?
)
