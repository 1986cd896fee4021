package com.ixvibex.electronic_invoice.GetYourBill;

/* classe per la richiesta del customer su GYB */

public class GYBCustomerCode {

	/**
	 * These constants are not fields of the body. The body holds only the fields that carry codes.
	 */
	public static final int TYPE_TAXCODE = 1;
	public static final int TYPE_VATNUMBER = 2;
	public static final int TYPE_CODE = 3;
	public static final int TYPE_IPA = 4;

	public String Code;
	public String TaxCode; // codice fiscale

	public String VatNumber;
	public String IPACode;
	public String Country;
}
