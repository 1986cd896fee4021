/*
 * Shows a keypad dialog where the cashier types a rebated amount next to a starting sum, and hands
 * the entry back as an int or a float. The constructor fixes the modes and builds the formatter.
 * setInitialValue must come before the first show, because onCreate prints the sum only once. Each
 * key press edits the inputValue buffer and mirrors it on screen, and OK parses the buffer,
 * records whether it parsed and cancels the dialog. Callers then read isValid and getIntValue or
 * getFloatValue, according to the input mode.
 */
package com.ixvibex.pos.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class RebateDialog extends Dialog {
   
	
	
	/**
	 * Picks the captions in onCreate: PRO_CAPITE switches both labels to the per-head strings, and
	 * GLOBAL keeps the layout's own text.
	 */
	public static final int PRO_CAPITE = 0;
	public static final int GLOBAL = 1;
	
	/**
	 * Picks the layout, whether the dot key is wired and how changeValue parses: NUMERIC reads an
	 * int, and any other value reads a float.
	 */
	public static final int NUMERIC_DECIMAL = 0;
	public static final int NUMERIC = 1;

	
	Context mContext; // cache Context
	TextView sum, sumAfterRebate, sumAfterRebateLabel, sumLabel;
	View.OnClickListener keyListener;
	
	int scontoMode = GLOBAL;
	int inputMode= NUMERIC;
	

	/****************************************************************
	 * 
	 * EXPOSED
	 * 
	 */

	public RebateDialog(Context mContext, int scontoMode, int inputMode) {
		super(mContext, R.style.PINDialogTheme);
		this.scontoMode = scontoMode;
		this.inputMode = inputMode;
		this.mContext = mContext;
		// Two decimals unless Configs asks for three, so 12.5 shows as 12.50 or 12.500; the
		// separator is forced to a dot whatever the locale.
		String format = "0.00";
		if (Configs.numero_decimali == 3)
			format = "0.000";
		df = new DecimalFormat(format);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
	}
	
	/**
	 * Raw text typed so far, parsed only on OK, so it may hold a non-number such as 1.2. after a
	 * second dot.
	 */
	String inputValue = "";

	private float floatValue = 0.0f;
	private int intValue = 0;
	private float initialValue = 0.0f;
	private boolean validValue = false;
	private DecimalFormat df;

	public boolean isValid() {
		return validValue;
	}
	
	/****************************************************************
	 * 
	 * LOGIC
	 * 
	 */
	
	
	void initKeypad() {
		keyListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyPressed(v);
			}
		};
		findViewById(R.id.key0).setOnClickListener(keyListener);
		findViewById(R.id.key1).setOnClickListener(keyListener);
		findViewById(R.id.key2).setOnClickListener(keyListener);
		findViewById(R.id.key3).setOnClickListener(keyListener);
		findViewById(R.id.key4).setOnClickListener(keyListener);
		findViewById(R.id.key5).setOnClickListener(keyListener);
		findViewById(R.id.key6).setOnClickListener(keyListener);
		findViewById(R.id.key7).setOnClickListener(keyListener);
		findViewById(R.id.key8).setOnClickListener(keyListener);
		findViewById(R.id.key9).setOnClickListener(keyListener);
		findViewById(R.id.keyCanc).setOnClickListener(keyListener);
		// In NUMERIC mode the dot key gets no listener, so clicks can only put digits in the
		// buffer.
		if(inputMode == NUMERIC_DECIMAL)
			findViewById(R.id.keyDot).setOnClickListener(keyListener);
		findViewById(R.id.keyOk).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeValue();

					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// inflate activity layout
		LinearLayout layout;
		if(inputMode == NUMERIC_DECIMAL)
			layout = (LinearLayout) LayoutInflater
					.from(mContext).inflate(R.layout.pos_rebate_decimal_dialog, null);
		else
			layout = (LinearLayout) LayoutInflater
					.from(mContext).inflate(R.layout.pos_rebate_cent_dialog, null);
		
		// set activity layout as view of the dialog
		setContentView(layout);
		
		sum = (TextView) findViewById(R.id.sum);
		sumAfterRebate = (TextView) findViewById(R.id.sum_after_rebate);
		sumAfterRebateLabel = (TextView) findViewById(R.id.sum_after_rebate_label);
		if(scontoMode == PRO_CAPITE)
			sumAfterRebateLabel.setText(R.string.pro_capite_scontato);
		sumLabel = (TextView) findViewById(R.id.sum_label);
		if(scontoMode == PRO_CAPITE)
			sumLabel.setText(R.string.pro_capite);
		sum.setText(df.format(initialValue));

		
		setCancelable(true);
		
		FontUtils.setCustomFont(findViewById(R.id.rebate_dialog_root));

		
		initKeypad();
	}

	public float getFloatValue() {
		return floatValue;
	}

	public int getIntValue() {
		return intValue;
	}

	public void keyPressed(final View view) {
		int key_id = view.getId();
		numericKeyPressed(key_id);
	}

	public void numericKeyPressed(int key_id) {
		if (key_id == R.id.key0) {
			inputValue += "0";
		} else if (key_id == R.id.key1) {
			inputValue += "1";

		} else if (key_id == R.id.key2) {
			inputValue += "2";

		} else if (key_id == R.id.key3) {
			inputValue += "3";

		} else if (key_id == R.id.key4) {
			inputValue += "4";

		} else if (key_id == R.id.key5) {
			inputValue += "5";

		} else if (key_id == R.id.key6) {
			inputValue += "6";

		} else if (key_id == R.id.key7) {
			inputValue += "7";

		} else if (key_id == R.id.key8) {
			inputValue += "8";

		} else if (key_id == R.id.key9) {
			inputValue += "9";

		} else if (key_id == R.id.keyCanc) {
			if (inputValue.length() > 0)
				inputValue = inputValue.substring(0, inputValue.length() - 1);
		} else if(key_id == R.id.keyDot) {
			if(inputValue.length() == 0)  // aggiunge uno 0 in testa al punto!
				inputValue = "0";
			inputValue += ".";
		}

		// Views are looked up only in onCreate, so keys fed in before the dialog shows change just
		// the buffer.
		if (isShowing()) {
			updateValue();
		}
	}

	void changeValue() {
		// An empty buffer, a second dot or a value out of int range throws NumberFormatException,
		// which marks the result invalid and keeps the previous number.
		try {
			if(inputMode == NUMERIC) {
				intValue = Integer.parseInt(inputValue);
				validValue = true;
			} else {
				floatValue = Float.parseFloat(inputValue);
				validValue = true;
			}
		} catch (NumberFormatException ex) {
			validValue = false;
		}
		// OK closes through cancel(), the same path the back key takes, so any cancel listener
		// runs in both cases; validValue changes only in this method.
		cancel();
	}
	
	void updateValue() {
		// Shows the buffer exactly as typed, without the formatter.
		sumAfterRebate.setText(inputValue);
	}

	public void setInitialValue(float valueToSet) {
		initialValue = valueToSet;
	}

}
