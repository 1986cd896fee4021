/*
 * Voids a saved document in the background, then logs the reversal on the UI thread.
 * doInBackground runs setDocStornato, which flags the document, its sale rows and its issued
 * vouchers in the local database and asks the server to drop its cache. It then takes the
 * cash-counted payments back out of the cash drawer or the shift wallet. If that succeeds,
 * onPostExecute writes one signed storno_log row per line that was not already reversed, and posts
 * a single reopen-account log entry; on failure it only shows an error toast.
 */
package com.ixvibex.pos.bills;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class StornaDocumentoAsyncTask extends AsyncTask<Void, Void, Boolean> {
	Context context;
	Documento documento = null;
	/**
	 * May be null; the log entry then names the document's progressivo instead of a table, and a
	 * type of 1 labels it as a customer account rather than a table.
	 */
	Conto toBeReopened = null;
	int operatorId;

	public StornaDocumentoAsyncTask(Context context, Conto toBeReopened, Documento documento, int operatorId) {
		this.context = context;
		this.toBeReopened = toBeReopened;
		this.documento = documento;
		this.operatorId = operatorId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean delRetVal;
		// Any exception becomes false, so the error toast is shown; database updates already made
		// before the exception are not rolled back.
		try {
			delRetVal = setDocStornato();
		} catch (Exception e) {
			e.printStackTrace();
			delRetVal = false;
		}

		return delRetVal;
	}
	
	private boolean setDocStornato() {
		long docid = documento.id;
		// Later decides which key Shifts uses to delete the bill recap: this value when nonzero,
		// otherwise the local id.
		long orig_synced = documento.synced;

		ContentValues cv = new ContentValues();
		cv.put("doc_storno_reason", 1);
		cv.put("doc_cloud_synced", 999);
		Static.updateDB("documenti", cv, "_id=" + docid);
		cv.clear();
		cv.put("venduto_storno_reason", 1);
		cv.put("venduto_storno_type", 3);
		// Only rows with reason 0 are updated, so lines voided earlier keep their own reason and
		// type.
		Static.updateDB("venduto", cv, "venduto_doc_id=" + docid + " AND " + "venduto_storno_reason" + "=0");
		cv.clear();
		cv.put("voucher_deleted", 1);
		Static.updateDB("voucher", cv, "voucher_issue_document_id=" + docid + " AND " + "voucher_deleted" + "=0");
		// elimina la cache del documento
		new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext())
				.deleteDocCache(new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {

					}
				}, new AccountsAPIClient.OnErrorListener() {
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						//non lo cancella
					}
				}, docid, Configs.clientIndex);
		// tender update
		TenderTable tenders = new TenderTable();
		// The join repeats the document's doc_type on every payment row, next to the value and
		// description.
		String qpagamenti = "SELECT " + "payments_doc_value" + ", " + "payments_doc_desc" + ", " + "doc_type"
				+ " FROM " + "payments_doc"
				+ " INNER JOIN " + "documenti"
				+ " ON " + "payments_doc.payments_doc_row_id" + " = " + "documenti._id"
				+ " WHERE " + "payments_doc_row_id" + " = " + docid;
		Cursor paysC = Static.dataBase.rawQuery(qpagamenti, null);
		double cassaDrawer = 0;
		int type = 0;
		while (paysC.moveToNext()) {
			// Every row belongs to the same document, so the first row's doc_type is enough; with
			// no payment rows, type stays 0 and the amount stays 0.
			if(paysC.getPosition() == 0)
				type = paysC.getInt(paysC.getColumnIndex("doc_type"));
			// A payment counts only when a tender with the same description has somma_cassa set;
			// it is added once for each such tender.
			for (TenderItem t : tenders.getArray()) {
				if (t.paymentDescription.equals(paysC.getString(paysC.getColumnIndex("payments_doc_desc")))) {
					if(t.somma_cassa)
						cassaDrawer += paysC.getDouble(paysC.getColumnIndex("payments_doc_value"));
					
				}
			}
		}
		paysC.close();
		// For these types the sign flips, so the later -cassaDrawer is positive. Example: a credit
		// note paid with 20 in cash gives -20, and then incassa(20).
		if(type == PaymentDocCore.DOC_ANNULLO_RESO || type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
			//inversione segno di amount
			cassaDrawer = -cassaDrawer;
		if (Configs.dataSignature()) {
			Sig.updateSigString("documenti", docid);
		}
		/*
		 * update current shift, if enabled
		 */
		if (Shifts.isActivated()) {
			// The wallet is used only when both preferences equal 1 and the operator has an open
			// shift; otherwise the cash drawer absorbs the amount. Example: 15 paid in cash
			// becomes a type 3 wallet operation of -15.
			if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 0) == 1
					&& PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 1) {
				Shifts.Shift currentShift = Shifts.getCurrentShift(operatorId);
				if (currentShift != null)
					Shifts.addWalletOperation(3, -cassaDrawer, System.currentTimeMillis(), currentShift.id, operatorId);
				else
					new CashDrawer(context, operatorId).incassa(-cassaDrawer);
			} else
				new CashDrawer(context, operatorId).incassa(-cassaDrawer);
			if(orig_synced != 0)
				Shifts.deleteBillRecapFromDocument(orig_synced);
			else
				Shifts.deleteBillRecapFromDocument(docid);
		} else {
			new CashDrawer(context, operatorId).incassa(-cassaDrawer);
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result) {
			float totalAmount = 0;
			if(Customization.isGermaniaOrAustria()) {
				totalAmount = documento.getTotaleDocumento() + documento.vouchers + documento.nfc;
			} else {
				totalAmount = documento.getTotaleDocumento() + documento.vouchers;
			}
			
			String conto = context.getString(R.string.table);
			if(toBeReopened != null) {
				if (toBeReopened.type == 1)
					conto = context.getString(R.string.customer);
			}
			
			LogEntry entry = LogEntry.C();
			entry.event = LogEntry.LogEvent.EVENT_REOPEN_ACCOUNT;
			entry.operatorId = operatorId;
			entry.description = context.getString(R.string.riapertura_conto) + " ";
			if(toBeReopened != null) {
				entry.description += conto + " " + toBeReopened.getTableDescription();
				entry.tavolo = toBeReopened.getTableDescription();
			} else {
				entry.description += documento.progressivo;
			}
			ContentValues cv;
			for(Venduto v : documento.vendutoList) {
				if(v.storno_type != 0)
					continue;
				cv = new ContentValues();
				// Time is stored in seconds, cast to int.
				cv.put("storno_log_timestamp", (int)(System.currentTimeMillis()/1000));
				cv.put("storno_log_product_id", v.product_id);
				cv.put("storno_log_descrizione", v.descrizione);
				cv.put("storno_log_quantita", v.quantita);
				cv.put("storno_log_frazionario", v.frazionario);
				cv.put("storno_log_misura", v.misura);
				cv.put("storno_log_operator_id", operatorId);
				cv.put("storno_log_cost",  v.getTotalAmount());
				cv.put("storno_log_type", v.type);
				cv.put("storno_log_reparto", v.reparto);
				// Zero values are replaced with 1 and 3, the same reason and type that
				// setDocStornato writes to venduto.
				cv.put("storno_log_storno_reason", v.storno_reason == 0? 1 : v.storno_reason);
				cv.put("storno_log_storno_type", v.storno_type == 0? 3 : v.storno_type);
				cv.put("storno_log_storno_note", v.storno_note == null ? "" : v.storno_note);
				cv.put("storno_log_size_id", v.size);

				// The signature is computed before storno_log_signature is put, so the signature
				// column is not part of the signed string.
				String signature = Sig.signatureBase64Encoded(Sig.getSigString("storno_log", cv).getBytes());
				cv.put("storno_log_signature", signature);
				Log.d("SIGNATURE", "create signature <" + "><" + signature+">");
				Static.dataBase.insert("storno_log", null, cv);
				
				String cancellazione = context.getString(R.string.cancellazione);
				if(Customization.isGermaniaOrAustria()) {
					// For Germany or Austria, normal lines get a prefix, while subtotal lines use
					// the removal text instead.
					if(v.type != POSBillItemList.ITEM_SUBTOTALE) {
						cancellazione = "NACH STORNO" + " - " + cancellazione;
					} else {
						cancellazione = context.getString(R.string.rimozione);
					}
				}
				// Reason 1 and any value outside 2 to 5 append no label.
				switch(v.storno_reason) {
					case 1: break;
					case 2: cancellazione += " " + context.getString(R.string.broken); break;
					case 3: cancellazione += " " + context.getString(R.string.complaint); break;
					case 4: cancellazione += " " + context.getString(R.string.gift); break;
					case 5: cancellazione += " " + context.getString(R.string.personal); break;
				}
				entry.description += "\n" + cancellazione + " " + v.quantita + "X " + v.descrizione + " " + Utils.formatPrice(v.getTotalAmount());
			}

			// The logged amount is the document total without vouchers.
			entry.amount = documento.getTotaleDocumento();
			new POSLog(entry, 1);
		} else
			Utils.errorToast(context, R.string.error);
	}
}
