/*
 * Converts operator records between the persistence models and the transfer object, in both
 * directions. mapOperatorDTOFromOperator reads an Operator and fills an OperatorDTO, with the
 * isLocalApi flag deciding which id is exposed. mapOperatorFromOperatorDTO and
 * mapOperatorUpdateFromOperatorDTO read a DTO and fill an Operator or an OperatorUpdate, storing
 * the DTO id as the remote id. Both inbound methods use the same fallback for each null DTO field,
 * either 0 or 1 depending on the field, so a changed default belongs in both. The object keeps no
 * state, so its functions can be called in any order.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.OperatorDTO
import com.lorlarix.ats.persistence.models.Operator
import com.lorlarix.ats.persistence.models.OperatorUpdate

/**
 * As a Kotlin object this is a single shared instance, and every call builds and returns a new
 * target object.
 */
object OperatorMapper {
    @JvmOverloads
    fun mapOperatorDTOFromOperator(item: Operator, isLocalApi: Boolean = false): OperatorDTO {
        val operator = OperatorDTO().apply {
            // The local API exposes the local id; otherwise the remote id is sent and the local one kept aside
            if (isLocalApi) {
                // Example: with item.id = 7 and the local API, id becomes 7 and localId is not
                // assigned. With item.id = 7, remoteId = 42 and isLocalApi false, the result is id
                // = 42 and localId = 7. A null item.id turns into 0 in either branch.
                id = item.id?.toLong() ?: 0L
            } else {
                localId = item.id?.toLong() ?: 0L
                // When there is no remote id, the DTO id becomes 0 rather than null. If that DTO
                // goes back through the inbound mappers, it produces remoteId = 0.
                id = if (item.remoteId != null) item.remoteId!!.toLong() else 0L
            }
            // active is the only outbound field with a fallback (0 when null). The fields after it
            // are copied as they are.
            active = item.active ?: 0
            // This requires a non-null item.id. The !! throws NullPointerException otherwise, even
            // though the id branches above map a null id to 0.
            index = item.id!!
            // These assignments copy values straight across with no null fallback, unlike the
            // inbound methods. The DTO therefore reflects exactly what the entity holds.
            name = item.name
            code = item.code
            ibutton_id = item.iButtonId
            nfc_id = item.nfcId
            annulla_conto = item.annullaConto
            cambio_prezzo = item.cambioPrezzo
            permetti_cambio_listino = item.cambioListino
            cambio_quantita = item.cambioQuantita
            sconti_maggiorazioni = item.scontiMaggiorazioni
            resi = item.resi
            statistiche = item.statistiche
            chiusura_cassa = item.chiusuraCassa
            chiusura_conti = item.chiusuraConti
            modifica_archivi = item.modificaArchivi
            estratto_conto = item.estrattoConto
            funzioni_cassa = item.funzioniCassa
            configs = item.configurazioni
            lista_pagine_o_categorie = item.listaPagineOCategorie
            selezione_tavoli = item.selezioneTavoli
            numero_reparti = item.numeroReparti
            preconto_esci = item.precontoEsci
            stampa_spostamento_tavolo = item.stampaSpostamentoTavolo
            permetti_invio_senza_stampa = item.inviaSenzaStampare
            mostra_tavoli_da_servire = item.mostraTavoliDaServire
            mostra_tavoli_serviti = item.mostraTavoliServiti
            mostra_tavoli_con_preconto = item.mostraTavoliConPreconto
            mostra_tempo_tavoli = item.mostraTempoTavoli
            mostra_portata_tavoli = item.mostraPortataTavoli
            permetti_ordinamento_tavoli = item.permettiOrdinamentoTavoli
            permetti_ordinamento_tempi = item.permettiOrdinamentoTempi
            orientamento_tablet = item.orientamentoTablet
            eliminazione_articoli = item.eliminazioneArticoli
            storno_gift = item.stornoGift
            // storno_personal and storno_broken are asserted with !!, so an Operator with either
            // field null makes this method throw. The neighbouring storno fields are passed
            // through unchanged.
            storno_personal = item.stornoPersonal!!
            storno_broken = item.stornoBroken!!
            storno_reklamation = item.stornoReclamation
            voucher_cash = item.voucherCash
            voucher_sell = item.voucherSell
            prelievo = item.prelievo
            deposito = item.deposito
            daily_report = item.dailyReport
            ordinamento_prodotti = item.ordinamentoProdotti
            ordinamento_categorie = item.ordinamentoCategorie
            ristampa_ultimo_scontrino = item.ristampaUltimoScontrino
            riapertura_conto = item.riaperturaConto
            open_turn_everyone = item.openTurnEveryone
            open_turn_operator = item.openTurnOperator
            close_turn_everyone = item.closeTurnEveryone
            close_turn_operator = item.closeTurnOperator
            deposit_in_pos_everyone = item.depositInPosOfEveryone
            deposit_in_pos_operator = item.depositInPosOperator
            withdraw_from_pos_everyone = item.withdrawFromPosEveryone
            withdraw_from_pos_operator = item.withdrawFromPosOperator
            transfer_wallet_everyone = item.transferWalletEveryone
            transfer_wallet_operator = item.transferWalletOperator
            transfer_bills_everyone = item.transferBillsEveryone
            transfer_bills_operator = item.transferBillsOperator
            commission = item.commission
            own_daily_report = item.ownDailyReport
            sa_fidelity_management = item.saFidelityManagement
        }
        return operator
    }

    /**
     * Builds a new Operator from a DTO. The DTO id is written only to remoteId, and the entity's
     * own id is not assigned here. Null permission values are replaced with per-field defaults.
     */
    fun mapOperatorFromOperatorDTO(item: OperatorDTO): Operator {
        val operator = Operator().apply {
            // item.id is read without a null check. Long.toInt keeps only the low 32 bits, so an
            // id above Int.MAX_VALUE would wrap to a different number.
            remoteId = item.id.toInt()
            // The ?: defaults below differ by field. For example, a DTO with
            // permetti_cambio_listino = null gives cambioListino = 1, while cambio_quantita = null
            // gives cambioQuantita = 0.
            active = item.active ?: 0
            name = item.name
            code = item.code
            // iButtonId and nfcId are copied without a fallback. This method sets them, but
            // mapOperatorUpdateFromOperatorDTO does not.
            iButtonId = item.ibutton_id
            nfcId = item.nfc_id
            annullaConto = item.annulla_conto ?: 0
            cambioPrezzo = item.cambio_prezzo ?: 0
            cambioListino = item.permetti_cambio_listino ?: 1
            cambioQuantita = item.cambio_quantita ?: 0
            scontiMaggiorazioni = item.sconti_maggiorazioni ?: 1
            resi = item.resi ?: 1
            statistiche = item.statistiche ?: 0
            chiusuraCassa = item.chiusura_cassa ?: 0
            chiusuraConti = item.chiusura_conti ?: 0
            modificaArchivi = item.modifica_archivi ?: 0
            estrattoConto = item.estratto_conto ?: 0
            funzioniCassa = item.funzioni_cassa ?: 0
            configurazioni = item.configs ?: 1
            listaPagineOCategorie = item.lista_pagine_o_categorie ?: 0
            selezioneTavoli = item.selezione_tavoli ?: 1
            // numero_reparti has no ?: fallback here, unlike the flags around it, so its value
            // passes through unchanged.
            numeroReparti = item.numero_reparti
            precontoEsci = item.preconto_esci ?: 1
            stampaSpostamentoTavolo = item.stampa_spostamento_tavolo ?: 1
            inviaSenzaStampare = item.permetti_invio_senza_stampa ?: 1
            mostraTavoliDaServire = item.mostra_tavoli_da_servire ?: 1
            mostraTavoliServiti = item.mostra_tavoli_serviti ?: 1
            mostraTavoliConPreconto = item.mostra_tavoli_con_preconto ?: 1
            mostraTempoTavoli = item.mostra_tempo_tavoli ?: 1
            mostraPortataTavoli = item.mostra_portata_tavoli ?: 1
            permettiOrdinamentoTavoli = item.permetti_ordinamento_tavoli ?: 1
            permettiOrdinamentoTempi = item.permetti_ordinamento_tempi ?: 1
            orientamentoTablet = item.orientamento_tablet ?: 1
            eliminazioneArticoli = item.eliminazione_articoli ?: 1
            stornoGift = item.storno_gift ?: 1
            stornoPersonal = item.storno_personal ?: 1
            stornoBroken = item.storno_broken ?: 1
            stornoReclamation = item.storno_reklamation ?: 1
            voucherCash = item.voucher_cash ?: 1
            voucherSell = item.voucher_sell ?: 1
            prelievo = item.prelievo ?: 1
            deposito = item.deposito ?: 1
            dailyReport = item.daily_report ?: 1
            ordinamentoProdotti = item.ordinamento_prodotti ?: 0
            ordinamentoCategorie = item.ordinamento_categorie ?: 0
            ristampaUltimoScontrino = item.ristampa_ultimo_scontrino ?: 1
            riaperturaConto = item.riapertura_conto ?: 0
            // The "everyone" turn permissions default to 0, while the matching "operator" ones
            // default to 1. A DTO that omits both can therefore open and close only the operator's
            // own turn.
            openTurnEveryone = item.open_turn_everyone ?: 0
            openTurnOperator = item.open_turn_operator ?: 1
            closeTurnEveryone = item.close_turn_everyone ?: 0
            closeTurnOperator = item.close_turn_operator ?: 1
            depositInPosOfEveryone = item.deposit_in_pos_everyone ?: 0
            depositInPosOperator = item.deposit_in_pos_operator ?: 0
            withdrawFromPosEveryone = item.withdraw_from_pos_everyone ?: 0
            withdrawFromPosOperator = item.withdraw_from_pos_operator ?: 0
            transferWalletEveryone = item.transfer_wallet_everyone ?: 0
            transferWalletOperator = item.transfer_wallet_operator ?: 0
            transferBillsEveryone = item.transfer_bills_everyone ?: 0
            transferBillsOperator = item.transfer_bills_operator ?: 0
            // commission is a floating-point amount, so its fallback is 0.0 rather than the
            // integer 0 used for the flags.
            commission = item.commission ?: 0.0
            ownDailyReport = item.own_daily_report ?: 0
            saFidelityManagement = item.sa_fidelity_management ?: 0
        }
        return operator
    }

    /**
     * Fills an OperatorUpdate with the same fields and defaults as mapOperatorFromOperatorDTO,
     * except that iButtonId and nfcId are not assigned. Any edit to a default above should be
     * repeated here to keep both inbound paths consistent.
     */
    fun mapOperatorUpdateFromOperatorDTO(item: OperatorDTO): OperatorUpdate {
        val operator = OperatorUpdate().apply {
            // As in the entity mapper, the DTO id becomes remoteId through Long.toInt, and no
            // local id is set.
            remoteId = item.id.toInt()
            active = item.active ?: 0
            name = item.name
            code = item.code
            annullaConto = item.annulla_conto ?: 0
            cambioPrezzo = item.cambio_prezzo ?: 0
            cambioListino = item.permetti_cambio_listino ?: 1
            cambioQuantita = item.cambio_quantita ?: 0
            scontiMaggiorazioni = item.sconti_maggiorazioni ?: 1
            resi = item.resi ?: 1
            statistiche = item.statistiche ?: 0
            chiusuraCassa = item.chiusura_cassa ?: 0
            chiusuraConti = item.chiusura_conti ?: 0
            modificaArchivi = item.modifica_archivi ?: 0
            estrattoConto = item.estratto_conto ?: 0
            funzioniCassa = item.funzioni_cassa ?: 0
            configurazioni = item.configs ?: 1
            listaPagineOCategorie = item.lista_pagine_o_categorie ?: 0
            selezioneTavoli = item.selezione_tavoli ?: 1
            // numero_reparti is again copied without a fallback, matching the entity mapper.
            numeroReparti = item.numero_reparti
            precontoEsci = item.preconto_esci ?: 1
            stampaSpostamentoTavolo = item.stampa_spostamento_tavolo ?: 1
            inviaSenzaStampare = item.permetti_invio_senza_stampa ?: 1
            mostraTavoliDaServire = item.mostra_tavoli_da_servire ?: 1
            mostraTavoliServiti = item.mostra_tavoli_serviti ?: 1
            mostraTavoliConPreconto = item.mostra_tavoli_con_preconto ?: 1
            mostraTempoTavoli = item.mostra_tempo_tavoli ?: 1
            mostraPortataTavoli = item.mostra_portata_tavoli ?: 1
            permettiOrdinamentoTavoli = item.permetti_ordinamento_tavoli ?: 1
            permettiOrdinamentoTempi = item.permetti_ordinamento_tempi ?: 1
            orientamentoTablet = item.orientamento_tablet ?: 1
            eliminazioneArticoli = item.eliminazione_articoli ?: 1
            stornoGift = item.storno_gift ?: 1
            stornoPersonal = item.storno_personal ?: 1
            stornoBroken = item.storno_broken ?: 1
            stornoReclamation = item.storno_reklamation ?: 1
            voucherCash = item.voucher_cash ?: 1
            voucherSell = item.voucher_sell ?: 1
            prelievo = item.prelievo ?: 1
            deposito = item.deposito ?: 1
            dailyReport = item.daily_report ?: 1
            ordinamentoProdotti = item.ordinamento_prodotti ?: 0
            ordinamentoCategorie = item.ordinamento_categorie ?: 0
            ristampaUltimoScontrino = item.ristampa_ultimo_scontrino ?: 1
            riaperturaConto = item.riapertura_conto ?: 0
            openTurnEveryone = item.open_turn_everyone ?: 0
            openTurnOperator = item.open_turn_operator ?: 1
            closeTurnEveryone = item.close_turn_everyone ?: 0
            closeTurnOperator = item.close_turn_operator ?: 1
            depositInPosOfEveryone = item.deposit_in_pos_everyone ?: 0
            depositInPosOperator = item.deposit_in_pos_operator ?: 0
            withdrawFromPosEveryone = item.withdraw_from_pos_everyone ?: 0
            withdrawFromPosOperator = item.withdraw_from_pos_operator ?: 0
            transferWalletEveryone = item.transfer_wallet_everyone ?: 0
            transferWalletOperator = item.transfer_wallet_operator ?: 0
            transferBillsEveryone = item.transfer_bills_everyone ?: 0
            transferBillsOperator = item.transfer_bills_operator ?: 0
            // commission falls back to 0.0, the same as the entity mapper.
            commission = item.commission ?: 0.0
            ownDailyReport = item.own_daily_report ?: 0
            saFidelityManagement = item.sa_fidelity_management ?: 0
        }
        // The returned OperatorUpdate has only the fields assigned above. iButtonId and nfcId keep
        // whatever values the OperatorUpdate constructor gives them.
        return operator
    }
}
