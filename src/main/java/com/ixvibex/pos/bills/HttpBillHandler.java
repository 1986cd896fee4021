/*
 * Closes a table's bill on request: handleBill builds the item list from the Conto and pays its
 * whole total with one tender. closeConto then removes the conto's comanda rows, frees a real
 * table and saves the sale. The saved document takes the current receipt counter as its number,
 * and the matching counter is raised afterwards. When the _WHO vertical is active, the constructor
 * registers the handler with the shared warehouse manager, stock is consumed through it after the
 * sale, and handleBill unregisters it when it ends.
 */
package com.ixvibex.pos.bills;

import android.content.Context;

import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;

public class HttpBillHandler implements
		WharehouseManager.WharehouseQueryListener {
	private OperatorList.Operator operator;
	private Conto conto;
	private Counters counters;
	private WharehouseManager wManager;
	WharehouseManager.WharehouseQueryListener queryListener = this;

	/**
	 * Defaults to a fiscal receipt; printAndClose switches it for the hotel type, and
	 * afterSellDataHandle uses it to choose the document type and the counter.
	 */
	private int paymentDoc = PaymentDocCore.DOC_SCONTRINO;
	
	private Context ctx;

	private OnCompleteListener mOnCompleteListener;

	public interface OnCompleteListener {
		public Response onComplete(String result);
	}

	public void setOnCompleteListener(OnCompleteListener pOnCompleteListener) {
		mOnCompleteListener = pOnCompleteListener;
	}

	public HttpBillHandler(Context ctx, Conto conto) {
		this.conto = conto;
		this.ctx = ctx;
		// Registration here is undone in the finally block of handleBill.
		if (VerticalsManager.getInstance().isActive("_WHO")) {
			wManager = WharehouseManager.getManager("ordinazioni.db");
			wManager.addQueryListener(this);
		}
		counters = Counters.getInstance();
	}

	/**
	 * Returns "ok" when a tender was found and the bill closed, and "fail" when no tender was
	 * found; an exception from closing still passes through after the finally block unregisters
	 * the handler.
	 */
	public String handleBill(int type) {
		try {
			if (printAndClose(type))
				return "ok";
			else
				return "fail";
		} finally {
			// The handler serves one bill: it leaves the shared manager it joined in the constructor.
			if (wManager != null)
				wManager.removeQueryListener(this);
		}

	}

	/**
	 * Must have been set by printAndClose before closeConto or afterSellDataHandle run, since both
	 * read it.
	 */
	public POSBillItemList billList;

	private boolean printAndClose(int type) {
		billList = POSBillItemList.createWithConto(ctx, conto);
		TenderTable table = new TenderTable();
		TenderItem item = null;

		// Tender 0 is the default; type 1 replaces it with the hotel tender and the non-fiscal
		// document type, and any other type keeps the defaults.
		item = table.getTender(0);
		
		switch (type) {
		case 1: // hotel
			item = table.getTenderHotel();
			paymentDoc = PaymentDocCore.DOC_ESONERATI_INVIO_CORRISPETTIVI;
			break;
		}

		// A missing tender stops the method before anything is deleted or saved. The single
		// payment covers getTotale(), so the bill is settled in full.
		if (item != null) {
			this.billList.addPayment(item.paymentIndex, item.paymentDescription, this.billList.getTotale(), 0, null);
		} else
			return false;

		closeConto();
		
		return true;
	}

	public void closeConto() {

		// The comanda rows are deleted first, before the table is freed and the sale is saved.
		cancellazioneCurrentConto();

		if (conto.isRealTable()) {

			conto.setPreconto(false);

			// metto il tavolo libero
			conto.unlock();

			// avviso PosGestioneConti
			final PosGestioneConti pgc = PosGestioneConti.getInstance();
			// refreshTavolo runs on the UI thread of PosGestioneConti when an instance exists;
			// otherwise the conto's status is updated directly.
			if (pgc != null) {
				pgc.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pgc.refreshTavolo(conto, false);
					}
				});
			} else
				conto.updateContoStatus(false);
		}
		// Counters are re-read before the number is taken; for example, a stored receipt counter
		// of 41 gives document "41", and afterSellDataHandle then raises it to 42 for a receipt.
		counters.read();

		// salvataggio dati scontrino
		String retString = Integer.toString(counters.getProgressivoScontrini());

		System.out.println("------------------");

		afterSellDataHandle(retString);
	}

	private void cancellazioneCurrentConto() {
		// endTransaction commits only if setTransactionSuccessful was reached; otherwise the
		// delete is rolled back.
		Static.dataBase.beginTransaction();
		try {
			Static.dataBase.delete("comanda", "comanda_conto=" + conto.contoId,
					null);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	public void afterSellDataHandle(String retString) {
		billList.spreadVariation();

		// salvataggio su database
		operator = new OperatorList.Operator(1);
		StringBuilder sigBuilder = new StringBuilder();
		// saveRecord returns the new sale id, which links the item rows, the signature and the
		// cloud sync unlock; sigBuilder goes to both saves, and its text is stored as the
		// signature when data signing is on.
		long vendita_id = PaymentDoc.createInstance().saveRecord(retString,
				paymentDoc, billList, null, operator.id, null, sigBuilder,
				false);
		billList.saveRecord(vendita_id, operator.id, paymentDoc, sigBuilder);
		if (Configs.dataSignature())
			PaymentDoc.saveSignature(vendita_id, sigBuilder.toString());
		PaymentDoc.unlockCloudSync(vendita_id);
		
		// incremento il numero di documento
		if(paymentDoc == PaymentDocCore.DOC_SCONTRINO) {
			// A receipt raises the receipt counter; a preconto or exempt document raises the
			// non-fiscal counter instead.
			counters.incrementProgressivoScontrini();
		}
		else if((paymentDoc == PaymentDocCore.DOC_PRECONTO) || (paymentDoc == PaymentDocCore.DOC_ESONERATI_INVIO_CORRISPETTIVI)) {
			counters.incrementProgressivoNonFiscale();
		}
		
		// Uses the manager obtained in the constructor under the same _WHO check.
		if (VerticalsManager.getInstance().isActive("_WHO")) {

			// scarico la quantita' attuale dal WharehouseManager
			billList.consumeProducts(wManager);
		}
	}

	/**
	 * Warehouse callbacks are accepted here without any action.
	 */
	@Override
	public void onDatabaseLoaded() {
	}

	@Override
	public void onProductConsumed(WharehouseManager.ConsumedDataResult result) {
	}

	@Override
	public void onProductConsumed(ArrayList<WharehouseManager.ConsumedDataResult> result) {

	}

	@Override
	public void onCriticalListComplete(ArrayList<StockItem> criticalItemsList) {
	}
}
