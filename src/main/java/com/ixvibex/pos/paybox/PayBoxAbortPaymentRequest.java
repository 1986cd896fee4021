/*
 * Request body for the PATCH abort call, carrying only a status string.
 */
package com.ixvibex.pos.paybox;

public class PayBoxAbortPaymentRequest {

    private String status;

    public PayBoxAbortPaymentRequest(String status) {
        this.status = status;
    }
}
