/*
 * Pairs one Category with its variants; the list defaults to a new empty one when none is given.
 */
package models

import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.Variant
import java.util.ArrayList

data class CategoryWithVariants(
    val category: Category,
    val variants: List<Variant> = ArrayList()
)
