/*
 * Holds the fields Gson reads from the JSON returned when an invoice is created through this
 * service, one public field per snake_case key named in its SerializedName annotation. The id is
 * reached through the JsonApiAttributes getter and setter, and the raw invoice_status string
 * through getInvoiceStatus, which RbsInvoiceStatus.fromString can turn into a status constant.
 */
package com.ixvibex.pos.italy.RchBigStore;

import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiAttributes;
import com.google.gson.annotations.SerializedName;

public class RbsCreateInvoiceResponse implements JsonApiAttributes {
    @SerializedName("id") public long id;
    @SerializedName("invoice_number") public String invoiceNumber;
    @SerializedName("route") public String route;
    @SerializedName("invoice_status") public String invoiceStatus;
    @SerializedName("sdi_response") public String sdiResponse;
    @SerializedName("invoice_name") public String invoiceName;
    @SerializedName("sdi_delivery_time") public String sdiDeliveryTime;
    @SerializedName("sdi_storage_time") public String sdiStorageTime;
    @SerializedName("pdf_url") public String pdfUrl;
    @SerializedName("created_at") public String createdAt;
    @SerializedName("updated_at") public String updatedAt;
    @SerializedName("invoice_timestamp") public String invoiceTimestamp;
    @SerializedName("guest_family_name") public String guestFamilyName;
    @SerializedName("guest_first_name") public String guestFirstName;
    @SerializedName("guest_address") public String guestAddress;
    @SerializedName("guest_city") public String guestCity;
    @SerializedName("guest_province") public String guestProvince;
    @SerializedName("guest_zip_code") public String guestZipCode;
    @SerializedName("guest_country") public String guestCountry;
    @SerializedName("guest_pec") public String guestPec;
    @SerializedName("guest_vat_number") public String guestVatNumber;
    @SerializedName("guest_tax_code") public String guestTaxCode;
    @SerializedName("guest_codice_cig") public String guestCodiceCig;
    @SerializedName("guest_codice_cup") public String guestCodiceCup;
    @SerializedName("guest_codice_commessa_convenzione") public String guestCodiceCommessaConvenzione;
    @SerializedName("guest_denomination") public String guestDenomination;
    @SerializedName("guest_doc_type") public String guestDocType;
    @SerializedName("guest_doc_date") public String guestDocDate;
    @SerializedName("guest_doc_id_documento") public String guestDocIdDocumento;
    /**
     * A primitive int, so it reads 0 when the key is missing from the JSON, while the String
     * fields stay null.
     */
    @SerializedName("guest_recipient_type") public int guestRecipientType;
    @SerializedName("guest_split_payment") public String guestSplitPayment;
    @SerializedName("guest_destination_code") public String guestDestinationCode;

    /**
     * Gson fills these private fields by reflection in the same way as the public ones above.
     */
    @SerializedName("sdi_error_message")
    private String sdiErrorMessage;
    @SerializedName("intermediary_error_message")
    private String intermediaryErrorMessage;


    /**
     * Satisfies JsonApiAttributes; setId lets the id be replaced after parsing.
     */
    @Override public long getId() { return id; }
    @Override public void setId(long id) { this.id= id; }
    /**
     * Returns the raw string, or null when the response had no invoice_status key.
     */
    public String getInvoiceStatus() { return invoiceStatus; }
}
