/*
 * Prepares and records invoices for the Italian point of sale, choosing between a plain fiscal
 * invoice, an electronic-invoice paper copy, and copies carrying a recovery code fetched from the
 * GYB service. Each invoice hook checks the vertical identified by "_FAT", the electronic-invoice
 * preferences and the customer's destination code. It then appends printable lines to the
 * inherited extraLines list, or to a document, before it triggers printing through handleInvoice_
 * or a caller-supplied Callable. The GYB path is asynchronous: printing only continues from the
 * response, error or dialog-button callbacks, and the recovery code is kept in recoverCode and
 * posBillItemList for the save hooks. The save hooks then write electronic-invoice or credit-note
 * rows to the database.
 */
package com.ixvibex.pos.italy.payments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.electronic_invoice.GetYourBill.GYBComm;
import com.ixvibex.pos.italy.GetYourBill.GYBProgressDialog;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.admin.customers.CustomerTypeEnum;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.ApiRecoverCode;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoices;
import com.ixvibex.pos.italy.electronic_invoice.InvoiceMetadata;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.PosIdHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Overrides PaymentDoc hooks; extraLines, customer, posBillItemList, returnInfo, context and
 * listener are inherited from the base class, not declared here.
 */
public class PaymentDoc_C extends PaymentDoc {

	/**
	 * Last recovery code received from GYB. getRecoverCode clears it at each start, and
	 * saldaSospesiHook copies it into the stored electronic invoice.
	 */
	String recoverCode;
	/**
	 * Picks one of three outcomes. A foreign customer with foreign e-invoicing disabled, or
	 * e-invoicing switched off, gets a plain invoice number line. Otherwise the electronic path
	 * runs, and by then a foreign customer implies foreign e-invoicing is enabled. That path
	 * prints a paper-copy notice when the service is unusable or the customer is PA or foreign, or
	 * else goes through RBS or GYB. Every branch except GYB calls handleInvoice_ directly.
	 */
	@Override
	public void handeInvoicehook() {
		// se fattura estero non si tiene conto delle preferenze globali
		if(clienteEstero() && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) == 0) {
			// The counter is read only to print it; nothing here advances it.
			final String documentNumber = Counters.getInstance().getProgressivoFatture()+"";
			extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero), documentNumber));
			handleInvoice_();
		}
		// altrimenti se la vert di fatt el è inattiva o è disabilitato il servizio 
		// si stampa la ricevuta classica di fatturazione
		else if(!VerticalsManager.getInstance().isActive("_FAT") || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) == 0 )
		{
			final String documentNumber = Counters.getInstance().getProgressivoFatture()+"";
			extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero), documentNumber));
			handleInvoice_();
		}
		else { // fattura el
			
			// Token, send flag, suspension and progressive number are all read before the choice
			// below, which depends on them.
			ElectronicInvoicePreferences iep = ElectronicInvoicePreferences.newInstance();
			String token = iep.getAccessToken();
			boolean isInvoiceSendOn = iep.isSendOn();
			boolean isInvoiceSuspended = iep.isSuspended();
			int docProgressivo = Counters.getInstance().getProgressivoFatture();
			final String documentNumber = "" + docProgressivo;
			
			// se il token non è stato ottenuto dall'api o se il servizio è disabilitato, si stampa la ricevuta classica di fatturazione
			if(isInvoiceSuspended || !isInvoiceSendOn || token == null || token.length() == 0 
					|| clientePA() || clienteEstero() ){
				RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
				if(clientePA())
				{
					// addLongLine is given the target list and appends the split-payment text to
					// it. A blank line follows to separate it from the next block.
					fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
					extraLines.add("");
				}
				if(!clienteEstero())
				{
					fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
					extraLines.add("");
				}
				// The electronic invoice number is built from the progressive number and today's
				// date.
				extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(docProgressivo+"",new Date()));
				handleInvoice_();
			}
			else {
				// An API type other than RBS or GYB matches no case, so handleInvoice_ is not
				// called from this branch.
				switch(ElectronicInvoiceApiType.getCurrent())
				{
					case RBS:
						// RBS needs no network round trip here: the lines are appended and
						// printing follows at once.
						rbsBeforePrintInvoice(documentNumber);
						handleInvoice_();
						break;
					
					case GYB:
						// GYB printing happens later, from the callbacks of the request started
						// here, with attempt 1 allowing one token renewal.
						getRecoverCode(CommonApiComm.getInstance().getServiceProxy(), documentNumber, 1, listener);
						break;
				}
			}
		}

	}

	/**
	 * Only RBS gets the extra e-invoice lines on a return invoice; every type then continues with
	 * the base behaviour.
	 */
	@Override
	protected void handleReturnInvoiceHook() {
		if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
			rbsBeforePrintInvoice("" + Counters.getInstance().getProgressivoFatture());
		}

		super.handleReturnInvoiceHook();
	}

	private boolean clienteEstero(){
		return isCustomerEstero(customer);
	}
	private boolean clientePA(){
		return isCustomerPA(customer);
	}

	/**
	 * A null customer or null destination code counts as not foreign. The comparison ignores case
	 * against the FOREIGN type's default code.
	 */
	boolean isCustomerEstero(Customer customer) {
		if (customer != null)
			return (customer.getDestinationCode() != null && customer.getDestinationCode().equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode()));
		else
			return false;
	}
	/**
	 * True only when the destination code has exactly six characters. For example, a six-character
	 * code gives true and a seven-character code gives false.
	 */
	boolean isCustomerPA(Customer customer){
		if(customer != null)
			return (customer.getDestinationCode() != null && customer.getDestinationCode().length() == 6);
		else
			return false;
	}

	/**
	 * A blank separator is added only when extraLines already holds something, so the block never
	 * starts with an empty line. For PA customers the split-payment notice comes first, and
	 * non-foreign customers then get the paper-copy instructions. The e-invoice number, made from
	 * documentNumber and the current date, always comes last.
	 */
	void rbsBeforePrintInvoice(String documentNumber)
	{
		RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
		if (extraLines.size() > 0)
			extraLines.add("");
		if(clientePA())
		{
			fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
			extraLines.add("");
		}
		if(!clienteEstero())
		{
			fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
			extraLines.add("");
		}
		extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber,new Date()));
	}

	/**
	 * Adapts the single-invoice flow to the general GYB request: there is no document to append to
	 * (null), the instance's customer is used, and the continuation is handleInvoice_.
	 */
	void getRecoverCode(ApiEndpointProxyService apiService, String documentNumber, int attempt, PrintFListener listener)
	{
		getRecoverCode(apiService, documentNumber, null, attempt, customer, new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				handleInvoice_();
				return null;
			}
		});
	}

	/**
	 * Rates stored beyond the programmable range are described by their nature code. For example,
	 * if the table allows 5 programmable rates, position 5 yields "N" plus that item's vatNatura
	 * and position 4 yields null.
	 */
	@Override
	protected String getVatDescriptorByPosition(VatTable vatTable, int vatPosition) {
		if(vatPosition >= vatTable.getMaxProgrammableVats())
			return "N"+vatTable.getVatItemByPosition(vatPosition).vatNatura;
		return null;
	}

	/**
	 * Credit notes for invoices get their own centred title, plus the referenced invoice number
	 * when returnInfo carries one. Other document types use the base title.
	 */
	@Override
	public void addInvoiceTitle(Context context, PrintableDocument document, POSBillItemList posBillItemList) {

		if( posBillItemList.documentType == DOC_NOTA_CREDITO_PER_FATTURA ) {
			document.addLine(PrintUtils.getMiddlePrintable(context.getString(R.string.invoice_title_nota_di_credito).toUpperCase()), 4);
			document.addBlankLines(1);
			if(returnInfo != null && returnInfo.getInvoiceNumber() != null) {
				String documentoDiRiferimento = context.getString(R.string.documento_di_riferimento);
				// Capitalises the first letter, for example "abc" becomes "Abc". The resource
				// string must be non-empty, or substring(0, 1) throws.
				documentoDiRiferimento = documentoDiRiferimento.substring(0, 1).toUpperCase() + documentoDiRiferimento.substring(1);
				document.addLine(PrintUtils.getMiddlePrintable(documentoDiRiferimento + ":"),
						4);
				document.addLine(PrintUtils.getMiddlePrintable("N. " + returnInfo.getInvoiceNumber()),
						4);
			}
		} else {
			super.addInvoiceTitle(context, document, posBillItemList);
		}
	}

	/**
	 * Returns null whatever tender totals are passed in.
	 */
	@Override
	protected Object[] getCorpoFatturaHook2(PrintableDocument doc, float importoTot,
											String documentNumber, HashMap<TenderItem, Float> tenderTotalsFPrinter) {

		for ( Map.Entry<TenderItem, Float> entry : tenderTotalsFPrinter.entrySet())
		{
			if( TenderTable.isCash(entry.getKey().paymentIndex)) {
				entry.getValue().floatValue();
			}
		}
		return null;
	}


	/**
	 * Runs only with the "_FAT" vertical active and e-invoicing enabled. Invoices and summary
	 * invoices become ElectronicInvoice rows, except foreign customers when foreign e-invoicing is
	 * off. Credit notes copy the referenced invoice's data.
	 */
	@Override
	protected void saveInvoiceHook(long docId) { 
		if(VerticalsManager.getInstance().isActive("_FAT") && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0 ) {
			if (posBillItemList.documentType == DOC_FATTURA || posBillItemList.documentType == DOC_FATTURA_RIEPILOGATIVA_CLIENTE) {
				// se è estero ma non è configurato per EL_ESTERO non si salva la fattura elettronica
				if (isCustomerEstero(customer) && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) == 0)
					return;
				else {
					ElectronicInvoices.ElectronicInvoice eInvoice = ElectronicInvoices.ElectronicInvoice.newInstance(docId, ApiCustomer.instantiateApiCustomer(customer));
					// posBillItemList.recoverCode is set by a successful GYB response and is null
					// otherwise, since getRecoverCode clears it first.
					eInvoice.recoverCode = posBillItemList.recoverCode;
					eInvoice.calculateInvoiceNumber(docId);

					// The causale is copied only when the customer has a non-empty first
					// additional line.
					if(customer.getAdditionalLine1() != null &&
							customer.getAdditionalLine1().length()>0) {
						eInvoice.causale = customer.getCausale();
					}

					eInvoice.saveToDb();
				}
			}
			else if (posBillItemList.documentType == DOC_NOTA_CREDITO_PER_FATTURA) {
				// returnInfo must be present here, because the referenced invoice number is looked
				// up by createReturnInvoice.
				createReturnInvoice(docId,returnInfo.getInvoiceNumber());
			}
		}
	}

	/**
	 * Records an electronic invoice for a settled document, using the customer selected at
	 * settlement and the recoverCode field. Any exception is printed and skips the save, and the
	 * cursor is always closed.
	 */
	@Override
	protected void saldaSospesiHook(long docId, Customer selectedCustomer) {
		if(VerticalsManager.getInstance().isActive("_FAT") && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0 ) {
			SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
			Cursor cur = db.query("documenti", new String[]{"_id", "doc_progressivo"},
					"_id=" + docId, null, null, null, null);

			try {
				if (cur.moveToFirst()) {
					// The parse result is not kept, but a null or non-numeric doc_progressivo
					// throws here. That skips the save below.
					Long.parseLong(cur.getString(cur.getColumnIndex("doc_progressivo")));
					ElectronicInvoices.ElectronicInvoice eInvoice = ElectronicInvoices.ElectronicInvoice.newInstance(docId, ApiCustomer.instantiateApiCustomer(selectedCustomer));
					eInvoice.recoverCode = recoverCode;
					eInvoice.causale = selectedCustomer.getCausale();
					eInvoice.saveToDb();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cur != null) cur.close();
			}
		}
	}

	/**
	 * The summary-invoice version of handeInvoicehook. Lines go to doc or extraLines, and printing
	 * continues through func instead of handleInvoice_. Unlike handeInvoicehook, the offline check
	 * here looks neither at suspension nor at the PA case, so PA customers can reach the API path.
	 */
	@Override
	protected void fatturaRiepilogativaHook(PrintableDocument doc, final Customer selectedCustomer, final Callable<Void> func) {
		final RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
		// se fattura estero non si tiene conto delle preferenze globali
		if(isCustomerEstero(selectedCustomer) && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) == 0) {
			// riporto il numero della fattura nella stampa
			final String documentNumber = Counters.getInstance().getProgressivoFatture()+"";
			extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero), documentNumber));
			// Exceptions thrown by func are printed and swallowed, so the hook still returns
			// normally.
			try {
				func.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		ElectronicInvoicePreferences iep = ElectronicInvoicePreferences.newInstance();
		String token = iep.getAccessToken();
		// controllo se la vertical di fatt el è attiva e che l'opzione di invio sia abilitata
		// altrimenti se è false si stampa la ricevuta classica di fatturazione
		if(!VerticalsManager.getInstance().isActive("_FAT") || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) == 0 ) {
			// riporto il numero della fattura nella stampa
			final String documentNumber = Counters.getInstance().getProgressivoFatture()+"";
			extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero), documentNumber));
			try {
				func.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		boolean isInvoiceSendOn = iep.isSendOn();
		int docProgressivo = Counters.getInstance().getProgressivoFatture();
		// se il token non è stato ottenuto dall'api o se il servizio è disabilitato, si stampa la ricevuta classica di fatturazione
		if(!isInvoiceSendOn || token == null || token.length() == 0 || isCustomerEstero(selectedCustomer)) {
			// The offline notice is built in a separate list and added straight to doc, leaving
			// extraLines untouched.
			ArrayList<String> tmpExtraLines = new ArrayList<>();

			if(isCustomerPA(selectedCustomer))
			{
				fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), tmpExtraLines);
				tmpExtraLines.add("");
			}
			if(!isCustomerEstero(selectedCustomer))
			{
				fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), tmpExtraLines);
				tmpExtraLines.add("");
			}

			tmpExtraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(docProgressivo+"",new Date()));
			doc.addLines(tmpExtraLines);
			try {
				func.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		final String documentNumber = "" + docProgressivo;

		switch(ElectronicInvoiceApiType.getCurrent())
		{
			case RBS:
				// On the RBS path the lines go to extraLines, not to doc.
				rbsBeforePrintInvoice(documentNumber);
				try {
					func.call();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case GYB:
				// Passing doc makes the GYB callbacks append extraLines to it before calling func.
				getRecoverCode(CommonApiComm.getInstance().getServiceProxy(), documentNumber, doc, 1, selectedCustomer, func);
				break;
		}
	}


	// GYB
    GYBProgressDialog progressDialog;
	/**
	 * Holds the running request, or the token renewal during a retry, so the dialog buttons can
	 * cancel whichever is active.
	 */
	Subscription subscription;

	/**
	 * Requests a recovery code for documentNumber and always ends by calling func: on success, on
	 * failure, on error or from a dialog button. The code is cleared first so a failed attempt
	 * leaves no stale value. Results are delivered on the main thread. A 401 or 403 on attempt 1
	 * renews the token and retries once as attempt 2. Any other failure, or a second failure,
	 * prints the paper-copy notice without a code.
	 */
	void getRecoverCode(final ApiEndpointProxyService gybService, final String documentNumber, final PrintableDocument doc, final int attempt, final Customer selectedCustomer, final Callable<Void> func)
	{
		recoverCode = null;
		if (posBillItemList != null)
			posBillItemList.recoverCode = null;

		// take(1) keeps only the first response, so func runs at most once per request from these
		// callbacks.
		subscription = gybService.getRecoverCode(documentNumber).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<? extends ApiRecoverCode>>() {
			@Override
			public void call(Response<? extends ApiRecoverCode> recoverCodeResponse) {

				if(recoverCodeResponse.isSuccessful()) {
					RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
					// The dialog is created below, after subscribing. The callbacks rely on it
					// existing when a result reaches the main thread.
					progressDialog.dismiss();
					if (extraLines == null) extraLines = new ArrayList<>();
					if (extraLines.size() > 0) extraLines.add("");
					// The printed block is: code label, code, two GYB presentation texts, the
					// optional split-payment notice, the paper-copy instructions, then the
					// e-invoice number.
					extraLines.add(PosApplication.getInstance().getString(R.string.codice_di_recupero_GYB));
					extraLines.add(recoverCodeResponse.body().getRecoverCode());
					fp.addLongLine(PosApplication.getInstance().getString(R.string.presentazione_GYB), extraLines);
					fp.addLongLine(PosApplication.getInstance().getString(R.string.presentazione_GYB2), extraLines);
					extraLines.add("");
					if(isCustomerPA(selectedCustomer))
					{
						fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
						extraLines.add("");
					}
					fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
					extraLines.add("");
					extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber,new Date()));
					if (doc != null)
						doc.addLines(extraLines);
					// The code is stored in both places: saveInvoiceHook reads posBillItemList,
					// and saldaSospesiHook reads the field.
					if( posBillItemList != null)
						posBillItemList.recoverCode = recoverCodeResponse.body().getRecoverCode();
					recoverCode = recoverCodeResponse.body().getRecoverCode();
					try {
						func.call();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// non ho ottenuto codice di recupero dall'api
					// Il token scaduto genera errori HTTP 401 o 403,
					//    a quel punto posso rinnovare il token e riprovare,
					//    oppure stampare indicando che la fattura non può
					//    essere inviata all'agenzia delle entrate .
					if(attempt == 1 && (recoverCodeResponse.code() == 401 || recoverCodeResponse.code() == 403)) {
						subscription = GYBComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
							@Override
							public void onOk() {
								// The retry calls this method again. The dialog was not dismissed,
								// so the isShowing check below keeps a second one from being
								// created.
								getRecoverCode(gybService, documentNumber, doc, 2, selectedCustomer, func);
							}

							@Override
							public void onError(String message) {
								// Token renewal failed, so the same no-code notice as a failed
								// request is printed.
								RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
								progressDialog.dismiss();
								Log.e("GYB", "fallito recupero codice fattura per doc_progressivo=" + documentNumber);
								if (extraLines == null) extraLines = new ArrayList<>();
								if (extraLines.size() > 0) extraLines.add("");
								if(isCustomerPA(selectedCustomer)) {
									fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
									extraLines.add("");
								}
								fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
								extraLines.add("");
								extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber,new Date()));
								if(doc != null) doc.addLines(extraLines);
								try {
									func.call();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						// The fallback block differs from the success block only in having no
						// recovery code or GYB texts.
						RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
						progressDialog.dismiss();
						Log.e("GYB", "fallito recupero codice fattura per doc_progressivo=" + documentNumber);
						if (extraLines == null) extraLines = new ArrayList<>();
						if (extraLines.size() > 0) extraLines.add("");
						if(isCustomerPA(selectedCustomer))
						{
							fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
							extraLines.add("");
						}
						fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
						extraLines.add("");
						extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber,new Date()));
						if (doc != null)
							doc.addLines(extraLines);
						try {
							func.call();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}},

				new Action1<Throwable>() {
							 // Transport errors, as opposed to HTTP error responses, end here. The
							 // notice printed is the same as for a failed response.
							 @Override
							 public void call(Throwable throwable) {
								 RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
								 Log.d("", String.valueOf(throwable.getLocalizedMessage()));
								 progressDialog.dismiss();
								 if (extraLines == null) extraLines = new ArrayList<>();
								 if (extraLines.size() > 0) extraLines.add("");
								 if(isCustomerPA(selectedCustomer))
								 {
									 fp.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
									 extraLines.add("");
								 }
								 fp.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " + PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
								 extraLines.add("");
								 extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber,new Date()));
								 if (doc != null)
									 doc.addLines(extraLines);

								 try {
									 func.call();
								 } catch (Exception e) {
									 e.printStackTrace();
								 }
							 }
						 }

			);

		// A new dialog is built only when none is showing. A retry therefore reuses the dialog of
		// the first attempt.
		if(progressDialog == null || !progressDialog.isShowing())
		{
            progressDialog = new GYBProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.recupero_codice_GYB_in_corso));
			progressDialog.setTitle(context.getString(R.string.wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// Cancels the pending call and continues printing with whatever extraLines already
			// holds.
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.wait),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// interrompo chiamata in corso
							subscription.unsubscribe();
							// non ho ottenuto codice di recupero dall'api
							// stampare indicando che la fattura non può
							// essere inviata all'agenzia delle entrate
							try {
								func.call();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// Also cancels and continues, and additionally starts the suspension time. The
			// preferences also expose isSuspended, which handeInvoicehook checks before choosing
			// the API path.
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.wait),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							subscription.unsubscribe();
							ElectronicInvoicePreferences iep = ElectronicInvoicePreferences.newInstance();
							iep.startSuspendTimeNow();
							// non ho ottenuto codice di recupero dall'api
							// stampare indicando che la fattura non può
							// essere inviata all'agenzia delle entrate
							try {
								func.call();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// The cast requires context to be an Activity.
			progressDialog.show((Activity)context);
		}
	}

	/**
	 * Creates the electronic-invoice row for a credit note. It copies customer, causale, document
	 * and split-payment fields from the invoice row whose invoice_number matches, and links the
	 * new row to docOneId with status 0. Current API type and POS id are added as JSON metadata.
	 * Returns the insert result.
	 */
	private static long createReturnInvoice(final long docOneId, String returnedInvoiceNumber)
	{
		//recupero alcune informazioni dalla riga in tabella della fattura di origine, 
		//che mi serviranno nel popolamento della nota di credito che sto creando
		ContentValues cv = new ContentValues();
		// If several rows share the number, only the first returned row is copied. When none
		// match, cv stays empty.
		Cursor returnedInvoice = Static.dataBase.query("invoice", null, "invoice_number = ?",
				new String[] {returnedInvoiceNumber}, null, null, null);
		try {
			if(returnedInvoice.moveToFirst())
			{
				if(returnedInvoice.getCount() > 0)
				{
					//popolo il documento di nota di credito
					cv.put("invoice_doc_id", docOneId);
					cv.put("invoice_status", 0);
					cv.put("invoice_customer_destination_code"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_destination_code")));
					cv.put("invoice_customer_vat_number"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_vat_number")));
					cv.put("invoice_customer_tax_code"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_tax_code")));
					cv.put("invoice_customer_denomination"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_denomination")));
					cv.put("invoice_customer_first_name"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_first_name")));
					cv.put("invoice_customer_family_name"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_family_name")));
					cv.put("invoice_customer_address"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_address")));
					cv.put("invoice_customer_city"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_city")));
					cv.put("invoice_customer_zip_code"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_zip_code")));
					cv.put("invoice_customer_province"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_province")));
					cv.put("invoice_customer_country"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_country")));
					cv.put("invoice_customer_pec"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_pec")));
					cv.put("invoice_customer_recipient_type"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_customer_recipient_type")));
					cv.put("invoice_causale"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_causale")));
					cv.put("invoice_doc_type"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_doc_type")));
					cv.put("invoice_doc_id_documento"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_doc_id_documento")));
					cv.put("invoice_doc_date"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_doc_date")));
					cv.put("invoice_doc_codice_commessa_convenzione"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_doc_codice_commessa_convenzione")));
					cv.put("invoice_doc_codice_cup"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_doc_codice_cup")));
					cv.put("invoice_doc_codice_cig"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_doc_codice_cig")));
					cv.put("invoice_split_payment"
							, returnedInvoice.getString(returnedInvoice.getColumnIndex("invoice_split_payment")));
					cv.put("invoice_metadata", new InvoiceMetadata(
							ElectronicInvoiceApiType.getCurrent(),
							// posid senza suffisso
							PosIdHelper.getCurrentWithoutSuffix(),
							PosIdHelper.getCurrentSuffix()).toJson());
				}
			}
		} finally {
			if (returnedInvoice != null) {
				// A failure while closing is ignored, so it cannot hide the outcome of the block
				// above.
				try {
					returnedInvoice.close();
				} catch (Throwable throwable) {
					// continue
				}
			}
		}
		
		return Static.dataBase.insert("invoice", null, cv);
	}
}
