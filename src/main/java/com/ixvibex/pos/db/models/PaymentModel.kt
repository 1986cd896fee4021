/*
 * Holds one payment method record as an immutable data class; every field is nullable, so absent
 * values stay null.
 */
package com.ixvibex.pos.db.models

/**
 * Generated equals, hashCode and copy cover all twenty constructor fields, so two records
 * differing only in _id are unequal.
 */
data class PaymentModel(
        val _id: Int?,
        val pagamento_id: Int?,
        val pagamento_descrizione: String?,
        val pagamento_abilita_resto: Int?,
        val pagamento_somma_cassa: Int?,
        val pagamento_credito: Int?,
        val pagamento_non_riscosso: Int?,
        val pagamento_apri_cassetto: Int?,
        val pagamento_importo_obbligatorio: Int?,
        val pagamento_buoni_pasto: Int?,
        val pagamento_procedura: Int?,
        val pagamento_active: Int?,
        val payment_fixed_discount: Int?,
        val payment_fixed_discount_amount: Double?,
        val pagamento_type: Int?,
        val pagamento_tips: Int?,
        val pagamento_quantity: Int?,
        val pagamento_closing_id: Int?,
        val pagamento_closing_tips: Int?,
        val pagamento_closing_quantity: Int?)
