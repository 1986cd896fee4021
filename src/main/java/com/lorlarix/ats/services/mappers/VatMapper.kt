/*
 * Converts VAT rates between the stored Vat model and VatDTO. The outgoing direction adds fields
 * derived from the rate value.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.VatDTO
import com.lorlarix.ats.persistence.models.Vat

object VatMapper {

    fun mapVatDTOFromVat(item: Vat, isLocalApi: Boolean = false): VatDTO {
        return VatDTO().apply {
            id = when {
                isLocalApi -> item.id ?: 0
                item.remoteId != null -> item.remoteId!!.toLong()
                else -> 0
            }

            local_id = item.id ?: 0
            // index must be non-null or this throws NullPointerException.
            index = item.index!!
            // The string concatenation turns a value of 22 into "22" and a null value into "null".
            vatPercentage = "" + item.value
            value = item.value ?: 0
            description = item.description
            // vatFree is true only for a value of exactly 0; a null value gives false.
            vatFree = item.value != null && item.value!! == 0
            vatNatura = 0
            updated_at = item.updatedAt
        }
    }

    fun mapVatFromVatDTO(item: VatDTO): Vat {
        return Vat().apply {
            // The reverse mapping copies only the id, index, description, value and timestamp, so
            // the derived fields are not read back.
            remoteId = item.id.toInt()
            index = item.index
            description = item.description
            value = item.value
            updatedAt = item.updated_at
        }
    }
}
