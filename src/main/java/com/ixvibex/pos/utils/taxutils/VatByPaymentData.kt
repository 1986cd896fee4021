package com.ixvibex.pos.utils.taxutils

import com.ixvibex.pos.documents.Documento
import com.ixvibex.pos.documents.getPaymentSubtractTipAndChange
import com.ixvibex.pos.documents.vatsArray

class VatByPaymentData(
    var vatSums: HashMap<Int, Double> = HashMap(),  // vat index (1-6)
    var paymentSums: HashMap<Int, Double> = HashMap(), // pagamento index (1-10)
    var docTotalesSum: Double = 0.0,
    var docs: List<Documento> = emptyList()) {

    /**
     * Adds to existing sums on every call, so a second call doubles the totals.
     */
    fun initData() {
        for (documento in docs) {
            // iva and payments
            for (i in 1..6) {
                val sum = vatSums[i] ?: 0.0
                vatSums[i] = sum + documento.vatsArray()[i - 1] // vatsArray is indexed 0-5,
                // vatSums uses keys 1-6
            }
            for (i in 1..10) {
                val sum = paymentSums[i] ?: 0.0
                paymentSums[i] = sum + documento.getPaymentSubtractTipAndChange(i)
            }
            // totales
            docTotalesSum += documento.totale
        }
    }

    fun calculateVAtsByPayment(pIndex: Int): HashMap<Int, Double> {
        // creates a vat map for a specific payment
        val values = HashMap<Int, Double>()
        for (documento in docs) {
            val amount = documento.getPaymentSubtractTipAndChange(pIndex)
            // Documents not paid with this payment add nothing.
            if (amount == 0.0)
                continue
            // A zero-total document stops the loop, so later documents are not counted for this
            // payment.
            if(documento.totale.equals(0.0))
                break
            // Payment's share of the document, e.g. 30 paid of 120 gives 0.25, so each VAT amount
            // is scaled by a quarter.
            val ratio = amount / documento.totale
            // add each doc's vats, scaled by the payment's share of the doc total
            for(i in 1..6) {
                values[i] = (values[i]?: 0.0) + documento.vatsArray()[i-1] * ratio
                // i goes from 1 to 6 but vatsArray array stores index 0-5
            }
        }
        return values
    }
}
