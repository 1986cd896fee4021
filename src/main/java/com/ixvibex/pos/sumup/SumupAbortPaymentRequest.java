/*
 * Body object for the abort PATCH call, carrying only a status string set at construction.
 */
package com.ixvibex.pos.sumup;

public class SumupAbortPaymentRequest
{
    private String status;

    public SumupAbortPaymentRequest(String status) {
        this.status = status;
    }
}
