/*
 * Declares the variant service. It offers create, read, update and delete, three sorted full
 * listings, a price lookup for a given Variant, lookups by code and color, and navigation from a
 * variant to its products and categories. Variant codes are Int while ids are Long. The filtered
 * listing takes only_enabled as an Int rather than a Boolean.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.VariantDTO
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.Variant

interface VariantServiceInterface {

    //crud
    fun CreateVariant(variant: Variant): Variant
    fun CreateVariant(variant: VariantDTO): Variant
    fun GetVariants(): List<Variant>
    fun GetVariant(variantId: Long): Variant?
    fun GetVariantPrice(variant: Variant): Double
    fun UpdateVariant(variant: Variant): Variant
    fun DeleteVariant(variantId: Long)

    //sort
    fun GetVariantsOrderByColor(): List<Variant>
    fun GetVariantsOrderByCode(): List<Variant>
    fun GetVariantsOrderByName(): List<Variant>

    //returns
    fun GetVariantsFromProduct(product_id: Long): List<Variant>
    fun GetCategoriesFromVariant(variant_id: Long): List<Category>
    fun GetProductsFromVariant(variant_id: Long): List<Product>
    /**
     * Takes both an id and a code, and returns null when nothing matches.
     */
    fun GetVariantByIdAndCode(id: Long, code: Int): Variant?
    fun GetVariantByCode(code: Int): Variant?
    fun GetVariantByColor(color: Int): Variant?
    fun GetMaxVariantCode(): Int

    //filtered returns
    fun GetVariantsByProductAndTypeFilterByNameOrderByName(
        product_id: Long,
        variant_type: Int,
        only_enabled: Int,
        name: String
    ): List<Variant>
}
