/*
 * Room query result that loads a variant together with its linked categories and products through
 * the two join tables.
 */
package com.lorlarix.ats.persistence.models

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class VariantWithCategoriesAndProducts(
    @Embedded
    val variant: Variant,

    @Relation(
        parentColumn = "id",        // Variant ID
        entityColumn = "id",        // Category ID
        associateBy = Junction(
            value = VariantCategoryCrossRef::class,
            parentColumn = "var_cat_var",
            entityColumn = "var_cat_cat"
        )
    )
    val categories: List<Category> = arrayListOf(),

    @Relation(
        parentColumn = "id",        // Variant ID
        entityColumn = "id",          // Product ID
        associateBy = Junction(
            value = VariantProductCrossRef::class,
            parentColumn = "var_prod_var",
            entityColumn = "var_prod_prod"
        )
    )
    val products: List<Product> = arrayListOf()
)
