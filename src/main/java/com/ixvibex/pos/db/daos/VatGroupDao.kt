package com.ixvibex.pos.db.daos

import com.ixvibex.pos.db.models.VatGroupModel

/**
 * Declares lookups for all VAT groups, or for one group by its index.
 */
interface VatGroupDao {
    fun getAllVatGroups() : List<VatGroupModel>?

    fun getVatGroupByIndex(index: Int) : VatGroupModel?


}
