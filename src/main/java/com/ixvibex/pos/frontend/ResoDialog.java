/*
 * Collects the details needed to start a return or a cancellation (storno) of an earlier receipt,
 * and offers static helpers that check what is left to return and how to split a refund across
 * payment types. The user picks a return source in the spinner, and that choice decides which
 * input sections are shown. On confirm the fields are parsed into a ReturnInfo. performReturn
 * validates it against the source's rules and may look up the original document in the database.
 * It then hands the ReturnInfo to the registered listener, whose answer decides whether the dialog
 * closes.
 */
package com.ixvibex.pos.frontend;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.payments.xml7.VatDocTable;
import com.ixvibex.pos.payments.xml7.VatPartialList;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The dialog also acts as its own date-set listener, so the picker writes straight back into
 * selectedDate.
 */
public class ResoDialog extends Dialog implements DatePickerDialog.OnDateSetListener {

	private ResoDialog instance;
	/**
	 * Fixed at construction. It picks the source list from ReturnSources, the confirm button
	 * label, and the storno branch in performReturn.
	 */
	public boolean isStorno = false;

	/**
	 * Always holds a private clone written by updateSelectedDate. It starts at the current time,
	 * so a date is available even if the picker is never opened.
	 */
	protected Calendar selectedDate;
	private Context ctx;
	public int docId = -1;
	/**
	 * Filled only when the confirm button is pressed. Each is 0 when its field is empty or not an
	 * integer.
	 */
	public int nChiusura,nProgressivo;
	public String matricolaFiscale;
	/**
	 * Spinner positions index directly into ReturnSources.values(isStorno), so the labels from
	 * getLabels(isStorno) must come in the same order.
	 */
	private Spinner resoSourceSpinner;

	/**
	 * Optional. When it is null, every confirmed return simply closes the dialog.
	 */
	private OnReturnConfirmedListener onReturnConfirmedListener;

	interface OnReturnConfirmedListener {
		/**
		 * @return if true the dialog should be closed, false otherwise
		 */
		boolean onReturnConfirmed(ReturnInfo returnInfo);
	}

	/**
	 * 
	 * @param context
	 * @param title
	 * @param storno if true interpret and show this dialog for storno, otherwise for reso
	 */
	public ResoDialog(Context context, String title, boolean storno) {
		// The dialog's look comes from this platform theme, and the layout below is loaded into
		// it.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

		setContentView(R.layout.reso_dialog);
		ctx = context;
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());

		instance = this;
		this.isStorno = storno;
		
		// Back and outside taps cannot dismiss the dialog. It closes only through the close button
		// or a confirmed return.
		setCancelable(false);
		
		((TextView)findViewById(R.id.reso_dialog_title)).setText(title);
		EditText fiscalIdTxt = (EditText)findViewById(R.id.reso_dialog_fiscal_id);
		// The printer's serial is reshaped when its third character is a space. For example, "XY
		// 72123456" splits into "XY" and "72123456" and becomes "72M" + "XY" + "123456" =
		// "72MXY123456". checkMF turns it back into the spaced form.
		String fid = Static.fiscalPrinter.getMatricolaFiscale().trim().toUpperCase();
		if (fid.charAt(2)==' '){
			String resp[] = fid.split(" ");
			fid = "72M" + resp[0] + resp[1].substring(2);
		}
		fiscalIdTxt.setText(fid);
		findViewById(R.id.reso_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				tryToCloseKeyboard();
				dismiss();
			}
		});

		// This must run after setContentView, because it writes the formatted date onto the date
		// button.
		updateSelectedDate(Calendar.getInstance());
		final Button btnSelectDate = (Button)findViewById(R.id.reso_select_date);
		final DatePickerDialog.OnDateSetListener dateSetListener = this;
		// The picker opens on the current selectedDate, and its result comes back through
		// onDateSet, which replaces selectedDate.
		btnSelectDate.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {

				int year = selectedDate.get(Calendar.YEAR);
				int day = selectedDate.get(Calendar.DAY_OF_MONTH);
				int month = selectedDate.get(Calendar.MONTH);
				DatePickerDialog dpd = new DatePickerDialog(ctx, dateSetListener, year, month, day);
				dpd.setTitle(ctx.getString(R.string.start_date));
				dpd.show();
			}
		});

		final Button btnReso = (Button)findViewById(R.id.reso_dialog_reso);
		if(isStorno)
			btnReso.setText(R.string.abbandono);
		btnReso.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				EditText txtChiusura = (EditText)findViewById(R.id.reso_dialog_chiusura);
				EditText txtProgressivo = (EditText)findViewById(R.id.reso_dialog_progressivo);
				EditText fiscalIdTxt = (EditText)findViewById(R.id.reso_dialog_fiscal_id);
				EditText txtInvoiceNumber = (EditText)findViewById(R.id.reso_dialog_invoice);
				
				// resoSourceSpinner is assigned further down the constructor, but this listener
				// only reads it on click, after construction has finished.
				int selectedSourceId = resoSourceSpinner.getSelectedItemPosition();
				ReturnSource selectedSource = ReturnSources.newInstance().values(isStorno).get(selectedSourceId);
				try {
					nChiusura = Integer.parseInt(txtChiusura.getEditableText().toString());
				} catch(NumberFormatException e) {
					nChiusura = 0;
				}
				try {
					nProgressivo = Integer.parseInt(txtProgressivo.getEditableText().toString());
				} catch(NumberFormatException e) {
					nProgressivo = 0;
				}
				matricolaFiscale = fiscalIdTxt.getEditableText() == null ? null : fiscalIdTxt.getEditableText().toString();
				// Every ReturnInfo built from this dialog carries -1 as its VAT nature.
				int vatNature = -1;
				String invoiceNumber = (txtInvoiceNumber.getText() == null ? null : txtInvoiceNumber.getText().toString());
				
				// The raw values are passed on unchecked, and performReturn applies the per-source
				// validation.
				final ReturnInfo returnInfo =  ReturnInfo.create(selectedSource, matricolaFiscale, nChiusura, nProgressivo, selectedDate.getTime(), vatNature , invoiceNumber);
				performReturn(returnInfo);
			}
		});
		resoSourceSpinner = (Spinner)findViewById(R.id.reso_dialog_source);
		resoSourceSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, ReturnSources.newInstance().getLabels(isStorno)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView spinnerText = (TextView) v;
				spinnerText.setTypeface(FontUtils.light);
				spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.medium_text));
				return v;
			}
			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView dropText = (TextView) v;
				dropText.setTypeface(FontUtils.light);
				dropText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.title_text));
				dropText.setPadding(5,5,5,5);
				return v;				
			}
		});
		// Each selection, including the initial one the spinner reports after layout, shows or
		// hides the input sections through onReturnSourceSelected.
		resoSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ReturnSource selected = ReturnSources.newInstance().values(isStorno).get(position);
				onReturnSourceSelected(selected);
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Method used to inject context and args in newer instances of this class.
	 *
	 * @param context
	 * @param title
	 * @param isStorno
	 * @return
	 */
	public static ResoDialog newInstance(Context context, String title, boolean isStorno) {
		// injecting args
		return Injector.I().getInstance(ResoDialog.class,
				context, title, isStorno); // passing non injectable args
	}

	/**
	 * Aggiorna la data mostrata selezionata sul bottone
	 * @param c
	 */
	private void updateSelectedDate(Calendar c) {
		// Cloning keeps later changes to the caller's Calendar from altering the stored date.
		selectedDate = (Calendar)c.clone();
		final Button btnSelectDate = (Button)findViewById(R.id.reso_select_date);
		btnSelectDate.setText(getDateString(selectedDate));		
	}

	/**
	 * If the required informations are provided (i.e. depending on the selected source) the onReturnConfirmed
	 * is called via @see notifyReturnConfirmed
	 */
	protected void performReturn(final ReturnInfo returnInfo) {
		// Sources are compared by identity against the ReturnSources constants. An invoice return
		// needs only a non-empty invoice number.
		if (returnInfo.getReturnSource() == ReturnSources.RETURN_INVOICE) { 
			try {
				if(returnInfo.getInvoiceNumber()==null || returnInfo.getInvoiceNumber().length()<=0) {
					Utils.typingErrorAlert(getContext());
					return;
				}

			} catch(NumberFormatException e) {
				Utils.typingErrorAlert(getContext());
				return;
			}
			notifyReturnConfirmed(returnInfo);
		} else {
			if (returnInfo.getReturnSource() == ReturnSources.RETURN_MATRICOLA) { 		
				try {
					// A matricola return needs a date, positive closure and progressive numbers,
					// and a non-empty serial. Fields left blank parse to 0 and are rejected here.
					if (returnInfo.getSelectedDate() == null ||
							returnInfo.getClosureNumber() == null || returnInfo.getClosureNumber() <= 0 ||
							returnInfo.getProgressiveNumber() == null || returnInfo.getProgressiveNumber() <= 0 ||
							returnInfo.getMatricolaFiscale() == null || returnInfo.getMatricolaFiscale().length() <= 0) {
						Utils.typingErrorAlert(ctx);
						return;
					} else {
						// This can throw when the document cannot be resolved. The outer catch
						// turns that into a typing-error alert and the dialog stays open.
						returnInfo.calculateAndUpdateDocId();
						if (isStorno) {
							// When no local document is found, a serial that differs from this
							// printer's is passed on without a lookup. If the serial matches this
							// printer, the document should have existed, so an alert is shown
							// instead.
							if (!(returnInfo.getDocId() > 0)) { // doc non trovato
								if (!checkMF(returnInfo.getMatricolaFiscale())) {
									notifyReturnConfirmed(returnInfo);
									return;
								} else {
									Utils.genericAlert(ctx, R.string.no_document);
									return;
								}
							}
							// In client-server mode the local id is swapped for the document's
							// doc_synced value before the listener receives it.
							if (returnInfo.getDocId() > 0 && Configs.clientserver) {
								Cursor c = Static.dataBase.rawQuery("SELECT doc_synced FROM documenti WHERE _id = " + returnInfo.getDocId(), null);
								if (c.moveToFirst()) {
									returnInfo.setDocId(c.getInt(c.getColumnIndex("doc_synced")));
								}
								c.close();
							}
							notifyReturnConfirmed(returnInfo);
						} else {
							// A return against another printer's serial skips the remaining-amount
							// check, because that document's VAT totals are not held locally.
							if (!checkMF(returnInfo.getMatricolaFiscale())) {
								notifyReturnConfirmed(returnInfo);
								return;
							}
							
							VatPartialList totRendibile = getTotRendibilePerIva(returnInfo.getDocId());
							float grosstotal = 0;
							for(VatPartialObj vp : totRendibile.getList())
								grosstotal += vp.grossTotal;
							// A zero gross total means nothing is left to return. The closure and
							// progressive fields are cleared and the date is reset to today so the
							// user can enter a different receipt.
							if (grosstotal == 0) {
								Utils.genericAlert(ctx, R.string.reso_completo);
								EditText txtChiusura = (EditText)findViewById(R.id.reso_dialog_chiusura);
								EditText txtProgressivo = (EditText)findViewById(R.id.reso_dialog_progressivo);
								txtChiusura.setText("");
								txtProgressivo.setText("");
								Calendar today = Calendar.getInstance();
								updateSelectedDate(today);
								return;
							} else {
							
								notifyReturnConfirmed(returnInfo);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.typingErrorAlert(ctx);
				}
			} else {
				// Any other source needs only the date, so a fresh ReturnInfo is built that drops
				// the serial, the numbers and the invoice number.
				if (returnInfo.getSelectedDate() != null) {
					notifyReturnConfirmed(ReturnInfo.create(returnInfo.getReturnSource(), null, 0, 0, returnInfo.getSelectedDate(), -1, null));
				} else {
					Utils.typingErrorAlert(ctx);
				}
			}
		}
	}

	/**
	 * First compares both serials directly, ignoring case and surrounding spaces. Otherwise it
	 * rebuilds the spaced form. For example, "72MXY123456" splits on "72" into "" and "MXY123456";
	 * dropping one character gives "XY123456", which becomes "XY" + " 72" + "123456" = "XY
	 * 72123456" and is compared again.
	 */
	public static boolean checkMF(String mfd) {
		boolean sameMF = mfd.toUpperCase().trim().equals(Static.fiscalPrinter.getMatricolaFiscale().toUpperCase().trim());
		if (!sameMF) {
			String split[] = mfd.toUpperCase().split("72");
			if (split.length > 1) { //mf con cucitura
				String match = split[1].substring(1);
				String newMF = match.substring(0, 2) + " 72" + match.substring(2);
				if (newMF.toUpperCase().trim().equals(Static.fiscalPrinter.getMatricolaFiscale().toUpperCase().trim()))
					sameMF = true;
			}
		}
		return sameMF;
	}

	/**
	 * Starts from the document's own VAT partials, then folds in the partials of every fiscally
	 * confirmed document whose doc_reso_doc points at docId, using addOrUpdate. The result is the
	 * figure performReturn and isResoPossibile treat as the amount still returnable per VAT group.
	 */
	public static VatPartialList getTotRendibilePerIva(int docId) {
		VatPartialList totRendibile = VatDocTable.loadDbVatPartialListLocal(docId);
		String query = "SELECT _id FROM documenti" +
				" WHERE doc_reso_doc = " + docId + " AND "
				+ "doc_fiscal_confirmed = 1";
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		while (cursor.moveToNext()) {
			int docRendibile = cursor.getInt(cursor.getColumnIndex("_id"));
			VatPartialList q = VatDocTable.loadDbVatPartialListLocal(docRendibile);
			for (VatPartialObj partial : q.getList()) {
				totRendibile.addOrUpdate(partial);
			}
		}
		cursor.close();
		return totRendibile;
	}

	/**
	 * Invoice returns show only the invoice field, and matricola returns show the date, closure,
	 * progressive and serial fields. Every other source shows only the date.
	 */
	protected void onReturnSourceSelected(ReturnSource newSource) {
		if(newSource == ReturnSources.RETURN_INVOICE) {
			findViewById(R.id.reso_dialog_sezione_invoice).setVisibility(View.VISIBLE);
			
			findViewById(R.id.reso_dialog_sezione_data).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_chiusura).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_progressivo).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_fiscal_id).setVisibility(View.GONE);
		} else if(newSource == ReturnSources.RETURN_MATRICOLA) {
			findViewById(R.id.reso_dialog_sezione_data).setVisibility(View.VISIBLE);
			findViewById(R.id.reso_dialog_sezione_chiusura).setVisibility(View.VISIBLE);
			findViewById(R.id.reso_dialog_sezione_progressivo).setVisibility(View.VISIBLE);
			findViewById(R.id.reso_dialog_sezione_fiscal_id).setVisibility(View.VISIBLE);
			
			findViewById(R.id.reso_dialog_sezione_invoice).setVisibility(View.GONE);
		} else {
			findViewById(R.id.reso_dialog_sezione_data).setVisibility(View.VISIBLE);
			findViewById(R.id.reso_dialog_sezione_chiusura).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_progressivo).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_fiscal_id).setVisibility(View.GONE);
			
			findViewById(R.id.reso_dialog_sezione_invoice).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDateSet(DatePicker v, int year, int month, int day) {
		// DatePicker months are zero-based like Calendar.MONTH, so they are copied as they are.
		// The time of day is set to midnight.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		updateSelectedDate(c);
	}

	/**
	 * The bill list is hard-copied, so the default Ateco ids assigned below never change the
	 * caller's items. Returns false when the document cannot be resolved.
	 */
	public static boolean isResoPossibile(ReturnInfo returnInfo, POSBillItemList sourceBlist) {

		int docId;

		POSBillItemList blist = sourceBlist.doHardCopy();

		try {
			returnInfo.calculateAndUpdateDocId();
			docId = returnInfo.getDocId();
		} catch (Exception e) { 	// doc non trovato
			e.printStackTrace();
			return false;
		}

		VatPartialList totRendibile = getTotRendibilePerIva(docId);

		// The remaining partials are rebuilt with returnInfo's docId so that equals can match them
		// against the bill's partials, which are built with the same id.
		VatPartialList partialVatList = new VatPartialList();
		for(VatPartialObj entry : totRendibile.getList()) {
			VatPartialObj partial = new VatPartialObj(
					returnInfo.getDocId(),
					entry.vatRate,
					entry.vatNatura,
					entry.atecoId,
					entry.productType,
					entry.sottonatura);
			partial.grossTotal = entry.grossTotal;
			partialVatList.addOrUpdate(partial);
		}

		// Only when Ateco codes are configured, items without one (id below 1) get the default.
		// Their partials can then match the stored groups.
		if (AtecoCodesHelper.loadAtecoCodes().size() > 0) {
			for(POSBillItem item : blist.blist) {
				if (item.itemAtecoId < 1)
					item.itemAtecoId = AtecoCodesHelper.getDefaultAtecoId();
			}
		}
		VatPartialList abbonatiList = blist.getVatPartialList(returnInfo.getDocId(), 0);

		// Fails when the bill asks for more than is left in any matching VAT group. For example, a
		// remaining 10.00 against a bill partial of -12.00 tests 10 < 12 and returns false.
		for(VatPartialObj p1 : partialVatList.getList())
			for(VatPartialObj p2 : abbonatiList.getList())
				if (p1.equals(p2) && p1.grossTotal < -p2.grossTotal)
					return false;
		return true;
	}

	/**
	 * Rebuilds the original payment mix minus what earlier returns already refunded, then scales
	 * it to totalSelected. For example, cash 60 and card 40 with an earlier return of 20 in cash
	 * leaves cash 40 and card 40, so totSub is 80. A totalSelected of 20 then gives 10 each.
	 * Payment descriptions with no matching tender are ignored in both queries.
	 */
	public static ArrayList<Pagamento> getResoPayments(double totalSelected, ReturnInfo returnInfo) {
		ArrayList<Pagamento>pagamenti = new ArrayList<Pagamento>();

		TenderTable tb = new TenderTable();
		int docId = -1;
		try {
			returnInfo.calculateAndUpdateDocId();
			docId = returnInfo.getDocId();
		} catch (Exception e) { // doc non trovato
			e.printStackTrace();
			return pagamenti;
		}
		Cursor cursor = Static.dataBase.rawQuery("SELECT * FROM payments_doc"
				+ " WHERE payments_doc_row_id = " + docId, null);
		double totSub = 0;
		while (cursor.moveToNext()) {
			String desc = cursor.getString(cursor.getColumnIndex("payments_doc_desc"));
			TenderItem tenderCode = tb.getTenderByDesc(desc);
			if (tenderCode != null) {
				double value = cursor.getDouble(cursor.getColumnIndex("payments_doc_value"));
				pagamenti.add(new Pagamento(tenderCode.paymentIndex, tenderCode.paymentDescription, value, 0, null));
				totSub += value;
			}
		}
		cursor.close();
		// Payments of documents that returned against docId are subtracted from the entry with the
		// same tender index and from the running total.
		cursor = Static.dataBase.rawQuery("SELECT * FROM payments_doc"
				+ " INNER JOIN documenti"
				+ " ON payments_doc.payments_doc_row_id"
				+ " = documenti._id"
				+ " WHERE doc_reso_doc = " + docId, null);
		while (cursor.moveToNext()) {
			String desc = cursor.getString(cursor.getColumnIndex("payments_doc_desc"));
			TenderItem tenderCode = tb.getTenderByDesc(desc);
			if (tenderCode != null) {
				for(Pagamento pag : pagamenti) {
					if (pag.index == tenderCode.paymentIndex) {
						double value = cursor.getDouble(cursor.getColumnIndex("payments_doc_value"));
						pag.amount -= value;
						totSub -= value;
					}
				}

			}
		}
		cursor.close();
		for(Pagamento pag : pagamenti) {
			pag.amount = totalSelected/totSub * pag.amount;
		}
		return pagamenti;
	}

	/**
	 * Hides the soft keyboard for each input field, because any of them may hold focus depending
	 * on which sections are visible.
	 */
	private void tryToCloseKeyboard() {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText txtChiusura = (EditText)findViewById(R.id.reso_dialog_chiusura);
		EditText txtProgressivo = (EditText)findViewById(R.id.reso_dialog_progressivo);
		EditText fiscalIdTxt = (EditText)findViewById(R.id.reso_dialog_fiscal_id);
		EditText txtInvoiceNumber = (EditText)findViewById(R.id.reso_dialog_invoice);
		imm.hideSoftInputFromWindow(txtChiusura.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtProgressivo.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fiscalIdTxt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtInvoiceNumber.getWindowToken(), 0);
	}

	/**
	 * Called when the return source and the needed properties (e.g. progressive, matricolaFiscale...)
	 * are provided and ready to be passed to the OnReturnConfirmed listener
	 * @param returnInfo
	 */
	protected void notifyReturnConfirmed(ReturnInfo returnInfo) {
		// The keyboard is hidden before the listener runs. The listener can return false to keep
		// the dialog open, for example after its own check fails.
		tryToCloseKeyboard();
		boolean close = true;
		if(onReturnConfirmedListener != null) {
			close = onReturnConfirmedListener.onReturnConfirmed(returnInfo);
		}
		if(close) {
			dismiss();
		}
	}

	public void setOnReturnConfirmedListener(OnReturnConfirmedListener onReturnConfirmedListener) {
		this.onReturnConfirmedListener = onReturnConfirmedListener;
	}

	/**
	 * Formats the date as dd/MM/yyyy with zero padding. Calendar.MONTH is zero-based, so "< 9"
	 * pads January to September. For example, day 5 and month index 2 give "05/03/" followed by
	 * the year.
	 */
	private String getDateString(Calendar c){
		String dataTxt = "";
		if(c.get(Calendar.DAY_OF_MONTH)<10)
			dataTxt+="0";
		dataTxt+=c.get(Calendar.DAY_OF_MONTH) + "/";
		if(c.get(Calendar.MONTH)<9)
			dataTxt+="0";
		dataTxt+=(c.get(Calendar.MONTH)+1) + "/";
		dataTxt+=c.get(Calendar.YEAR);
		return dataTxt;
	}
}
