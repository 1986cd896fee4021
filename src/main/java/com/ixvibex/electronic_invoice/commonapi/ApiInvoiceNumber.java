/*
 * Lets any implementing type supply an invoice number as a string.
 */
package com.ixvibex.electronic_invoice.commonapi;

public interface ApiInvoiceNumber {
    String getInvoiceNumber();
}
