package com.lorlarix.ats.dto

import java.util.ArrayList
import kotlin.math.roundToInt

class BillServiceDTO {
    var lineItems = ArrayList<BillServiceLineItemDTO>()
    var paymentItems = ArrayList<BillPaymentDTO>()

    //0..100 percentage
    var appliedPercDiscount : Int = 0
        get() = field
        set(newValue){
            //validate the discount rate to be between 0 and 100
            if (newValue !in 0..100)
                throw IllegalArgumentException("appliedPercDiscount: $newValue higher than 100")

            field = newValue
        }

    /**
     * cpy and documentType are only stored here; no calculation below reads them.
     */
    var cpy = 0
    var documentType = 0

    //Calculate the gross total amount of the bill before applying the discount
    fun GrossTotalBeforeDiscount() : Int {
        var total = 0;
        for (bi in lineItems)
            total += bi.Total()

        return total
    }

    //Calculate the total amount of the bill by multiplying the total of the bill by the discount percentage
    fun Total() : Int {
        // Same rounding as BillDTO.Total; e.g. 1000 with 25% off gives 750.
        val gross = GrossTotalBeforeDiscount()
        return if (appliedPercDiscount > 0 && appliedPercDiscount <= 100)
            (gross * ((100.0 - appliedPercDiscount) / 100)).roundToInt()
        else gross
    }

    fun PaymentsTotal(): Int = paymentItems.sumOf { it.value }

    fun ValidatePayments() : Boolean {
        // An exact match passes even without any cash payment.
        return PaymentsTotal() == Total()
                || (PaymentsTotal() > Total()
                && hasCashPayment() && MaxCashChangeAmount() >= Change())
    }

    /**
     * Without cash no change is given, even on overpayment.
     */
    fun Change() : Int = if (hasCashPayment()) PaymentsTotal() - Total() else 0

    /**
     * Change may not exceed the cash handed over; e.g. card 500 plus cash 200 on 600 owed gives
     * change 100, which is allowed.
     */
    fun MaxCashChangeAmount(): Int = paymentItems.filter { it.isCash }.sumOf { it.value }
    private fun hasCashPayment(): Boolean = paymentItems.any { it.isCash }
}
