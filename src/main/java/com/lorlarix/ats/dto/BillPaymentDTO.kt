package com.lorlarix.ats.dto

class BillPaymentDTO @JvmOverloads constructor (
    var paymentId: Int,
    value: Int,
    var isCash: Boolean = true
) {
    //the constructor value is stored as is, only later changes are validated
    var value : Int = value
        get() = field
        set(newValue){
            // Zero is rejected as well as negatives.
            if (newValue <= 0)
                throw IllegalArgumentException("value must be a positive value")

            field = newValue
        }


    //convert from Int to always float price
    fun getFloatValue() = value.toFloat()/ 100
}
