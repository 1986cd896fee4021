/*
 * Exposes a Documento's ten payment fields and seven VAT fields as arrays, and computes the net
 * value of one payment slot.
 */
package com.ixvibex.pos.documents

fun Documento.paymentsValueArray() = arrayOf(
        pagamento1, pagamento2,
        pagamento3, pagamento4,
        pagamento5, pagamento6,
        pagamento7, pagamento8,
        pagamento9, pagamento10
)

fun Documento.getPaymentSubtractTipAndChange(pIndex: Int): Double {
    val paymentsValueArray = paymentsValueArray()
    val currentTip = tipsArray[pIndex - 1]
    val changeSubtract = if (pIndex == resoType) change else 0.0
    // pIndex is 1-based, so payment 3 reads index 2; for example, 20.0 paid with a 1.0 tip and 5.0
    // change, where pIndex equals resoType, gives 14.0.
    return paymentsValueArray[pIndex - 1]!! - currentTip - changeSubtract
}

fun Documento.vatsArray() = doubleArrayOf(iva1, iva2, iva3, iva4, iva5, iva6, iva7)
