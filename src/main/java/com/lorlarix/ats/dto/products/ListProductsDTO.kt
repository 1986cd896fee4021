/*
 * Pairs a mutable list of products with a mutable list of string ids.
 */
package com.lorlarix.ats.dto.products

import com.lorlarix.ats.dto.ProductDTO

class ListProductsDTO {
    var products = mutableListOf<ProductDTO>()
    var ids = mutableListOf<String>()
}
