/*
 * Prepares queued invoices for sending to this service one at a time, working on the head of the
 * inherited invoices list. For that id it resolves an invoice number and requires the linked
 * documenti row to have doc_cloud_synced = 1. In one transaction it then stores the number, the
 * current ProgressivoInvio value and, where needed, metadata switched to the RBS api type.
 * Invoices failing the number or sync check are dropped and the method calls itself for the next
 * one; other failures stop through unlockThread, and success ends in sendToBackend.
 */
package com.ixvibex.pos.italy.RchBigStore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.fiscalprinter.ProgressivoInvio;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.commonapi.ApiSend;
import com.ixvibex.electronic_invoice.commonapi.ApiServiceProvider;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.pos.italy.electronic_invoice.InvoiceMetadata;

import java.util.Date;

public class RbsSend extends ApiSend {

    @Override
    protected void prepareToSend() {
        // An empty queue ends the run here, which is also where a chain of recursive calls after
        // dropped invoices can finish.
        if(invoices.size() == 0) {
            unlockThread();
            return;
        }

        // The work below runs as the callback given to checkIfCorrectProvider with RBS_ENABLED.
        checkIfCorrectProvider(ApiServiceProvider.RBS_ENABLED, () -> {

            Long invoiceId = invoices.get(0);
            // Lets the finally block end a transaction only when this pass actually began one.
            boolean transactionStarted = false;
            try {
                RbsSend.InvoiceDetails invoiceDetails = getInvoiceDetailsForInvoice(invoiceId);
                // A null result and a missing number are handled alike: the
                // IllegalArgumentException below is caught further down, which drops this invoice
                // and moves on to the next.
                String invoiceNumber = invoiceDetails != null ? invoiceDetails.getNumber() : null;
                if (invoiceNumber == null) {
                    throw new IllegalArgumentException("Invoice number is null for invoice with id = " + invoiceId);
                }

                // the linked document must already be synchronized with the cloud
                SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
                Cursor docCursor = null;
                try {
                    docCursor = db.query("documenti", new String[] {"_id"},"_id = ? AND doc_cloud_synced = ?",new String[] { String.valueOf(invoiceDetails.getDocId()), String.valueOf(1) }, null, null, null);
                    docCursor.moveToFirst();
                    if (docCursor.getCount() == 0 || docCursor.isNull(docCursor.getColumnIndex("_id"))) {
                        throw new DocumentNotSynchronizedException();
                    }
                } finally {
                    if (docCursor != null) {
                        docCursor.close();
                    }
                }
                // From here, changes are committed only if setTransactionSuccessful is reached;
                // any exception before it lets endTransaction in finally roll them back.
                PosApplication.getInstance().getDBata().getWritableDatabase().beginTransaction();
                transactionStarted = true;
                ContentValues values = new ContentValues();

                // set api type
                InvoiceMetadata metadata = invoiceDetails.getMetadata();
                // Metadata recorded for another api type is rewritten to RBS, and the document is
                // marked not synced again even though the check above has just passed.
                if (metadata != null && metadata.getApiType() != ElectronicInvoiceApiType.RBS) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("doc_cloud_synced", 0);
                    PosApplication.getInstance().getDBata().getWritableDatabase().update("documenti", contentValues, "_id=" + invoiceDetails.getDocId(), null);
                    contentValues.clear();
                    metadata.setApiType(ElectronicInvoiceApiType.RBS);
                    values.put("invoice_metadata", metadata.toJson());
                }

                // invoice number
                values.put("invoice_number", invoiceNumber);

                // The invoice gets the counter's current value, and increment runs only after that
                // update, while the transaction is still open.
                ProgressivoInvio pg = new ProgressivoInvio();
                values.put("invoice_progressivo_invio", pg.get());
                PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + invoiceId, null);

                pg.increment();
                values.clear();

                PosApplication.getInstance().getDBata().getWritableDatabase().setTransactionSuccessful();
            } catch (DocumentNotSynchronizedException e) {
                // Recursion happens inside the catch, so this level's finally runs only after the
                // nested call returns; no transaction is open on this path because the exception
                // is thrown before beginTransaction.
                invoices.remove(0);
                prepareToSend();
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                invoices.remove(0);
                prepareToSend();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                unlockThread();
                return;
            } finally {
                if (transactionStarted) {
                    PosApplication.getInstance().getDBata().getWritableDatabase().endTransaction();
                }
            }

            // Reached only on success, after the finally has committed; the invoice is not removed
            // from the list here.
            sendToBackend(ApiInvoiceCreationData.createFromId(PosApplication.getInstance().getDBata().getReadableDatabase(), invoiceId, null, null), 1);
        });
    }

    /**
     * Returns the stored invoice number if it is non-empty, otherwise one built from the
     * document's doc_progressivo and a date. Returns null when the invoice row is missing or, for
     * a blank number, when the document row is missing. Both cursors are closed in finally on
     * every path.
     */
    private InvoiceDetails getInvoiceDetailsForInvoice(Long invoiceId) {
        SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
        Cursor cur = null, docCursor = null;
        try {
            cur = db.query("invoice",
                    new String[] {"invoice_doc_id", "invoice_timestamp", "invoice_number", "invoice_metadata"},
                    "_id=?", new String[]{ String.valueOf(invoiceId) }, null, null, null);

            if (cur.moveToFirst()) {
                String invoiceNumber = cur.getString(cur.getColumnIndex("invoice_number")),
                        invoiceMetadata = cur.getString(cur.getColumnIndex("invoice_metadata"));
                Long docId = cur.getLong(cur.getColumnIndex("invoice_doc_id"));
                if(invoiceNumber == null || invoiceNumber.length() == 0) {
                    // no stored number: build it from the document's progressive number and date
                    docCursor = db.query("documenti",
                            new String[] {"doc_timestamp", "doc_progressivo"},
                            "_id=?", new String[] { String.valueOf(docId) }, null, null, null);
                    if(docCursor.moveToFirst()) {
                        // Timestamps are stored in seconds and multiplied by 1000 for Date; a
                        // nonzero invoice_timestamp takes precedence over the document's.
                        Date d = new Date(docCursor.getLong(docCursor.getColumnIndex("doc_timestamp")) * 1000);
                        Date date = cur.getLong(cur.getColumnIndex("invoice_timestamp")) != 0 ? new Date(cur.getLong(cur.getColumnIndex("invoice_timestamp")) * 1000) : d;
                        String doc_no_number = docCursor.getString(docCursor.getColumnIndex("doc_progressivo"));
                        invoiceNumber = ElectronicInvoiceXML.getCompleteDocNumber(doc_no_number, date);
                        // The built number is not saved here; prepareToSend writes it to the
                        // invoice row.
                        return new InvoiceDetails(invoiceNumber, docId, invoiceMetadata);
                    }
                } else {
                    return new InvoiceDetails(invoiceNumber, docId, invoiceMetadata);
                }
            }
        } finally {
            if(cur != null) {
                cur.close();
            }
            if (docCursor != null) {
                docCursor.close();
            }
        }
        return null;
    }

    private static class InvoiceDetails {
        private String number;
        private Long docId;
        private InvoiceMetadata metadata;


        /**
         * Metadata is parsed once, from whatever invoice_metadata string the row held.
         */
        private InvoiceDetails(String number, Long docId, String metadataString) {
            this.number = number;
            this.docId = docId;
            this.metadata = InvoiceMetadata.fromJson(metadataString);
        }

        public String getNumber() {
            return number;
        }

        public Long getDocId() {
            return docId;
        }

        public InvoiceMetadata getMetadata() {
            return metadata;
        }
    }
}
