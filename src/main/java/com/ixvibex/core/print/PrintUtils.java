package com.ixvibex.core.print;

import android.content.Context;

import com.ixvibex.core.R;
import com.ixvibex.core.platform.Customization;
import com.ixvibex.core.platform.Platform;

public class PrintUtils {
	
	private static final int LARGHEZZA_PRINT = 48;
	private static final int LARGHEZZA_MINI_PRINT = 32;
	
	
	public static final String SEPARATOR_LINE1 = "<SEPARATOR_LINE1>";
	public static final String SEPARATOR_LINE2 = "<SEPARATOR_LINE2>";
	public static final String SEPARATOR_LINE3 = "<SEPARATOR_LINE3>";

	public static final char CARATTERE_CORNICE_1 = '*';
	public static final char CARATTERE_CORNICE_2 = '-';
	public static final char CARATTERE_CORNICE_3 = '=';
	

	/**
	 * Returns the separator tag for the given frame character
	 * @param carattere
	 * @return
	 */
	static public String getSeparatorLine(char carattere) {
		// Any character other than '*' or '-' maps to SEPARATOR_LINE3.
		return (carattere==CARATTERE_CORNICE_1?SEPARATOR_LINE1:(carattere==CARATTERE_CORNICE_2?SEPARATOR_LINE2:SEPARATOR_LINE3));
	}

	/**
	 * Returns a String with a separator line
	 * @param carattere The character to use as separator
	 * @param width the width of the line. If not positive, 48 is added to it
	 * @return the line composed of carattere alternated with spaces
	 */

	static public String getSeparatorLineAsSpaces(final char carattere,
			int width) {
		if (width <= 0)
			width += LARGHEZZA_PRINT;
		String intestazione = "";
		// Each step adds two characters, so an odd width comes out one longer: width 5 yields 6
		// characters.
		for (int i = 0; i < width; i += 2)
				intestazione += carattere+" ";
		return intestazione;
	}
	
	
	/**
	 * Returns a String that can be used to print 2 strings on one line
	 * in such a way that the first, the second and a void space between them
	 * use all the width allowed. Call parseFormat() as result to create
	 * the final printable string.
	 * 
	 * If Customization.write_right_to_left is true the second string
	 * is placed at the very left instead of the right.
	 * 
	 * @param x the first string
	 * @param y the second string
	 * @return the string to use in the print 
	 */

	static public String getTwoInOneLinePrintable(String x, String y) {
		String prestampa = "";
		// The swap puts the second string before the right-alignment tag.
		if(Customization.write_right_to_left)
		{
			String tmp = x;
			x = y;
			y = tmp;
		}
		PrintableDocument pd = new PrintableDocument();
		if(x!= null) prestampa += x;
		// The tag marks where parseFormat later splits the line.
		prestampa += pd.findEscSeqTag(PosPrinter.StAlignRight);
		if(y!= null) prestampa += y;
		return prestampa;
	}

	/**
	 * Return a formatted String representing 2 strings in one line
	 * that can be directly printed.
	 * Characters from U+4E00 on take two columns.
	 * 	 
	 * @param left
	 * @param right
	 * @param width
	 * @return the string as single line formatted to be printed
	 */

	static public String getTwoInOneLinePrintableSpacesFormatted(String left,
			String right, int width) {
		int left_length = 0;
		String right_temp = "";
		int right_length = 0;
		// right is kept whole, however wide it is. A null left or right throws NullPointerException.
		while (right_temp.length() < right.length()) {
			char c = right.charAt(right_temp.length());
			right_temp += c;
				// This looks at a single char, so a surrogate pair is counted as two narrow
				// columns.
				if (Character.codePointAt(right, right_temp.length()-1) >= 0x4E00)
				{
					right_length += 2;
				}
				else
					right_length++;
		}

		// Two columns are kept as a minimum gap. For example, with width 48 and a right of 10
		// columns, left is cut once it reaches 36 columns.
		int fulllength = (width - right_length - 2);
		String left_temp = "";
		// A wide character can take left one column past fulllength.
		while ((left_temp.length() < left.length()) && (left_length < fulllength)) {
				if (Character.codePointAt(left, left_temp.length()) >= 0x4E00)
					left_length += 2;
				else
					left_length++;

			left_temp += left.charAt(left_temp.length());
		}

		// If right alone is wider than width, this is negative and no spaces are added.
		int spaziaggiunti = width - right_length - left_length;
		for (int j = 0; j < spaziaggiunti; j++)
			left_temp += " ";
		
		left_temp += right_temp;
		return left_temp;
	}

	/**
	 * Convert a text to a printable line of centered text
	 * allowing it to be the text usable for the printer width as a center
	 * 
	 * @param nome
	 *            the nome to convert into a centered line of text
	 * @param width
	 *            the width of the printer, 48 if 0
	 * @param comprimi
	 *            if true the characters are printed double width
	 * @return the nome to print centered on the desired width
	 */

	static public String getMiddlePrintableSpacesFormatted(String nome,
			int width, boolean comprimi) {
		String prestampa = "";
		if (nome == null || nome.length()==0)
			return "";
		if(width == 0)
			width = LARGHEZZA_PRINT;
		// devo calcolare gli spazi da lasciare in bianco
		int spazi = (width - nome.length()) / 2;

		if (comprimi)
			spazi = (width - nome.length() * 2) / 4;

		for (int j = 0; j < spazi; j++)
			prestampa += " ";
		prestampa += nome;
		for (int j = 0; j < spazi; j++)
			prestampa += " ";
		return prestampa;
	}
	
	static public int getDefaultPrinterWidth()
	{
		// Only ABOX3 uses 48 columns among ABOX and WallE devices; the others use 32.
		if (Platform.isABOXOrWalle())	// abox / walle
		{
			if (Platform.isABOX3())
				return LARGHEZZA_PRINT; // 48
			else
				return LARGHEZZA_MINI_PRINT;// 32
		}
		else
			// default POS
			return LARGHEZZA_PRINT; // 48
	}
	
	/**
	 * Prefixes the string with the center alignment tag
	 * 
	 * @return the Printable string ready to print
	 */

	static public String getMiddlePrintable(String nome) {
		String prestampa;
		prestampa  = PrintableDocument.getTag(PosPrinter.StAlignCenter);
		prestampa += nome;
		return prestampa;
	}
	
	/**
	 * Returns a string that can be used to print 1 string on right
	 * in such a way that all the column width allowed is used.
	 * 
	 * @param x the string
	 * @param width the width of the line
	 * @param doubleWidth true if each character takes two columns
	 * @return the string that can be used in the print
	 */

	static public String getRightPrintableSpacesFormatted(String x, int width, boolean doubleWidth) 
	{
		// A negative count adds no padding, and the string is not truncated.
		int spaces = width - (doubleWidth ? x.length() * 2 : x.length());
		String pad = "";
		for(int i = 0;i < spaces;i ++)
			pad += " ";
		return pad + x;
	}
	
	/**
	 * Prefixes the string with the right alignment tag
	 * 
	 * @param s
	 * @return the string to be printed right aligned
	 */

	static public String getRightPrintable(String s) {
		String prestampa = "";
		prestampa  = PrintableDocument.getTag(PosPrinter.StAlignRight);
		prestampa += s;
		return prestampa;
	}

	
	static public String parseFormat(String s, int width) {
		String TAG_STRING_RIGHT = PrintableDocument.getTag(PosPrinter.StAlignRight);
		String TAG_STRING_CENTER = PrintableDocument.getTag(PosPrinter.StAlignCenter);
		// Only the first right tag is used for the split.
		int index = s.indexOf(TAG_STRING_RIGHT);

		if (index != -1)
			if (index == 0) 
				s = getRightPrintableSpacesFormatted(s, width, false);
			else 
				s = getTwoInOneLinePrintableSpacesFormatted(s.substring(0, index), s.substring(index + TAG_STRING_RIGHT.length(), s.length()), width);
		else if (s.indexOf(TAG_STRING_CENTER) != -1)	
			s = getMiddlePrintableSpacesFormatted(s.substring(index + TAG_STRING_CENTER.length() + 1), width, false);

		return s;
	}
	
	static public String getIntestazioneItemsFattura(Context c) {
		return getTwoInOneLinePrintable(c.getString(R.string.header_item_fattura_left), c.getString(R.string.header_item_fattura_right));
	}

	/**
	 * Return the correspective string to pring in the riferimento fattura
	 * @param c
	 * @return
	 */
	static public String getIntestazioneRiferimentiFattura(Context c) {
		return getTwoInOneLinePrintable(c.getString(R.string.header_item_fattura_riepilogativa_left), c.getString(R.string.header_item_fattura_riepilogativa_right));
	}
}
