/*
 * Request body for sendInvoice and editInvoice. Each field maps to a snake_case JSON key through
 * SerializedName. The long constructor fills every field except invoicePayments, which callers
 * attach with setInvoicePayments. The primitive long fields always have a value, 0 after the
 * no-arg constructor, while the Boolean, Long and Integer fields can stay null.
 */
package com.ixvibex.electronic_invoice.RchBigStore;

import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class RbsCreateInvoiceRequest {

  /**
   * Primitive, so it is 0 unless set.
   */
  @SerializedName("doc_original_id")
  public long docOriginalId;

  @SerializedName("invoice_number")
  public String invoiceNumber;

  @SerializedName("transmission_number")
  public String transmissionNumber;

  /**
   * Primitive; its unit is whatever the caller passes, as nothing here converts it.
   */
  @SerializedName("invoice_timestamp")
  public long invoiceTimestamp;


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
   * A raw JSON array passed through as is. Neither constructor sets it.
   */
  @SerializedName("invoice_payments")
  public JsonArray invoicePayments;

  /**
   * Boxed so it can be null, unlike the primitive long fields.
   */
  @SerializedName("guest_split_payment")
  public Boolean guestSplitPayment;

  @SerializedName("guest_codice_commessa_convenzione")
  public String guestCodiceCommessaConvenzione;

  @SerializedName("guest_codice_cig")
  public String guestCodiceCig;

  @SerializedName("guest_codice_cup")
  public String guestCodiceCup;

  /**
   * Boxed; may be null when no document type applies.
   */
  @SerializedName("guest_doc_type")
  public Long guestDocType;

  @SerializedName("guest_doc_id_documento")
  public String guestDocIdDocumento;

  /**
   * Boxed; null is allowed.
   */
  @SerializedName("guest_doc_date")
  public Long guestDocDate;

  /**
   * Set by the long constructor from recipientType, or derived from guestDestinationCode when that
   * is null.
   */
  @SerializedName("guest_recipient_type")
  public Integer guestRecipientType;

  @SerializedName("invoice_causale")
  public String causale;

  /**
   * Filled from the posIdSuffix argument.
   */
  @SerializedName("pos_suffix")
  public String posIdSuffix;


  @SerializedName("esigibilita_iva")
  public String esigibilitaIva;

  /**
   * Leaves every field at its default, for building field by field.
   */
  public RbsCreateInvoiceRequest() { }

  /*
   * Constructor to save some boilerplate code and class style lines.
   */

  public RbsCreateInvoiceRequest(
      long docOriginalId,
      String invoiceNumber,
      String transmissionNumber,
      long invoiceTimestamp,

      String guestDestinationCode,
      String guestVatNumber,
      String guestTaxCode,
      String guestDenomination,
      String guestFirstName,
      String guestFamilyName,
      String guestAddress,
      String guestCity,
      String guestZipCode,
      String guestCountry,
      String guestProvince,
      String guestPec,
      Boolean guestSplitPayment,
      String guestCodiceCommessaConvenzione,
      String guestCodiceCig,
      String guestCodiceCup,
      Long guestDocType,
      String guestDocIdDocumento,
      Long guestDocDate,

      Integer recipientType,

      String causale,
      String posIdSuffix,

      String esigibilitaIva
  ) {
    // Arguments map one to one onto fields in declaration order. Many adjacent String parameters
    // mean a swapped argument still compiles, so callers must keep the order.
    this.docOriginalId = docOriginalId;
    this.invoiceNumber = invoiceNumber;
    this.transmissionNumber = transmissionNumber;
    this.invoiceTimestamp = invoiceTimestamp;
    this.guestDestinationCode = guestDestinationCode;
    this.guestVatNumber = guestVatNumber;
    this.guestTaxCode = guestTaxCode;
    this.guestDenomination = guestDenomination;
    this.guestFirstName = guestFirstName;
    this.guestFamilyName = guestFamilyName;
    this.guestAddress = guestAddress;
    this.guestCity = guestCity;
    this.guestZipCode = guestZipCode;
    this.guestCountry = guestCountry;
    this.guestProvince = guestProvince;
    this.guestPec = guestPec;
    this.guestSplitPayment = guestSplitPayment;
    this.guestCodiceCommessaConvenzione = guestCodiceCommessaConvenzione;
    this.guestCodiceCig = guestCodiceCig;
    this.guestCodiceCup = guestCodiceCup;
    this.guestDocType = guestDocType;
    this.guestDocIdDocumento = guestDocIdDocumento;
    this.guestDocDate = guestDocDate;
    // Only a null recipientType is derived. For example, an explicit 2 is stored as given. If
    // CustomerTypeEnum.calculate returns null for the code, the field stays null.
    if (recipientType == null) {
      CustomerTypeEnum cte = CustomerTypeEnum.calculate(guestDestinationCode);
      this.guestRecipientType = cte == null ? null : cte.getId();
    } else {
      this.guestRecipientType = recipientType;
    }
    this.causale = causale;
    this.posIdSuffix = posIdSuffix;
    this.esigibilitaIva = esigibilitaIva;
  }

  /**
   * Returns the same array instance that was set, not a copy.
   */
  public JsonArray getInvoicePayments() {
    return invoicePayments;
  }

  /**
   * Attaches the payment list after construction; nothing checks it.
   */
  public void setInvoicePayments(JsonArray invoicePayments) {
    this.invoicePayments = invoicePayments;
  }
}
