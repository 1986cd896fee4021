package com.ixvibex.electronic_invoice.GetYourBill;

import java.math.BigDecimal;

/**
 * Body for the Doc endpoint. The reversed-document fields stay null unless their setters are
 * called.
 */
public class GYBInvoiceXML {

	public static final int DOC_TYPE_ELECTRONIC_INVOICE = 61;
	public static final int DOC_TYPE_ELECTRONIC_RETURN_INVOICE = 62;

	// dati del documento stornato
	String reversedDocDate;
	String reversedDocNumber;
	String reversedDocTransactionId;

	// dati in RCHInvoice
	long transactionId; // id interno transazione in tabella invoice
	int docType; // Codice Tipo Documento
	long docNumber; // Numero progressivo
	String completeDocNumber; // stringa completa del numero documento
	String docDate;

	// dati codice fattura
	String recoverCode;
	String docPdf; // base64 del pdf

	// dati del customer
	Customer customer; // classe con i dati del customerId

	String serializedXmlDoc; // xml della fattura serializzato in stringa

	BigDecimal total; // totale fattura

	boolean isPA = false;

	/**
	 * The boxed DocNumber is unboxed into a long, so passing null throws a NullPointerException.
	 */
	public GYBInvoiceXML(long transactionId, String recoverCode,
			Long DocNumber, String completeDocNumber, String docDate,
			String docPdf, int docType, int customerId,
			String serializedXmlDoc, BigDecimal total) {
		this.transactionId = transactionId;
		this.recoverCode = recoverCode;
		this.docNumber = DocNumber;
		this.completeDocNumber = completeDocNumber;
		this.docDate = docDate;
		this.docPdf = docPdf;
		this.docType = docType;
		// Only the customer id is sent, nested as {"id": n}.
		this.customer = new Customer(customerId);
		this.serializedXmlDoc = serializedXmlDoc;
		this.total = total;
	}

	public String getRecoverCode() {
		return recoverCode;
	}

	public void setPA(){
		isPA = true;
	}

	/**
	 * The id is sent as a string, so 42 becomes "42".
	 */
	public void setReversedDocTransactionId(long reversedDocTransactionId) {
		this.reversedDocTransactionId = String.valueOf(reversedDocTransactionId);
	}

	public void setReversedDocNumber(String reversedDocNumber) {
		this.reversedDocNumber = reversedDocNumber;
	}

	public void setReversedDocDate(String reversedDocDate) {
		this.reversedDocDate = reversedDocDate;
	}

	public class Customer {
		int id;

		Customer(int customerId) {
			id = customerId;
		}
	}
}
