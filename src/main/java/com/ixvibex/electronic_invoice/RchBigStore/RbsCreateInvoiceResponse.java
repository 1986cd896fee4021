/*
 * Target that Gson fills from the reply to invoice creation or edit. The id accessors implement
 * JsonApiAttributes, and RbsComm reads getId and getInvoiceStatus into the local invoice row. Most
 * fields are Strings even where the request sends numbers or booleans. Gson's String adapter
 * accepts JSON numbers and booleans as text, so those values arrive as their textual form.
 */
package com.ixvibex.electronic_invoice.RchBigStore;

import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiAttributes;
import com.google.gson.annotations.SerializedName;

public class RbsCreateInvoiceResponse implements JsonApiAttributes {

  /**
   * Primitive: a missing or null id leaves 0.
   */
  @SerializedName("id")
  public long id;

  /**
   * Stored as invoice_rbs_id by RbsComm after creation.
   */
  @Override
  public long getId() {
    return this.id;
  }

  @Override
  public void setId(long id) {
    this.id = id;
  }


  @SerializedName("updated_at")
  public String updatedAt;

  @SerializedName("created_at")
  public String createdAt;

  @SerializedName("guest_destination_code")
  public String guestDestinationCode;

  @SerializedName("guest_vat_number")
  public String guestVatNumber;

  @SerializedName("guest_tax_code")
  public String guestTaxCode;

  @SerializedName("guest_denomination")
  public String guestDenomination;

  @SerializedName("guest_first_name")
  public String guestFirstName;

  @SerializedName("guest_family_name")
  public String guestFamilyName;

  @SerializedName("guest_address")
  public String guestAddress;

  @SerializedName("guest_city")
  public String guestCity;

  @SerializedName("guest_zip_code")
  public String guestZipCode;

  @SerializedName("guest_country")
  public String guestCountry;

  @SerializedName("guest_province")
  public String guestProvince;

  @SerializedName("guest_pec")
  public String guestPec;

  /**
   * Text, not the Boolean sent in the request, so compare it as a string.
   */
  @SerializedName("guest_split_payment")
  public String guestSplitPayment;

  @SerializedName("guest_codice_commessa_convenzione")
  public String guestCodiceCommessaConvenzione;

  @SerializedName("guest_codice_cig")
  public String guestCodiceCig;

  @SerializedName("guest_codice_cup")
  public String guestCodiceCup;

  @SerializedName("guest_doc_type")
  public String guestDocType;

  @SerializedName("guest_doc_id_documento")
  public String guestDocIdDocumento;

  @SerializedName("guest_doc_date")
  public String guestDocDate;

  /**
   * Text, whereas the request sends a long.
   */
  @SerializedName("invoice_timestamp")
  public String invoiceTimestamp;

  @SerializedName("invoice_number")
  public String invoiceNumber;

  @SerializedName("route")
  public String route;

  @SerializedName("invoice_name")
  public String invoiceName;

  @SerializedName("pdf_url")
  public String pdfUrl;


  /**
   * Copied as is into invoice_rbs_status by RbsComm.
   */
  @SerializedName("invoice_status")
  public String invoiceStatus;

  /**
   * Private, with no accessor in this class; Gson still fills it by reflection.
   */
  @SerializedName("intermediary_error_message")
  private String intermediaryErrorMessage;

  @SerializedName("sdi_error_message")
  private String sdiErrorMessage;

  @SerializedName("sdi_response")
  public String sdiResponse;

  @SerializedName("sdi_delivery_time")
  public String sdiDeliveryTime;

  @SerializedName("sdi_storage_time")
  public String sdiStorageTime;

  /**
   * Primitive: a missing or null value leaves 0, unlike the nullable request field.
   */
  @SerializedName("guest_recipient_type")
  public int guestRecipientType;


  /**
   * Gson uses this no-arg constructor before filling fields.
   */
  public RbsCreateInvoiceResponse() { }

  public String getInvoiceStatus() {
    return this.invoiceStatus;
  }
}
