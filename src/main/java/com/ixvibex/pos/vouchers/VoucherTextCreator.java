/*
 * Builds the text layout of a voucher as a PrintableDocument. The layout has an optional header
 * from FiscalPrinterOptions, the voucher code between separators, the formatted amount, an expiry
 * line when one is set, and the issue date with the cash-register description at the bottom. Only
 * createPrintableDocument produces output; the Paint and Bitmap helpers and reset work on fields
 * that the document path never touches.
 */
package com.ixvibex.pos.vouchers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Utils;

import java.util.List;

public class VoucherTextCreator
{
	private int bitmapWidth;
	int lineWidth;
	private Bitmap image;
	public static int textColor = Color.BLACK;
	Voucher voucher = null;

	public static final float XDOUBLE_TEXT_SIZE = 80;
	public static final float DOUBLE_TEXT_SIZE = 40;
	public static final float NORMAL_TEXT_SIZE = 25;
	private static final float BIG_TEXT_SIZE = 50;
	private static final float HUGE_TEXT_SIZE = 65;

	private float doubleWScaleX = (float) 1.4;
	private float doubleHScaleX = (float) 0.7;
	private float normalScaleX = 1;
	boolean negativePrint = false;
	boolean centerPrint = false;
	boolean rightPrint = false;

	String printableFilePath;
	Context context;

	PrintableDocument doc;

	public VoucherTextCreator(Context context, Voucher voucher) {
		lineWidth = PrintUtils.getDefaultPrinterWidth();
		// The same default width is both multiplied and divided, so the result is 576 for any
		// nonzero width; for example 48 * 576 / 48 = 576.
		bitmapWidth = lineWidth * 576 / PrintUtils.getDefaultPrinterWidth();
		this.context = context;
		this.voucher = voucher;
	}

	public PrintableDocument createPrintableDocument() {
		// The no-argument form always prints the header lines.
		return createPrintableDocument(true);
	}

	public PrintableDocument createPrintableDocument(boolean setHeaders) {
		PrintableDocument printableDocument = new PrintableDocument();
		if(setHeaders) {
			List<String> header = FiscalPrinterOptions.getIntestazioneCassa();
			for (int i = 0; i < header.size(); i++) {
				printableDocument.addLine(header.get(i), new int[]{0, 10});
			}
		}

		String cashRegisterIdDescription = Utils.getCashRegisterIDDescription(context);

		printableDocument.addSeparator('-');
		printableDocument.addBlankLines(1);
		printableDocument.addLine(context.getString(R.string.voucher) + " " + voucher.code, new int[]{0, 10});
		printableDocument.addBlankLines(1);
		printableDocument.addSeparator('-');
		printableDocument.addBlankLines(2);

		String priceString = Utils.formatPriceWithCurrency(voucher.amount);
		printableDocument.addLine(priceString, new int[]{2, 10});
		printableDocument.addBlankLines(2);
		// A timestamp of zero or less means no expiry, so the valid-until line is left out and
		// only the following blank line is added.
		if(voucher.expirationTimestamp > 0)
			printableDocument.addLine(context.getString(R.string.valid_until) + " " + Utils.getDateString(voucher.expirationTimestamp), new int[]{4, 10});
		printableDocument.addBlankLines(1);
		printableDocument.addSeparator('-');

		String dateLine = context.getString(R.string.issued) + " " + Utils.getDateString(voucher.issueTimestamp);
		printableDocument.addLine(dateLine, new int[]{0, 9});
		String cashline = cashRegisterIdDescription;
		printableDocument.addLine(cashline, new int[]{0, 9});
		return printableDocument;
	}

	private float getTextBaseline(Paint paint)
	{
		// Negating the ascent gives the top-to-baseline distance, plus half a pixel for rounding;
		// an ascent of -20 yields 20.5.
		return -paint.ascent() + 0.5f; // ascent() is negative
	}

	private float getTextHeight(Paint paint)
	{
		// With that baseline of 20.5 and a descent of 5, the total line height comes to 26.
		return getTextBaseline(paint) + paint.descent() + 0.5f;
	}

	public int getWidth() {
		return bitmapWidth;
	}

	public int getHeight() {
		return (image == null) ? 0 : image.getHeight();
	}

	public void reset()
	{
		// Frees the pixel memory of any bitmap before the alignment flags and file path go back to
		// their defaults.
		if(image != null)
			image.recycle();
		// resetta parametri di default
		negativePrint = false;
		centerPrint = false;
		rightPrint = false;
		printableFilePath = null;
	}


}
