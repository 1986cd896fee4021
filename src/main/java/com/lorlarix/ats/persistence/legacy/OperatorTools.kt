/*
 * Maps the stored columns of an operator record onto an Operator model. The companion object holds
 * the column keys, and fromContentValues reads them back from a ContentValues. For each key it
 * checks that the key is present and non-null, converts the value to the property's type, and
 * assigns it. Keys that are absent or hold null leave the target's current value alone. So passing
 * an already filled Operator merges a partial update into it, and the same instance is returned.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues
import com.lorlarix.ats.persistence.models.Operator

/**
 * Holds no state of its own, so one instance can serve any number of conversions; the work is in
 * fromContentValues and the key constants.
 */
class OperatorTools {
    /**
     * Each constant is the exact key that fromContentValues looks up, so a key renamed here must
     * match the key used wherever the ContentValues is filled, or that field silently stops being
     * read.
     */
    companion object {
        /**
         * The row identifier, read as an Integer into operator.id.
         */
        const val ID = "_id"
        /**
         * Read as an Integer rather than a Boolean, so the stored value is kept as a number on the
         * model.
         */
        const val ACTIVE = "operator_active"
        const val NAME = "operator_name"
        const val CODE = "operator_code"
        /**
         * Read as a String; getAsString turns a non-string value into text through toString, so a
         * numeric reader id such as 1234 arrives as "1234".
         */
        const val IBUTTON_ID = "operator_ibutton_id"
        const val NFC_ID = "operator_nfc_id"

        /**
         * From here on, almost every key maps to an Integer property of Operator, each read the
         * same way; the exceptions are COMMISSION, read as a Double, and REMOTE_ID, which
         * fromContentValues does not read.
         */
        const val ANNULLA_CONTO = "operator_annulla_conto"
        const val CAMBIO_PREZZO = "operator_cambio_prezzo"
        const val CAMBIO_QUANTITA = "operator_cambio_quantita"
        const val CAMBIO_LISTINO = "operator_permetti_cambio_listino"
        const val SCONTI_MAGGIORAZIONI = "operator_sconti_maggiorazioni"
        const val RESI = "operator_resi"
        const val STATISTICHE = "operator_statistiche"
        const val CHIUSURA_CASSA = "operator_chiusura_cassa"
        const val CHIUSURA_CONTI = "operator_chiusura_conti"
        const val MODIFICA_ARCHIVI = "operator_modifica_archivi"
        const val ESTRATTO_CONTO = "operator_estratto_conto"
        const val FUNZIONI_CASSA = "operator_funzioni_cassa"
        const val CONFIGURAZIONI = "operator_configs"
        const val LISTA_PAGINE_O_CATEGORIE = "operator_pagine_categorie"
        const val SELEZIONE_TAVOLI = "operator_selezione_tavoli"
        /**
         * Read as an Integer like the flag keys around it.
         */
        const val NUMERO_REPARTI = "operator_numero_reparti"
        const val PRECONTO_ESCI = "operator_preconto_esci"
        const val STAMPA_SPOSTAMENTO_TAVOLO = "operator_stampa_spostamento_tavolo"
        const val INVIA_SENZA_STAMPARE = "operator_permetti_invio_senza_stampa"
        const val MOSTRA_TAVOLI_DA_SERVIRE = "operator_mostra_tavoli_da_servire"
        const val MOSTRA_TAVOLI_SERVITI = "operator_mostra_tavoli_serviti"
        const val MOSTRA_TAVOLI_CON_PRECONTO = "operator_mostra_tavoli_con_preconto"
        const val MOSTRA_TEMPO_TAVOLI = "operator_mostra_tempo_tavoli"
        /**
         * The key text must stay exactly as written, because lookups compare the whole string.
         */
        const val MOSTRA_PORTATA_TAVOLI = "operator_mostra_portta_tavoli"
        const val PERMETTI_ORDINAMENTO_TAVOLI = "operator_permetti_ordinamento_tavoli"
        const val PERMETTI_ORDINAMENTO_TEMPI = "operator_permetti_ordinamento_tempi"
        const val ORIENTAMENTO_TABLET = "operator_orientamento_tablet"
        const val ELIMINAZIONE_ARTICOLI = "operator_eliminazione_articoli"
        const val STORNO_GIFT = "operator_storno_gift"
        const val STORNO_PERSONAL ="operator_storno_personal"
        const val STORNO_BROKEN = "operator_storno_broken"
        /**
         * The key spelling differs from the property it fills, operator.stornoReclamation, so
         * searching by either name alone will miss the other.
         */
        const val STORNO_REKLAMATION = "operator_storno_reklamation"
        const val VOUCHER_CASH = "operator_voucher_cash"
        const val VOUCHER_SELL = "operator_voucher_sell"
        const val PRELIEVO = "operator_prelievo"
        const val DEPOSITO = "operator_deposito"
        const val DAILY_REPORT = "operator_daily_report"
        const val ORDINAMENTO_PRODOTTI = "operator_ordinamento_prodotti"
        const val ORDINAMENTO_CATEGORIE = "operator_ordinamento_categorie"
        const val RISTAMPA_ULTIMO_SCONTRINO = "operator_ristampa_ultimo_scontrino"
        const val RIAPERTURA_CONTO = "operator_riapertura_conto"
        /**
         * The *_EVERYONE and *_OPERATOR keys come in pairs, and each key fills its own property,
         * so both halves of a pair have to be present to update both.
         */
        const val OPEN_TURN_EVERYONE = "operator_open_turn_everyone"
        const val CLOSE_TURN_EVERYONE = "operator_close_turn_everyone"
        const val OPEN_TURN_OPERATOR = "operator_open_turn_operator"
        const val CLOSE_TURN_OPERATOR = "operator_close_turn_operator"
        const val DEPOSIT_IN_POS_EVERYONE = "operator_deposit_in_pos_everyone"
        const val DEPOSIT_IN_POS_OPERATOR = "operator_deposit_in_pos_operator"
        const val WITHDRAW_FROM_POS_EVERYONE = "operator_withdraw_from_pos_everyone"
        const val WITHDRAW_FROM_POS_OPERATOR = "operator_withdraw_from_pos_operator"
        const val REMOTE_ID = "remote_id"
        /**
         * The only key read with getAsDouble, so a fractional commission such as 2.5 keeps its
         * decimals.
         */
        const val COMMISSION = "operator_commission"
        const val TRANSFER_WALLET_EVERYONE = "operator_transfer_wallet_everyone"
        const val TRANSFER_WALLET_OPERATOR = "operator_transfer_wallet_operator"
        const val TRANSFER_BILLS_EVERYONE = "operator_transfer_bills_everyone"
        const val TRANSFER_BILLS_OPERATOR = "operator_transfer_bills_operator"
        const val OWN_DAILY_REPORT = "operator_own_daily_report"
        const val SA_FIDELITY_MANAGEMENT = "operator_sa_fidelity_management"
    }



    /**
     * Generates a Java overload without the operator parameter, so Java callers can also get a
     * fresh Operator() target.
     */
    @JvmOverloads
    fun fromContentValues(values: ContentValues, operator: Operator = Operator()): Operator{
        // containsKey alone would accept a key stored with a null value; the extra null check
        // means an explicit null is treated like a missing key and never overwrites the target.
        // For example, values holding NAME -> "Bar" and CODE -> null set only name, and code keeps
        // whatever the passed Operator already had.
        if (values.containsKey(ID) && values[ID] != null)
            // getAsInteger converts a Number with intValue and a numeric String with
            // Integer.valueOf, so a stored "7" becomes 7.
            operator.id = values.getAsInteger(ID)
        if (values.containsKey(ACTIVE) && values[ACTIVE] != null)
            operator.active = values.getAsInteger(ACTIVE)
        if (values.containsKey(NAME) && values[NAME] != null)
            // getAsString returns the value's toString, so this accepts any non-null type stored
            // under NAME.
            operator.name = values.getAsString(NAME)
        if (values.containsKey(CODE) && values[CODE] != null)
            operator.code = values.getAsString(CODE)
        if (values.containsKey(IBUTTON_ID) && values[IBUTTON_ID] != null)
            operator.iButtonId = values.getAsString(IBUTTON_ID)
        if (values.containsKey(NFC_ID) && values[NFC_ID] != null)
            operator.nfcId = values.getAsString(NFC_ID)
        // The permission and display flags below all follow the same present-and-non-null pattern,
        // so a caller can update a single flag by putting only that key.
        if (values.containsKey(ANNULLA_CONTO) && values[ANNULLA_CONTO] != null)
            operator.annullaConto = values.getAsInteger(ANNULLA_CONTO)
        if (values.containsKey(CAMBIO_PREZZO) && values[CAMBIO_PREZZO] != null)
            operator.cambioPrezzo = values.getAsInteger(CAMBIO_PREZZO)
        if (values.containsKey(CAMBIO_QUANTITA) && values[CAMBIO_QUANTITA] != null)
            operator.cambioQuantita = values.getAsInteger(CAMBIO_QUANTITA)
        if (values.containsKey(CAMBIO_LISTINO) && values[CAMBIO_LISTINO] != null)
            operator.cambioListino = values.getAsInteger(CAMBIO_LISTINO)
        if (values.containsKey(SCONTI_MAGGIORAZIONI) && values[SCONTI_MAGGIORAZIONI] != null)
            operator.scontiMaggiorazioni = values.getAsInteger(SCONTI_MAGGIORAZIONI)
        if (values.containsKey(RESI) && values[RESI] != null)
            operator.resi = values.getAsInteger(RESI)
        if (values.containsKey(STATISTICHE) && values[STATISTICHE] != null)
            operator.statistiche = values.getAsInteger(STATISTICHE)
        if (values.containsKey(CHIUSURA_CASSA) && values[CHIUSURA_CASSA] != null)
            operator.chiusuraCassa = values.getAsInteger(CHIUSURA_CASSA)
        if (values.containsKey(CHIUSURA_CONTI) && values[CHIUSURA_CONTI] != null)
            operator.chiusuraConti = values.getAsInteger(CHIUSURA_CONTI)
        if (values.containsKey(MODIFICA_ARCHIVI) && values[MODIFICA_ARCHIVI] != null)
            operator.modificaArchivi = values.getAsInteger(MODIFICA_ARCHIVI)
        if (values.containsKey(ESTRATTO_CONTO) && values[ESTRATTO_CONTO] != null)
            operator.estrattoConto = values.getAsInteger(ESTRATTO_CONTO)
        if (values.containsKey(FUNZIONI_CASSA) && values[FUNZIONI_CASSA] != null)
            operator.funzioniCassa = values.getAsInteger(FUNZIONI_CASSA)
        if (values.containsKey(CONFIGURAZIONI) && values[CONFIGURAZIONI] != null)
            operator.configurazioni = values.getAsInteger(CONFIGURAZIONI)
        if (values.containsKey(LISTA_PAGINE_O_CATEGORIE) && values[LISTA_PAGINE_O_CATEGORIE] != null)
            operator.listaPagineOCategorie = values.getAsInteger(LISTA_PAGINE_O_CATEGORIE)
        if (values.containsKey(SELEZIONE_TAVOLI) && values[SELEZIONE_TAVOLI] != null)
            operator.selezioneTavoli = values.getAsInteger(SELEZIONE_TAVOLI)
        if (values.containsKey(NUMERO_REPARTI) && values[NUMERO_REPARTI] != null)
            // Read as a plain Integer with no range check; whatever number is stored is copied as
            // it is.
            operator.numeroReparti = values.getAsInteger(NUMERO_REPARTI)
        if (values.containsKey(PRECONTO_ESCI) && values[PRECONTO_ESCI] != null)
            operator.precontoEsci = values.getAsInteger(PRECONTO_ESCI)
        if (values.containsKey(STAMPA_SPOSTAMENTO_TAVOLO) && values[STAMPA_SPOSTAMENTO_TAVOLO] != null)
            operator.stampaSpostamentoTavolo = values.getAsInteger(STAMPA_SPOSTAMENTO_TAVOLO)
        if (values.containsKey(INVIA_SENZA_STAMPARE) && values[INVIA_SENZA_STAMPARE] != null)
            operator.inviaSenzaStampare = values.getAsInteger(INVIA_SENZA_STAMPARE)
        if (values.containsKey(MOSTRA_TAVOLI_DA_SERVIRE) && values[MOSTRA_TAVOLI_DA_SERVIRE] != null)
            operator.mostraTavoliDaServire = values.getAsInteger(MOSTRA_TAVOLI_DA_SERVIRE)
        if (values.containsKey(MOSTRA_TAVOLI_SERVITI) && values[MOSTRA_TAVOLI_SERVITI] != null)
            operator.mostraTavoliServiti = values.getAsInteger(MOSTRA_TAVOLI_SERVITI)
        if (values.containsKey(MOSTRA_TAVOLI_CON_PRECONTO) && values[MOSTRA_TAVOLI_CON_PRECONTO] != null)
            operator.mostraTavoliConPreconto = values.getAsInteger(MOSTRA_TAVOLI_CON_PRECONTO)
        if (values.containsKey(MOSTRA_TEMPO_TAVOLI) && values[MOSTRA_TEMPO_TAVOLI] != null)
            operator.mostraTempoTavoli = values.getAsInteger(MOSTRA_TEMPO_TAVOLI)
        if (values.containsKey(MOSTRA_TEMPO_TAVOLI) && values[MOSTRA_TEMPO_TAVOLI] != null)
            operator.mostraTempoTavoli = values.getAsInteger(MOSTRA_TEMPO_TAVOLI)
        if (values.containsKey(MOSTRA_PORTATA_TAVOLI) && values[MOSTRA_PORTATA_TAVOLI] != null)
            operator.mostraPortataTavoli = values.getAsInteger(MOSTRA_PORTATA_TAVOLI)
        if (values.containsKey(PERMETTI_ORDINAMENTO_TAVOLI) && values[PERMETTI_ORDINAMENTO_TAVOLI] != null)
            operator.permettiOrdinamentoTavoli = values.getAsInteger(PERMETTI_ORDINAMENTO_TAVOLI)
        if (values.containsKey(PERMETTI_ORDINAMENTO_TEMPI) && values[PERMETTI_ORDINAMENTO_TEMPI] != null)
            operator.permettiOrdinamentoTempi = values.getAsInteger(PERMETTI_ORDINAMENTO_TEMPI)
        if (values.containsKey(ORIENTAMENTO_TABLET) && values[ORIENTAMENTO_TABLET] != null)
            // Stored as an Integer; the conversion does not interpret or restrict the value.
            operator.orientamentoTablet = values.getAsInteger(ORIENTAMENTO_TABLET)
        if (values.containsKey(ELIMINAZIONE_ARTICOLI) && values[ELIMINAZIONE_ARTICOLI] != null)
            operator.eliminazioneArticoli = values.getAsInteger(ELIMINAZIONE_ARTICOLI)
        if (values.containsKey(STORNO_GIFT) && values[STORNO_GIFT] != null)
            operator.stornoGift = values.getAsInteger(STORNO_GIFT)
        if (values.containsKey(STORNO_PERSONAL) && values[STORNO_PERSONAL] != null)
            operator.stornoPersonal = values.getAsInteger(STORNO_PERSONAL)
        if (values.containsKey(STORNO_BROKEN) && values[STORNO_BROKEN] != null)
            operator.stornoBroken = values.getAsInteger(STORNO_BROKEN)
        if (values.containsKey(STORNO_REKLAMATION) && values[STORNO_REKLAMATION] != null)
            // This is where STORNO_REKLAMATION feeds the differently spelled stornoReclamation
            // property.
            operator.stornoReclamation = values.getAsInteger(STORNO_REKLAMATION)
        if (values.containsKey(VOUCHER_CASH) && values[VOUCHER_CASH] != null)
            operator.voucherCash = values.getAsInteger(VOUCHER_CASH)
        if (values.containsKey(VOUCHER_SELL) && values[VOUCHER_SELL] != null)
            operator.voucherSell = values.getAsInteger(VOUCHER_SELL)
        if (values.containsKey(PRELIEVO) && values[PRELIEVO] != null)
            operator.prelievo = values.getAsInteger(PRELIEVO)
        if (values.containsKey(DEPOSITO) && values[DEPOSITO] != null)
            operator.deposito = values.getAsInteger(DEPOSITO)
        if (values.containsKey(DAILY_REPORT) && values[DAILY_REPORT] != null)
            operator.dailyReport = values.getAsInteger(DAILY_REPORT)
        if (values.containsKey(ORDINAMENTO_PRODOTTI) && values[ORDINAMENTO_PRODOTTI] != null)
            operator.ordinamentoProdotti = values.getAsInteger(ORDINAMENTO_PRODOTTI)
        if (values.containsKey(ORDINAMENTO_CATEGORIE) && values[ORDINAMENTO_CATEGORIE] != null)
            operator.ordinamentoCategorie = values.getAsInteger(ORDINAMENTO_CATEGORIE)
        if (values.containsKey(RISTAMPA_ULTIMO_SCONTRINO) && values[RISTAMPA_ULTIMO_SCONTRINO] != null)
            operator.ristampaUltimoScontrino = values.getAsInteger(RISTAMPA_ULTIMO_SCONTRINO)
        if (values.containsKey(RIAPERTURA_CONTO) && values[RIAPERTURA_CONTO] != null)
            operator.riaperturaConto = values.getAsInteger(RIAPERTURA_CONTO)
        // The turn keys are read everyone-open, operator-open, everyone-close, operator-close;
        // each assignment is independent, so this order has no effect on the result.
        if (values.containsKey(OPEN_TURN_EVERYONE) && values[OPEN_TURN_EVERYONE] != null)
            operator.openTurnEveryone = values.getAsInteger(OPEN_TURN_EVERYONE)
        if (values.containsKey(OPEN_TURN_OPERATOR) && values[OPEN_TURN_OPERATOR] != null)
            operator.openTurnOperator = values.getAsInteger(OPEN_TURN_OPERATOR)
        if (values.containsKey(CLOSE_TURN_EVERYONE) && values[CLOSE_TURN_EVERYONE] != null)
            operator.closeTurnEveryone = values.getAsInteger(CLOSE_TURN_EVERYONE)
        if (values.containsKey(CLOSE_TURN_OPERATOR) && values[CLOSE_TURN_OPERATOR] != null)
            operator.closeTurnOperator = values.getAsInteger(CLOSE_TURN_OPERATOR)
        if (values.containsKey(DEPOSIT_IN_POS_EVERYONE) && values[DEPOSIT_IN_POS_EVERYONE] != null)
            // DEPOSIT_IN_POS_EVERYONE fills depositInPosOfEveryone, whose name does not follow the
            // pattern of its OPERATOR partner on the next check.
            operator.depositInPosOfEveryone = values.getAsInteger(DEPOSIT_IN_POS_EVERYONE)
        if (values.containsKey(DEPOSIT_IN_POS_OPERATOR) && values[DEPOSIT_IN_POS_OPERATOR] != null)
            operator.depositInPosOperator = values.getAsInteger(DEPOSIT_IN_POS_OPERATOR)
        if (values.containsKey(WITHDRAW_FROM_POS_EVERYONE) && values[WITHDRAW_FROM_POS_EVERYONE] != null)
            operator.withdrawFromPosEveryone = values.getAsInteger(WITHDRAW_FROM_POS_EVERYONE)
        if (values.containsKey(WITHDRAW_FROM_POS_OPERATOR) && values[WITHDRAW_FROM_POS_OPERATOR] != null)
            operator.withdrawFromPosOperator = values.getAsInteger(WITHDRAW_FROM_POS_OPERATOR)
        // Wallet and bill transfer rights each have an everyone key and an operator key, read into
        // four separate properties.
        if (values.containsKey(TRANSFER_WALLET_EVERYONE) && values[TRANSFER_WALLET_EVERYONE] != null)
            operator.transferWalletEveryone = values.getAsInteger(TRANSFER_WALLET_EVERYONE)
        if (values.containsKey(TRANSFER_WALLET_OPERATOR) && values[TRANSFER_WALLET_OPERATOR] != null)
            operator.transferWalletOperator = values.getAsInteger(TRANSFER_WALLET_OPERATOR)
        if (values.containsKey(TRANSFER_BILLS_EVERYONE) && values[TRANSFER_BILLS_EVERYONE] != null)
            operator.transferBillsEveryone = values.getAsInteger(TRANSFER_BILLS_EVERYONE)
        if (values.containsKey(TRANSFER_BILLS_OPERATOR) && values[TRANSFER_BILLS_OPERATOR] != null)
            operator.transferBillsOperator = values.getAsInteger(TRANSFER_BILLS_OPERATOR)
        // getAsDouble widens an integer value, so a stored 5 becomes 5.0, and a numeric String is
        // parsed with Double.valueOf.
        if (values.containsKey(COMMISSION) && values[COMMISSION] != null)
            operator.commission = values.getAsDouble(COMMISSION)
        // Read separately from DAILY_REPORT, so the two report rights can be set independently.
        if (values.containsKey(OWN_DAILY_REPORT) && values[OWN_DAILY_REPORT] != null)
            operator.ownDailyReport = values.getAsInteger(OWN_DAILY_REPORT)
        if (values.containsKey(SA_FIDELITY_MANAGEMENT) && values[SA_FIDELITY_MANAGEMENT] != null)
            operator.saFidelityManagement = values.getAsInteger(SA_FIDELITY_MANAGEMENT)
        // Returns the same instance that was passed in or defaulted, not a copy, so a caller that
        // supplied its own Operator sees the changes through its own reference as well.
        return operator
    }
}
