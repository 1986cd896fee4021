/*
 * Tracks the electronic invoice for one sales document: a row in the SQLite "invoice" table
 * holding the XML, a snapshot of the customer's data and a status bitmask. The nested class builds
 * an invoice from a document id, optionally fills its number with calculateInvoiceNumber, and
 * inserts the row with saveToDb. Later, readFromDBGivenDocumentId loads the row and its _id, and
 * saveApiInvoiceStatus, setErrorStatusReadingStatus and updateDb write back to the row with that
 * _id. The status is held two ways: as the raw bitmask, and as an RbsInvoiceStatus that setStatus
 * derives from it. getRowStatus folds the bitmask into a small set of row codes.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.italy.RchBigStore.RbsInvoiceInfo;
import com.ixvibex.pos.italy.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.db.PosIdHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ElectronicInvoices {
	
	/**
	 * One invoice record in memory; its public fields are copied field by field to and from the
	 * table columns.
	 */
	public static class ElectronicInvoice {
		/**
		 * Status values are bit flags, set with | and cleared with & ~. The values 0 and 1 are
		 * compared by equality. -1 has every bit set, so setStatus and getRowStatus test for it
		 * before any flag.
		 */
		public static final int STATUS_UNKNOWN = -1;
		public static final int STATUS_NOT_PROCESSED = 0;
		public static final int STATUS_XML_EXPORTED = 1;
		public static final int STATUS_BACKOFFICE_ACCEPTED = 1<<1;
		public static final int STATUS_BACKOFFICE_REFUSED = 1<<2;
		public static final int STATUS_INTERMEDIARY_REFUSED = 1<<3;
		public static final int STATUS_SDI_REFUSED = 1<<4;
		public static final int STATUS_SDI_DELIVERED = 1<<5;
		public static final int STATUS_SDI_STORED = 1<<6;
		public static final int STATUS_ERROR_READING_STATUS = 1<<7;
		public static final int STATUS_INTERNAL_ERROR = 1<<8;
		public static final int STATUS_RETRANSMIT = 1<<9;
		public static final int STATUS_ERROR_LOCKED = 1<<10;
		/**
		 * Set from the bitmask on every setStatus call and replaced directly by
		 * saveRbsInvoiceStatus. Because of that, any later setStatus call overwrites a value that
		 * came from the RBS service.
		 */
		private RbsInvoiceStatus invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNINITIALIZED;

		/**
		 * Uses the RBS view unless it is still LOCAL_UNINITIALIZED. Only then does it fall back to
		 * the bitmask: a refusal or error flag, or a status of exactly 1, makes the invoice
		 * editable.
		 */
		public boolean isEditable() {
			if( invoiceRbsStatus != RbsInvoiceStatus.LOCAL_UNINITIALIZED )
				return invoiceRbsStatus.isEditable();
			return 	(getStatus() & STATUS_BACKOFFICE_REFUSED) != 0 ||
					(getStatus() & STATUS_INTERMEDIARY_REFUSED) != 0 ||
					(getStatus() & STATUS_SDI_REFUSED) != 0 ||
					(getStatus() & STATUS_INTERNAL_ERROR) != 0 ||
					(getStatus() & STATUS_ERROR_READING_STATUS) != 0 ||
					getStatus() == 1;
		}

		/**
		 * Picks the first matching branch, so the order sets the priority. For example, 48
		 * (SDI_DELIVERED | SDI_REFUSED) gives DELIVERED_SDI. A value made only of unlisted flags,
		 * such as 512 (STATUS_RETRANSMIT), falls through to LOCAL_UNINITIALIZED.
		 */
		public void setStatus(int status) {
			this.status = status;

			if( status == STATUS_UNKNOWN )
				invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNKNOWN;
			else if( (status & STATUS_SDI_DELIVERED) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.DELIVERED_SDI;
			else if( (status & STATUS_SDI_STORED) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.PROOF_MISSED_DELIVERY;
			else if( (status & STATUS_BACKOFFICE_REFUSED) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.XML_ERROR;
			else if( (status & STATUS_INTERMEDIARY_REFUSED) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.ROUTE_REJECTED;
			else if( (status & STATUS_SDI_REFUSED) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.SDI_REJECTED;
			else if( (status & STATUS_ERROR_READING_STATUS) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.LOCAL_404_NOT_FOUND;
			else if( (status & STATUS_INTERNAL_ERROR) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.XML_ERROR;
			else if( (status & STATUS_BACKOFFICE_ACCEPTED) != 0 )
				invoiceRbsStatus = RbsInvoiceStatus.PROCESSING;
			else if( status == STATUS_XML_EXPORTED )
				invoiceRbsStatus = RbsInvoiceStatus.LOCAL_MANUAL_INVOICE;
			else if( status == STATUS_NOT_PROCESSED )
				invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNINITIALIZED;
			else invoiceRbsStatus = RbsInvoiceStatus.LOCAL_UNINITIALIZED;
		}

		private int status;

		/**
		 * Primary key of the invoice row, used as the WHERE key by every update. init sets it to
		 * 0, and readFromDBGivenDocumentId fills it from the stored row. saveToDb does not set it.
		 */
		public long id;
		public long docId;
		public String xml;
		public String recoverCode;
		/**
		 * Loaded from the invoice_result column, which saveRbsInvoiceStatus writes.
		 */
		public String error;
		public String intermediaryError;
		public String sdiError;
		public long storageTime;// secondi dal 1 gen 1970 - 0 = nessuna data
		public  long deliveryTime;// secondi dal 1 gen 1970 - 0 = nessuna data
		public ApiCustomer customer;
		public String causale;// Fattura Suap
		public String number;// Fattura Suap
		public long timestamp;// Fattura suap

		public ElectronicInvoice() {
		}
		
		/**
		 * Looks up the document's customer id and builds the customer from the customer list. If
		 * the document row is missing, init is never called, so docId stays 0, customer stays null
		 * and status stays 0.
		 */
		public ElectronicInvoice(long doc_id) {
			Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().query(
					"documenti", 
					new String[] {"doc_id_cliente"}, 
					"_id=" + doc_id, null, null, null, null);
			if(c.moveToFirst())
				init(doc_id, ApiCustomer.instantiateApiCustomer(
						CustomerList.getCustomerById(c.getLong(0))));
			c.close();
		}

		public ElectronicInvoice(long doc_id, ApiCustomer customer) {
			init(doc_id, customer);
		}
		
		/**
		 * Starts the invoice unsaved and unprocessed; setStatus also resets invoiceRbsStatus to
		 * LOCAL_UNINITIALIZED.
		 */
		protected void init(long doc_id, ApiCustomer customer) {
			this.id = 0;
			this.docId = doc_id;
			this.customer = customer;
			this.setStatus(STATUS_NOT_PROCESSED);
		}

		public static ElectronicInvoice newInstance() {
			return new ElectronicInvoice();
		}
		
		public static ElectronicInvoice newInstance(long doc_id) {
			return new ElectronicInvoice(doc_id);
		}
		
		public static ElectronicInvoice newInstance(long doc_id, ApiCustomer customer) {
			return new ElectronicInvoice(doc_id, customer);
		}
		
		/**
		 * Inserts a new row, so calling it twice gives two rows for the same document. customer
		 * must be non-null because every customer column is read from it. Unlike updateDb, it also
		 * writes invoice_metadata and leaves invoice_timestamp unset. The status column stores the
		 * raw bitmask.
		 */
		public void saveToDb() {
			ContentValues values = new ContentValues();
			values.put("invoice_doc_id", docId);
			values.put("invoice_status", status);
			values.put("invoice_xml", xml);
			values.put("invoice_recover_code", recoverCode);
			
			// CUSTOMER
			// basic data
			values.put("invoice_customer_gyb_id", customer.getId());
			values.put("invoice_customer_gyb_code", customer.getCode());
			values.put("invoice_customer_destination_code", customer.getIntermediaryCode());
			values.put("invoice_customer_vat_number", customer.getVatNumber());
			values.put("invoice_customer_tax_code", customer.getTaxCode());
			values.put("invoice_customer_denomination", customer.getDescription());
			values.put("invoice_customer_first_name", customer.getFirstName());
			values.put("invoice_customer_family_name", customer.getFamilyName());
						
			// address
			values.put("invoice_customer_address", customer.getAddress());
			values.put("invoice_customer_city", customer.getCity());
			values.put("invoice_customer_zip_code", customer.getZipCode());
			values.put("invoice_customer_province", customer.getProvince());
			values.put("invoice_customer_country", customer.getCountry());

			values.put("invoice_customer_pec", customer.getPec());
			values.put("invoice_customer_recipient_type", customer.getRecipientType());

			// Fattura Suap
			values.put("invoice_causale", causale);
			values.put("invoice_doc_type", customer.getInvoiceDocType());
			values.put("invoice_doc_id_documento", customer.getInvoiceDocIdDocumento());
			values.put("invoice_doc_date", customer.getInvoiceDocDate());
			values.put("invoice_doc_codice_commessa_convenzione", customer.getInvoiceDocCommessaConvenzione());
			values.put("invoice_doc_codice_cup", customer.getInvoiceDocCodiceCup());
			values.put("invoice_doc_codice_cig", customer.getInvoiceDocCodiceCIG());
			values.put("invoice_split_payment", customer.isSplitPayment());

			// Records the current API type and the POS id, split into its base and suffix, as a
			// JSON string.
			values.put("invoice_metadata",
					new InvoiceMetadata(
							ElectronicInvoiceApiType.getCurrent(),
							PosIdHelper.getCurrentWithoutSuffix(),
							PosIdHelper.getCurrentSuffix()
					).toJson());

			values.put("invoice_number", number);

			PosApplication.getInstance().getDBata().getWritableDatabase().insert("invoice", null, values);
			values.clear();
		}

		/**
		 * Rewrites the row matched by id, so id must already hold the loaded _id. It writes no
		 * metadata and resets invoice_transaction_id to 0.
		 */
		public void updateDb() {
			ContentValues values = new ContentValues();
			values.put("invoice_doc_id", docId);
			values.put("invoice_status", status);
			values.put("invoice_xml", xml);
			values.put("invoice_recover_code", recoverCode);
			
			// CUSTOMER
			// basic data
			values.put("invoice_customer_gyb_id", customer.getId());
			values.put("invoice_customer_gyb_code", customer.getCode());
			values.put("invoice_customer_destination_code", customer.getIntermediaryCode());
			values.put("invoice_customer_vat_number", customer.getVatNumber());
			values.put("invoice_customer_tax_code", customer.getTaxCode());
			values.put("invoice_customer_denomination", customer.getDescription());
			values.put("invoice_customer_first_name", customer.getFirstName());
			values.put("invoice_customer_family_name", customer.getFamilyName());

			// address
			values.put("invoice_customer_address", customer.getAddress());
			values.put("invoice_customer_city", customer.getCity());
			values.put("invoice_customer_zip_code", customer.getZipCode());
			values.put("invoice_customer_province", customer.getProvince());
			values.put("invoice_customer_country", customer.getCountry());

			values.put("invoice_customer_pec", customer.getPec());
			values.put("invoice_customer_recipient_type", customer.getRecipientType());

			// Fattura Suap
			values.put("invoice_causale", causale);
			values.put("invoice_number", number);
			values.put("invoice_timestamp", timestamp);
			values.put("invoice_doc_type", customer.getInvoiceDocType());
			values.put("invoice_doc_id_documento", customer.getInvoiceDocIdDocumento());
			values.put("invoice_doc_date", customer.getInvoiceDocDate());
			values.put("invoice_doc_codice_commessa_convenzione", customer.getInvoiceDocCommessaConvenzione());
			values.put("invoice_doc_codice_cup", customer.getInvoiceDocCodiceCup());
			values.put("invoice_doc_codice_cig", customer.getInvoiceDocCodiceCIG());
			values.put("invoice_split_payment", customer.isSplitPayment());
			values.put("invoice_transaction_id", 0);
			PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + id, null);
			values.clear();
		}
		
		/**
		 * Only the first matching row is used. When no row matches, it returns false and leaves
		 * every field unchanged.
		 */
		public boolean readFromDBGivenDocumentId(long docId, boolean local) {
			boolean res = true;
			String query = "SELECT *  FROM invoice WHERE invoice_doc_id=" + docId;
			
			// In client-server mode, a non-local lookup treats the argument as a
			// documenti.doc_synced value, not as a local document id. The docId field is then
			// taken from the row's invoice_doc_id.
			if(!local && Configs.clientserver)
				query =
						"SELECT invoice.* FROM documenti,invoice" +
						" WHERE documenti.doc_synced>0" + 
						" AND invoice_doc_id=documenti._id" +
						" AND documenti.doc_synced=" + docId;
			Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(query, null);
	
			if(c.moveToFirst()) {
			    id = c.getLong(c.getColumnIndex("_id"));
				this.docId = local ? docId : c.getLong(c.getColumnIndex("invoice_doc_id"));
				xml = c.getString(c.getColumnIndex("invoice_xml"));
				this.setStatus(c.getInt(c.getColumnIndex("invoice_status")));
				error = c.getString(c.getColumnIndex("invoice_result"));
				intermediaryError = c.getString(c.getColumnIndex("invoice_intermediary_error"));
				sdiError = c.getString(c.getColumnIndex("invoice_sdi_error"));
				deliveryTime = c.getLong(c.getColumnIndex("invoice_sdi_delivery_time"));
				storageTime = c.getLong(c.getColumnIndex("invoice_sdi_storage_time"));
				recoverCode = c.getString(c.getColumnIndex("invoice_recover_code"));
				number = c.getString(c.getColumnIndex("invoice_number"));
				timestamp = c.getLong(c.getColumnIndex("invoice_timestamp"));
				// Rebuilds the customer from the snapshot stored in the invoice row, so later
				// edits to the customer list do not show up here.
				customer = ApiCustomer.instantiateApiCustomer();
			    customer.setDescription(c.getString(c.getColumnIndex("invoice_customer_denomination")));
				customer.setFirstName(c.getString(c.getColumnIndex("invoice_customer_first_name")));
				customer.setFamilyName(c.getString(c.getColumnIndex("invoice_customer_family_name")));
			    customer.setId(c.getInt(c.getColumnIndex("invoice_customer_gyb_id")));
				customer.setCode(c.getString(c.getColumnIndex("invoice_customer_gyb_code")));
				customer.setIntermediaryCode(c.getString(c.getColumnIndex("invoice_customer_destination_code")));
				customer.setVatNumber(c.getString(c.getColumnIndex("invoice_customer_vat_number")));
				customer.setTaxCode(c.getString(c.getColumnIndex("invoice_customer_tax_code")));
				customer.setAddress(c.getString(c.getColumnIndex("invoice_customer_address")));
				customer.setCity(c.getString(c.getColumnIndex("invoice_customer_city")));
				customer.setZipCode(c.getString(c.getColumnIndex("invoice_customer_zip_code")));
				customer.setProvince(c.getString(c.getColumnIndex("invoice_customer_province")));
				customer.setCountry(c.getString(c.getColumnIndex("invoice_customer_country")));
				customer.setPec(c.getString(c.getColumnIndex("invoice_customer_pec")));
				// A NULL recipient type stays null rather than becoming 0. A NULL split payment
				// reads as false.
				customer.setRecipientType(
						c.isNull(c.getColumnIndex("invoice_customer_recipient_type"))
								? null : c.getInt(c.getColumnIndex("invoice_customer_recipient_type")));
				// Fattura Suap
				causale = c.getString(c.getColumnIndex("invoice_causale"));
				customer.setInvoiceDocType(c.getInt(c.getColumnIndex("invoice_doc_type")));
				customer.setInvoiceDocIdDocumento(c.getString(c.getColumnIndex("invoice_doc_id_documento")));
				customer.setInvoiceDocDate(c.getString(c.getColumnIndex("invoice_doc_date")));
				customer.setInvoiceDocCommessaConvenzione(c.getString(c.getColumnIndex("invoice_doc_codice_commessa_convenzione")));
				customer.setInvoiceDocCodiceCup(c.getString(c.getColumnIndex("invoice_doc_codice_cup")));
				customer.setInvoiceDocCodiceCIG(c.getString(c.getColumnIndex("invoice_doc_codice_cig")));
				customer.setSplitPayment(
						!c.isNull(c.getColumnIndex("invoice_split_payment"))
								&& c.getInt(c.getColumnIndex("invoice_split_payment")) != 0);
			}
			else res = false;
			c.close();
			return res;
		}
		
		/**
		 * Applies the bitmask update first and the RBS update second. This order matters:
		 * setStatus in the first step resets invoiceRbsStatus, and the second step then sets it
		 * from the RBS reply. The return value is the bitmask from the first step, even after the
		 * RBS step has written its own legacy value to the column.
		 */
		public int saveApiInvoiceStatus(ApiInvoiceInfo apiInvoiceInfo) {
			int ret = saveInvoiceStatus(apiInvoiceInfo);
			if( apiInvoiceInfo instanceof RbsInvoiceInfo )
				saveRbsInvoiceStatus(apiInvoiceInfo);
			return ret;
		}

		/**
		 * Only one branch runs, in priority order: intermediary error, SDI error, delivery time,
		 * impossible-delivery time, and finally a reset. Each branch changes the bitmask and
		 * writes only the columns it touched, matched by id.
		 */
		private int saveInvoiceStatus(ApiInvoiceInfo apiInvoiceInfo) {
			Date date;
			ContentValues values;
			/** json string format for date and time */
			final SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			if (apiInvoiceInfo.getIntermediaryErrorMessage() != null && apiInvoiceInfo.getIntermediaryErrorMessage().length() > 0) {
				//Process errors
				this.setStatus(getStatus() |STATUS_INTERMEDIARY_REFUSED);
				this.intermediaryError = apiInvoiceInfo.getIntermediaryErrorMessage();
				values = new ContentValues();
				values.put("invoice_status", getStatus());
				values.put("invoice_intermediary_error", this.intermediaryError);
				PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + this.id, null);
				values.clear();
			}
			else if (apiInvoiceInfo.getSdiErrorMessage() != null && apiInvoiceInfo.getSdiErrorMessage().length() > 0) {
				// An SDI error containing that code becomes a retransmit only while no other row
				// shares this invoice's number. Otherwise it is recorded as an SDI refusal.
				if(apiInvoiceInfo.getSdiErrorMessage().contains("Codice errore 00404") && !haveDuplicatedNumber(id))
					this.setStatus(getStatus() |STATUS_RETRANSMIT);
				else
					this.setStatus(getStatus() |STATUS_SDI_REFUSED);
				//Process errors
				this.sdiError = apiInvoiceInfo.getSdiErrorMessage();

				//Update Database
				values = new ContentValues();
				values.put("invoice_status", getStatus());
				values.put("invoice_sdi_error", this.sdiError);
				PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + this.id, null);
				values.clear();
			}
			else if (apiInvoiceInfo.getDeliveryDateTime() != null && apiInvoiceInfo.getDeliveryDateTime().length() > 0) {
				// The date is parsed first, so a bad string throws before any change is made; the
				// catch then leaves the status and the row as they were.
				try {
					//delivered to customer
					date = apiFormat.parse(apiInvoiceInfo.getDeliveryDateTime());
					// The delivered flag clears the refused, retransmit and reading-error flags.
					// For example, 146 (ACCEPTED | SDI_REFUSED | ERROR_READING_STATUS) becomes 34,
					// which getRowStatus reports as OK.
					this.setStatus(getStatus() |STATUS_SDI_DELIVERED);
					this.setStatus(getStatus() & ~STATUS_SDI_REFUSED);
					this.setStatus(getStatus() & ~STATUS_RETRANSMIT);
					this.setStatus(getStatus() & ~STATUS_ERROR_READING_STATUS);
					// The parse uses the default time zone, and dividing by 1000 turns
					// milliseconds into the seconds the column stores.
					this.deliveryTime = date.getTime() / 1000;
					//Update Database
					values = new ContentValues();
					values.put("invoice_status", getStatus());
					values.put("invoice_sdi_delivery_time", this.deliveryTime);
					PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + this.id, null);
					values.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (apiInvoiceInfo.getImpossibleDeliveryDateTime() != null && apiInvoiceInfo.getImpossibleDeliveryDateTime().length() > 0) {
				try {
					date = apiFormat.parse(apiInvoiceInfo.getImpossibleDeliveryDateTime());
					// Same flag handling as the delivery branch, but it sets the stored flag and
					// the storage time.
					this.setStatus(getStatus() |STATUS_SDI_STORED);
					this.setStatus(getStatus() & ~STATUS_SDI_REFUSED);
					this.setStatus(getStatus() & ~STATUS_RETRANSMIT);
					this.setStatus(getStatus() & ~STATUS_ERROR_READING_STATUS);
					this.storageTime = date.getTime() / 1000;
					//Update Database
					values = new ContentValues();
					values.put("invoice_status", getStatus());
					values.put("invoice_sdi_storage_time", this.storageTime);
					PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + this.id, null);
					values.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (
					ElectronicInvoice.getRowStatus(this.status) == ElectronicInvoice.INVOICE_STATUS_FAILURE ||
					ElectronicInvoice.getRowStatus(this.status) == ElectronicInvoice.INVOICE_STATUS_RETRANSMIT) {
				// If the reply carries no error and no date while the row is in failure or
				// retransmit, the status is reset to exactly 2 (BACKOFFICE_ACCEPTED). The times
				// and errors are cleared: the fields become 0 or null, and the time columns become
				// NULL.
				this.setStatus(STATUS_BACKOFFICE_ACCEPTED);
				this.storageTime = 0;
				this.deliveryTime = 0;
				this.intermediaryError = null;
				this.sdiError = null;
				values = new ContentValues();
				values.put("invoice_status", getStatus());
				values.putNull("invoice_sdi_storage_time");
				values.putNull("invoice_sdi_delivery_time");
				values.put("invoice_intermediary_error", this.intermediaryError);
				values.put("invoice_sdi_error", this.sdiError);
				PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + this.id, null);
				values.clear();
			}
			return getStatus();
		}

		/**
		 * An unrecognised RBS status string, which gives null, returns before anything is written.
		 * In that case invoiceRbsStatus keeps its previous value.
		 */
		private void saveRbsInvoiceStatus(ApiInvoiceInfo apiInvoiceInfo) {
			// fromString receives the status string from the RBS reply; only RbsInvoiceInfo
			// replies reach this method.
			RbsInvoiceStatus rbsStatus = RbsInvoiceStatus.fromString( ((RbsInvoiceInfo) apiInvoiceInfo).getInvoiceStatus() );
			if( rbsStatus == null )
				return;
			invoiceRbsStatus = rbsStatus;

			//Update Database
			ContentValues values = new ContentValues();
			// The column receives the RBS legacy status, but the in-memory status field is not
			// changed.
			values.put("invoice_status", invoiceRbsStatus.getLegacyStatus());
			values.put("invoice_rbs_status", invoiceRbsStatus.getId());
			// The intermediary message is stored when it is non-null, even if empty; otherwise the
			// SDI message is stored.
			values.put("invoice_result",
					((RbsInvoiceInfo) apiInvoiceInfo).getIntermediaryErrorMessage() != null ?
					((RbsInvoiceInfo) apiInvoiceInfo).getIntermediaryErrorMessage() :
					((RbsInvoiceInfo) apiInvoiceInfo).getSdiErrorMessage());
			PosApplication.getInstance().getDBata().getWritableDatabase().update(
					"invoice", values, "_id=" + this.id, null);
		}


		/**
		 * Adds the reading-error flag and writes it. getRowStatus still reports RETRANSMIT or OK
		 * if those flags are set, because they are checked first. For example, 34 becomes 162,
		 * which still reads as OK.
		 */
		public int setErrorStatusReadingStatus() {
			this.setStatus(getStatus() |STATUS_ERROR_READING_STATUS);
			ContentValues values = new ContentValues();
			values.put("invoice_status", getStatus());
			PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + this.id, null);
			values.clear();
			return getStatus();
		}

		/**
		 * Reads this row's number, then counts every row carrying that number, this row included,
		 * so a count above 1 means another row shares it. A missing row or a null number gives
		 * false.
		 */
		protected boolean haveDuplicatedNumber(long invoiceId) {
			SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
            Cursor c = db.query(
	            		"invoice",
	            		new String[] { "invoice_number" },
	            		"_id="+invoiceId,
	            		null, null, null, null);
            String number = null;
            if(c.moveToFirst()) 
            	number = c.getString(0);
            c.close();
            if(number == null)
				return false;

			c = PosApplication.getInstance().getDBata().getReadableDatabase()
	            	.query(
	            		"invoice",
	            		new String[] { "_id" },
	            		"invoice_number=?",
	            		new String[] { number },
	            		null, null, null);
			int count = c.getCount();
	        c.close();
			return count > 1;
		}

		/**
		 * Checks only the in-memory SDI error, for any occurrence of "404".
		 */
		public boolean isDuplicated() {
			return this.sdiError != null && this.sdiError.contains("404");
		}

		public RbsInvoiceStatus getInvoiceRbsStatus() {
			return invoiceRbsStatus;
		}

		public int getStatus() {
			return this.status;
		}

		/**
		 * Calculate the invoice number if not already set
		 *
		 * @param docId
		 */
		public void calculateInvoiceNumber(long docId) {
			// Does nothing once a number is set. If the document row is missing, number stays
			// null. The number is stored only by a later saveToDb or updateDb call.
			if(number == null) {
				Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase()
						.query("documenti",
								new String[]{"doc_timestamp", "doc_progressivo"},
								"_id=?",
								new String[]{String.valueOf(docId)},
								null, null, null);
				try {
					if (c.moveToFirst()) {
						// doc_timestamp is read as seconds and multiplied by 1000 to get the
						// milliseconds that Date expects.
						Date date = new Date(
								c.getLong(c.getColumnIndex("doc_timestamp")) * 1000
						);
						number = ElectronicInvoiceXML
								.getCompleteDocNumber(
									c.getString(c.getColumnIndex("doc_progressivo")),
									date
								);
					}
				} finally {
					if(c != null) c.close();
				}
			}
		}

		/**
		 * Row codes are plain sequential values, not flags; only getRowStatus produces them from
		 * the bitmask.
		 */
		public static final int INVOICE_STATUS_UNKNOWN = -1;
		public static final int INVOICE_STATUS_NOT_PROCESSED = 0;
		public static final int INVOICE_STATUS_PROCESSING = 1;
		public static final int INVOICE_STATUS_OK = 2;
		public static final int INVOICE_STATUS_FAILURE = 3;
		public static final int INVOICE_STATUS_EXPORTED = 4;
		public static final int INVOICE_STATUS_RETRANSMIT = 5;
		public static final int INVOICE_STATUS_FAILURE_LOCKED = 6;

		/**
		 * The first matching test wins. -1 is tested first because -1 & flag equals flag for every
		 * flag. RETRANSMIT outranks everything, for example 528 (RETRANSMIT | SDI_REFUSED) gives
		 * RETRANSMIT, and failures outrank acceptance, so 18 gives FAILURE. Only exactly 1 gives
		 * EXPORTED, while 3 gives PROCESSING. 0, or any value with none of the tested flags, gives
		 * NOT_PROCESSED.
		 */
		public static int getRowStatus(long status) {
			if (status == INVOICE_STATUS_UNKNOWN)
				return INVOICE_STATUS_UNKNOWN;
			if (STATUS_RETRANSMIT == (STATUS_RETRANSMIT & status))
				return INVOICE_STATUS_RETRANSMIT;
			if (STATUS_SDI_DELIVERED == (STATUS_SDI_DELIVERED & status))
				return INVOICE_STATUS_OK;
			if (STATUS_SDI_STORED == (STATUS_SDI_STORED & status))
				return INVOICE_STATUS_OK;
			if (STATUS_BACKOFFICE_REFUSED == (STATUS_BACKOFFICE_REFUSED & status))
				return INVOICE_STATUS_FAILURE;
			if (STATUS_INTERMEDIARY_REFUSED == (STATUS_INTERMEDIARY_REFUSED & status))
				return INVOICE_STATUS_FAILURE;
			if (STATUS_SDI_REFUSED == (STATUS_SDI_REFUSED & status))
				return INVOICE_STATUS_FAILURE;
			if (STATUS_ERROR_READING_STATUS == (STATUS_ERROR_READING_STATUS & status))
				return INVOICE_STATUS_FAILURE;
			if (STATUS_INTERNAL_ERROR == (STATUS_INTERNAL_ERROR & status))
				return INVOICE_STATUS_FAILURE;
			if (STATUS_ERROR_LOCKED == (STATUS_ERROR_LOCKED & status))
				return INVOICE_STATUS_FAILURE_LOCKED;
			if (STATUS_BACKOFFICE_ACCEPTED == (STATUS_BACKOFFICE_ACCEPTED & status))
				return INVOICE_STATUS_PROCESSING;
			if (STATUS_XML_EXPORTED == status)
				return INVOICE_STATUS_EXPORTED;
			return INVOICE_STATUS_NOT_PROCESSED;
		}
	}
}
