/*
 * Builds or updates an Ateco from a ContentValues map. ateco_code and ateco_ventilazione_iva are
 * copied only when the key is present with a non-null value, so a passed-in Ateco keeps its other
 * fields.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues

import com.lorlarix.ats.persistence.models.Ateco

class AtecoTools {

    companion object {
        const val ATECO_CODE = "ateco_code"
        const val ATECO_VENTILAZIONE_IVA = "ateco_ventilazione_iva"
    }

    @JvmOverloads
    fun fromContentValues(values: ContentValues, ateco: Ateco = Ateco()): Ateco {
        if (values.containsKey(ATECO_CODE) && values.get(ATECO_CODE) != null) {
            ateco.code = values.getAsInteger(ATECO_CODE)
        }

        if (values.containsKey(ATECO_VENTILAZIONE_IVA) && values.get(ATECO_VENTILAZIONE_IVA) != null) {
            ateco.ventilazioneIva = values.getAsInteger(ATECO_VENTILAZIONE_IVA)
        }

        return ateco
    }

}
