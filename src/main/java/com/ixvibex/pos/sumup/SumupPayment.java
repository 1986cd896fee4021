/*
 * Response model shared by the send, status and abort calls; all fields are package-private, and
 * timestamps and statuses are kept as plain strings.
 */
package com.ixvibex.pos.sumup;

// RESPONSE
public class SumupPayment
{

    long amount;

    String currency;

    String payment_end;

    String payment_type;

    boolean expired;

    String pairing_code;

    String payment_status;

    String payment_id;

    String description;

    String payment_start;

    String payment_expire;

    String dealer_code;

    String payment_system;

}
