package com.lorlarix.ats.dto

/**
 * Operator record with permission and display flags stored as nullable Int rather than Boolean;
 * the shown defaults use 1 and 0.
 */
class OperatorDTO {

    /**
     * Both ids start at 0, so 0 here means no id has been assigned yet.
     */
    var id: Long = 0
    var localId: Long = 0

    /**
     * Defaults to 3 rather than 0; nothing in this class reads it.
     */
    var index: Int = 3

    /**
     * Null until a value is assigned, unlike the Long ids above, which default to 0.
     */
    var remote_id: Int? = null
    var name: String? = null
    var pos_id: String? = null
    var ibutton_id: String? = null
    var nfc_id: String? = null
    /**
     * New operators start active.
     */
    var active: Int? = 1
    var code: String? = null
    /**
     * Commission defaults to 0.0, not null, so a fresh object carries a number.
     */
    var commission: Double? = 0.toDouble()
    var store_id: String? = null

    /**
     * Each _operator/_everyone pair is a separate flag, both starting at 0, so neither scope is on
     * by default.
     */
    var transfer_bills_everyone: Int? = 0
    var transfer_bills_operator: Int? = 0

    var transfer_wallet_operator: Int? = 0
    var transfer_wallet_everyone: Int? = 0

    /**
     * Every flag is nullable, so a null can replace any of these defaults after construction.
     */
    var prelievo: Int? = 1
    var voucher_sell: Int? = 1
    var voucher_cash: Int? = 1

    var withdraw_from_pos_operator: Int? = 0
    var withdraw_from_pos_everyone: Int? = 0

    var deposit_in_pos_operator: Int? = 0
    var deposit_in_pos_everyone: Int? = 0

    var daily_report: Int? = 1
    var own_daily_report: Int? = 0

    var open_turn_operator: Int? = 1
    var open_turn_everyone: Int? = 0

    var close_turn_operator: Int? = 1
    var close_turn_everyone: Int? = 0

    var numero_reparti: Int? = 0

    var estratto_conto: Int? = 0

    var stampa_spostamento_tavolo: Int? = 1

    var annulla_conto: Int? = 0 //Puoi annullare gli importi del conto
    var riapertura_conto: Int? = 0 //Puoi riaprire un conto già chiuso
    var chiusura_conti: Int? = 0 //Puoi chiudere un conto

    var deposito: Int? = 1 //Può fare deposito
    var preconto_esci: Int? = 1 //Preconto esci/Continua
    var ristampa_ultimo_scontrino: Int? = 1// Ristampa ultimo scontrino

    var orientamento_tablet: Int? = 1 //Orientamento in verticale
    var ordinamento_categorie: Int? = 0 //Personalizza ordinamento categorie
    var ordinamento_prodotti: Int? = 0 //Personalizza ordinamento prodotti
    var lista_pagine_o_categorie: Int? = 0 // Mostra menu a pagine o a categorie

    var mostra_tavoli_con_preconto: Int? = 1 //Mostra tavoli con preconto
    var mostra_tavoli_da_servire: Int? = 1 //Mostra tavoli da servire
    var mostra_tavoli_serviti: Int? = 1 //Mostra tavoli serviti
    var mostra_tempo_tavoli: Int? = 1 //Mostra da quanto tempo sono seduti i tavoli
    var mostra_portata_tavoli: Int? = 1 //Mostra lo stato delle portate dei tavoli
    var selezione_tavoli: Int? = 1 //Permetti ogni operatore possa selezionare i tavoli
    var permetti_ordinamento_tavoli: Int? = 1 //Permetti all'operatore di ordinare i tavoli
    var permetti_ordinamento_tempi: Int? = 1 //Permetti all'operatore di cambiare l'ordinamento della data/ora dei tavoli
    var pagine_categorie: Int? = 0
    var permetti_cambio_listino: Int? = 1 //Permetti all'operatore di cambiare il listino
    var statistiche: Int? = 0

    var storno_reklamation: Int? = 1
    var storno_personal: Int? = 1
    var storno_broken: Int? = 1
    var storno_gift: Int? = 1


    var cambio_quantita: Int? = 0
    var cambio_prezzo: Int? = 0
    var eliminazione_articoli: Int? = 1 //Permetti all'operatore di eliminare gli articoli
    var sconti_maggiorazioni: Int? = 1 //Permetti all'operatore di fare sconti/maggiorazioni
    var resi: Int? = 1 //Permetti all'operatore di fare un reso
    var permetti_invio_senza_stampa: Int? = 1 //Permetti all'operatore di inviare senza stampare
    var configs: Int? = 1
    var funzioni_cassa: Int? = 0
    var modifica_archivi: Int? = 0
    var sa_fidelity_management : Int? = 0 // Gestione tessere fidelity
    var chiusura_cassa: Int? = 0 // Gestione chiusura cassa

    /**
     * Both timestamps are kept as plain strings, with null as the default.
     */
    var deleted_at: String? = null
    var updated_at: String? = null

}
