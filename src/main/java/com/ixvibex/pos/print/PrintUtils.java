package com.ixvibex.pos.print;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.utils.Configs;

import java.util.ArrayList;
import java.util.List;

/**
 * The core's line helpers and what the app's documents add: the shop's header, the demo banner,
 * lines of three columns.
 */
public class PrintUtils extends com.ixvibex.core.print.PrintUtils {

	/**
	 * The shop's header lines (the printer's programmed heading), centred, then a blank line;
	 * with eccezioneModifica centred on 32 columns in spaces rather than by a printer command.
	 */
	public static ArrayList<String> getHeaderLines(boolean eccezioneModifica) {
		List<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();
		ArrayList<String> lines = new ArrayList<>();
		for (String line : intestazione)
			if (line != null && line.length() > 0)
				lines.add(eccezioneModifica ? getMiddlePrintableSpacesFormatted(line, 32, false) : getMiddlePrintable(line));
		lines.add(" ");
		return lines;
	}

	/** While the application runs in demo mode its documents say so, between two separators. */
	public static void printDemoHeader(Context context, PrintableDocument doc) {
		if (!Configs.APPLICATION_MODE_DEMO.equals(Configs.applicationMode))
			return;
		doc.addLine(getSeparatorLine('*'), 0);
		doc.addLine(getMiddlePrintable(context.getString(R.string.demo_version).toUpperCase()), 4);
		doc.addLine(getSeparatorLine('*'), 0);
	}

	/**
	 * Three columns: l1 on the left, l2 right-aligned in 12 columns and l3 right-aligned in the
	 * last 9, so that amounts stand under their headings, e.g. "", "12,00", "2,64" on 32 columns
	 * gives 16 spaces, "       12,00" and "     2,64". A longer l2 or l3 is kept whole; l1 is cut
	 * to what is left.
	 */
	public static String getThreeInOneLinePrintableSpacesFormatted(String l1, String l2, String l3, int width) {
		String right = padLeft(l2, 12) + padLeft(l3, 9);
		int room = Math.max(0, width - right.length());
		String left = l1.length() > room ? l1.substring(0, room) : l1;
		StringBuilder sb = new StringBuilder(left);
		while (sb.length() < room)
			sb.append(' ');
		return sb.append(right).toString();
	}

	private static String padLeft(String s, int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++)
			sb.append(' ');
		return sb.append(s).toString();
	}
}
