/*
 * Room join row linking one variant to one category.
 */
package com.lorlarix.ats.persistence.models

import androidx.room.Entity

/**
 * The composite key stores each pair only once.
 */
@Entity(primaryKeys = ["var_cat_var", "var_cat_cat"])
data class VariantCategoryCrossRef(
    val var_cat_var: Long,
    val var_cat_cat: Long
)
