/*
 * Builds a printable card payment receipt in this order: the centered shop header, the caller's
 * lines, optional identity-check and signature fields, a date-time line and the centered courtesy
 * message.
 */
package com.ixvibex.pos.platform.custom.kassatiimi;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.util.ArrayList;

public class PointReceipt {

	/**
	 * Extra fields appear only when index is 0. Bit 2 of item adds the identity-check block with
	 * four document choices, and bit 1 adds a signature line. For example, item 6 (binary 110)
	 * prints both, item 2 prints only the signature, and item 0 prints neither.
	 */
	public static PrintableDocument print(final Context context, ArrayList<String> printLines, int index, byte item) {
		PrintableDocument pd = new PrintableDocument();	 	

		pd.addLines(centerLines(FiscalPrinterOptions.getIntestazioneCassa()));
		pd.addBlankLines(1);

		ArrayList<String> lines = printLines;
		pd.addLines(lines);

		DeviceList.Device stampantePreconti = DeviceList.getStampantePreconti(context);
		if(index == 0){
			if((item & (1 << 2))!=0){
				pd.addBlankLines(1);
				pd.addEntryField(context
						.getResources()
						.getString(R.string.Identity_checked),stampantePreconti.printerWidth);
				pd.addBlankLines(1);
				pd.addEntryFields(new String[]{
						context.getResources().getString(R.string.Passport),
						context.getResources().getString(R.string.Id_Card) }, 13, 2);
				pd.addEntryFields(new String[]{
						context.getResources().getString(R.string.Dr_licence),
						context.getResources().getString(R.string.Other) }, 13, 2);		
			}
			if((item & (1 << 1))!=0){
				pd.addBlankLines(2);
				pd.addEntryField(context
						.getResources()
						.getString(R.string.Signature),stampantePreconti.printerWidth);	
			}
		}

		String dateTime = Utils.getDateTimeString(false);				
		pd.addLine(dateTime,11);

		pd.addBlankLines(1);

		pd.addLines(centerLines(FiscalPrinterOptions.getMessaggioCortesia()));

		return pd;
	}
	static String centerLine(String line) {
		return PrintUtils.getMiddlePrintable(line);
	}

	// Center receipt lines
	static ArrayList<String> centerLines(ArrayList<String> lines) {
		// Returns a new list, so an empty input gives an empty list and the caller's list is left
		// unchanged.
		ArrayList<String> centeredLines = new ArrayList<String>();

		for(String line : lines)
			centeredLines.add(centerLine(line) );

		return centeredLines;
	}	
}
