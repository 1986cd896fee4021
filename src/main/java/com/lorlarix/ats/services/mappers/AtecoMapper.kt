package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.AtecoDTO
import com.lorlarix.ats.persistence.models.Ateco

object AtecoMapper {
    @JvmOverloads
    fun mapAtecoDTOFromAteco(item: Ateco, isLocalApi: Boolean = false): AtecoDTO {
        val obj = AtecoDTO()
        if (isLocalApi)
            obj.id = item.id ?: 0
        else
            obj.id = item.remoteId?.toLong() ?: 0

        obj.local_id = item.id ?: 0
        // Throws if code is null, so only rows with a code can be mapped.
        obj.code = item.code!!
        obj.ventilazione_iva = item.ventilazioneIva ?: 0
        obj.updated_at = item.updatedAt

        return obj
    }

    fun mapAtecoFromAtecoDTO(item: AtecoDTO): Ateco {
        val obj = Ateco()

        // The DTO id is the server id, so it becomes remoteId; the local id stays unset for the
        // database to assign.
        obj.remoteId = item.id?.toInt()
        obj.code = item.code
        obj.ventilazioneIva = item.ventilazione_iva ?: 0
        obj.updatedAt = item.updated_at

        return obj
    }
}
