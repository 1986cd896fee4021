/*
 * A TextView for money amounts that accepts only digits, comma, period and minus, and converts
 * between its text and a double. setFormattedText and isEqual share the same fixed-decimal
 * formatting; the two getValue overloads parse the text back, each trying a second parser when the
 * first fails.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvibex.pos.utils.Configs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class AmountTextView extends TextView {
    public AmountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AmountTextView(Context context) {
        super(context);
        init(context);
    }

    void init(Context ctx) {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		
		this.setKeyListener(DigitsKeyListener.getInstance("0123456789,.-"));
    }

    /**
     * True only when the text is exactly what format would produce; with two decimals, a shown
     * "1,5" does not equal 1.5, because format gives "1,50" or "1.50".
     */
    public boolean isEqual(double anotherMoney) {
    	String formattedAmount = format(anotherMoney);
    	String shownText = getText().toString();
    	return formattedAmount.equals(shownText);
    }

    /**
     * Parses with the default locale, and returns 0 for empty text or when both parsers fail. If
     * the text has a grouping separator, no decimal separator, and not exactly three characters
     * after the last grouping separator, that separator is treated as a decimal point. In a US
     * locale, "12,5" gives 4-2-1=1, so it becomes 12.5, while "1,250" gives 3 and parses as 1250.
     */
    public double getValue() {
    	NumberFormat defaultNF = NumberFormat.getInstance(Locale.getDefault());
		double value = 0;
		String txt = getText().toString();
		int len = txt.length();
		if (len == 0) {
			return 0;
		}
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
		int lastGroup = txt.lastIndexOf(symbols.getGroupingSeparator());
		boolean groupAsDecimal = lastGroup >= 0 && txt.indexOf(symbols.getDecimalSeparator()) < 0
				&& len - lastGroup - 1 != 3;
		try {
			if (groupAsDecimal) {
				throw new ParseException(txt, lastGroup);
			}
			Number n = defaultNF.parse(txt);
			value = n.doubleValue();
		} catch (ParseException e1) {
			e1.printStackTrace();
			try {
				value = Double.parseDouble(txt.replace(',', '.'));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
    
    /**
     * The argument is returned when both parsers fail, but empty text returns 0. Plain
     * Double.parseDouble is tried before the default-locale DecimalFormat.
     */
    public double getValue(double value) {
    	NumberFormat defaultNF = new DecimalFormat();
		String txt = getText().toString();
		int len = txt.length();
		if (len == 0) {
			return 0;
		}
		try {
			value = Double.parseDouble(txt);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			try {
				Number n = defaultNF.parse(txt);
				value = n.doubleValue();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}
    
    /**
     * Setting the minimum and maximum fraction digits to the same value pads and rounds to exactly
     * Configs.numero_decimali places, using default-locale separators.
     */
    String format(double value) {
    	DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        format.setMinimumFractionDigits(Configs.numero_decimali);
        format.setMaximumFractionDigits(Configs.numero_decimali);
        return format.format(value);
    }

    public void setFormattedText(double value) {
        setText(format(value));
    }
}
