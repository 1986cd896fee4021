/*
 * Prints a voucher on the device returned by DeviceList.getStampantePreconti, using one of three
 * routes: a plain text document, a text document with the cash-register header, or a rendered
 * bitmap. Each route hands its output to a POSPrintUtilityTask, which reports back through this
 * object as both PrintListener and PrintFListener. Every success or error is forwarded to the
 * optional listeners along with the voucher stored by the last print call. Results arrive
 * asynchronously, so listeners should be set before print is called.
 */
package com.ixvibex.pos.vouchers;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.data.DeviceList;

public class VoucherPrint implements PrintListener, PrintFListener
{

	private Voucher voucher;
	private final Bitmap bmp = null;
	private DeviceList.Device printer;
	private Context context;

	public interface OnPrintedListener {
		void onPrinted(Voucher voucher);
	}
	public interface OnPrintErrorListener {
		void onPrintError(Voucher voucher);
	}

	private OnPrintedListener onPrintedListener;
	private OnPrintErrorListener onPrintErrorListener;

	public VoucherPrint(Context context) {
		printer = DeviceList.getStampantePreconti(context);
		this.context = context;
	}

	public void print(Voucher voucher)
	{
		this.voucher = voucher;
		// A printf_preconti value of 1 selects text without headers, and any other number falls
		// through to the bitmap or headed-text branch. A non-numeric value makes parseInt throw
		// NumberFormatException out of print.
		boolean printfPrinter = Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti")) == 1;
		if(printfPrinter)
			textVoucherPrint(false);
		else        // use bitmap
			if(Configs.printVoucherAsBitmap)
			bitmapVoucherPrint();
		else {
			textVoucherPrint(true);
		}
	}

	private void textVoucherPrint(boolean setHeaders)
	{
		PrintableDocument printableDocument = new VoucherTextCreator(context, voucher).createPrintableDocument(setHeaders);
		POSPrintUtilityTask printTask = new POSPrintUtilityTask(context, 18, this, this);
		printTask.printableDoc = printableDocument;
		printTask.execute();
	}

	private void bitmapVoucherPrint()
	{
		VoucherBitmapCreator bitmapCreator = new VoucherBitmapCreator(context, voucher);
		// Only the bitmap route uses the printer, sizing the image from the selected device's
		// printerWidth.
		Bitmap bitmap = bitmapCreator.createBitmap(printer.printerWidth);
		POSPrintUtilityTask printTask = new POSPrintUtilityTask(context, 18, this, this);
		printTask.printableBitmap = bitmap;
		printTask.execute();
	}

	@Override
	public void handlePrintFResponse(int responseCode, Object successResponseData) {
		// Both listener interfaces feed the same two callbacks, so callers cannot tell which print
		// route produced the result. When no listener is set, the event is simply dropped.
		if (onPrintedListener != null)
			onPrintedListener.onPrinted(voucher);
	}

	@Override
	public void handlePrintFErrorResponse(int responseCode, Object errorResponseData, RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
		if (onPrintErrorListener != null)
			onPrintErrorListener.onPrintError(voucher);
	}

	@Override
	public void handlePrintResponse(int responseCode, Object successResponseData, Object requestData) {
		if (onPrintedListener != null)
			onPrintedListener.onPrinted(voucher);
	}

	@Override
	public void handlePrintErrorResponse(int responseCode, Object errorResponseData, Object requestData) {
		if (onPrintErrorListener != null)
			onPrintErrorListener.onPrintError(voucher);
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent event) {

	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent event) {

	}

	public void setOnPrintedListener(OnPrintedListener onPrintedListener) {
		this.onPrintedListener = onPrintedListener;
	}

	public void setOnPrintErrorListener(OnPrintErrorListener onPrintErrorListener) {
		this.onPrintErrorListener = onPrintErrorListener;
	}
}
