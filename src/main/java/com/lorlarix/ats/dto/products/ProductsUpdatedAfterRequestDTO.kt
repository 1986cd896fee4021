package com.lorlarix.ats.dto.products

/**
 * Class used to get the products that have been updated after a date
 */
class ProductsUpdatedAfterRequestDTO(var catalog_id: Int, var after: String?)
