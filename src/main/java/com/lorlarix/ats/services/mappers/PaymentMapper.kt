/*
 * Converts payment methods between the stored Payment model and PaymentDTO. The outgoing direction
 * picks the local or remote id the same way for every mapping in this package, and the incoming
 * direction stores the DTO id as the remote id.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.PaymentDTO
import com.lorlarix.ats.persistence.models.Payment

object PaymentMapper {

    fun mapPaymentDTOFromPayment(item: Payment, isLocalApi: Boolean = false): PaymentDTO {
        return PaymentDTO().apply {
            id = when {
                isLocalApi -> item.id ?: 0
                item.remoteId != null -> item.remoteId!!.toLong()
                else -> 0
            }

            local_id = item.id ?: 0
            // pagamentoId must be non-null, as must apriCassetto, buoniPasto, abilitaResto,
            // sommaCassa, online, bancomat, creditCard, active, credito and procedura. A null in
            // any of them throws NullPointerException; only nonRiscosso falls back to 0.
            index = item.pagamentoId!!
            descrizione = item.description
            apri_cassetto = item.apriCassetto!!
            non_riscosso = item.nonRiscosso ?: 0
            buoni_pasto = item.buoniPasto!!
            abilita_resto = item.abilitaResto!!
            somma_cassa = item.sommaCassa!!
            online = item.online!!
            bancomat = item.bancomat!!
            credit_card = item.creditCard!!
            active = item.active!!
            credito = item.credito!!
            procedura = item.procedura!!
            // codiceAutorizzativo is sent under the stan key and type under procedura_type.
            stan = item.codiceAutorizzativo
            procedura_type = item.type
            updated_at = item.updatedAt
        }
    }

    fun mapPaymentFromPaymentDTO(item: PaymentDTO): Payment {
        return Payment().apply {
            // The safe call lets a DTO without an id produce a Payment whose remoteId is null.
            remoteId = item.id?.toInt()
            pagamentoId = item.index
            description = item.descrizione
            abilitaResto = item.abilita_resto
            sommaCassa = item.somma_cassa
            nonRiscosso = item.non_riscosso
            apriCassetto = item.apri_cassetto
            // importoObbligatorio gets no value from the DTO and is always set to 0.
            importoObbligatorio = 0
            buoniPasto = item.buoni_pasto
            procedura = item.procedura
            online = item.online
            bancomat = item.bancomat
            creditCard = item.credit_card
            active = item.active
            credito = item.credito
            codiceAutorizzativo = item.stan
            type = item.procedura_type
            updatedAt = item.updated_at
        }
    }
}
