/*
 * Maps a ContentValues row onto a Payment model. Each companion constant is the key of one entry.
 * fromContentValues copies an entry into the matching Payment property only when the key is
 * present and its value is non-null, so absent entries leave whatever the target already holds.
 * The one-argument overload starts from a fresh Payment, while the two-argument form updates the
 * given instance and returns that same object.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues
import com.lorlarix.ats.persistence.models.Payment

class PaymentTools {

    companion object {
        // the static values used for the Payment members
        const val PAGAMENTO_ID: String = "pagamento_id"
        const val PAGAMENTO_DESCRIZIONE: String = "pagamento_descrizione"
        const val PAGAMENTO_ABILITA_RESTO: String = "pagamento_abilita_resto"
        const val PAGAMENTO_SOMMA_CASSA: String = "pagamento_somma_cassa"
        const val PAGAMENTO_CREDITO: String = "pagamento_credito"
        const val PAGAMENTO_NON_RISCOSSO: String = "pagamento_non_riscosso"
        const val PAGAMENTO_APRI_CASSETTO: String = "pagamento_apri_cassetto"
        const val PAGAMENTO_IMPORTO_OBBLIGATORIO: String = "pagamento_importo_obbligatorio"
        const val PAGAMENTO_BUONI_PASTO: String = "pagamento_buoni_pasto"
        const val PAGAMENTO_PROCEDURA: String = "pagamento_procedura"
        const val PAGAMENTO_ONLINE: String = "pagamento_online"
        const val PAGAMENTO_BANCOMAT: String = "pagamento_bancomat"
        const val PAGAMENTO_CREDIT_CARD: String = "pagamento_credit_card"
        const val PAGAMENTO_ACTIVE: String = "pagamento_active"
        const val PAGAMENTO_CODICE_AUTORIZZATIVO: String = "pagamento_codice_autorizzativo"
        const val PAGAMENTO_TYPE: String = "pagamento_type"
    }

    /**
     * Changes and returns the passed payment rather than a new one, so a partial row can be merged
     * into an existing object; e.g. values holding only pagamento_descrizione change description
     * and active but nothing else.
     */
    fun fromContentValues(values: ContentValues,  payment: Payment = Payment()): Payment {
        // Checking for null as well as containsKey matters because ContentValues can map a key to
        // null (via putNull); without the check, a stored null would replace the value already on
        // payment.
        if (values.containsKey(PAGAMENTO_ID) && values.get(PAGAMENTO_ID) != null) {
            // getAsInteger also converts a stored numeric string, so "3" under pagamento_id
            // becomes 3.
            payment.pagamentoId = values.getAsInteger(PAGAMENTO_ID)
        }
        if (values.containsKey(PAGAMENTO_DESCRIZIONE) && values.get(PAGAMENTO_DESCRIZIONE) != null) {
            payment.description = values.getAsString(PAGAMENTO_DESCRIZIONE)
        }
        if (values.containsKey(PAGAMENTO_ABILITA_RESTO) && values.get(PAGAMENTO_ABILITA_RESTO) != null) {
            payment.abilitaResto = values.getAsInteger(PAGAMENTO_ABILITA_RESTO)
        }
        if (values.containsKey(PAGAMENTO_SOMMA_CASSA) && values.get(PAGAMENTO_SOMMA_CASSA) != null) {
            payment.sommaCassa = values.getAsInteger(PAGAMENTO_SOMMA_CASSA)
        }
        if (values.containsKey(PAGAMENTO_CREDITO) && values.get(PAGAMENTO_CREDITO) != null) {
            payment.credito = values.getAsInteger(PAGAMENTO_CREDITO)
        }
        if (values.containsKey(PAGAMENTO_NON_RISCOSSO) && values.get(PAGAMENTO_NON_RISCOSSO) != null) {
            payment.nonRiscosso = values.getAsInteger(PAGAMENTO_NON_RISCOSSO)
        }
        if (values.containsKey(PAGAMENTO_APRI_CASSETTO) && values.get(PAGAMENTO_APRI_CASSETTO) != null) {
            payment.apriCassetto = values.getAsInteger(PAGAMENTO_APRI_CASSETTO)
        }
        if (values.containsKey(PAGAMENTO_IMPORTO_OBBLIGATORIO) && values.get(PAGAMENTO_IMPORTO_OBBLIGATORIO) != null) {
            payment.importoObbligatorio = values.getAsInteger(PAGAMENTO_IMPORTO_OBBLIGATORIO)
        }
        if (values.containsKey(PAGAMENTO_BUONI_PASTO) && values.get(PAGAMENTO_BUONI_PASTO) != null) {
            payment.buoniPasto = values.getAsInteger(PAGAMENTO_BUONI_PASTO)
        }
        if (values.containsKey(PAGAMENTO_PROCEDURA) && values.get(PAGAMENTO_PROCEDURA) != null) {
            payment.procedura = values.getAsInteger(PAGAMENTO_PROCEDURA)
        }
        if (values.containsKey(PAGAMENTO_ONLINE) && values.get(PAGAMENTO_ONLINE) != null) {
            payment.online = values.getAsInteger(PAGAMENTO_ONLINE)
        }
        if (values.containsKey(PAGAMENTO_BANCOMAT) && values.get(PAGAMENTO_BANCOMAT) != null) {
            payment.bancomat = values.getAsInteger(PAGAMENTO_BANCOMAT)
        }
        if (values.containsKey(PAGAMENTO_CREDIT_CARD) && values.get(PAGAMENTO_CREDIT_CARD) != null) {
            payment.creditCard = values.getAsInteger(PAGAMENTO_CREDIT_CARD)
        }
        // Unlike every other field, active does not keep its prior value when the entry is
        // missing.
        if (values.containsKey(PAGAMENTO_ACTIVE) && values.get(PAGAMENTO_ACTIVE) != null) {
            payment.active = values.getAsInteger(PAGAMENTO_ACTIVE)
        } else {
            // An absent or null pagamento_active forces 1, overwriting even a 0 already set on the
            // passed payment.
            payment.active = 1
        }
        if (values.containsKey(PAGAMENTO_CODICE_AUTORIZZATIVO) && values.get(PAGAMENTO_CODICE_AUTORIZZATIVO) != null) {
            // getAsString returns the stored value's string form, so a non-string entry still
            // yields text here.
            payment.codiceAutorizzativo = values.getAsString(PAGAMENTO_CODICE_AUTORIZZATIVO)
        }

        // The type is read as a string, not through getAsInteger like the flag-style fields above.
        if (values.containsKey(PAGAMENTO_TYPE) && values.get(PAGAMENTO_TYPE) != null) {
            payment.type = values.getAsString(PAGAMENTO_TYPE)
        }

        return payment
    }

    /**
     * Kotlin picks this overload for a one-argument call because it needs no default; the result
     * matches passing a new Payment explicitly.
     */
    fun fromContentValues(values: ContentValues): Payment {
        val payment = Payment()
        return fromContentValues(values, payment)
    }
}
