/*
 * Maps the JSON description of an invoice held by the service, as Gson parses it, onto private
 * fields. Through ApiInvoiceInfo it exposes the few values the shared electronic-invoice code asks
 * for. The delivery and storage times and the two error messages are returned unchanged as
 * strings, with no parsing or formatting. The field layout mirrors RbsCreateInvoiceResponse, plus
 * transmission_number.
 */
package com.ixvibex.pos.italy.RchBigStore;

import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiAttributes;
import com.google.gson.annotations.SerializedName;

public class RbsInvoiceInfo implements ApiInvoiceInfo, JsonApiAttributes {
    @SerializedName("id") private long id;
    @SerializedName("invoice_number") private String invoiceNumber;
    @SerializedName("route") private String route;
    @SerializedName("invoice_status") private String invoiceStatus;
    /**
     * Present only in this class, not in the create-invoice response.
     */
    @SerializedName("transmission_number") private String transmissionNumber;
    @SerializedName("sdi_response") private String sdiResponse;
    @SerializedName("invoice_name") private String invoiceName;
    @SerializedName("sdi_delivery_time") private String sdiDeliveryTime;
    @SerializedName("sdi_storage_time") private String sdiStorageTime;
    @SerializedName("pdf_url") private String pdfUrl;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("updated_at") private String updatedAt;
    @SerializedName("invoice_timestamp") private String invoiceTimestamp;
    @SerializedName("guest_family_name") private String guestFamilyName;
    @SerializedName("guest_first_name") private String guestFirstName;
    @SerializedName("guest_address") private String guestAddress;
    @SerializedName("guest_city") private String guestCity;
    @SerializedName("guest_province") private String guestProvince;
    @SerializedName("guest_zip_code") private String guestZipCode;
    @SerializedName("guest_country") private String guestCountry;
    @SerializedName("guest_pec") private String guestPec;
    @SerializedName("guest_vat_number") private String guestVatNumber;
    @SerializedName("guest_tax_code") private String guestTaxCode;
    @SerializedName("guest_codice_cig") private String guestCodiceCig;
    @SerializedName("guest_codice_cup") private String guestCodiceCup;
    @SerializedName("guest_codice_commessa_convenzione") private String guestCodiceCommessaConvenzione;
    @SerializedName("guest_denomination") private String guestDenomination;
    @SerializedName("guest_doc_type") private String guestDocType;
    @SerializedName("guest_doc_date") private String guestDocDate;
    @SerializedName("guest_doc_id_documento") private String guestDocIdDocumento;
    /**
     * The one public field of the class; as an int it stays 0 when the JSON lacks the key.
     */
    @SerializedName("guest_recipient_type") public int guestRecipientType;
    @SerializedName("guest_split_payment") private String guestSplitPayment;
    @SerializedName("guest_destination_code") private String guestDestinationCode;

    @SerializedName("sdi_error_message")
    private String sdiErrorMessage;
    @SerializedName("intermediary_error_message")
    private String intermediaryErrorMessage;

    @Override public long getId() { return id; }
    @Override public void setId(long id) { this.id= id; }
    /**
     * The ApiInvoiceInfo delivery time is the sdi_delivery_time string as received, or null if
     * absent.
     */
    @Override public String getDeliveryDateTime() { return sdiDeliveryTime; }
    /**
     * The impossible-delivery time is taken from sdi_storage_time, not from a field with a similar
     * name.
     */
    @Override public String getImpossibleDeliveryDateTime() { return sdiStorageTime; }
    /**
     * Both error getters return null when the service sent no such key.
     */
    @Override public String getIntermediaryErrorMessage() { return intermediaryErrorMessage; }
    @Override public String getSdiErrorMessage() { return sdiErrorMessage; }
    /**
     * Raw status string; RbsInvoiceStatus.fromString maps it to a constant, or to null when no id
     * matches.
     */
    public String getInvoiceStatus() { return invoiceStatus; }

}
