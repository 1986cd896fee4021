/*
 * Numeric text field that accepts only digits, comma, dot and minus. It formats doubles with
 * Italian symbols and the configured number of decimals, and parses typed text back into a double.
 * getValue accepts both 1.234,56 and 1234.56 styles by normalizing to the Italian form before
 * parsing, then falls back to Double.parseDouble. It returns the given default on empty or
 * unparsable text.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.ixvibex.pos.utils.Configs;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class PosEditText extends EditText {

	public PosEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PosEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PosEditText(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		new DecimalFormatSymbols();
		setKeyListener(DigitsKeyListener.getInstance(
				"0123456789" + "," + "." + "-"));
	}

	public boolean isEqual(double value) {
		// The comparison is by formatted string, so with two decimals configured, 2.5 matches only
		// the text "2,50", not "2.5".
		return format(value).equals(getText().toString());
	}

	public double getValue() {
		return getValue(0.0d);
	}

	public double getValue(double defaultValue) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ITALIAN);
		String text = getText().toString();
		if (text.length() == 0)
			return defaultValue;

		// Each separator is counted as the length lost when it is removed. More than one of either
		// kind is rejected, so grouped input like 1.234.567 returns the default.
		int nPoints = text.length() - text.replace(".", "").length();
		int nCommas = text.length() - text.replace(",", "").length();
		if( nPoints > 1 || nCommas > 1){
			Log.e("PosEditText", "getValue " + text + " formato non valido");
			return defaultValue;
		}
		
		String normalized;
		if (nPoints == 1 && nCommas == 1) {
			// formato 1.234,56
			normalized = text.replace(".", "");
		} else {
			// sostituisco il punto che e' separatore decimale con la virgola
			normalized = text.replace(".", ",");
		}
		try {
			// NumberFormat.parse stops at the first character it can't use, so "12,5-" gives 12.5.
			// Only text with no leading number, such as "-", reaches the fallback, where it fails
			// again and the default is kept.
			defaultValue = nf.parse(normalized).doubleValue();
		} catch (ParseException e) {
			/* se il parse fallisce prova con il punto come separatore */
			try {
				defaultValue = Double.parseDouble(text.replace(",", "."));
			} catch (NumberFormatException nfe) {
			}
		}
		return defaultValue;
	}

	String format(double number) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ITALIAN);
		nf.setMinimumFractionDigits(Configs.numero_decimali);
		nf.setMaximumFractionDigits(Configs.numero_decimali);
		return nf.format(number);
	}

	public void setFormattedText(double number) {
		String text = format(number);
		Log.d("POSEDITTEXT", String.valueOf(number) + ":" + text);
		this.setText(text);
	}
}
