/*
 * Holds an invoice's delivery and SDI status, as returned by Doc/State and Doc/RefreshState, and
 * exposes it through ApiInvoiceInfo. The fields are private and have no setters, so code outside
 * the class can only read them.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;

public class GYBStatus implements ApiInvoiceInfo {

	private String deliveryDateTime;

	private String impossibleDeliveryDateTime;

	private String intermediaryErrorMessage;

	private String sdiErrorMessage;

	private String receiverResult;

	private String receiverResultDescription;

	/**
	 * Kept as a String, so its getter returns the raw text rather than a boolean.
	 */
	private String isReceiverResultExpired;

	private String receiverResultExpiredDescription;

	private String sdiReceivedDateTime;

	public String getDeliveryDateTime() {
		return deliveryDateTime;
	}
	
	public String getImpossibleDeliveryDateTime() {
		return impossibleDeliveryDateTime;
	}
	
	public String getIntermediaryErrorMessage() {
		return intermediaryErrorMessage;
	}
	
	public String getSdiErrorMessage() {
		return sdiErrorMessage;
	}

	public String getReceiverResult() {
		return receiverResult;
	}

	public String getReceiverResultDescription() {
		return receiverResultDescription;
	}

	public String getIsReceiverResultExpired() {
		return isReceiverResultExpired;
	}

	public String getReceiverResultExpiredDescription() {
		return receiverResultExpiredDescription;
	}

	public String getSdiReceivedDateTime() {
		return sdiReceivedDateTime;
	}
}
