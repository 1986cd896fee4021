/*
 * Copies a stored Customer into the flat customer record used for GYB. It carries identity,
 * address, PEC and public-administration document fields, plus the split-payment flag. The
 * no-argument constructor leaves every field at its default.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.lorlarix.ats.persistence.models.Customer;

public class GYBCustomer {

	public int id;
	public String intermediaryCode;
	public String code;
	public String vatNumber;
	public String taxCode;
	public String description;
	public String firstName;
	public String familyName;
	public String address;
	public String city;
	public String province;
	public String zipCode;
	public String country;
	// invoice document data
	public String pec;
	/**
	 * Stays 0 when the customer has no document type.
	 */
	public int invoiceDocType;
	public String invoiceDocIdDocumento;
	public String invoiceDocDate; // formato YYYY-MM-DD
	public String invoiceDocCommessaConvenzione;
	public String invoiceDocCodiceCup;
	public String invoiceDocCodiceCIG;
	/**
	 * True only when the customer's stored split-payment value is above zero; null, 0 or a
	 * negative value leaves it false.
	 */
	public boolean splitPayment;

	public GYBCustomer() {

	}

	/**
	 * customer must not be null, because the first getter call would throw.
	 */
	public GYBCustomer(Customer customer) {
		// Nullable Integer values are checked before unboxing; when the GYB id is null, id stays
		// 0.
		if (customer.getGybId() != null)
			this.id = customer.getGybId();
		// code is taken from getGybCode, while intermediaryCode comes from the destination code.
		this.code = customer.getGybCode();
		this.intermediaryCode = customer.getDestinationCode();
		this.vatNumber = customer.getPIva();
		this.taxCode = customer.getCodFisc();
		this.description = customer.getName();
		this.firstName = customer.getFirstName();
		this.familyName = customer.getFamilyName();
		this.address = customer.getAddressStreet();
		this.city = customer.getAddressCity();
		this.zipCode = customer.getAddressZip();
		this.province = customer.getAddressProv();
		this.country = customer.getAddressCountry();
		this.pec = customer.getPec();
		// dati documento
		if (customer.getDocType() != null)
			this.invoiceDocType = customer.getDocType();
		this.invoiceDocIdDocumento = customer.getDocIdDocumento();
		this.invoiceDocDate = customer.getDocDate();
		this.invoiceDocCommessaConvenzione = customer
				.getDocCodiceCommessaConvenzione();
		this.invoiceDocCodiceCup = customer.getDocCodiceCup();
		this.invoiceDocCodiceCIG = customer.getDocCodiceCig();
		// split payment
		if (customer.getSplitPayment() != null)
			this.splitPayment = customer.getSplitPayment() > 0;
	}
}
