/*
 * Converts between the Ateco model and AtecoDTO, pairing the model's remoteId with the DTO's id
 * and defaulting a missing ventilazione value to 0.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.AtecoDTO
import com.lorlarix.ats.persistence.models.Ateco

object AtecoMapper {
    @JvmOverloads
    fun mapAtecoDTOFromAteco(item: Ateco, isLocalApi: Boolean = false): AtecoDTO {
        val atecoDTO = AtecoDTO()
        // Local callers get the local id. Otherwise a remoteId of 12 gives id 12, a null remoteId
        // gives 0, and local_id still carries the local key.
        if (isLocalApi)
            atecoDTO.id = item.id ?: 0
        else
            atecoDTO.id = item.remoteId?.toLong() ?: 0

        atecoDTO.local_id = item.id ?: 0
        // Throws when the model's code is null.
        atecoDTO.code = item.code!!
        atecoDTO.ventilazione_iva = item.ventilazioneIva ?: 0
        atecoDTO.updated_at = item.updatedAt

        return atecoDTO
    }

    fun mapAtecoFromAtecoDTO(item: AtecoDTO): Ateco {
        val ateco = Ateco()

        ateco.remoteId = item.id?.toInt()
        ateco.code = item.code
        ateco.ventilazioneIva = item.ventilazione_iva ?: 0
        ateco.updatedAt = item.updated_at

        return ateco
    }
}
