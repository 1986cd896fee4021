/*
 * Reads a Vat's index, description and value out of a ContentValues map, copying only keys that
 * are present and non-null.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues
import com.lorlarix.ats.persistence.models.Vat

class VatTools {

    companion object {
        const val VAT_GROUP_INDEX = "vat_group_index"
        const val VAT_GROUP_VATDESCRIPTOR = "vat_group_vatdescriptor"
        const val VAT_GROUP_VATVALUE = "vat_group_vatvalue"
    }


    /**
     * Index and value both go through getAsInteger; the given vat, or a new Vat() for the
     * one-argument Java overload, is mutated and returned.
     */
    @JvmOverloads
    fun fromContentValues(values: ContentValues, vat: Vat = Vat()): Vat {
        if (values.containsKey(VAT_GROUP_INDEX) && values.get(VAT_GROUP_INDEX) != null) vat.index = values.getAsInteger(VAT_GROUP_INDEX)
        if (values.containsKey(VAT_GROUP_VATDESCRIPTOR) && values.get(VAT_GROUP_VATDESCRIPTOR) != null) vat.description = values.getAsString(
            VAT_GROUP_VATDESCRIPTOR)
        if (values.containsKey(VAT_GROUP_VATVALUE) && values.get(VAT_GROUP_VATVALUE) != null) vat.value = values.getAsInteger(VAT_GROUP_VATVALUE)

        return vat
    }
}
