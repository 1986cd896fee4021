package com.lorlarix.ats.dto

import java.util.ArrayList
import kotlin.math.roundToInt

class BillDTO {
    var lineItems = ArrayList<BillLineItemDTO>()
    var paymentItems = ArrayList<BillPaymentDTO>()

    //0..100 percentage
    var appliedPercDiscount : Int = 0
        get() = field
        set(newValue){
            //validate the discount rate to be between 0 and 100
            if (newValue !in 0..100)
                // The setter also rejects negative values, not just those above 100.
                throw IllegalArgumentException("appliedPercDiscount: $newValue higher than 100")

            field = newValue
        }

    //Calculate the gross total amount of the bill before applying the discount
    fun GrossTotalBeforeDiscount() : Int {
        // Sums line totals, each already rounded after its own line discount.
        var total = 0;
        for (bi in lineItems)
            total += bi.Total()

        return total
    }

    //Calculate the total amount of the bill by multiplying the total of the bill by the discount percentage
    fun Total() : Int {
        val totalBeforeDiscount = GrossTotalBeforeDiscount()

        if (appliedPercDiscount > 0 && appliedPercDiscount <= 100)
            // Amounts are integer cents; e.g. 1999 with 10% off gives 1799.1, rounded to 1799.
            return (totalBeforeDiscount * ((100.toDouble() - appliedPercDiscount.toDouble()) / 100.toDouble())).roundToInt()
        else
            return totalBeforeDiscount
    }

    fun PaymentsTotal() : Int {
        var total = 0;
        for (pi in paymentItems)
            total += pi.value

        return total
    }

    /**
     * Overpaying is accepted only when a cash payment exists and cash covers the change.
     */
    fun ValidatePayments() : Boolean {
        return PaymentsTotal() == Total()
                || (PaymentsTotal() > Total()
                && hasCashPayment() && MaxCashChangeAmount() >= Change())
    }

    fun Change() : Int {
        return if (hasCashPayment())
            // Can be negative when payments fall short of the total.
            PaymentsTotal() - Total()
        else 0
    }

    fun MaxCashChangeAmount() : Int {
        var total = 0;
        for (pi in paymentItems)
            // Only cash counts, since change is handed back in cash.
            if (pi.isCash)
                total += pi.value

        return total
    }

    private fun hasCashPayment() : Boolean {
        for (pi in paymentItems)
            if (pi.isCash)
                return true

        return false
    }
}
