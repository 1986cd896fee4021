/*
 * Read-only holder for an invoice's delivery state as ApiInvoiceInfo exposes it: delivery time,
 * impossible-delivery time and the intermediary and SDI error messages. No setter or constructor
 * argument fills the fields, so each getter returns whatever the field holds, null by default.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;

public class GYBStatus implements ApiInvoiceInfo {
    private String deliveryDateTime;
    private String impossibleDeliveryDateTime;
    private String intermediaryErrorMessage;
    private String sdiErrorMessage;

    public GYBStatus() {

    }

    @Override
    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    @Override
    public String getImpossibleDeliveryDateTime() {
        return impossibleDeliveryDateTime;
    }

    @Override
    public String getIntermediaryErrorMessage() {
        return intermediaryErrorMessage;
    }

    @Override
    public String getSdiErrorMessage() {
        return sdiErrorMessage;
    }

}
