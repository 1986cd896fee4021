/*
 * Sends queued invoices one at a time. prepareToSend takes the head of the inherited invoices list
 * and requires its document to be synced to the cloud. It then writes the invoice number and
 * transmission progressive to the invoice row in one database transaction, and passes creation
 * data read from that row to sendToBackend. Unnumbered or unsynced invoices are dropped, and the
 * method calls itself for the next one. Any other failure unlocks the thread and stops.
 */
package com.ixvibex.electronic_invoice.RchBigStore;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.InvoiceMetadata;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.commonapi.ApiSend;
import com.ixvibex.electronic_invoice.commonapi.ApiServiceProvider;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.electronic_invoice.RchBigStore.DocumentNotSynchronizedException;
import com.ixvibex.pos.fiscalprinter.ProgressivoInvio;
import com.lorlarix.ats.services.catalog.CatalogService;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RbsSend extends ApiSend {
	@Override
	protected void prepareToSend() {
		if(invoices.size() == 0) {
			// With nothing queued, unlockThread runs on a new single-thread scheduler after 1000
			// ms rather than at once. The skip-and-recurse chain below also ends here.
			Executors.newSingleThreadScheduledExecutor().schedule(this::unlockThread, 1000, TimeUnit.MILLISECONDS);
		} else {
			CatalogService.INSTANCE.setSyncActive(true);
			checkIfCorrectProvider(ApiServiceProvider.RBS_ENABLED, () -> {
				// The head is read, not removed. Only the two skip paths below remove it; the
				// success and generic-failure paths leave it in the list.
				Long invoiceId = invoices.get(0); // always get the first one
				InvoiceDetails invoiceDetails;
				boolean transactionStarted = false;

				try {
					invoiceDetails = getInvoiceDetailsForInvoice(invoiceId);
					String orderNumber = invoiceDetails != null ? invoiceDetails.getNumber() : null;
					// A null number also covers a null InvoiceDetails, which happens when the
					// invoice row or its document row is missing, so such invoices are skipped as
					// well.
					if(orderNumber == null)
						throw new IllegalArgumentException("Invoice number is null for invoice with id = "+invoiceId);

					// Check if document is synced to the cloud
					try(Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase()
							.query("documenti", new String[]{"_id"},
									"_id = ? AND doc_cloud_synced = ?",
									new String[]{String.valueOf(invoiceDetails.getDocId()), String.valueOf(1)},
									null, null, null)) {
						cursor.moveToFirst();
						// Only a row with this _id and doc_cloud_synced = 1 matches, so zero rows
						// means the document is unsynced. getCount is tested first, so isNull is
						// never read on an empty cursor.
						if(cursor.getCount() == 0 || cursor.isNull(cursor.getColumnIndex("_id")))
							throw new DocumentNotSynchronizedException();
					}

					// The transaction begins only after both checks pass, and transactionStarted
					// lets the finally block end it only when it was begun.
					PosApplication.getInstance().getDBata().getWritableDatabase().beginTransaction();
					transactionStarted = true;
					ContentValues values = new ContentValues();
					InvoiceMetadata invoiceMetadata = invoiceDetails.getMetadata();
					// Metadata of another API type marks an invoice made earlier. Its document is
					// flagged unsynced again and the saved JSON is switched to RBS, so later
					// retries skip this branch.
					if(invoiceMetadata != null && invoiceMetadata.getApiType() != ElectronicInvoiceApiType.RBS) { //we have an existing invoice
						//set document as unsynchronized
						ContentValues documentUpdate = new ContentValues();
						documentUpdate.put("doc_cloud_synced", 0);
						PosApplication.getInstance().getDBata().getWritableDatabase().
								update("documenti", documentUpdate,
										"_id=" + invoiceDetails.getDocId(), null);
						Log.d("cloud_synced_debug", "documento di id " + invoiceDetails.getDocId() + " impostato a 0 classe rbssend riga 94");
						documentUpdate.clear();
						invoiceMetadata.setApiType(ElectronicInvoiceApiType.RBS); //set invoice api type so that it wont be considered "existing invoice" anymore
						values.put("invoice_metadata", invoiceMetadata.toJson());
					}
					values.put("invoice_number", orderNumber);
					ProgressivoInvio progressivoInvio = new ProgressivoInvio();
					values.put("invoice_progressivo_invio", progressivoInvio.get());
					PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + invoiceId, null);
					// The counter is incremented only after its current value has been written to
					// the row, so the next invoice gets the following progressive.
					progressivoInvio.increment();
					values.clear();
					// Set update transaction flag
					PosApplication.getInstance().getDBata().getWritableDatabase().setTransactionSuccessful();
				} catch (DocumentNotSynchronizedException e) {
					// Dropping the head before recursing guarantees progress. For example, with
					// ids [7, 9] and 7 unsynced, the next call works on [9], and an emptied list
					// ends in the delayed unlock.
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
					// End update transaction flag
					if(transactionStarted)
						PosApplication.getInstance().getDBata().getWritableDatabase().endTransaction();
				}

				// This line is reached only when the try block completed, since every catch
				// returns.
				sendToBackend(ApiInvoiceCreationData.createFromId(PosApplication.getInstance().getDBata().getReadableDatabase(), invoiceId, null, null), 1);
			});
		}
	}

	/**
	 * Returns null when the invoice row is missing, or when an unnumbered invoice has no document
	 * row.
	 */
	private InvoiceDetails getInvoiceDetailsForInvoice(Long invoiceId) {
		Cursor cursor = null;
		Cursor cursorDoc = null;
		try{
			cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query("invoice",
					new String[]{"invoice_doc_id", "invoice_timestamp", "invoice_number", "invoice_metadata"},
					"_id=?",
					new String[]{String.valueOf(invoiceId)},
					null,
					null,
					null);

			if(cursor.moveToFirst()) {
				String invoiceNumber = cursor.getString(cursor.getColumnIndex("invoice_number"));
				String metadata = cursor.getString(cursor.getColumnIndex("invoice_metadata"));
				long docId = cursor.getLong(cursor.getColumnIndex("invoice_doc_id"));
				// A stored non-empty number is returned as is, without reading the document row.
				if(invoiceNumber != null && invoiceNumber.length() > 0) { //we already have an invoice number assigned, we are retrying to send the invoice
					return new InvoiceDetails(invoiceNumber, docId, metadata);
				} else {
					cursorDoc = PosApplication.getInstance().getDBata().getReadableDatabase().query("documenti", new String[]{"doc_timestamp",
							"doc_progressivo"}, "_id=?", new String[]{String.valueOf(docId)}, null, null, null);
					if(cursorDoc.moveToFirst()) {
						Date timestamp = new Date(cursorDoc.getLong(cursorDoc.getColumnIndex("doc_timestamp")) * 1000L);
						// Both timestamps are stored in seconds and multiplied by 1000 for Date.
						// An invoice_timestamp of 0 falls back to the document timestamp.
						Date invoiceTimestamp = cursor.getLong(cursor.getColumnIndex("invoice_timestamp")) != 0 ? new Date(cursor.getLong(cursor.getColumnIndex("invoice_timestamp")) * 1000L) :
								timestamp;
						invoiceNumber = ElectronicInvoiceXML.getCompleteDocNumber(cursorDoc.getString(cursorDoc.getColumnIndex("doc_progressivo")), invoiceTimestamp);
						return new InvoiceDetails(invoiceNumber, docId, metadata);
					}
				}
			}
		} finally {
			if(cursor != null)
				cursor.close();
			if(cursorDoc != null)
				cursorDoc.close();
		}
		return null;
	}

	private static class InvoiceDetails {
		private String number;
		private Long docId;
		private InvoiceMetadata metadata;

		private InvoiceDetails(String number, Long docId, String metadata) {
			this.number = number;
			this.docId = docId;
			this.metadata = InvoiceMetadata.fromJson(metadata);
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
