package com.ixvibex.pos.payments;

/**
 * Outcome of a Evronix terminal operation: the terminal's response text and the merchant and
 * customer receipts it printed.
 */
public class EvronixPayment {

    private String responseMessage;
    private String customerReceipt;
    private String merchantReceipt;

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getCustomerReceipt() {
        return customerReceipt;
    }

    public void setCustomerReceipt(String customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public String getMerchantReceipt() {
        return merchantReceipt;
    }

    public void setMerchantReceipt(String merchantReceipt) {
        this.merchantReceipt = merchantReceipt;
    }
}
