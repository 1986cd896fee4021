/*
 * Holds one operator's record as mutable nullable fields, mostly integer flags that the derived
 * checks treat as granted only when equal to 1. Four side-effect-free boolean methods read these
 * fields: three classify the operator by its id value, and one asks whether any turn, POS
 * deposit/withdraw or transfer flag is set. Because of the construction defaults, a new instance
 * already has several flags set to 1.
 */
package com.lorlarix.ats.persistence.models

class OperatorUpdate {
    var name: String? = null
    var code: String? = null
    var active: Int? = 1
    var id: Int? = null
    var remoteId: Int? = null
    var numeroReparti : Int? = null
    var updatedAt: String? = null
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
     * True only for a non-null id other than 0 and 2. For example, id 1 is admin and may use
     * shifts, id 2 is admin but may not, and id 7 may use shifts but is not admin. A null id makes
     * this and the other id checks return false.
     */
    fun getCanUseShifts(): Boolean {
        return this.id != null && this.id != 0 && this.id != 2
    }

    fun getIsAdmin(): Boolean {
        return this.id == 0 || this.id == 1 || this.id == 2
    }

    /**
     * True when any of the twelve turn, deposit, withdraw and transfer flags equals exactly 1;
     * null or any other value counts as off. Since openTurnOperator and closeTurnOperator default
     * to 1, a freshly built instance returns true.
     */
    fun getHasShiftPermissions(): Boolean {
        return this.openTurnEveryone == 1 ||
                this.openTurnOperator == 1 ||
                this.closeTurnEveryone == 1 ||
                this.closeTurnOperator == 1 ||
                this.withdrawFromPosEveryone == 1 ||
                this.withdrawFromPosOperator == 1 ||
                this.depositInPosOperator == 1 ||
                this.depositInPosOfEveryone == 1 ||
                this.transferWalletEveryone == 1 ||
                this.transferWalletOperator == 1 ||
                this.transferBillsOperator == 1 ||
                this.transferBillsEveryone == 1
    }

    /**
     * Id 2 is also in getIsAdmin's set and is the one admin id that getCanUseShifts rejects
     * besides 0.
     */
    fun getIsReserved(): Boolean {
        return this.id == 2
    }
}
