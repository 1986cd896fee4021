/*
 * Holds one VAT group record with nullable fields.
 */
package com.ixvibex.pos.db.models

data class VatGroupModel(
        val _id: Int?,
        val vat_group_index: Int?,
        val vat_group_vatvalue: Int?,
        val vat_group_vatdescriptor: String?) {
    /**
     * 2200 gives 22.0; null gives 0.0.
     */
    val vatValue: Double
        get() = (vat_group_vatvalue?.toDouble()?:0.0) / 100.0
}
