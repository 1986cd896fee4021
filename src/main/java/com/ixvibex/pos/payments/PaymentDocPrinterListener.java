/*
 * Passes each PrintFListener callback unchanged to the listener given at construction, and does
 * nothing when that listener is null.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;

public class PaymentDocPrinterListener implements PrintFListener {
	PrintFListener listener; 
	Context context;
	
	/**
	 * Package-private, so only classes in this package can create it.
	 */
	PaymentDocPrinterListener(Context ctx, PrintFListener l) {
		listener = l;
		context = ctx;
	}
	
	/**
	 * Passes operation and data through unchanged.
	 */
	public void handlePrintFResponse(int operation, Object data) {		
		if (listener!=null) {
			if (listener instanceof PrintFListener)
				listener.handlePrintFResponse(operation, data);
			}
	}
	/**
	 * The comm object is handed on so the wrapped listener can inspect the failed task.
	 */
	public void handlePrintFErrorResponse(int operation, Object opaque, RCHFiscalPrinterCommAbstract mRCHFiscalPrinterComm) {
		if (listener!=null) {
			if (listener instanceof PrintFListener)
				listener.handlePrintFErrorResponse(operation, opaque, mRCHFiscalPrinterComm);
			}
	}
	
	public void fireDirectIOEvent(DirectIOEvent ev) {
		if (listener!=null) {
			if (listener instanceof PrintFListener)
				listener.fireDirectIOEvent(ev);
			}
	}
	
	public void fireStatusUpdateEvent(StatusUpdateEvent ev) {
		if (listener!=null) {
			if (listener instanceof PrintFListener)
				listener.fireStatusUpdateEvent(ev);
			}
	}
}
