/*
 * Reads payment methods and VAT groups through the DAOs of the application's Room database.
 */
package com.ixvibex.pos.db

import com.ixvibex.pos.PosApplication
import com.ixvibex.pos.db.models.PaymentModel
import com.ixvibex.pos.db.models.VatGroupModel

fun getAllPayments() : List<PaymentModel>? {
    // The DAO's default filter intArrayOf(1) applies.
    return PosApplication.getInstance().appDB.paymentDao?.getAllPaymentMethods()
}

fun getAllVatGroups() : List<VatGroupModel>?{
   return PosApplication.getInstance().appDB.vatGroupDao?.getAllVatGroups()
}

/**
 * Always returns exactly ten keys, 1 through 10, and an index with no payment maps to null.
 */
fun getAllActivePaymentsByIndexes() : HashMap<Int, PaymentModel?> {
    val dao = PosApplication.getInstance().appDB.paymentDao
    val paymentsMapping = HashMap<Int, PaymentModel?>()
    var paymentIndex = 1
    do {
        paymentsMapping[paymentIndex] = dao?.getPaymentByIndex(paymentIndex)
        paymentIndex++
    } while (paymentIndex <= 10)

    return paymentsMapping
}
