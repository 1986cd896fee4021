/*
 * Holds one invoice record read from JSON. Gson's SerializedName binds each field to its
 * snake_case key. Through the ApiInvoiceInfo accessors the class exposes the id, the intermediary
 * and SDI error messages, and the SDI delivery and storage times, and it also has its own status
 * getter. The guest recipient fields have no accessors here, apart from the public
 * guestRecipientType field.
 */
package com.ixvibex.electronic_invoice.RchBigStore;

import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiAttributes;
import com.google.gson.annotations.SerializedName;

public class RbsInvoiceInfo implements ApiInvoiceInfo, JsonApiAttributes {
	/**
	 * The id is a primitive long with no explicit constructor, so a record whose JSON lacks "id"
	 * leaves it at 0 rather than null. setId lets callers overwrite it after parsing.
	 */
	@SerializedName("id")
	private long id;
	@SerializedName("invoice_number")
	private String invoiceNumber;
	@SerializedName("invoice_timestamp")
	private String invoiceTimestamp;
	@SerializedName("pdf_url")
	private String pdfUrl;
	@SerializedName("created_at")
	private String createdAt;
	@SerializedName("updated_at")
	private String updatedAt;
	/**
	 * The status is kept as raw text. RbsInvoiceStatus.fromString maps it to a constant by exact,
	 * case-sensitive match and returns null for any value it does not list.
	 */
	@SerializedName("invoice_status")
	private String invoiceStatus;
	@SerializedName("sdi_response")
	private String sdiResponse;
	@SerializedName("invoice_name")
	private String invoiceName;
	@SerializedName("intermediary_error_message")
	private String intermediaryErrorMessage;
	@SerializedName("sdi_error_message")
	private String sdiErrorMessage;
	@SerializedName("sdi_delivery_time")
	private String sdiDeliveryTime;
	@SerializedName("sdi_storage_time")
	private String sdiStorageTime;
	@SerializedName("route")
	private String route;
	@SerializedName("transmission_number")
	private String transmissionNumber;
	@SerializedName("guest_recipient_type")
	public int guestRecipientType;
	@SerializedName("guest_first_name")
	private String guestFirstName;
	@SerializedName("guest_family_name")
	private String guestFamilyName;
	@SerializedName("guest_address")
	private String guestAddress;
	@SerializedName("guest_city")
	private String guestCity;
	@SerializedName("guest_province")
	private String guestProvince;
	@SerializedName("guest_zip_code")
	private String guestZipCode;
	@SerializedName("guest_country")
	private String guestCountry;
	@SerializedName("guest_denomination")
	private String guestDenomination;
	@SerializedName("guest_vat_number")
	private String guestVatNumber;
	@SerializedName("guest_tax_code")
	private String guestTaxCode;
	@SerializedName("guest_codice_cig")
	private String guestCodiceCig;
	@SerializedName("guest_codice_cup")
	private String guestCodiceCup;
	@SerializedName("guest_codice_commessa_convenzione")
	private String guestCodiceCommessaConvenzione;
	@SerializedName("guest_pec")
	private String guestPec;
	@SerializedName("guest_destination_code")
	private String guestDestinationCode;
	@SerializedName("guest_doc_type")
	private String guestDocType;
	@SerializedName("guest_doc_date")
	private String guestDocDate;
	@SerializedName("guest_doc_id_documento")
	private String guestDocIdDocumento;
	@SerializedName("guest_split_payment")
	private String guestSplitPayment;

	@Override
	public long getId() {
		return this.id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The interface's delivery time comes from the SDI delivery time, not from created_at or
	 * updated_at, and is returned as the unparsed JSON string.
	 */
	@Override
	public String getDeliveryDateTime() {
		return sdiDeliveryTime;
	}

	/**
	 * The impossible-delivery time is read from the SDI storage time field.
	 */
	@Override
	public String getImpossibleDeliveryDateTime() {
		return sdiStorageTime;
	}

	@Override
	public String getIntermediaryErrorMessage() {
		return intermediaryErrorMessage;
	}

	@Override
	public String getSdiErrorMessage() {
		return sdiErrorMessage;
	}

	/**
	 * This getter is not one of the overridden interface methods, so callers need the concrete
	 * type to read the status.
	 */
	public String getInvoiceStatus() {
		return invoiceStatus;
	}
}
