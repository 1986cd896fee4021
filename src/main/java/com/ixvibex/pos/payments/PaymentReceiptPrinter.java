/*
 * Defines the payment receipt printer base: subclasses supply the payee and payer receipts, either
 * as printable documents or as text lines. The two print methods each fetch one document and hand
 * it to a print task. The listener interface reports a custom payment finishing, either fully or
 * with a partial tendered amount.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;

import java.util.ArrayList;

public abstract class PaymentReceiptPrinter {
	
	/**
	 * Constant values identifying the payee receipt (0) and the payer receipt (1).
	 */
	public static final int PAYEE_RECEIPT = 0;
	public static final int PAYER_RECEIPT = 1;

	public abstract boolean useEmbeddedPayeeReceipt();
	
	public abstract PrintableDocument getPayeeReceipt();
	
	public abstract PrintableDocument getPayerReceipt(); 
	
	public abstract ArrayList<String> getPayeeReceiptLines();
	
	public abstract ArrayList<String> getPayerReceiptLines();

	
	public interface CustomPaymentListener {

		public void onCustomPaymentDone(PaymentReceiptPrinter payment, TenderItem item, Object manager);

		public void onCustomPaymentPartialDone(PaymentReceiptPrinter payment,
				TenderItem item, double amountTendered, Object manager);
		
	}
	
	public void printPayeeReceipt(Context ctx) {
		PrintableDocument doc = getPayeeReceipt(); 
		// When the subclass supplies no document, nothing is printed and no task is created.
		if(doc != null) {
			POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 16, null, false);
			task.printableDoc = doc;
			task.execute();
		}
	}
	
	public void printPayerReceipt(Context ctx) {
		PrintableDocument doc = getPayerReceipt(); 
		if(doc != null) {
			// Same flow as the payee receipt, but with its own job code and the payer document.
			POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 17, null, false);
			task.printableDoc = doc;
			task.execute();
		}
	}
}
