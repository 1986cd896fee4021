package com.ixvibex.electronic_invoice.commonapi;

/**
 * Abstraction of RBS / GYB TransactionId models.
 */
public interface ApiTransactionId {

    /**
     * Get the transactionId as string.
     */
    String getTransactionId();
}
