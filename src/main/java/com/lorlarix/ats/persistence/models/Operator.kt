/*
 * Mutable model of an operator record holding identifiers, name, badge ids, a commission and many
 * permission flags stored as nullable Ints with per-field defaults. Derived getters classify the
 * operator by id alone: ids 0, 1 and 2 are admin, id 2 is also reserved, and shifts are denied for
 * null, 0 and 2. A separate getter reports shift permissions from the turn, POS and transfer
 * flags.
 */
package com.lorlarix.ats.persistence.models

class Operator {
    var id: Int? = null
    var remoteId: Int? = null
    var numeroReparti: Int? = null
    /**
     * Flags default to 1 or 0 field by field; where flags are checked below, only a value of
     * exactly 1 grants, so null or any other number counts as denied.
     */
    var active: Int? = 1
    var updatedAt: String? = null
    var name: String? = null
    var code: String? = null
    var nfcId: String? = null
    var iButtonId: String? = null
    var annullaConto: Int? = 0
    var cambioPrezzo: Int? = 0
    var cambioListino: Int? = 1
    var cambioQuantita: Int? = 0
    var scontiMaggiorazioni: Int? = 1
    var resi: Int? = 1
    var statistiche: Int? = 0
    var chiusuraCassa: Int? = 0
    var chiusuraConti: Int? = 0
    var modificaArchivi: Int? = 0
    var estrattoConto: Int? = 0
    var funzioniCassa: Int? = 0
    var configurazioni: Int? = 1
    var listaPagineOCategorie: Int? = 0
    var selezioneTavoli: Int? = 1
    var precontoEsci: Int? = 1
    var stampaSpostamentoTavolo: Int? = 1
    var inviaSenzaStampare: Int? = 1
    var mostraTavoliDaServire: Int? = 1
    var mostraTavoliServiti: Int? = 1
    var mostraTavoliConPreconto: Int? = 1
    var mostraTempoTavoli: Int? = 1
    var mostraPortataTavoli: Int? = 1
    var permettiOrdinamentoTavoli: Int? = 1
    var permettiOrdinamentoTempi: Int? = 1
    var orientamentoTablet: Int? = 1
    var eliminazioneArticoli: Int? = 1
    var stornoGift: Int? = 1
    var stornoPersonal: Int? = 1
    var stornoBroken: Int? = 1
    var stornoReclamation: Int? = 1
    var voucherCash: Int? = 1
    var voucherSell: Int? = 1
    var prelievo: Int? = 1
    var deposito: Int? = 1
    var dailyReport: Int? = 1
    var ordinamentoProdotti: Int? = 0
    var ordinamentoCategorie: Int? = 0
    var ristampaUltimoScontrino: Int? = 1
    var riaperturaConto: Int? = 0
    var openTurnEveryone: Int? = 0
    var openTurnOperator: Int? = 1
    var closeTurnEveryone: Int? = 0
    var closeTurnOperator: Int? = 1
    var depositInPosOfEveryone: Int? = 0
    var depositInPosOperator: Int? = 0
    var withdrawFromPosEveryone: Int? = 0
    var withdrawFromPosOperator: Int? = 0
    var transferWalletEveryone: Int? = 0
    var transferWalletOperator: Int? = 0
    var transferBillsEveryone: Int? = 0
    var transferBillsOperator: Int? = 0
    var commission: Double? = 0.0
    var ownDailyReport: Int? = 0
    var saFidelityManagement: Int? = 0

    /**
     * Only the id decides this: null, 0 and 2 give false, while 1 (an admin) and 3 give true.
     */
    fun getCanUseShifts(): Boolean {
        return this.id != null && this.id != 0 && this.id != 2
    }

    /*
        Ritorna true se l'operatore ha almeno un permesso su apertura/chiusura turni,
        prelievi, depositi o trasferimenti di wallet e conti.
     */
    val hasShiftPermissions: Boolean
        get() {
            // Each check compares a nullable Int to 1, so a null flag is simply false with no
            // exception; the first flag equal to 1 ends the scan.
            if (this.openTurnEveryone == 1) return true
            if (this.openTurnOperator == 1) return true
            if (this.closeTurnEveryone == 1) return true
            if (this.closeTurnOperator == 1) return true
            if (this.withdrawFromPosEveryone == 1) return true
            if (this.withdrawFromPosOperator == 1) return true
            if (this.depositInPosOperator == 1) return true
            if (this.depositInPosOfEveryone == 1) return true
            if (this.transferWalletEveryone == 1) return true
            if (this.transferWalletOperator == 1) return true
            if (this.transferBillsOperator == 1) return true
            if (this.transferBillsEveryone == 1) return true
            return false
        }

    /**
     * Without this annotation the JVM getter for an is-prefixed property would be named isAdmin,
     * so Java callers see getIsAdmin instead.
     */
    @get:JvmName("getIsAdmin")
    val isAdmin: Boolean
        get() {
            // A null id matches none of the three values, so such an operator is not admin.
            return this.id == 0 || this.id == 1 || this.id == 2
        }

    @get:JvmName("getIsReserved")
    val isReserved: Boolean
        get() {
            // Only id 2 qualifies, and that id also counts as admin while being refused shifts.
            return this.id != null && this.id == 2
        }
}
