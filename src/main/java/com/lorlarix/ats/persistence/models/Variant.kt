/*
 * Room entity holding one variant row, with eight cost adjustments and optional remote id, code,
 * color, type and kiosk values. Its id is what the cross-reference tables point to.
 */
package com.lorlarix.ats.persistence.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room generate the key on insert.
 */
@Entity(tableName = "variants")
data class Variant(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    var remoteId: Long?,
    var code: Int?,
    var color: Int?,
    var costMinus1: Double,
    var costMinus2: Double,
    var costMinus3: Double,
    var costMinus4: Double,
    var costPlus1: Double,
    var costPlus2: Double,
    var costPlus3: Double,
    var costPlus4: Double,
    var name: String? = "",
    var secondaryName: String?,
    var type: Int? = 1,
    var updatedAt: String?,
    var kiosk: Int? = 0
) {
    /**
     * Room can use this no-argument constructor; it sets type to 0 rather than the primary default
     * of 1.
     */
    constructor() : this(
        null,
        null,
        null,
        null,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        "",
        "",
        0,
        null,
        0
    )
}
