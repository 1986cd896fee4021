/*
 * Exposes a public, mutable transaction ID string through the ApiTransactionId getter.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiTransactionId;

public class GYBTransactionId implements ApiTransactionId {

    public String transactionId;

    @Override
    public String getTransactionId() {
        return transactionId;
    }

}
