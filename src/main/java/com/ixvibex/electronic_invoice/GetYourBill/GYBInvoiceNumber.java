package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceNumber;

/**
 * Wraps the docNumber returned by Doc/RetriveDocNumber.
 */
public class GYBInvoiceNumber implements ApiInvoiceNumber {
	public String docNumber; // docNumber che viene dato al documento su GYB

	@Override
	public String getInvoiceNumber() {
		return docNumber;
	}
}
