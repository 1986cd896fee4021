package com.ixvibex.pos.paybox;

/**
 * Field names follow the JSON keys of the PayBox payment response.
 */
public class PayBoxPayment {
    String dealer_code;
    /**
     * amount is a whole number, unlike the float totals used for Evronix.
     */
    long amount;
    String currency;
    String payment_system;
    String pairing_code;
    String description;
    boolean expired;
    String payment_id;
    String payment_status;
    String payment_type;
    String payment_start;
    String payment_end;
    String payment_expire;

    public PayBoxPayment() {
    }
}
