/*
 * Room join row linking one variant to one product.
 */
package com.lorlarix.ats.persistence.models

import androidx.room.Entity

/**
 * The composite key stores each pair only once.
 */
@Entity(primaryKeys = ["var_prod_var", "var_prod_prod"])
data class VariantProductCrossRef(
    val var_prod_var: Long,
    val var_prod_prod: Long
)
