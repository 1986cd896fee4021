/*
 * Exposes an invoice's delivery and impossible-delivery times and its SDI and intermediary error
 * texts.
 */
package com.ixvibex.electronic_invoice.commonapi;

public interface ApiInvoiceInfo {
    String getImpossibleDeliveryDateTime();
    String getDeliveryDateTime();
    String getSdiErrorMessage();
    String getIntermediaryErrorMessage();
}
