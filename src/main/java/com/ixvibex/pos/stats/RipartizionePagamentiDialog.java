/*
 * A dialog lets an operator redistribute a saved document's payment amounts across collected
 * tender types. init builds one row per eligible tender, prefilled from the bill's payments, and
 * sums those amounts into a cent total that the edited rows must keep. It also records the
 * cash-counted part and a "before" log text. Pressing OK runs SavePayments: onPreExecute reads the
 * rows on the UI thread and checks the total. doInBackground then writes payments_doc and
 * documenti and moves the cash difference. onPostExecute logs the change, closes the dialog and
 * notifies the listener.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class RipartizionePagamentiDialog extends Dialog {

	public interface OnUpdatePaymentsListener {
		public void onUpdatePayments();
	}

	/**
	 * Child order matches the row counter, so collectAllAmount and SavePayments address rows by
	 * child position.
	 */
	ViewGroup pagamentiList;
	TenderTable tenderTable = new TenderTable();
	/**
	 * Cent total of the prefilled amounts; for example 10.10 and 5.25 give 1010 + 525 = 1535.
	 * Comparing whole cents avoids floating-point mismatches.
	 */
	int totalEditableAmountCent = 0;
    POSBillItemList billList;
    int docId = 0;
    /**
     * Sum of prefilled amounts whose tender has somma_cassa; SavePayments compares it with the
     * edited cash amount to move only the difference.
     */
    double prevContanti = 0;
    int operatorId = 0;
    /**
     * Collects the old amounts here; SavePayments appends " -> " and the new amounts, then
     * prefixes the document number.
     */
    String logRow = "";
    
	private OnUpdatePaymentsListener onUpdatePaymentsListener;
	
	Context context;

	public RipartizionePagamentiDialog(Context context, POSBillItemList billList, int docId, int operatorId) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.context = context;
		this.billList = billList;
        this.docId = docId;
        this.operatorId = operatorId;
		
		setContentView(R.layout.ripartizione_pagamenti);
		FontUtils.setCustomFont(findViewById(R.id.ripartizione_pagamenti_root));
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pagamentiList = (ViewGroup) findViewById(R.id.ripartizione_pagamenti_listroot);
		
		
		int counter = 0;
		for (int i = 0; i < tenderTable.size(); i++) {
			final TenderItem  tender = tenderTable.getTender(i);
			// buoni pasto, metodi non riscossi e indici non validi vanno ignorati
			if(tender.isNonRiscosso() || tender.buoni_pasto || tenderTable.getPaymentIndex(i) <= 0)
				continue;
			
			TextView current;
			LinearLayout pagamentoRow = (LinearLayout) inflater.inflate(R.layout.ripartizione_pagamenti_row, null);
			
			pagamentiList.addView(pagamentoRow);
			FontUtils.setCustomFont(pagamentoRow);
			
			int paymentIndex = tenderTable.getPaymentIndex(i);
			current = (TextView) pagamentoRow.findViewById(R.id.tender_index);
			current.setText(Integer.toString(paymentIndex));

			// Position among added rows, not the tender table index i, because skipped tenders add
			// no row.
			final int rowIndex = counter;
			
			current = (Button) pagamentoRow.findViewById(R.id.tender_description);
			String paymentDescription = tenderTable.getPaymentDescription(i);
			current.setText(paymentDescription);
			current.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collectAllAmount(rowIndex);
				}
			});

			counter += 1;

			final PosEditText tenderAmount = (PosEditText) pagamentoRow.findViewById(R.id.tender_amount);

			double amount = 0;
			// Only the first bill payment with a matching index is used; a tender with no payment
			// shows 0.
			for (int k = 0; k < billList.pagamenti.size(); k++) {
				Pagamento pag = billList.pagamenti.get(k);
				if (tender.paymentIndex == pag.index) {
					amount = pag.amount;
					if(tender.somma_cassa)
						prevContanti += amount;
					totalEditableAmountCent += (int)Math.round(amount * 100);
				    logRow += tender.paymentDescription + " " + Utils.formatPrice(amount) + " ";
					break;
				}
			}
			tenderAmount.setFormattedText(amount);

			ImageButton resetBtn = (ImageButton) pagamentoRow.findViewById(R.id.tender_reset);
			resetBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tenderAmount.setFormattedText(0d);
				}
			});

		}
		
		TextView totAmount = (TextView) findViewById(R.id.ripartizione_pagamenti_amount);
	    totAmount.setText(context.getString(R.string.total)+": "+Utils.formatPrice(totalEditableAmountCent/100d));
		
		
		ImageButton close = (ImageButton) findViewById(R.id.ripartizione_pagamenti_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ImageButton ok = (ImageButton) findViewById(R.id.ripartizione_pagamenti_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the save on the thread-pool executor, so it does not queue behind other
				// serial AsyncTasks.
				new SavePayments().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}
	
	/**
	 * Field initializers run when OK is pressed, on the UI thread, so rows and the arrays are
	 * sized to the rows present at that moment.
	 */
	class SavePayments extends AsyncTask<Void, Void, Boolean> {
		
		double totCent = 0;
		int rows = pagamentiList.getChildCount();
		ContentValues values = new ContentValues();
		boolean valid = false;
		
		double postContanti = 0;
        int docProgressivo = -1;
        int[] rowPaymentIds = new int[rows];
        double[] rowValues = new double[rows];
		
		protected void onPreExecute() {
			logRow += " -> ";
			ViewGroup pagamentoRow;
			PosEditText tenderAmount;
			
			// Starts from bill payments whose tender is non-collected; those tenders have no row
			// in the dialog but still count toward doc_non_riscossi.
			double nonRiscossi = 0;
			for (int t = 0; t < tenderTable.size(); t++) {
				TenderItem tender = tenderTable.getTender(t);
				if (!tender.isNonRiscosso())
					continue;
				for (int k = 0; k < billList.pagamenti.size(); k++) {
					if (tender.paymentIndex == billList.pagamenti.get(k).index)
						nonRiscossi += billList.pagamenti.get(k).amount;
				}
			}
			
			for (int i = 0; i < rows; i ++) {
                pagamentoRow = (ViewGroup) pagamentiList.getChildAt(i);
				tenderAmount = (PosEditText) pagamentoRow.findViewById(R.id.tender_amount);
                // The payment index is read back from the row's index label set in init.
                int paymentIdx = Integer.parseInt(((TextView) pagamentoRow.findViewById(R.id.tender_index)).getText().toString());
				double value_d = tenderAmount.getValue(0d);
				rowPaymentIds[i] = paymentIdx;
				rowValues[i] = value_d;
				// Edited total in cents; rows of 10.00 and 5.35 give 1000 + 535 = 1535, which
				// matches a prefilled total of 1535.
				totCent += Math.round(value_d * 100);
				if(tenderTable.getTenderByIndex(paymentIdx).somma_cassa)
	                postContanti += value_d;
			    if(tenderTable.getTenderByIndex(paymentIdx).isNonRiscosso()) {
                    nonRiscossi += value_d;

                    ContentValues cv = new ContentValues();
                    cv.put("payments_doc_value", value_d);

                    Static.updateDB("payments_doc", cv, "payments_doc_row_id=" + docId + " AND payments_doc_payment_id=" + paymentIdx);
                }
			    if(value_d != 0)
                    logRow += " " + tenderTable.getTenderByIndex(paymentIdx).paymentDescription + " " + Utils.formatPrice(value_d);
			}
			
			// Stored here but written only in doInBackground, and only when validation passes.
			values.put("doc_non_riscossi", nonRiscossi);

			// On a mismatch, valid stays false, so doInBackground returns false and onPostExecute
			// leaves the dialog open.
			if (totCent != totalEditableAmountCent) {
				Utils.errorToast(context, R.string.error);
				return;
			}

            valid = true;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			if (!valid)
				return false;

			for (int i = 0; i < rows; i++) {
				ContentValues cv = new ContentValues();
				cv.put("payments_doc_value", rowValues[i]);
				String where = "payments_doc_row_id=" + docId + " AND payments_doc_payment_id=" + rowPaymentIds[i];
				// Updates the existing payment row first. A new row, with description, type and
				// payment id, is inserted only when nothing was updated and the value is nonzero,
				// so zero amounts never create records.
				if (Static.updateDB("payments_doc", cv, where) <= 0 && rowValues[i] != 0) {
					TenderItem ti = tenderTable.getTenderByIndex(rowPaymentIds[i]);
					cv.put("payments_doc_row_id", docId);
					cv.put("payments_doc_desc", ti.paymentDescription);
					cv.put("payments_doc_type", ti.getType());
					cv.put("payments_doc_payment_id", rowPaymentIds[i]);
					Static.insertDB("payments_doc", cv);
				}
			}

            // The signature is checked before the document update, so only a document that was
            // signed beforehand gets its signature string recomputed afterwards.
            boolean isSigned = false;
            if(Configs.dataSignature())
                isSigned = Sig.ceckSignature("documenti", docId);

			// The confirmation has to be posted to the UI thread because this runs in the
			// background; it appears only if the document row was updated.
			if (Static.updateDB("documenti", values, "_id=" + docId) > 0) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
                        Utils.genericConfirmation(context, R.string.save_done,2,0);
					}
				});
			}
			if(Configs.dataSignature() && isSigned)
			{
				Sig.updateSigString("documenti",docId);
			}

            //update cassa in base al contanti post modifica
            double diff = postContanti-prevContanti;
            // The shift wallet is used only when shifts are active, both preferences equal 1 and
            // the operator has a current shift. Every other case books the difference through
            // CashDrawer.incassa.
            if (Shifts.isActivated()) {
				boolean saveInWallet = (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_SHIFTS_WALLET, 0) == 1);
				if (saveInWallet) {
					boolean saveInShiftWallet = (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
							PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 1);
					if (saveInShiftWallet) {
						Shifts.Shift shift = Shifts.getCurrentShift(operatorId);
						if (shift != null) {
							Shifts.addWalletOperation(3, diff, System.currentTimeMillis(), shift.id, operatorId);
						} else {
							CashDrawer cd = new CashDrawer(context, operatorId);
							cd.incassa(diff);
						}
					} else {
						CashDrawer cd = new CashDrawer(context, operatorId);
						cd.incassa(diff);
					}
				} else {
					CashDrawer cd = new CashDrawer(context, operatorId);
					cd.incassa(diff);
				}
			} else {
				CashDrawer cd = new CashDrawer(context, operatorId);
				cd.incassa(diff);
			}

            //get doc_progressivo
            String query = "SELECT doc_progressivo FROM documenti WHERE _id = " + docId;

            // Reads the document's progressive number so the log entry names the document.
            Cursor c = Static.dataBase.rawQuery(query, null);
            if (c.moveToNext()) {
                docProgressivo = c.getInt(c.getColumnIndex("doc_progressivo"));
                logRow = " " + context.getString(R.string.document) + " " +  (docProgressivo) + logRow;
            }
            c.close();

			return true;
		}
		
		/**
		 * ret is false when the totals did not match; nothing is logged and the dialog stays open.
		 */
		protected void onPostExecute(Boolean ret) {
			if (ret) {
	            LogEntry entry = LogEntry.C();
	            entry.event = LogEntry.LogEvent.EVENT_MODIFY_PAYMENT;
	            entry.operatorId = operatorId;
	            entry.description = context.getString(R.string.payment_modify) + logRow;
	            new POSLog(entry, 1);

				dismiss();
				if (onUpdatePaymentsListener != null) {
					onUpdatePaymentsListener.onUpdatePayments();
				}
			}
		}
	}

	/**
	 * Puts the whole editable total on the clicked row and zero on every other row, which keeps
	 * the cent total valid by construction.
	 */
	private void collectAllAmount(
			int rowIndex) {
		PosEditText editAmount;
		
		int childs = pagamentiList.getChildCount();
		
		for (int i = 0; i < childs; i ++) {
            editAmount = (PosEditText) ((ViewGroup) pagamentiList.getChildAt(i)).findViewById(R.id.tender_amount);
			if (rowIndex == i) {
				editAmount.setText(Utils.formatPrice(totalEditableAmountCent/100d));
			} else {
				editAmount.setText(Utils.formatPrice(0L));
			}
		}
	}

	public void setOnUpdatePaymentsListener(
			OnUpdatePaymentsListener onUpdatePaymentsListener) {
		this.onUpdatePaymentsListener = onUpdatePaymentsListener;
	}
	
	
}
