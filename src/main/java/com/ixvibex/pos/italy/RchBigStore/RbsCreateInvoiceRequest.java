/*
 * Carries the body of an invoice create or patch call, with Gson writing each field under its
 * @SerializedName key. The full constructor copies its arguments unchanged, except the recipient
 * type, which it derives from the destination code when none is given. Under Gson's default
 * settings, null fields are left out of the JSON.
 */
package com.ixvibex.pos.italy.RchBigStore;

import com.ixvibex.pos.italy.admin.customers.CustomerTypeEnum;
import com.google.gson.annotations.SerializedName;

public class RbsCreateInvoiceRequest {
    /**
     * Primitive, like invoiceTimestamp, so a request built with the no-argument constructor sends
     * 0 here rather than leaving the key out.
     */
    @SerializedName("doc_original_id")
    public long docOriginalId;

    @SerializedName("invoice_number")
    public String invoiceNumber;

    @SerializedName("transmission_number")
    public String transmissionNumber;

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
     * Boxed: under default Gson settings a null here leaves the key out, whereas false is sent as
     * a value.
     */
    @SerializedName("guest_split_payment")
    public Boolean guestSplitPayment;

    @SerializedName("guest_codice_commessa_convenzione")
    public String guestCodiceCommessaConvenzione;

    @SerializedName("guest_codice_cig")
    public String guestCodiceCig;

    @SerializedName("guest_codice_cup")
    public String guestCodiceCup;

    @SerializedName("guest_doc_type")
    public Long guestDocType;

    @SerializedName("guest_doc_id_documento")
    public String guestDocIdDocumento;

    @SerializedName("guest_doc_date")
    public Long guestDocDate;

    @SerializedName("guest_recipient_type")
    public Integer guestRecipientType;

    @SerializedName("invoice_causale")
    public String causale;

    @SerializedName("pos_suffix")
    public String posIdSuffix;

    @SerializedName("esigibilita_iva")
    public String esigibilitaIva;

    /**
     * Leaves every field at its default so a request can be filled in field by field. No recipient
     * type is derived on this path.
     */
    public RbsCreateInvoiceRequest()
    {
        // default constructor
    }

    /**
     * Takes 27 arguments, many of them adjacent Strings, so swapping two still compiles without
     * warning. Keep call sites in the declared order.
     */
    @SuppressWarnings("WeakerAccess")   // because class is public
    public RbsCreateInvoiceRequest (long docOriginalId, String invoiceNumber, String transmissionNumber,
                                    long invoiceTimestamp,String guestDestinationCode, String guestVatNumber,
                                    String guestTaxCode, String guestDenomination, String guestFirstName,
                                    String guestFamilyName, String guestAddress, String guestCity,
                                    String guestZipCode, String guestCountry, String guestProvince,
                                    String guestPec, Boolean guestSplitPayment,
                                    String guestCodiceCommessaConvenzione, String guestCodiceCig, String guestCodiceCup,
                                    Long guestDocType, String guestDocIdDocumento, Long guestDocDate,
                                    Integer guestRecipientType,
                                    String causale, String posIdSuffix,String esigibilitaIva)

    {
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
        // An explicit recipient type is kept even if it disagrees with the destination code; only
        // a null one is derived through CustomerTypeEnum.calculate. If calculate finds no match,
        // the field stays null and is left out of the JSON.
        if (guestRecipientType == null) {
            CustomerTypeEnum c = CustomerTypeEnum.calculate(guestDestinationCode);
            this.guestRecipientType = (c == null) ? null : c.getId();
        } else {
            this.guestRecipientType = guestRecipientType;
        }
        this.causale = causale;
        this.posIdSuffix = posIdSuffix;
        this.esigibilitaIva = esigibilitaIva;
    }
}
