/*
 * Prints a non-fiscal bill on a background thread pool through a `POSPrintNonFiscalBill` and
 * reports the result to a `PrintListener`. `onPreExecute` shows an optional progress dialog on the
 * UI thread, and `doInBackground` runs the print. When the print ends, `doInBackground` sets
 * `printBill.done` and wakes any thread waiting on `printBill`. `onPostExecute` dismisses the
 * dialog, reads the warnings that `printBill` added to the shared list, and calls the listener.
 * Setters must be called before `startPrintBill`, and a finished task can be run again only
 * through a new task built by `retry`.
 */
package com.ixvibex.pos.print;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class POSPrintBillTask extends AsyncTask<Void, Void, Void> {
	Context context;
	ArrayList<PrintWarning> warnings;
	public POSPrintNonFiscalBill printBill;
	PrintListener listener;
	boolean showProgressDialog = true;
	ProgressDialog progressDialog = null;
	/**
	 * Caller data that is not read here and is passed back unchanged to each listener callback.
	 */
	Object opaque;
	private boolean openDrawer;
	private int room = -1;
	/**
	 * When false, warnings still count as errors, but no alert is shown for them.
	 */
	private boolean raiseAlarm = true;
	// default printing
	public int printCode = 3;
	private boolean doNotPrint = false;

	public POSPrintBillTask(Context context, int documento, int progressivo, PrintListener listener, boolean cut) {
		this.context = context;
		printBill = new POSPrintNonFiscalBill(context, cut);
		warnings = new ArrayList<PrintWarning>(); 
		printBill.warnings = warnings;
		printBill.progressivo = progressivo;
		printBill.documento = documento;
		this.listener = listener;
	}

	/**
	 * The `close` flag becomes `doNotPrint`: the bill is processed without the warning check, and
	 * the listener always gets a success callback.
	 */
	public POSPrintBillTask(Context context, int documento, int progressivo, boolean showProgress, PrintListener listener, boolean cut, boolean close) {
		this.context = context;
		warnings = new ArrayList<PrintWarning>(); 
		printBill = new POSPrintNonFiscalBill(context, cut);
		printBill.warnings = warnings;
		printBill.progressivo = progressivo;
		printBill.documento = documento;
		this.showProgressDialog = showProgress;
		this.listener = listener;
		this.doNotPrint = close;
	}
	
	public void setOpaque(Object o) {
		opaque = o;
	}

	@Override
	protected void onPreExecute() {
		try {
			if (showProgressDialog)
				progressDialog = ProgressDialog.show(context,
					context.getString(R.string.printing), context.getString(R.string.wait), true);
		} catch (Exception e) {
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		if(room != -1)
			printBill.setRoom(room);
	    printBill.printBill(printCode, doNotPrint, openDrawer);
		// wakes whoever waits for the printing to end (PaymentUtils.isWaitingPrintBillIfNeed)
		synchronized (printBill) {
			printBill.done = true;
			printBill.notifyAll();
		}
		return null;
	}

	/** Starts the printing in the background. */
	public void startPrintBill() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * A task that prints the same document again with the same settings and listener (a task
	 * runs only once); to be executed by the caller.
	 */
	public POSPrintBillTask retry() {
		// Copies the document, copy count, timestamp, receipt printers and flags; the listener and
		// the receipt printer list are shared with this task, not duplicated.
		POSPrintBillTask task = new POSPrintBillTask(context, printBill.documento, printBill.progressivo, showProgressDialog,
				listener, printBill.stampaIntestazione, doNotPrint);
		task.printBill.inputDoc = printBill.inputDoc;
		task.printBill.ncopies = printBill.ncopies;
		task.printBill.timestamp = printBill.timestamp;
		task.printBill.paymentReceiptPrinters = printBill.paymentReceiptPrinters;
		task.opaque = opaque;
		task.openDrawer = openDrawer;
		task.room = room;
		task.raiseAlarm = raiseAlarm;
		task.printCode = printCode;
		return task;
	}

	@Override
	protected void onPostExecute(Void param) {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
		}
		// Without warnings, the success callback is given the document number, and the method
		// returns before `removeListener`, so the listener reference is kept. With warnings, the
		// error callback is called instead.
		if (doNotPrint == false) {
			// gestione fine stampa
			if (doWarning() == 0) {
				if (this.listener != null) {
					listener.handlePrintResponse(printCode, printBill.documento, opaque);
					return;
				} else {
					Log.d("onPostExecute", "listener null");
				}
			} else {
	        	if (this.listener != null)
	        		listener.handlePrintErrorResponse(printCode, printBill.documento, opaque);        		
	        } 
		} else {
			// In the no-print case the success callback receives 1 in place of the document
			// number.
			if (this.listener != null)
				listener.handlePrintResponse(printCode, 1, opaque);
		}
		removeListener();
	}
	
	public void removeListener() {
		listener = null;
	}
	
	public void setTimestamp(long timestamp) {
		printBill.timestamp = timestamp;
	}

	public void setPrintableDoc(PrintableDocument printable) {
		printBill.inputDoc = printable;
	}
	
	public void setNCopies(int n) {
		printBill.ncopies = n;
	}
	
	public void setPaymentReceiptPrinters(ArrayList<PaymentReceiptPrinter> printList) {
		printBill.paymentReceiptPrinters = printList;
	}
	
	/**
	 * Shows an alert for each warning only when `raiseAlarm` is set, but always returns the total
	 * warning count; any non-zero count sends `onPostExecute` to the error path.
	 */
	int doWarning() {
		int count = 0;
		for(int i = 0; i < warnings.size(); i++) {
			int retval = warnings.get(i).status;
			String stampante = warnings.get(i).name;
			String toast_text = "";
			
			count++;
	    	if(retval == 3)
	    		toast_text = context.getString(R.string.not_connected);
	    	else if(retval == 1)
	    		toast_text = context.getString(R.string.open);
	    	else if(retval == 2)
	    		toast_text = context.getString(R.string.without_paper);    	
	    	
	    	toast_text = context.getString(R.string.printer) + " " + stampante + " " + toast_text;
			if (raiseAlarm)
				Utils.genericAlert(context, toast_text);
		}
		
		return count;
	}

	public void openDrawer(boolean openDrawer) {
		this.openDrawer = openDrawer;		
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	/**
	 * Turns off the alerts only; a print with warnings still reaches `handlePrintErrorResponse`.
	 */
	public void setNoWarning() {
		raiseAlarm = false;
	}
}
