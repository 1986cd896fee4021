/*
 * Declares the payment service: remote and local sync plus a manual first sync, create, read,
 * update and delete, and lookups by index, by type and by the highest index in use.
 */
package com.lorlarix.ats.services.interfaces

import com.ixvibex.pos.paybox.RemoteTenderDetail
import com.lorlarix.ats.dto.PaymentDTO
import com.lorlarix.ats.persistence.models.Payment

interface PaymentServiceInterface {
    //remote sync
    fun SyncRemoteChanges()

    //local sync
    fun SyncLocalChanges()
    fun ManualFirstSync()

    //crud
    fun GetPayments(): List<Payment>
    fun GetPayment(paymentId: Long): Payment
    fun CreatePayment(items: Payment): Payment
    fun CreatePayment(items: PaymentDTO): Payment
    /**
     * The third create overload builds a Payment from the paybox library's RemoteTenderDetail,
     * alongside the model and DTO forms.
     */
    fun CreatePayment(items: RemoteTenderDetail): Payment
    fun UpdatePayment(items: Payment): Payment
    fun DeletePayment(paymentId: Long)

    //returns
    fun GetPaymentByIndex(paymentIndex: Int): Payment?
    fun GetMaxPaymentIndex(): Int?
    fun GetPaymentByType(payment_type: String): Payment

    //enableLock
    fun GetActivePayments(): List<Payment>
}
