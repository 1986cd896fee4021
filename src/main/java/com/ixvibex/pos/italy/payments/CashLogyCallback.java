/*
 * Receives the CashLogy reply and whether the user cancelled the payment.
 */
package com.ixvibex.pos.italy.payments;

public interface CashLogyCallback {

    public void manageCashLogyReply(String response, boolean isPaymentCancelled);
}
