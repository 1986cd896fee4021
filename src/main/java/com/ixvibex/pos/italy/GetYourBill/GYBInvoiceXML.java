/*
 * Body for sendInvoiceXML, holding the document's numbers, date, PDF, type, XML text and total,
 * with the customer reduced to a nested object that carries only its id.
 */
package com.ixvibex.pos.italy.GetYourBill;

import java.math.BigDecimal;

public class GYBInvoiceXML {
	long   transactionId;
	String recoverCode;
	long   docNumber;
	String completeDocNumber;
	String docDate;
	String docPdf;
	int docType;
	Customer customer;
	String serializedXmlDoc;
	BigDecimal total;

	static public final int DOC_TYPE_ELECTRONIC_INVOICE = 61;

	public GYBInvoiceXML(
		long   transactionId,
		String recoverCode,
		Long   docNumber,
		String completeDocNumber,
		String docDate,
		String docPdf,
		int    docType,
		int    customerId,
		String xmlDoc,
		BigDecimal total ) {

		this.transactionId = transactionId;
		this.recoverCode = recoverCode;
		// docNumber must not be null, since longValue() is called on it.
		this.docNumber = docNumber.longValue();
		this.completeDocNumber = completeDocNumber;
		this.docDate = docDate;
		this.docPdf = docPdf;
		this.docType = docType;
		customer = new Customer(customerId);
		serializedXmlDoc = xmlDoc;
		this.total = total;
	}

	public String getRecoverCode()  {
		return recoverCode;
	}

	public class Customer {
		int id;
		Customer(int id) {
			this.id = id;
		}
	}
}
