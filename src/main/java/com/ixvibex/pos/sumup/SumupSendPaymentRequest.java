package com.ixvibex.pos.sumup;

/**
 * Body of the payment request for the paired SumUp terminal.
 */
public class SumupSendPaymentRequest {
    String pairing_code;
    long amount;
    String currency;

    public SumupSendPaymentRequest(String pairing_code, long amount, String currency) {
        this.pairing_code = pairing_code;
        this.amount = amount;
        this.currency = currency;
    }
}
