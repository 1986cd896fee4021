/*
 * Parses keypad input such as "3X1.50" into public fields: a quantity n, an amount, a decimal
 * factor d and flags telling which were typed. Callers set inputString, call parseKbdInput and
 * read the fields. Each parse first resets them with init, and a non-empty parse clears
 * inputString. In mode 1, an amount is read as typed in the smallest unit when the whole input
 * holds no dot: with numero_decimali 2, "150" gives 1.5.
 */
package com.ixvibex.pos.ui;

import com.ixvibex.pos.utils.Configs;

public class KBDInputParser {
	
	/**
	 * Only uppercase X splits quantity from amount.
	 */
	public static final char KBD_MULTIPLIER = 'X';

	public boolean multiply=false;
	public boolean hasAmount=false;
	public float amount=0;
	public boolean hasN=false;
	public int n=1;
	public boolean hasD=false;
	public double d=1;
	public boolean hasDot=false;
	public String inputString="";
	
	public void parseKbdInput() {
		parseKbdInput(Configs.modo_tastierini_numerici);
	}
	
	public void parseKbdInput(int modo) {
		init();
		
		if (inputString.length() == 0) // nothing to be done
			return;
		
		// An integer fills both n and amount from the same digits, so the caller picks which one
		// to use.
		if (inputString.indexOf(KBD_MULTIPLIER) == -1) {		// no one "X", so simple number typed
			multiply = false;
			if (inputString.indexOf('.') == -1) {				// no one ".", so an integer typed
				hasAmount = true;
				hasN = true;
				hasDot = false;
				try {
					n = Integer.parseInt(inputString);
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					amount = Float.parseFloat(inputString);
					if(modo==1 && inputString.indexOf('.') == -1) {
						amount = (float) (amount/Math.pow(10,Configs.numero_decimali));
					}
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else {											// a float typed
				hasAmount = true;
				hasN = false;
				hasDot = true;
				try {
					amount = Float.parseFloat(inputString);
					if(modo==1 && inputString.indexOf('.') == -1) {
						amount = (float) (amount/Math.pow(10,Configs.numero_decimali));
					}
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		else {									// "X"
			multiply = true;
			// split drops trailing empty strings, so "3X" gives one part. "X5" gives an empty part
			// and "5", where n fails to parse and stays 1. Three or more parts, as in "2X3X4",
			// only set multiply.
			final String[] values = inputString.split("X");
			if (values.length == 1) {
				if (inputString.indexOf('.') != -1) {
					n = 1;
					amount = 0;
					hasAmount = false;
					hasN = true;
					hasDot = true;
					hasD = true;
					// Like the other parses, a failure on bad input such as "1.2.3X" is only
					// printed; d keeps its init value of 1.
					try {
						d = Double.parseDouble(values[0]);
					} catch (final NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					amount = 0;
					hasAmount = false;
					hasN = true;
					hasDot = false;
					try {
						n = Integer.parseInt(values[0]);
					} catch (final NumberFormatException e) {
						e.printStackTrace();
					}
					hasD = false;
				}
			} else if (values.length == 2) {
				hasAmount = true;
				hasN = true;
				if (values[0].indexOf('.') == -1) {
					try {
						n = Integer.parseInt(values[0]);
					} catch (final NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					n = 1;
					try {					
						d = Double.parseDouble(values[0]);
						hasD = true;
					} catch (final NumberFormatException e) {
						e.printStackTrace();
					}
				}
				try {
					amount = Float.parseFloat(values[1]);
					// The dot check covers the whole input, so "0.5X150" is not scaled even in
					// mode 1.
					if(modo==1 && inputString.indexOf('.') == -1) {
						amount = (float) (amount/Math.pow(10,Configs.numero_decimali));
					}
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after non-empty input; an empty string returns early.
		inputString = "";
	}
	
	/**
	 * Reset kbd input and mulitiply
	 * parsing flags
	 *
	 */
	public void reset() {
		inputString = "";
		this.init();
	}
	
	/**
	 * Initialize kbd multiply
	 * parsing flags
	 *
	 */
	public void init() {
		multiply = false;
		hasAmount = false;
		amount = 0;
		hasN = false;
		n = 1;
		hasD = false;
		d = 1;
		hasDot = false;	
	}
		
}
