package com.ixvibex.pos.db.daos

import com.ixvibex.pos.db.models.PaymentModel

 /**
  * Declares the payment lookups. When callers omit the filter arrays, they default to
  * intArrayOf(1).
  */
 interface PaymentDao {

     fun getAllPaymentMethods(activatedFilters: IntArray = intArrayOf(1)) : List<PaymentModel>?

    fun getPaymentByIndex(paymentIndex: Int, activatedFilter: IntArray = intArrayOf(1)) : PaymentModel?

}
