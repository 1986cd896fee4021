/*
 * Pairs a Product with its list of Variants in read-only fields.
 */
package models

import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.Variant

data class ProductWithVariants(
    val product:Product,
    val variants:List<Variant>
)
