/*
 * Prints a non-fiscal bill synchronously on the calling thread by driving a
 * `POSPrintNonFiscalBill`. The constructor gives that printer a warning list which it shares with
 * this class. Callers set the room, drawer, document, timestamp and receipt printers through the
 * setters before calling `print`. `print` shows an optional progress dialog, runs the print, and
 * turns each warning into an alert. It returns false when any warning was raised.
 */
package com.ixvibex.pos.print;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class POSPrintBill {
	Context context;
	ArrayList<PrintWarning> warnings;
	POSPrintNonFiscalBill printBill;
	boolean showProgressDialog = true;
	ProgressDialog progressDialog = null;
	private boolean openDrawer;
	private int room = -1;
	// default printing
	public int printCode = 3;
	/**
	 * When true, `printBill` is still called, but the warnings are not shown and `print` always
	 * returns true.
	 */
	private boolean doNotPrint = false;

	public POSPrintBill(Context context, int documento, int progressivo, boolean cut) {
		this.context = context;
		printBill = new POSPrintNonFiscalBill(context, cut);
		warnings = new ArrayList<PrintWarning>();
		printBill.warnings = warnings;
		printBill.progressivo = progressivo;
		printBill.documento = documento;
	}
	
	public void setProgress(boolean isProgress) {
		showProgressDialog = isProgress;
	}
	
	public void closeWithoutPrinting(boolean status) {
		doNotPrint = status;
	}

	/**
	 * A failure to show or dismiss the dialog is swallowed so that it cannot stop the print. A
	 * room of -1 means none was set, so `printBill` keeps its own room.
	 */
	public boolean print() {
		boolean success = true;

		try {
			if (showProgressDialog)
				progressDialog = ProgressDialog.show(context,
					context.getString(R.string.printing), context.getString(R.string.wait), true);
		} catch (Exception e) {
		}
		
		if(room != -1)
			printBill.setRoom(room);

		// print 
	    printBill.printBill(printCode, doNotPrint, openDrawer);
		
		// end operations
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
		}
		
		if (doNotPrint == false) {
			// gestione fine stampa
			if(doWarning() == 0) {
				success = true;
			}
			else
				success = false;
		}
		
		return success;		
	}
	
	public void setTimestamp(long timestamp) {
		printBill.timestamp = timestamp;
	}
	
	public void setPrintableDoc(PrintableDocument printable) {
		printBill.inputDoc = printable;
	}
	
	public void setPaymentReceiptPrinters(ArrayList<PaymentReceiptPrinter> printList) {
		printBill.paymentReceiptPrinters = printList;
	}
	
	/**
	 * Shows one alert for each entry in the shared warning list and returns how many there were.
	 * Status 3, 1 and 2 choose the `not_connected`, `open` and `without_paper` texts; any other
	 * status leaves only the printer name.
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
}
