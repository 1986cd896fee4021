/*
 * Prints a short ticket showing the remaining meal-voucher amount, either as a fiscal printer
 * command or as a plain document through POSPrintBillTask, and reports the outcome to an optional
 * OnPrintedListener. print builds the document into the ticket field before textVoucherPrint sends
 * it; success on either path calls onPrinted, while only a fiscal failure calls onNotPrinted.
 */
package com.ixvibex.pos.payments;

import android.content.Context;
import android.util.Log;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

public class TicketRestoPrint  implements PrintListener,PrintFListener{
	
	private Context context;
	private DeviceList.Device printer;
	private OnPrintedListener onPrintedListener;
	
	public interface OnPrintedListener {
        void onPrinted();
        void onNotPrinted(RCHFiscalPrinterCommAbstract RCHFiscalPrinterCommAbstract);
    }
	
	public TicketRestoPrint(Context context) {
		printer = DeviceList.getStampantePreconti(context);
		this.context = context;
	}
	
	/**
	 * On the platforms checked, the calling thread sleeps three seconds before building the
	 * ticket; an interrupt is only logged and printing goes on.
	 */
	public void print(double restoBuoni, boolean onPrintF) {
		// these platforms get a pause before printing
		if(Platform.isABOXOrWalle()){
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// ticket must be set here because textVoucherPrint reads it from the field.
		ticket = new PrintableDocument();
		ticket.addSeparator('-');
		ticket.addLine(PrintUtils.getMiddlePrintable((context.getString(R.string.ticket_resto_header))));
		ticket.addLine(PrintUtils.getMiddlePrintable(Utils.getCurrency() + " " + Utils.formatPrice(restoBuoni)));
		ticket.addBlankLines(1);
		ticket.addSeparator('-');
		textVoucherPrint(onPrintF);
	}
	
	private void textVoucherPrint(boolean onPrintF) {
		if(onPrintF){
			// The lines go as description lines of the ticket-change command, with this object
			// receiving the fiscal callbacks.
			RCHFiscalPrinterComm printfTask = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter);
			printfTask.command = RCHFiscalPrinterCommAbstract.STAMPA_TICKET_RESTO_CMD;
			printfTask.descLines= ticket.getLines();
			printfTask.execute();
		} else {
			// The non-fiscal job is tagged with printCode 19 and reports back to this object.
			POSPrintBillTask task = new POSPrintBillTask(context, 0, 0, this, true);
			task.setPrintableDoc(ticket);
			task.printCode = 19;
			task.execute();
		}
	}

	PrintableDocument ticket;
	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent ev) { }

	@Override
	public void fireDirectIOEvent(DirectIOEvent ev) { }

	@Override
	public void handlePrintFResponse(int command, Object data) {
		if (onPrintedListener != null) {
			onPrintedListener.onPrinted();
		}
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object data, RCHFiscalPrinterCommAbstract RCHFiscalPrinterCommAbstract) {
		Log.d("debug", "errore stampa ticket resto buoni pasto");
		if (onPrintedListener != null) {
			onPrintedListener.onNotPrinted(RCHFiscalPrinterCommAbstract);
		}
	}

	@Override
	public void handlePrintResponse(int printCode, Object obj, Object extradata) {
		if (onPrintedListener != null) {
			onPrintedListener.onPrinted();
		}
	}

	/**
	 * A failed non-fiscal print reports nothing to the listener.
	 */
	@Override
	public void handlePrintErrorResponse(int printCode, Object obj, Object extradata) { }

	/**
	 * If no listener is set, every result is silently dropped.
	 */
	public void setOnPrintedListener(OnPrintedListener onPrintedListener) {
		this.onPrintedListener = onPrintedListener;
	}
	
}
