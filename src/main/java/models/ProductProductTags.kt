/*
 * Wraps a single product id as an Int value.
 */
package models

data class ProductProductTags(
    val productTagsProductId:Int
)
