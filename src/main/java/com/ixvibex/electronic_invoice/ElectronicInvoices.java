/*
 * Keeps a local SQLite record of electronic invoices tied to POS documents, and tracks each
 * invoice's transmission state as it moves through the intermediary, the SDI and, for PA
 * recipients, the GYB and RBS services. The int status is a set of STATUS_* bit flags. setStatus
 * mirrors it into an RbsInvoiceStatus, which drives isEditable, and getRowStatus collapses it into
 * one INVOICE_STATUS_* summary code. saveToDb inserts a row and readFromDBGivenDocumentId loads
 * one, setting id. updateDb, saveApiInvoiceStatus and setErrorStatusReadingStatus rewrite only the
 * row whose _id equals that id, so id must be loaded before any of them is called.
 */
package com.ixvibex.electronic_invoice;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.electronic_invoice.GetYourBill.GYBStatus;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceInfo;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.PosIdHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Only a container: the shown code gives it no member other than the nested ElectronicInvoice.
 */
public class ElectronicInvoices {

    /**
     * One invoice row. Scalar fields map to columns of the invoice table, and the customer is
     * written as flattened invoice_customer_* and invoice_doc_* columns rather than as a
     * reference. That makes each row a snapshot of the customer at the time it was written.
     */
    public static class ElectronicInvoice
    {
        /**
         * INVOICE_STATUS_* are summary codes returned by getRowStatus, not bits. Their numbers
         * overlap the STATUS_* flags (INVOICE_STATUS_OK and STATUS_BACKOFFICE_ACCEPTED are both
         * 2), so a value from one set must never be tested against the other.
         */
        public static final int INVOICE_STATUS_EXPORTED = 4;
        public static final int INVOICE_STATUS_FAILURE = 3;
        public static final int INVOICE_STATUS_FAILURE_LOCKED = 6;
        public static final int INVOICE_STATUS_NOT_PROCESSED = 0;
        public static final int INVOICE_STATUS_OK = 2;
        public static final int INVOICE_STATUS_PROCESSING = 1;
        public static final int INVOICE_STATUS_RETRANSMIT = 5;
        public static final int INVOICE_STATUS_UNKNOWN = -1;
        /**
         * From here, STATUS_* values are single-bit flags that are OR'd together into status. The
         * exceptions are STATUS_NOT_PROCESSED (0, no bits) and STATUS_UNKNOWN (-1, every bit set),
         * which have to be tested by equality before any bit test.
         */
        public static final int STATUS_BACKOFFICE_ACCEPTED = 2;
        public static final int STATUS_BACKOFFICE_REFUSED = 4;
        public static final int STATUS_ERROR_LOCKED = 1024;
        public static final int STATUS_ERROR_READING_STATUS = 128;
        public static final int STATUS_INTERMEDIARY_REFUSED = 8;
        public static final int STATUS_INTERNAL_ERROR = 256;
        public static final int STATUS_NOT_PROCESSED = 0;
        public static final int STATUS_RETRANSMIT = 512;
        public static final int STATUS_SDI_DELIVERED = 32;
        public static final int STATUS_SDI_DELIVERED_PA = 2048;
        public static final int STATUS_SDI_REFUSED = 16;
        public static final int STATUS_SDI_STORED = 64;
        public static final int STATUS_SDI_STORED_PA = 4096;
        public static final int STATUS_UNKNOWN = -1;
        public static final int STATUS_XML_EXPORTED = 1;

        public String causale;
        public ApiCustomer customer;
        /**
         * Seconds since the epoch, taken from the parsed delivery date divided by 1000. It is 0
         * until delivery is reported, and the reset branch of saveInvoiceStatus sets it back to 0.
         */
        public long deliveryTime;
        public long docId;
        /**
         * Loaded from the invoice_result column, which the RBS and GYB status savers fill. Neither
         * saveToDb nor updateDb writes it back.
         */
        public String error;
        public String iban;
        /**
         * The row's _id. It is 0 after init and is set only by readFromDBGivenDocumentId. Every
         * update in this class filters on it.
         */
        public long id;
        public String intermediaryError;
        public String number;
        public String paymentCode;
        public String paymentDate;
        public String recoverCode;
        public String sdiError;
        /**
         * The bit set. Change it only through setStatus, so that invoiceRbsStatus is remapped in
         * the same step.
         */
        private int status;
        public long storageTime;
        public long timestamp;
        public String xml;
        /**
         * Normally derived by setStatus from the legacy bits. saveRbsInvoiceStatus overwrites it
         * directly with the server's status without touching status.
         */
        private RbsInvoiceStatus invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNINITIALIZED;

        /**
         * Any derived RBS status other than LOCAL_UNINITIALIZED decides the answer. setStatus maps
         * most bit sets to some other value, so the bitmask test below runs mainly for status 0
         * and for bit sets that setStatus leaves unmapped. For example, status 1024 (locked only)
         * maps to LOCAL_UNINITIALIZED, so the fallback returns true through STATUS_ERROR_LOCKED,
         * while status 0 returns false.
         */
        public boolean isEditable() {
            // Se ho un riferimento al nuovo sistema delle RBS (GYB/ARS), questo vale prioritariamente sul resto
            if (invoiceRbsStatus != RbsInvoiceStatus.LOCAL_UNINITIALIZED)
                return invoiceRbsStatus.isEditable();

            // Any refusal, error or lock bit makes the invoice editable. Export counts only when
            // status equals exactly 1, so 1 combined with any other bit does not qualify here.
            return
                    // è stata rifiutata dal backoffice
                    (getStatus() & STATUS_BACKOFFICE_REFUSED) != 0 ||
                            // è stata rifiutata dalla piattaforma di intermediazione
                            (getStatus() & STATUS_INTERMEDIARY_REFUSED) != 0 ||
                            // è stata rifiutata dallo SDI
                            (getStatus() & STATUS_SDI_REFUSED) != 0  ||
                            // errore interno
                            (getStatus() & STATUS_INTERNAL_ERROR) != 0 ||
                            // è stata contrassegnata con errore di lettura stato
                            (getStatus() & STATUS_ERROR_READING_STATUS) != 0 ||
                            // è stata bloccata
                            (getStatus() & STATUS_ERROR_LOCKED) != 0 ||
                            // è stata esportata
                            getStatus()==STATUS_XML_EXPORTED;
        }

        /**
         * The if-else chain is a priority order: the first test that matches chooses the RBS
         * status. For example, 2|16|32 = 50 maps to DELIVERED_SDI, because delivery is tested
         * before SDI refusal. The PA bits 2048 and 4096 have no branch of their own: 2|2048 = 2050
         * falls through to the STATUS_BACKOFFICE_ACCEPTED test and maps to PROCESSING.
         */
        public void setStatus(int status) {
            // The raw value is stored before the mapping, so getStatus returns exactly what was
            // passed in, including bits the mapping ignores.
            this.status = status;
            // -1 is tested first because, with every bit set, it would match the very next bit
            // test and be reported as delivered.
            if(status == STATUS_UNKNOWN)
                invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNKNOWN;
            // --- MAP LEGACY STATUS TO RCH BIG STORE ---
            // consegna allo sdi
            else if((status & STATUS_SDI_DELIVERED) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.DELIVERED_SDI;
                // problema con il recapito
            else if((status & STATUS_SDI_STORED) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.PROOF_MISSED_DELIVERY;
            // XML non corretto
            else if((status & STATUS_BACKOFFICE_REFUSED) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.XML_ERROR;
                // mediatore rifiuta
            else if((status & STATUS_INTERMEDIARY_REFUSED) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.ROUTE_REJECTED;
                // trasmissione fallita
            else if((status & STATUS_SDI_REFUSED) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.SDI_REJECTED;
                // errore lettura status
            else if((status & STATUS_ERROR_READING_STATUS) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.LOCAL_404_NOT_FOUND;
                // errore interno
            else if((status & STATUS_INTERNAL_ERROR) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.XML_ERROR;
                // xml esportato (non inviato!)
            else if(status==STATUS_XML_EXPORTED)
                invoiceRbsStatus = RbsInvoiceStatus.LOCAL_MANUAL_INVOICE;
                // altro processato
            else if((status & STATUS_BACKOFFICE_ACCEPTED) != 0)
                invoiceRbsStatus = RbsInvoiceStatus.PROCESSING;
                // scheda appena creata
            else if(status==STATUS_NOT_PROCESSED)
                invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNINITIALIZED;
                // default (non dovrebbe mai capitare)
            else
                invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNINITIALIZED;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Leaves every field at its default: status 0, id 0 and customer null.
         * readFromDBGivenDocumentId can then fill it from a stored row.
         */
        public ElectronicInvoice() {
        }

        /**
         * Binds the invoice to a document and an already-built customer through init, so id is 0
         * and status is NOT_PROCESSED.
         */
        public ElectronicInvoice(long docId, ApiCustomer customer) {
            init(docId, customer);
        }

        /**
         * Reads the document's customer id from documenti, resolves it through CustomerList, and
         * wraps the result in an ApiCustomer before calling init.
         */
        public ElectronicInvoice(long docId) {

            Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().query("documenti",
                    new String[]{"doc_id_cliente"},"_id="+docId,
                    null,
                    null,
                    null,
                    null);

            // If no document row has this _id, init is skipped: docId and id stay 0, customer
            // stays null and status stays 0.
            if(c.moveToFirst()) {
                init(docId, ApiCustomer.instantiateApiCustomer(CustomerList.getCustomerById(c.getLong(0))));
            }

            c.close();
        }

        /**
         * An id of 0 marks an invoice not yet loaded from the table. setStatus(NOT_PROCESSED) also
         * resets invoiceRbsStatus to LOCAL_UNINITIALIZED, discarding any earlier mapping.
         */
        protected void init(long docId, ApiCustomer customer) {
            this.id = 0;
            this.docId = docId;
            this.customer = customer;
            setStatus(STATUS_NOT_PROCESSED);
        }

        /**
         * The static factories do nothing beyond calling the matching constructor.
         */
        public static ElectronicInvoice newInstance() {
            return new ElectronicInvoice();
        }

        public static ElectronicInvoice newInstance(long docId) {
            return new ElectronicInvoice(docId);
        }

        public static ElectronicInvoice newInstance(long docId, ApiCustomer customer) {
            return new ElectronicInvoice(docId, customer);
        }

        /**
         * Inserts a new row built from the fields and the customer snapshot. Every customer getter
         * is called, so customer must be non-null. The row id that insert returns is not kept in
         * id, so a later updateDb or status save on this same object first needs id loaded, for
         * example through readFromDBGivenDocumentId. Unlike updateDb, this writes metadata,
         * payment date, IBAN and payment code, but not timestamp or transaction id.
         */
        public void saveToDb() {

            ContentValues invoiceDbEntry = new ContentValues();

            invoiceDbEntry.put("invoice_doc_id", this.docId);
            invoiceDbEntry.put("invoice_status", this.status);
            invoiceDbEntry.put("invoice_xml", this.xml);

            invoiceDbEntry.put("invoice_recover_code", this.recoverCode);

            // The customer columns copy current values, and readFromDBGivenDocumentId rebuilds the
            // customer from these copies alone.
            invoiceDbEntry.put("invoice_customer_gyb_id", this.customer.getId());
            invoiceDbEntry.put("invoice_customer_gyb_code", this.customer.getCode());
            invoiceDbEntry.put("invoice_customer_destination_code", this.customer.getIntermediaryCode());
            invoiceDbEntry.put("invoice_customer_vat_number", this.customer.getVatNumber());
            invoiceDbEntry.put("invoice_customer_tax_code", this.customer.getTaxCode());
            invoiceDbEntry.put("invoice_customer_denomination", this.customer.getDescription());
            invoiceDbEntry.put("invoice_customer_first_name", this.customer.getFirstName());
            invoiceDbEntry.put("invoice_customer_family_name", this.customer.getFamilyName());
            invoiceDbEntry.put("invoice_customer_address", this.customer.getAddress());
            invoiceDbEntry.put("invoice_customer_city", this.customer.getCity());
            invoiceDbEntry.put("invoice_customer_zip_code", this.customer.getZipCode());
            invoiceDbEntry.put("invoice_customer_province", this.customer.getProvince());
            invoiceDbEntry.put("invoice_customer_country", this.customer.getCountry());
            invoiceDbEntry.put("invoice_customer_pec", this.customer.getPec());
            invoiceDbEntry.put("invoice_customer_recipient_type", this.customer.getRecipientType());

            invoiceDbEntry.put("invoice_causale", this.causale);

            invoiceDbEntry.put("invoice_doc_type", this.customer.getInvoiceDocType());
            invoiceDbEntry.put("invoice_doc_id_documento", this.customer.getInvoiceDocIdDocumento());
            invoiceDbEntry.put("invoice_doc_date", this.customer.getInvoiceDocDate());
            invoiceDbEntry.put("invoice_doc_codice_commessa_convenzione", this.customer.getInvoiceDocCommessaConvenzione());
            invoiceDbEntry.put("invoice_doc_codice_cup", this.customer.getInvoiceDocCodiceCup());
            invoiceDbEntry.put("invoice_doc_codice_cig", this.customer.getInvoiceDocCodiceCIG());

            // The boolean goes into the column as stored by ContentValues. On reading, a NULL here
            // becomes false.
            invoiceDbEntry.put("invoice_split_payment", this.customer.isSplitPayment());

            // METADATA: serializzazione di API type e ID POS
            InvoiceMetadata invoiceMetadata = new InvoiceMetadata(
                    ElectronicInvoiceApiType.getCurrent(),
                    PosIdHelper.getCurrentWithoutSuffix(),
                    PosIdHelper.getCurrentSuffix());
            // The metadata records the API type, the POS id and its suffix at insert time. Only
            // this method and createReturnInvoice write it, so updateDb keeps the original value.
            invoiceDbEntry.put("invoice_metadata", invoiceMetadata.toJson());

            invoiceDbEntry.put("invoice_number", this.number);
            invoiceDbEntry.put("invoice_payment_date", this.paymentDate);
            invoiceDbEntry.put("invoice_iban", this.iban);
            invoiceDbEntry.put("invoice_payment_code", this.paymentCode);

            SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
            // Nothing here checks for an existing row with the same invoice_doc_id, and
            // readFromDBGivenDocumentId uses only the first matching row.
            db.insert("invoice", null, invoiceDbEntry);

            invoiceDbEntry.clear();
        }

        /**
         * Rewrites the row whose _id equals id with the current fields and customer snapshot, so
         * id must already hold that row's _id. Metadata, payment date, IBAN, payment code and the
         * error and time columns are not written here, so they keep their stored values.
         */
        public void updateDb() {

            ContentValues invoiceDbEntry = new ContentValues();

            invoiceDbEntry.put("invoice_doc_id", this.docId);
            invoiceDbEntry.put("invoice_status", this.status);
            invoiceDbEntry.put("invoice_xml", this.xml);

            invoiceDbEntry.put("invoice_recover_code", this.recoverCode);

            invoiceDbEntry.put("invoice_customer_gyb_id", this.customer.getId());
            invoiceDbEntry.put("invoice_customer_gyb_code", this.customer.getCode());
            invoiceDbEntry.put("invoice_customer_destination_code", this.customer.getIntermediaryCode());
            invoiceDbEntry.put("invoice_customer_vat_number", this.customer.getVatNumber());
            invoiceDbEntry.put("invoice_customer_tax_code", this.customer.getTaxCode());
            invoiceDbEntry.put("invoice_customer_denomination", this.customer.getDescription());
            invoiceDbEntry.put("invoice_customer_first_name", this.customer.getFirstName());
            invoiceDbEntry.put("invoice_customer_family_name", this.customer.getFamilyName());
            invoiceDbEntry.put("invoice_customer_address", this.customer.getAddress());
            invoiceDbEntry.put("invoice_customer_city", this.customer.getCity());
            invoiceDbEntry.put("invoice_customer_zip_code", this.customer.getZipCode());
            invoiceDbEntry.put("invoice_customer_province", this.customer.getProvince());
            invoiceDbEntry.put("invoice_customer_country", this.customer.getCountry());
            invoiceDbEntry.put("invoice_customer_pec", this.customer.getPec());
            invoiceDbEntry.put("invoice_customer_recipient_type", this.customer.getRecipientType());

            invoiceDbEntry.put("invoice_causale", this.causale);

            invoiceDbEntry.put("invoice_number", this.number);
            // Of the two writers, only this one stores timestamp; saveToDb leaves the column
            // unset.
            invoiceDbEntry.put("invoice_timestamp", this.timestamp);

            invoiceDbEntry.put("invoice_doc_type", this.customer.getInvoiceDocType());
            invoiceDbEntry.put("invoice_doc_id_documento", this.customer.getInvoiceDocIdDocumento());
            invoiceDbEntry.put("invoice_doc_date", this.customer.getInvoiceDocDate());
            invoiceDbEntry.put("invoice_doc_codice_commessa_convenzione", this.customer.getInvoiceDocCommessaConvenzione());
            invoiceDbEntry.put("invoice_doc_codice_cup", this.customer.getInvoiceDocCodiceCup());
            invoiceDbEntry.put("invoice_doc_codice_cig", this.customer.getInvoiceDocCodiceCIG());

            invoiceDbEntry.put("invoice_split_payment", this.customer.isSplitPayment());

            // Each update resets the transaction id to 0.
            invoiceDbEntry.put("invoice_transaction_id", 0);

            SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
            db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

            invoiceDbEntry.clear();
        }

        /**
         * When byLocalId is set or the POS is not in client/server mode, docId is matched directly
         * against invoice_doc_id. Otherwise docId is treated as the documenti.doc_synced value
         * (which must be above 0), and the invoice is joined through that document's local _id.
         * Returns true only when a row is found, and leaves all fields untouched when none is.
         */
        public boolean readFromDBGivenDocumentId(long docId, boolean byLocalId) {

            // Se ho selezionato quello locale, dal DB locale, altrimenti sync lato cloud POS (server)
            String query = (byLocalId || !Configs.clientserver) ?
                    ("SELECT *  FROM invoice WHERE invoice_doc_id=" + docId) :
                    "SELECT invoice.* FROM documenti,invoice WHERE documenti.doc_synced>0 AND "
                            + "invoice_doc_id=documenti._id AND documenti.doc_synced=" + docId;

            SQLiteDatabase db  = PosApplication.getInstance().getDBata().getReadableDatabase();
            boolean isInDB = false;
            Cursor c = db.rawQuery(query, null);

            if(c.moveToFirst()) {

                isInDB = true;

                this.id = c.getLong(c.getColumnIndex("_id"));
                // In the synced case, the argument is a doc_synced value rather than a local id,
                // so the local document id is read back from the row.
                this.docId = byLocalId ? docId : c.getLong(c.getColumnIndex("invoice_doc_id"));
                this.xml = c.getString(c.getColumnIndex("invoice_xml"));
                // The status passes through setStatus, so invoiceRbsStatus is rebuilt from the
                // legacy bits. The invoice_rbs_status column is not read.
                this.setStatus(c.getInt(c.getColumnIndex("invoice_status")));
                // invoice_result is the message column that saveRbsInvoiceStatus and
                // saveGybInvoiceStatus write.
                this.error = c.getString(c.getColumnIndex("invoice_result"));
                this.intermediaryError = c.getString(c.getColumnIndex("invoice_intermediary_error"));
                this.sdiError = c.getString(c.getColumnIndex("invoice_sdi_error"));
                // Both times are in seconds, as saveInvoiceStatus stores them.
                this.deliveryTime = c.getLong(c.getColumnIndex("invoice_sdi_delivery_time"));
                this.storageTime = c.getLong(c.getColumnIndex("invoice_sdi_storage_time"));

                this.recoverCode = c.getString(c.getColumnIndex("invoice_recover_code"));

                this.number = c.getString(c.getColumnIndex("invoice_number"));
                this.timestamp = c.getLong(c.getColumnIndex("invoice_timestamp"));

                // A fresh, empty ApiCustomer, filled only from this row's snapshot columns rather
                // than from the customer list.
                this.customer = ApiCustomer.instantiateApiCustomer();

                this.customer.setDescription(c.getString(c.getColumnIndex("invoice_customer_denomination")));
                this.customer.setFirstName(c.getString(c.getColumnIndex("invoice_customer_first_name")));
                this.customer.setFamilyName(c.getString(c.getColumnIndex("invoice_customer_family_name")));
                this.customer.setId(c.getInt(c.getColumnIndex("invoice_customer_gyb_id")));
                this.customer.setCode(c.getString(c.getColumnIndex("invoice_customer_gyb_code")));
                this.customer.setIntermediaryCode(c.getString(c.getColumnIndex("invoice_customer_destination_code")));
                this.customer.setVatNumber(c.getString(c.getColumnIndex("invoice_customer_vat_number")));
                this.customer.setTaxCode(c.getString(c.getColumnIndex("invoice_customer_tax_code")));
                this.customer.setAddress(c.getString(c.getColumnIndex("invoice_customer_address")));
                this.customer.setCity(c.getString(c.getColumnIndex("invoice_customer_city")));
                this.customer.setZipCode(c.getString(c.getColumnIndex("invoice_customer_zip_code")));
                this.customer.setProvince(c.getString(c.getColumnIndex("invoice_customer_province")));
                this.customer.setCountry(c.getString(c.getColumnIndex("invoice_customer_country")));
                this.customer.setPec(c.getString(c.getColumnIndex("invoice_customer_pec")));
                // A NULL recipient type stays null instead of becoming a number. The PA checks
                // elsewhere then treat it as non-PA.
                this.customer.setRecipientType(
                        !c.isNull(c.getColumnIndex("invoice_customer_recipient_type")) ?
                                Integer.valueOf(c.getInt(c.getColumnIndex("invoice_customer_recipient_type"))) :
                                null);

                this.causale = c.getString(c.getColumnIndex("invoice_causale"));

                this.customer.setInvoiceDocType(c.getInt(c.getColumnIndex("invoice_doc_type")));
                this.customer.setInvoiceDocIdDocumento(c.getString(c.getColumnIndex("invoice_doc_id_documento")));
                this.customer.setInvoiceDocDate(c.getString(c.getColumnIndex("invoice_doc_date")));
                this.customer.setInvoiceDocCommessaConvenzione(c.getString(c.getColumnIndex("invoice_doc_codice_commessa_convenzione")));
                this.customer.setInvoiceDocCodiceCup(c.getString(c.getColumnIndex("invoice_doc_codice_cup")));
                this.customer.setInvoiceDocCodiceCIG(c.getString(c.getColumnIndex("invoice_doc_codice_cig")));

                // A NULL split-payment column reads as false.
                this.customer.setSplitPayment(!c.isNull(c.getColumnIndex("invoice_split_payment")) ? (c.getInt(c.getColumnIndex("invoice_split_payment")) != 0) : false);

                this.paymentDate = c.getString(c.getColumnIndex("invoice_payment_date"));
                this.iban = c.getString(c.getColumnIndex("invoice_iban"));
                this.paymentCode = c.getString(c.getColumnIndex("invoice_payment_code"));
            }

            c.close();
            return isInDB;
        }

        /**
         * The legacy status is always updated first. Then, depending on the concrete response
         * type, the RBS or GYB handler runs. The return value is the status after the legacy step.
         * Those handlers may then overwrite the invoice_status column without changing the status
         * field, so the returned value and the in-memory status can differ from what is stored.
         * For RBS responses, invoiceRbsStatus does change.
         */
        public int saveApiInvoiceStatus(ApiInvoiceInfo invoiceInfo) {
            /* Save legacy API status */
            int status = saveInvoiceStatus(invoiceInfo);
            /* Save new API status (if present) */
            if (invoiceInfo instanceof RbsInvoiceInfo)
                saveRbsInvoiceStatus(invoiceInfo);
            else if (invoiceInfo instanceof GYBStatus)
                saveGybInvoiceStatus(invoiceInfo);
            return status;
        }

        /**
         * The branches are tried in order (intermediary error, SDI error, delivery date,
         * impossible-delivery date, then reset), and only the first that applies runs. Each one
         * writes just status and its own columns for row id. A null or empty string does not
         * select a branch. Returns the resulting status.
         */
        private int saveInvoiceStatus(ApiInvoiceInfo invoiceInfo) {

            // The pattern carries no zone, so dates are parsed in the device's default time zone.
            SimpleDateFormat invoiceDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            if(invoiceInfo.getIntermediaryErrorMessage() != null && invoiceInfo.getIntermediaryErrorMessage().length() > 0) {

                // OR keeps the earlier bits. Status 2 becomes 10, which getRowStatus reports as
                // FAILURE.
                setStatus(getStatus() | ElectronicInvoice.STATUS_INTERMEDIARY_REFUSED);

                this.intermediaryError = invoiceInfo.getIntermediaryErrorMessage();

                ContentValues invoiceDbEntry = new ContentValues();
                invoiceDbEntry.put("invoice_status", this.getStatus());
                invoiceDbEntry.put("invoice_intermediary_error", this.intermediaryError);

                SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

                invoiceDbEntry.clear();
            } else if(invoiceInfo.getSdiErrorMessage() != null && invoiceInfo.getSdiErrorMessage().length() > 0) {

                // Example: with status 2, a message containing "Codice errore 00404" and an
                // invoice number used by no other row, status becomes 514, which getRowStatus
                // reports as RETRANSMIT. If another row shares the number, it becomes 18 instead,
                // reported as FAILURE. haveDuplicatedNumber reads the stored number for id, not
                // this.number.
                if (
                        invoiceInfo.getSdiErrorMessage().contains("Codice errore 00404")
                                && !haveDuplicatedNumber(id)
                        // Codice 404 = numero già utilizzato, devo rimandare! Ma se trovo un duplicato lo lascio così anche se ha il 404 ;-)
                )
                    setStatus(getStatus() | ElectronicInvoice.STATUS_RETRANSMIT);
                else
                    setStatus(getStatus() | ElectronicInvoice.STATUS_SDI_REFUSED);

                // The SDI message is also kept in memory, where isDuplicated tests it.
                this.sdiError = invoiceInfo.getSdiErrorMessage();

                ContentValues invoiceDbEntry = new ContentValues();
                invoiceDbEntry.put("invoice_status", this.getStatus());
                invoiceDbEntry.put("invoice_sdi_error", this.sdiError);

                SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

                invoiceDbEntry.clear();
            } else if(invoiceInfo.getDeliveryDateTime() != null && invoiceInfo.getDeliveryDateTime().length() > 0) {
                try {
                    // Parsing happens before any status change. An unparsable date therefore jumps
                    // to the catch block with status and row unchanged.
                    Date deliveryDate = invoiceDateFormat.parse(invoiceInfo.getDeliveryDateTime());

                    // A null recipient type is not PA.
                    if (customer.getRecipientType() != null && customer.getRecipientType() == CustomerTypeEnum.PA.getId())
                        setStatus(getStatus() | ElectronicInvoice.STATUS_SDI_DELIVERED_PA);
                    else
                        setStatus(getStatus() | ElectronicInvoice.STATUS_SDI_DELIVERED);
                    // consegna avvenuta: annullo eventuali 404
                    setStatus(getStatus() & ~ElectronicInvoice.STATUS_SDI_REFUSED);
                    // Setting the delivery bit and then clearing the refusal, retransmit and
                    // read-error bits lets a success replace earlier failures. For a non-PA
                    // recipient, 514 becomes 546 and then 34, which is OK. For a PA recipient, 514
                    // becomes 2562 and then 2050, which getRowStatus still reports as PROCESSING.
                    setStatus(getStatus() & ~ElectronicInvoice.STATUS_RETRANSMIT);
                    setStatus(getStatus() & ~ElectronicInvoice.STATUS_ERROR_READING_STATUS);

                    // Milliseconds are turned into seconds for storage.
                    this.deliveryTime = deliveryDate.getTime() / 1000;

                    ContentValues invoiceDbEntry = new ContentValues();
                    invoiceDbEntry.put("invoice_status", this.getStatus());
                    invoiceDbEntry.put("invoice_sdi_delivery_time", this.deliveryTime);

                    SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                    db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

                    invoiceDbEntry.clear();
                } catch (Exception e) {
                    // Only the stack trace is printed; nothing is written.
                    e.printStackTrace();
                }
            } else if(invoiceInfo.getImpossibleDeliveryDateTime() != null && invoiceInfo.getImpossibleDeliveryDateTime().length() > 0) {
                try {
                    Date storageDate = invoiceDateFormat.parse(invoiceInfo.getImpossibleDeliveryDateTime());

                    if (customer.getRecipientType() != null && customer.getRecipientType() == CustomerTypeEnum.PA.getId())
                        setStatus(getStatus() | ElectronicInvoice.STATUS_SDI_STORED_PA);
                    else
                        setStatus(getStatus() | ElectronicInvoice.STATUS_SDI_STORED);
                    // annullo eventuali 404
                    setStatus(getStatus() & ~ElectronicInvoice.STATUS_SDI_REFUSED);
                    // The same clearing as for delivery. For a non-PA recipient, 18 becomes 82 and
                    // then 66, which getRowStatus reports as OK through the stored bit.
                    setStatus(getStatus() & ~ElectronicInvoice.STATUS_RETRANSMIT);
                    setStatus(getStatus() & ~ElectronicInvoice.STATUS_ERROR_READING_STATUS);

                    // Stored in seconds, like deliveryTime.
                    this.storageTime = storageDate.getTime() / 1000;

                    ContentValues invoiceDbEntry = new ContentValues();
                    invoiceDbEntry.put("invoice_status", this.getStatus());
                    invoiceDbEntry.put("invoice_sdi_storage_time", this.storageTime);

                    SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                    db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

                    invoiceDbEntry.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (ElectronicInvoices.ElectronicInvoice.getRowStatus(status) == ElectronicInvoices.ElectronicInvoice.INVOICE_STATUS_FAILURE
                    || ElectronicInvoices.ElectronicInvoice.getRowStatus(status) == ElectronicInvoices.ElectronicInvoice.INVOICE_STATUS_RETRANSMIT) {

                // rimuovo lo status relativo all'errore così come qualsiasi altro valore delivery / stored e messaggi di errore
                setStatus(STATUS_BACKOFFICE_ACCEPTED);
                // Reached only when the response carries no error and no date while the current
                // summary is FAILURE or RETRANSMIT. Status is then replaced, not OR'd, by 2, which
                // drops every other bit: 18 becomes 2, reported as PROCESSING. Summaries of
                // FAILURE_LOCKED or EXPORTED are not reset.
                this.storageTime = 0;
                this.deliveryTime = 0;
                this.intermediaryError = null;
                this.sdiError = null;

                ContentValues invoiceDbEntry = new ContentValues();
                invoiceDbEntry.put("invoice_status", this.getStatus());
                // In the row, both times become NULL, while the fields are set to 0.
                invoiceDbEntry.putNull("invoice_sdi_storage_time");
                invoiceDbEntry.putNull("invoice_sdi_delivery_time");
                invoiceDbEntry.put("invoice_intermediary_error", this.intermediaryError);
                invoiceDbEntry.put("invoice_sdi_error", this.sdiError);

                SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

                invoiceDbEntry.clear();
            }

            return getStatus();
        }

        /**
         * A status string that RbsInvoiceStatus.fromString cannot map, giving null, is ignored.
         * Otherwise invoice_status is overwritten with the legacy value derived from the RBS
         * status, replacing the bits saveInvoiceStatus has just written, and the status field is
         * left as it was.
         */
        private void saveRbsInvoiceStatus(ApiInvoiceInfo invoiceInfo) {
            RbsInvoiceInfo rbsInvoiceInfo = (RbsInvoiceInfo) invoiceInfo;

            // Update Rch Big Store invoiceStatus
            RbsInvoiceStatus rbsStatus = RbsInvoiceStatus.fromString(rbsInvoiceInfo.getInvoiceStatus());

            if (rbsStatus != null) {
                invoiceRbsStatus = rbsStatus;

                ContentValues invoiceRBSDbEntry = new ContentValues();
                invoiceRBSDbEntry.put("invoice_status", invoiceRbsStatus.getLegacyStatus());
                invoiceRBSDbEntry.put("invoice_rbs_status", invoiceRbsStatus.getId());
                // The intermediary message wins when it is non-null; otherwise the SDI message is
                // used. When both are null, the column is set to NULL.
                invoiceRBSDbEntry.put("invoice_result", invoiceInfo.getIntermediaryErrorMessage() != null ? invoiceInfo.getIntermediaryErrorMessage() : invoiceInfo.getSdiErrorMessage());

                SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                db.update("invoice", invoiceRBSDbEntry, "_id" + "=" + this.id, null);
            }
        }

        /**
         * Acts only for PA recipients; a null or non-PA recipient type writes nothing. The checks
         * run in order, and each one writes an absolute status rather than OR-ing bits, so a later
         * write wins. EC01 writes 34, and a non-null SDI received time then replaces it with 32.
         * The in-memory status is not changed.
         */
        private void saveGybInvoiceStatus(ApiInvoiceInfo invoiceInfo) {
            GYBStatus gybStatus = (GYBStatus) invoiceInfo;

            if (customer.getRecipientType() != null && customer.getRecipientType() == CustomerTypeEnum.PA.getId()) {

                String receiverResult = gybStatus.getReceiverResult();
                if (receiverResult != null) {
                    // EC02 stores 1024 alone, which getRowStatus reports as FAILURE_LOCKED. The
                    // description replaces invoice_result only when one is present.
                    if (receiverResult.equals("EC02")) {
                        ContentValues invoiceDbEntry = new ContentValues();
                        invoiceDbEntry.put("invoice_status", STATUS_ERROR_LOCKED);

                        String receiverResultDescription = gybStatus.getReceiverResultDescription();
                        if (receiverResultDescription != null)
                            invoiceDbEntry.put("invoice_result", receiverResultDescription);

                        SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                        db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);
                    } else if (receiverResult.equals("EC01")) {
                        ContentValues invoiceDbEntry = new ContentValues();
                        invoiceDbEntry.put("invoice_status", STATUS_SDI_DELIVERED | STATUS_BACKOFFICE_ACCEPTED);
                        SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                        db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);
                    }
                }

                String isReceiverResultExpired = gybStatus.getIsReceiverResultExpired();
                if (isReceiverResultExpired != null) {
                    // Only the exact string "true" counts as expired.
                    if (isReceiverResultExpired.equals("true")) {
                        ContentValues invoiceDbEntry = new ContentValues();
                        invoiceDbEntry.put("invoice_status", STATUS_ERROR_LOCKED);

                        String receiverResultExpiredDescription = gybStatus.getReceiverResultExpiredDescription();
                        if (receiverResultExpiredDescription != null)
                            invoiceDbEntry.put("invoice_result", receiverResultExpiredDescription);

                        SQLiteDatabase db  = PosApplication.getInstance().getDBata().getWritableDatabase();
                        db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);
                    }
                }

                String sdiReceivedDateTime = gybStatus.getSdiReceivedDateTime();
                if (sdiReceivedDateTime != null) {
                    // xml consegnato a SDI ma impossibilità di recapito
                    if (sdiReceivedDateTime != null) {
                        // Any non-null received time stores 32 together with a fixed message that
                        // has the time appended. This overwrites the status and result written
                        // above.
                        ContentValues invoiceDbEntry = new ContentValues();
                        invoiceDbEntry.put("invoice_status", ElectronicInvoice.STATUS_SDI_DELIVERED);
                        invoiceDbEntry.put("invoice_result", "Trasmissione avvenuta ma impossiblità di recapito, data ricezione SDI: " + sdiReceivedDateTime);

                        SQLiteDatabase db = PosApplication.getInstance().getDBata().getWritableDatabase();
                        db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);
                    }
                }
            }
        }

        /**
         * ORs in the read-error flag and saves it. Status 2 becomes 130, which getRowStatus
         * reports as FAILURE and setStatus maps to LOCAL_404_NOT_FOUND. A later delivery or
         * storage report clears the bit again.
         */
        public int setErrorStatusReadingStatus() {

            setStatus(getStatus() | ElectronicInvoice.STATUS_ERROR_READING_STATUS);

            ContentValues invoiceDbEntry = new ContentValues();
            invoiceDbEntry.put("invoice_status", this.getStatus());

            SQLiteDatabase db = PosApplication.getInstance().getDBata().getWritableDatabase();
            db.update("invoice", invoiceDbEntry, "_id" + "=" + this.id, null);

            invoiceDbEntry.clear();
            return getStatus();
        }

        /**
         * Reads the number stored for row id; a missing row or a NULL number returns false. Every
         * row carrying the same number is then counted, and since the row itself is one of them,
         * the count must exceed 1. For example, two rows numbered "A1" give 2, so the method
         * returns true.
         */
        protected boolean haveDuplicatedNumber (long id)
        {
            // verifica numerazione duplicata
            Cursor cursorDocs = PosApplication.getInstance().getDBata().getReadableDatabase().query("invoice",
                    new String[]{"invoice_number"},
                    "_id" + "=" + id,
                    null,
                    null,
                    null,
                    null);
            String number = null;
            if (cursorDocs.moveToFirst())
                number = cursorDocs.getString(0);
            cursorDocs.close();
            if (number == null)
                return false;

            // The number is bound as an argument and compared by exact string equality.
            Cursor cursorDocsDuplicated = PosApplication.getInstance().getDBata().getReadableDatabase().query("invoice",
                    new String[]{"_id"},
                    "invoice_number" + "=?",
                    new String[]{number},
                    null,
                    null,
                    null);
            int documentsNumber = cursorDocsDuplicated.getCount();
            cursorDocsDuplicated.close();

            if (documentsNumber > 1)
                return true;

            return false;
        }

        /**
         * Matches "404" anywhere in sdiError, which is broader than the "Codice errore 00404" test
         * in saveInvoiceStatus. sdiError is filled by saveInvoiceStatus or
         * readFromDBGivenDocumentId.
         */
        public boolean isDuplicated()
        {
            return (sdiError != null && sdiError.contains("404"));
        }

        public RbsInvoiceStatus getInvoiceRbsStatus()
        {
            return invoiceRbsStatus;
        }

        /**
         * Builds the number from the document's progressive number and date through
         * ElectronicInvoiceXML.getCompleteDocNumber. doc_timestamp is in seconds and is multiplied
         * by 1000 for Date. Returns null when no document has this _id. The try-with-resources
         * block closes the cursor on every path.
         */
        public static String calculateInvoiceNumber (long docId) {
            SQLiteDatabase db  = PosApplication.getInstance().getDBata().getReadableDatabase();
            try (Cursor cursorDocs = db.query("documenti",
                    new String[]{ "doc_timestamp", "doc_progressivo" },
                    "_id=?", new String[]{ String.valueOf(docId)},
                    null, null, null)) {
                if (cursorDocs.moveToFirst()) {
                    Date docDate = new Date(cursorDocs.getLong(cursorDocs.getColumnIndex("doc_timestamp")) * 1000);
                    String documentNumber = cursorDocs.getString(cursorDocs.getColumnIndex("doc_progressivo"));

                    return ElectronicInvoiceXML.getCompleteDocNumber(documentNumber, docDate);
                }
            }
            return null;
        }

        /**
         * An existing number is kept, even if docId points to another document.
         */
        public void setInvoiceNumberFromDocId(long docId) {
            if (this.number == null)
                this.number = calculateInvoiceNumber (docId);
        }

        /**
         * Creates a new row for docId by copying the customer and document-reference columns of
         * the first invoice whose number equals originalInvoiceNumber. Status is set to 0, the
         * number is recomputed from docId, recoverCode is the one passed in, and the metadata is
         * fresh. XML, errors, times and payment fields are not copied. Writes go through
         * Static.dataBase rather than PosApplication's helper. Returns the id that insert reports.
         */
        public static long createReturnInvoice(final long docId,
                                               final String originalInvoiceNumber,
                                               String recoverCode) {

            // Setup content values
            ContentValues invoiceDbEntry = new ContentValues();

            // Cerco i dati da clonare
            try (Cursor cursor = Static.dataBase.query("invoice",
                    null,
                    "invoice_number" + " = ?", new String[]{originalInvoiceNumber},
                    null, null, null);) {
                // Values are copied only when the original is found. Otherwise invoiceDbEntry
                // stays empty when it reaches the insert.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {

                    invoiceDbEntry.put("invoice_doc_id", docId);
                    // INVOICE_STATUS_NOT_PROCESSED shares the value 0 with STATUS_NOT_PROCESSED,
                    // so the stored bit set is empty.
                    invoiceDbEntry.put("invoice_status", ElectronicInvoice.INVOICE_STATUS_NOT_PROCESSED);

                    // clone from original invoice
                    invoiceDbEntry.put("invoice_customer_destination_code", cursor.getString(cursor.getColumnIndex("invoice_customer_destination_code")));
                    invoiceDbEntry.put("invoice_customer_vat_number", cursor.getString(cursor.getColumnIndex("invoice_customer_vat_number")));
                    invoiceDbEntry.put("invoice_customer_tax_code", cursor.getString(cursor.getColumnIndex("invoice_customer_tax_code")));
                    invoiceDbEntry.put("invoice_customer_denomination", cursor.getString(cursor.getColumnIndex("invoice_customer_denomination")));
                    invoiceDbEntry.put("invoice_customer_first_name", cursor.getString(cursor.getColumnIndex("invoice_customer_first_name")));
                    invoiceDbEntry.put("invoice_customer_family_name", cursor.getString(cursor.getColumnIndex("invoice_customer_family_name")));
                    invoiceDbEntry.put("invoice_customer_address", cursor.getString(cursor.getColumnIndex("invoice_customer_address")));
                    invoiceDbEntry.put("invoice_customer_city", cursor.getString(cursor.getColumnIndex("invoice_customer_city")));
                    invoiceDbEntry.put("invoice_customer_zip_code", cursor.getString(cursor.getColumnIndex("invoice_customer_zip_code")));
                    invoiceDbEntry.put("invoice_customer_province", cursor.getString(cursor.getColumnIndex("invoice_customer_province")));
                    invoiceDbEntry.put("invoice_customer_country", cursor.getString(cursor.getColumnIndex("invoice_customer_country")));
                    invoiceDbEntry.put("invoice_customer_pec", cursor.getString(cursor.getColumnIndex("invoice_customer_pec")));
                    invoiceDbEntry.put("invoice_customer_recipient_type", cursor.getString(cursor.getColumnIndex("invoice_customer_recipient_type")));

                    invoiceDbEntry.put("invoice_causale", cursor.getString(cursor.getColumnIndex("invoice_causale")));

                    invoiceDbEntry.put("invoice_doc_type", cursor.getString(cursor.getColumnIndex("invoice_doc_type")));
                    invoiceDbEntry.put("invoice_doc_id_documento", cursor.getString(cursor.getColumnIndex("invoice_doc_id_documento")));
                    invoiceDbEntry.put("invoice_doc_date", cursor.getString(cursor.getColumnIndex("invoice_doc_date")));
                    invoiceDbEntry.put("invoice_doc_codice_commessa_convenzione", cursor.getString(cursor.getColumnIndex("invoice_doc_codice_commessa_convenzione")));
                    invoiceDbEntry.put("invoice_doc_codice_cup", cursor.getString(cursor.getColumnIndex("invoice_doc_codice_cup")));
                    invoiceDbEntry.put("invoice_doc_codice_cig", cursor.getString(cursor.getColumnIndex("invoice_doc_codice_cig")));

                    invoiceDbEntry.put("invoice_split_payment", cursor.getString(cursor.getColumnIndex("invoice_split_payment")));

                    // The number comes from the new document, not from the original invoice.
                    invoiceDbEntry.put("invoice_number", ElectronicInvoice.calculateInvoiceNumber (docId));

                    invoiceDbEntry.put("invoice_recover_code", recoverCode);
                    invoiceDbEntry.put("invoice_customer_gyb_id", cursor.getString(cursor.getColumnIndex("invoice_customer_gyb_id")));
                    invoiceDbEntry.put("invoice_customer_gyb_code", cursor.getString(cursor.getColumnIndex("invoice_customer_gyb_code")));

                    // create metadata serialization
                    InvoiceMetadata invoiceMetadata = new InvoiceMetadata(
                            ElectronicInvoiceApiType.getCurrent(),
                            PosIdHelper.getCurrentWithoutSuffix(),
                            PosIdHelper.getCurrentSuffix());
                    invoiceDbEntry.put("invoice_metadata", invoiceMetadata.toJson());
                }
            }
            // Android's insert reports the new row id, or -1 on error.
            return Static.dataBase.insert("invoice", null, invoiceDbEntry);
        }

        /**
         * The order of the tests fixes the priority. For example, 17 gives EXPORTED because bit 1
         * is tested first, 34 gives OK, 1026 gives FAILURE_LOCKED, 2050 gives PROCESSING and 0
         * gives NOT_PROCESSED. Unlike setStatus and isEditable, export is detected here by a bit
         * test, not by equality.
         */
        public static int getRowStatus(long status) {
            if (status == ElectronicInvoice.STATUS_UNKNOWN)
                return ElectronicInvoice.INVOICE_STATUS_UNKNOWN;

            // xml esportato
            if ((status & ElectronicInvoice.STATUS_XML_EXPORTED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_EXPORTED;

            // Retransmit outranks delivery and failures, so 514 is reported as RETRANSMIT even
            // though the accepted bit is set.
            if ((status & ElectronicInvoice.STATUS_RETRANSMIT) != 0)
                return ElectronicInvoice.INVOICE_STATUS_RETRANSMIT;

            // successo
            if ((status & ElectronicInvoice.STATUS_SDI_DELIVERED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_OK;

            // missing delivery
            if ((status & ElectronicInvoice.STATUS_SDI_STORED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_OK;

            // errori vari
            if ((status & ElectronicInvoice.STATUS_BACKOFFICE_REFUSED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_FAILURE;

            // These refusal and error bits each give FAILURE, which is what the reset branch of
            // saveInvoiceStatus looks for.
            if ((status & ElectronicInvoice.STATUS_INTERMEDIARY_REFUSED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_FAILURE;

            if ((status & ElectronicInvoice.STATUS_SDI_REFUSED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_FAILURE;

            if ((status & ElectronicInvoice.STATUS_ERROR_READING_STATUS) != 0)
                return ElectronicInvoice.INVOICE_STATUS_FAILURE;

            if ((status & ElectronicInvoice.STATUS_INTERNAL_ERROR) != 0)
                return ElectronicInvoice.INVOICE_STATUS_FAILURE;

            // The lock is tested after the other failures, so 1024|16 gives FAILURE rather than
            // FAILURE_LOCKED.
            if ((status & ElectronicInvoice.STATUS_ERROR_LOCKED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_FAILURE_LOCKED;

            // xml accettato e inviato al backoffice
            if ((status & ElectronicInvoice.STATUS_BACKOFFICE_ACCEPTED) != 0)
                return ElectronicInvoice.INVOICE_STATUS_PROCESSING;

            // The PA delivery and storage bits count only as processing, unlike the non-PA
            // delivery and storage bits, which give OK.
            if ((status & ElectronicInvoice.STATUS_SDI_DELIVERED_PA) != 0)
                return ElectronicInvoice.INVOICE_STATUS_PROCESSING;

            if ((status & ElectronicInvoice.STATUS_SDI_STORED_PA) != 0)
                return ElectronicInvoice.INVOICE_STATUS_PROCESSING;

            // Reached for 0 and for any value whose bits match no test above.
            return ElectronicInvoice.INVOICE_STATUS_NOT_PROCESSED;
        }
    }
}
