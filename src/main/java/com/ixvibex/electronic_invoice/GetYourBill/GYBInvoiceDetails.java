package com.ixvibex.electronic_invoice.GetYourBill;

/**
 * Body for Doc/FindDoc. The document date uses the YYYY-MM-DD format.
 */
public class GYBInvoiceDetails {
	/*
	 * classe per la richiesta di ricevuta fattura (numero e data fattura)
	 * 
	 * Response restituisce il recover code
	 */
	String completeDocNumber;
	String docDate; // formato YYYY-MM-DD

	public GYBInvoiceDetails(String completeDocNumber, String docDate) {
		super();
		this.completeDocNumber = completeDocNumber;
		this.docDate = docDate;
	}
}
