/*
 * Lazily created singleton, built with double-checked locking, that holds a one-shot flag to force
 * an invoice status refresh. Callers set it, and ElInvThread reads it through consume, which also
 * clears it.
 */
package com.ixvibex.electronic_invoice;

public class ElInvThreadManager {
    private static ElInvThreadManager instance;

    public static ElInvThreadManager getInstance () {
        if (instance == null) {
            synchronized (ElInvThreadManager.class) {
                if (instance == null)
                    instance = new ElInvThreadManager();
            }
        }
        return instance;
    }

    private ElInvThreadManager() {}

    private boolean forceRefreshInvoiceStatus = false;

    public void setForceRefreshInvoiceStatus(boolean forceRefreshInvoiceStatus) {
        this.forceRefreshInvoiceStatus = forceRefreshInvoiceStatus;
    }

    /**
     * Returns the previous value and resets the flag, so one request forces exactly one refresh.
     */
    public boolean consumeForceRefreshInvoiceStatus() {
        boolean oldValue = forceRefreshInvoiceStatus;
        forceRefreshInvoiceStatus = false;
        return oldValue;
    }
}
