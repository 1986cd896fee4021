/*
 * Gathers what is needed to create an electronic invoice through a remote invoicing API into one
 * value object, either from explicit constructor arguments or from an invoice row and its
 * documenti row via createFromId. The constructor normalizes its inputs: seconds become
 * milliseconds, a missing invoice number or transaction id is derived, the total is rounded to
 * cents, and the raw document type is mapped to one of two GYBInvoiceXML document types.
 * createFromId then adds fields that depend on the current ElectronicInvoiceApiType: payment
 * details for RBS, or the reversed document's data for GYB. Callers read the result through
 * getters, and the document type and payment fields can also be set afterwards.
 */
package com.ixvibex.electronic_invoice.commonapi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.GetYourBill.GYBInvoiceXML;
import com.ixvibex.electronic_invoice.GetYourBill.GYBTransaction;
import com.ixvibex.electronic_invoice.InvoiceMetadata;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ApiInvoiceCreationData {
    private long transactionId;
    private String recoverCode;
    private String docProgressivo;
    private String invoiceNumber;
    private String progressivoInvio;
    /**
     * Calendar day of invoiceTimestamp in yyyy-MM-dd form, derived in the constructor rather than
     * passed in.
     */
    private String docDate;
    /**
     * Holds a GYBInvoiceXML document type constant, not the raw doc_type given to the constructor,
     * unless setDocType later replaces it.
     */
    private int docType;
    private String docPdf;
    private int gybCustomerId;
    private String serializedXmlDoc;
    /**
     * Rounded to two decimals half-up, so "12.345" is stored as 12.35 and "10" as 10.00.
     */
    private BigDecimal total;
    /**
     * Boxed so that a NULL invoice_rbs_id column stays null instead of becoming 0.
     */
    private Long invoiceRbsId;
    /**
     * The _id of the documenti row the invoice belongs to.
     */
    private long docOriginalId;
    /**
     * Milliseconds since the epoch, while the constructor receives seconds.
     */
    private long invoiceTimestamp;
    private String guestDestinationCode;
    private String guestVatNumber;
    private String guestTaxCode;
    private String guestDenomination;
    private String guestFirstName;
    private String guestFamilyName;
    private String guestAddress;
    private String guestCity;
    private String guestZipCode;
    private String guestCountry;
    private String guestProvince;
    private String guestPec;
    private Boolean guestSplitPayment;
    private String guestCodiceCommessaConvenzione;
    private String guestCodiceCig;
    private String guestCodiceCup;
    private long guestDocType;
    private String guestDocIdDocumento;
    /**
     * Midnight of invoice_doc_date in the default time zone, in milliseconds, or null when that
     * column is blank or cannot be parsed.
     */
    private Long guestDocDate;
    private Integer guestRecipientType;
    private String causale;
    private String posIdSuffix;
    private String esigibilitaIva;
    /**
     * Package-private and left at 0 and null unless createFromId fills them for a GYB document
     * whose doc_type is 20.
     */
    long reversedDocTransactionId;
    String reversedDocNumber;
    String reversedDocDate;
    /**
     * These three stay null unless the RBS API is current and the invoice row has non-null values
     * in the matching columns, or a setter is called.
     */
    private String paymentDate = null;
    private String iban = null;
    private String paymentCode = null;

    /**
     * Copies arguments into fields and derives a few. docTimestamp must be in seconds. docTotale
     * must be a numeric string, since new BigDecimal throws NumberFormatException on other text
     * and NullPointerException on null.
     */
    public ApiInvoiceCreationData(final long transactionId,
                                  final String recoverCode,
                                  final String docProgressivo,
                                  final long docTimestamp,
                                  final String invoiceNumber,
                                  final String docPdf,
                                  final int gybCustomerId,
                                  final String serializedXmlDoc,
                                  final String docTotale,
                                  final Long invoiceRbsId,
                                  final long docOriginalId,
                                  final String progressivoInvio,
                                  final String guestDestinationCode,
                                  final String guestVatNumber,
                                  final String guestTaxCode,
                                  final String guestDenomination,
                                  final String guestFirstName,
                                  final String guestFamilyName,
                                  final String guestAddress,
                                  final String guestCity,
                                  final String guestZipCode,
                                  final String guestCountry,
                                  final String guestProvince,
                                  final String guestPec,
                                  final Boolean guestSplitPayment,
                                  final String guestCodiceCommessaConvenzione,
                                  final String guestCodiceCig,
                                  final String guestCodiceCup,
                                  final long guestDocType,
                                  final String guestDocIdDocumento,
                                  final Long guestDocDate,
                                  final Integer guestRecipientType,
                                  final String causale,
                                  final String posIdSuffix,
                                  final String esigibilitaIva,
                                  int docType
    ) {
        // A zero transactionId is replaced by the value from a new GYBTransaction's get(), and any
        // non-zero id is kept as given.
        this.transactionId = transactionId == 0 ? new GYBTransaction().get() : transactionId;
        this.recoverCode = recoverCode;
        this.docProgressivo = docProgressivo;
        // A null or empty invoiceNumber is built by ElectronicInvoiceXML.getCompleteDocNumber from
        // the progressive number and the document date. The seconds are converted to milliseconds
        // here because invoiceTimestamp is only assigned on the following line.
        this.invoiceNumber = (invoiceNumber != null && invoiceNumber.length() > 0) ? invoiceNumber : ElectronicInvoiceXML.getCompleteDocNumber(docProgressivo, new Date(docTimestamp * 1000));
        // docTimestamp is in seconds
        this.invoiceTimestamp = docTimestamp * 1000;
        // Without an explicit locale or time zone the formatter uses the device defaults, so
        // docDate is the local calendar day of invoiceTimestamp.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.docDate = sdf.format(new Date(invoiceTimestamp));
        this.docPdf = docPdf;
        // Only DOC_NOTA_CREDITO_PER_FATTURA becomes the electronic return invoice type, and every
        // other raw document type becomes the plain electronic invoice type.
        this.docType = docType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA ? GYBInvoiceXML.DOC_TYPE_ELECTRONIC_RETURN_INVOICE : GYBInvoiceXML.DOC_TYPE_ELECTRONIC_INVOICE;
        this.gybCustomerId = gybCustomerId;
        this.serializedXmlDoc = serializedXmlDoc;
        // setScale rounds half-up to cents: 12.345 gives 12.35, 12.344 gives 12.34, and 10 gives
        // 10.00.
        this.total = new BigDecimal(docTotale).setScale(2, BigDecimal.ROUND_HALF_UP);
        this.invoiceRbsId = invoiceRbsId;
        this.docOriginalId = docOriginalId;
        this.progressivoInvio = progressivoInvio;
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
        this.guestRecipientType = guestRecipientType;
        this.causale = causale;
        this.posIdSuffix = posIdSuffix;
        this.esigibilitaIva = esigibilitaIva;
    }

    /**
     * Builds the object for the invoice row with the given _id, or returns null when no such row
     * exists. The invoice row is read from the db argument, while the documenti row and the
     * reversed-document lookup are read from PosApplication's readable database.
     */
    public static ApiInvoiceCreationData createFromId(SQLiteDatabase db, Long invoiceId, String serializedXmlDoc, String docPdf) {
        ApiInvoiceCreationData result = null;

        // The id is concatenated into the selection, so a null invoiceId produces _id=null, which
        // matches no row in SQL and leads to a null result.
        Cursor cursorInvoice = db.query("invoice", null, "_id=" + invoiceId,
                null, null, null, null);

        if (cursorInvoice.moveToFirst()) {

            // Links the invoice to its documenti row; this id is also passed on as docOriginalId.
            final long invoiceDocId = cursorInvoice.getLong(cursorInvoice.getColumnIndex("invoice_doc_id"));

            Cursor cursorDocs = PosApplication.getInstance().getDBata().getReadableDatabase().query("documenti", null, "_id=" + invoiceDocId,
                    null, null, null, null);

            // Precondition: the documenti row referenced by invoice_doc_id exists, because the
            // reads below assume the cursor is positioned on it.
            cursorDocs.moveToFirst();

            final InvoiceMetadata metadata = InvoiceMetadata.fromInvoiceCursor(cursorInvoice);

            long docTime = cursorDocs.getLong(cursorDocs.getColumnIndex("doc_timestamp"));
            long invoiceTimestamp = cursorInvoice.getLong(cursorInvoice.getColumnIndex("invoice_timestamp"));

            // invoice_timestamp is used when non-zero, otherwise doc_timestamp is used. The
            // constructor multiplies by 1000 either way, so both columns are taken as seconds; for
            // example, 1700 becomes 1700000 ms.
            final long invoiceTime = invoiceTimestamp != 0 ? invoiceTimestamp : docTime;

            String docDateStr = cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_doc_date"));
            Long docDateLong = null;
            // A blank invoice_doc_date leaves guestDocDate null. An unparsable one prints the
            // stack trace and also leaves it null, rather than failing the whole build.
            if (!StringUtils.isBlank(docDateStr)) {
                // Parsing yyyy-MM-dd in the default time zone gives local midnight of that day as
                // the stored milliseconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date date = simpleDateFormat.parse(docDateStr);
                    if (date != null) docDateLong = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Argument order must follow the constructor's positional list exactly. invoiceTime is
            // passed in seconds, and a null PDF becomes an empty string. Nullable integer columns
            // are checked with isNull so NULL stays null, and invoice_split_payment is true for
            // any non-zero value.
            result = new ApiInvoiceCreationData(
                    cursorInvoice.getLong(cursorInvoice.getColumnIndex("invoice_transaction_id")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_recover_code")),
                    cursorDocs.getString(cursorDocs.getColumnIndex("doc_progressivo")),
                    invoiceTime,
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_number")),
                    docPdf != null ? docPdf : "",
                    cursorInvoice.getInt(cursorInvoice.getColumnIndex("invoice_customer_gyb_id")),
                    serializedXmlDoc,
                    cursorDocs.getString(cursorDocs.getColumnIndex("doc_totale")),
                    cursorInvoice.isNull(cursorInvoice.getColumnIndex("invoice_rbs_id")) ? null : cursorInvoice.getLong(cursorInvoice.getColumnIndex("invoice_rbs_id")),
                    invoiceDocId,
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_progressivo_invio")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_destination_code")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_vat_number")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_tax_code")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_denomination")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_first_name")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_family_name")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_address")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_city")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_zip_code")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_country")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_province")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_customer_pec")),
                    cursorInvoice.getInt(cursorInvoice.getColumnIndex("invoice_split_payment")) != 0,
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_doc_codice_commessa_convenzione")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_doc_codice_cig")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_doc_codice_cup")),
                    cursorInvoice.getLong(cursorInvoice.getColumnIndex("invoice_doc_type")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_doc_id_documento")),
                    docDateLong,
                    cursorInvoice.isNull(cursorInvoice.getColumnIndex("invoice_customer_recipient_type")) ? null : cursorInvoice.getInt(cursorInvoice.getColumnIndex("invoice_customer_recipient_type")),
                    cursorInvoice.getString(cursorInvoice.getColumnIndex("invoice_causale")),
                    metadata == null ? null : metadata.getPosSuffix(),
                    PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_ESIGIBILITA_IVA),
                    cursorDocs.getInt(cursorDocs.getColumnIndex("doc_type"))
            );

            // Payment fields are read only for the RBS API. Each column is looked up by name and
            // skipped when getColumnIndex returns -1, so invoice tables without these columns
            // still work. A NULL value leaves the field null.
            if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {

                int datePaymentColumIndex = cursorInvoice.getColumnIndex("invoice_payment_date");
                if (datePaymentColumIndex > -1) {
                    String datePayment = cursorInvoice.getString(datePaymentColumIndex);
                    if (datePayment != null) {
                        result.setPaymentDate(datePayment);
                    }
                }
                int ibanColumnIndex = cursorInvoice.getColumnIndex("invoice_iban");
                if (ibanColumnIndex > -1) {
                    String iban = cursorInvoice.getString(ibanColumnIndex);
                    if (iban != null) {
                        result.setIban(iban);
                    }
                }
                int paymentCodeColumnIndex = cursorInvoice.getColumnIndex("invoice_payment_code");
                if (paymentCodeColumnIndex > -1) {
                    String paymentCode = cursorInvoice.getString(paymentCodeColumnIndex);
                    if (paymentCode != null) {
                        result.setPaymentCode(paymentCode);
                    }
                }

            } else if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
                // For the GYB API, a document whose doc_type is 20 gets the invoice number, date
                // and transaction id of the document named by its doc_reso_doc column, found by
                // joining invoice to documenti.
                if (cursorDocs.getInt(cursorDocs.getColumnIndex("doc_type")) == 20) {

                    String query = "SELECT invoice_transaction_id, invoice_number, doc_timestamp FROM invoice INNER JOIN documenti " +
                            "ON invoice.invoice_doc_id = documenti._id " +
                            "WHERE documenti._id = "
                            + cursorDocs.getInt(cursorDocs.getColumnIndex("doc_reso_doc"));
                    Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(query, null);
                    // Without a matching invoice row, the reversed-document fields keep their
                    // defaults of 0 and null.
                    if (cursor.moveToFirst()) {

                        long trxId = cursor.getLong(cursor.getColumnIndex("invoice_transaction_id"));
                        if (trxId != 0) {
                            result.reversedDocTransactionId = trxId;
                        }
                        result.reversedDocNumber = cursor.getString(cursor.getColumnIndex("invoice_number"));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // doc_timestamp is in seconds here too, hence the multiplication by 1000
                        // before formatting as yyyy-MM-dd.
                        result.reversedDocDate = sdf.format(new Date(cursor.getLong(cursor.getColumnIndex("doc_timestamp")) * 1000));

                    }
                    cursor.close();
                }

            }

            // cursorDocs is closed only on the path that opened it, while cursorInvoice is closed
            // after the if on both the found and not-found paths.
            cursorDocs.close();
        }
        cursorInvoice.close();
        return result;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public String getRecoverCode() {
        return recoverCode;
    }

    /**
     * Returns the progressive document number, not the formatted number returned by
     * getInvoiceNumber.
     */
    public String getDocNumber() {
        return docProgressivo;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getProgressivoInvio() {
        return progressivoInvio;
    }

    public String getDocDate() {
        return docDate;
    }

    /**
     * Returns the mapped GYBInvoiceXML type, or whatever setDocType last stored.
     */
    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public String getDocPdf() {
        return docPdf;
    }

    public int getGybCustomerId() {
        return gybCustomerId;
    }

    public String getSerializedXmlDoc() {
        return serializedXmlDoc;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Long getInvoiceRbsId() {
        return invoiceRbsId;
    }

    public long getDocOriginalId() {
        return docOriginalId;
    }

    /**
     * Milliseconds, unlike the seconds the constructor receives.
     */
    public long getInvoiceTimestamp() {
        return invoiceTimestamp;
    }

    public String getGuestDestinationCode() {
        return guestDestinationCode;
    }

    public String getGuestVatNumber() {
        return guestVatNumber;
    }

    public String getGuestTaxCode() {
        return guestTaxCode;
    }

    public String getGuestDenomination() {
        return guestDenomination;
    }

    public String getGuestFirstName() {
        return guestFirstName;
    }

    public String getGuestFamilyName() {
        return guestFamilyName;
    }

    public String getGuestAddress() {
        return guestAddress;
    }

    public String getGuestCity() {
        return guestCity;
    }

    public String getGuestZipCode() {
        return guestZipCode;
    }

    public String getGuestCountry() {
        return guestCountry;
    }

    public String getGuestProvince() {
        return guestProvince;
    }

    public String getGuestPec() {
        return guestPec;
    }

    /**
     * Never null when built by createFromId, which passes a boolean; it may be null when the
     * constructor is called directly with null.
     */
    public Boolean getGuestSplitPayment() {
        return guestSplitPayment;
    }

    public String getGuestCodiceCommessaConvenzione() {
        return guestCodiceCommessaConvenzione;
    }

    public String getGuestCodiceCig() {
        return guestCodiceCig;
    }

    public String getGuestCodiceCup() {
        return guestCodiceCup;
    }

    public long getGuestDocType() {
        return guestDocType;
    }

    public String getGuestDocIdDocumento() {
        return guestDocIdDocumento;
    }

    /**
     * Milliseconds of local midnight, or null.
     */
    public Long getGuestDocDate() {
        return guestDocDate;
    }

    public Integer getGuestRecipientType() {
        return guestRecipientType;
    }

    public String getCausale() {
        return causale;
    }

    public String getPosIdSuffix() {
        return posIdSuffix;
    }

    public String getEsigibilitaIva() {
        return esigibilitaIva;
    }

    /**
     * 0 when no reversed document was found or the object was not built by createFromId.
     */
    public long getReversedDocTransactionId() {
        return reversedDocTransactionId;
    }

    public String getReversedDocNumber() {
        return reversedDocNumber;
    }

    public String getReversedDocDate() {
        return reversedDocDate;
    }

    /**
     * Null unless filled for the RBS API or set by a caller.
     */
    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }
}
