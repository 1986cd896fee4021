/*
 * Shows a modal keypad dialog that collects either a whole number or a decimal number as text and
 * parses it when OK is pressed. A constructor fixes the mode and a 2- or 3-decimal formatter.
 * onCreate then inflates the layout, pre-fills any initial value and wires the keys. Each key
 * press edits the pin string, which the text view mirrors. OK parses pin according to mode,
 * records whether parsing worked and dismisses. Callers read isValid and getIntValue or
 * getFloatValue once the dialog is gone. setLayout and the setInitial methods take effect only if
 * called before the dialog is first shown, because onCreate reads them.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumericInputDialog extends Dialog {

	Context mContext;
	/**
	 * Text typed so far; changeValue parses only this string, and ptv merely mirrors it.
	 */
	String pin = "";
	private TextView titleView;
	ImageView incrementButton;
	ImageView decrementButton;

	/**
	 * Any mode other than NUMERIC is treated as decimal by getLayout, onCreate and changeValue,
	 * but the dot key is wired only when mode equals NUMERIC_DECIMAL exactly.
	 */
	public static final int NUMERIC_DECIMAL = 0;
	public static final int NUMERIC = 1;

	
	private int integerValue = 0;
	private float floatValue = 0;
	private boolean validValue = false;
	int mode = NUMERIC;
	DecimalFormat df;

	private int initialIntegerValue = 0;
	private float initialFloatValue = 0;

	TextView ptv;
	View.OnClickListener keyListener;
	private int rLayout = 0;
	/**
	 * Stays true until the first keypad press, which then wipes a pre-filled pin: with an initial
	 * "3", pressing 5 gives "5", not "35".
	 */
	private boolean firstDigit = true;
	boolean noQuantitySelector=false;

	public NumericInputDialog(final Context context, int mode) {
		super(context, R.style.PINDialogTheme);
		mContext = context;
		this.mode = mode;
		
		
		// The decimal count comes from the global setting, and only the value 3 switches to three
		// places.
		String patternString = "0.00";
		if(Configs.numero_decimali==3)
			patternString = "0.000";
		
		
		df = new DecimalFormat(patternString);
		// The separator is forced to '.', whatever the locale, so pre-filled text such as 2.5
		// formatted as "2.50" can later go back through Float.parseFloat.
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(otherSymbols);
	}

	public NumericInputDialog(final Context context, int mode, int decimali) {
		super(context, R.style.PINDialogTheme);
		mContext = context;
		this.mode = mode;
		
		
		String patternString = "0.00";
		// Any value other than 3, including 0 or 4, falls back to two decimals.
		if(decimali==3)
			patternString = "0.000";
		else
			patternString = "0.00";
		
		df = new DecimalFormat(patternString);
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(otherSymbols);
	}
	
	public NumericInputDialog(final Context context, int mode, boolean noQuantitySelector) {
		super(context, R.style.PINDialogTheme);
		mContext = context;
		this.mode = mode;
		this.noQuantitySelector=noQuantitySelector;
		
		
		String patternString = "0.00";
		if(Configs.numero_decimali==3)
			patternString = "0.000";
		
		
		df = new DecimalFormat(patternString);
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(otherSymbols);
	}

	public boolean isValid() {
		return validValue;
	}

	void initKeypad() {
		keyListener = new View.OnClickListener() {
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
		 
		 // In integer mode the dot key gets no listener, so a dot can never reach pin.
		 if(mode==NUMERIC_DECIMAL)
			 findViewById(R.id.keyDot).setOnClickListener(keyListener);

		 
		 findViewById(R.id.keyOk).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					changeValue();
				}
			});		

	}
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}
	public void setLayout(int layoutId){
		rLayout = layoutId;
	}

	/**
	 * A layout given through setLayout wins over the mode default, so it must provide the same
	 * view ids (pin_input, numeric_input_root, key0 to key9, keyCanc and keyOk) or the lookups
	 * below fail.
	 */
	private LinearLayout getLayout() {
		if (rLayout != 0)
			return (LinearLayout)LayoutInflater.from(mContext).inflate(rLayout, null);

		 else if(mode==NUMERIC)
			 return (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.pos_quantity_input_dialog, null);
		 else
			 return (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.pos_price_input_dialog, null);


	}

	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(getLayout());
		
		// Hides the step buttons whenever the layout has them, in either mode; in NUMERIC mode
		// their listeners are still attached below, but the buttons cannot be tapped.
		if(noQuantitySelector){
			
			ImageButton ib = (ImageButton) findViewById(R.id.numericinput_increment);
			if(ib!=null)
				ib.setVisibility(View.GONE);
			
			ib = (ImageButton) findViewById(R.id.numericinput_decrement);
			if(ib!=null)
				ib.setVisibility(View.GONE);
		}
				

		ptv = ((TextView) findViewById(R.id.pin_input));
		ptv.setText("");

		if (mode == NUMERIC) {
			incrementButton = (ImageView) findViewById(R.id.numericinput_increment);
			decrementButton = (ImageView) findViewById(R.id.numericinput_decrement);
			
			if (incrementButton != null) {
				incrementButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						incrementValue();
					}
				});
			}
			if (decrementButton != null) {
				decrementButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						decrementValue();
					}
				});
			}
		}
		
		// titleView is first set here, so setTitle called before the dialog is created has no
		// effect.
		titleView=(TextView)findViewById(R.id.input_title);
		
		this.setCancelable(true);

		// A zero or negative initial value leaves the field empty instead of showing it.
		if (mode == NUMERIC) {
			if (initialIntegerValue > 0) {
				pin = Integer.toString(initialIntegerValue);
				ptv.setText(pin);
			}
		} else if (initialFloatValue > 0) {
			pin = df.format(initialFloatValue);
			ptv.setText(pin);
		}
		
		FontUtils.setCustomFont(findViewById(R.id.numeric_input_root));
	
		
		initKeypad();
	}

	/**
	 * Steps the displayed integer down, but never below 1: "5" becomes "4", and "1" would reach 0
	 * and is set back to 1. Text that is empty or has a dot makes parseInt throw, and the method
	 * returns with nothing changed.
	 */
	protected void decrementValue() {
		String str = ptv.getText().toString();
		int x = 0;
		try {
			x = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return;
		}
		x--;
		if (x == 0)
			x = 1;
		pin = Integer.toString(x);
		ptv.setText(pin);
	}

	/**
	 * Same parsing as decrementValue, with no upper limit. These step methods leave firstDigit as
	 * it is, so a later digit key still clears pin if nothing had been typed yet.
	 */
	protected void incrementValue() {
		String str = ptv.getText().toString();
		int x = 0;
		try {
			x = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return;
		}
		x++;
		pin = Integer.toString(x);
		ptv.setText(pin);
	}

	public int getIntValue() {
		return integerValue;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public void keyPressed(final View view) {
		numericKeyPressed(view.getId());
	}

	/**
	 * Can also be called directly with a key id; ids that match no key still clear pin on the
	 * first call because of firstDigit.
	 */
	public void numericKeyPressed(int viewId) {
		if (firstDigit) {
			pin = "";
			firstDigit = false;
		}
		
		if (viewId == R.id.key0)
			pin += "0";
		else if (viewId == R.id.key1)
			pin += "1";
		else if (viewId == R.id.key2)
			pin += "2";
		else if (viewId == R.id.key3)
			pin += "3";
		else if (viewId == R.id.key4)
			pin += "4";
		else if (viewId == R.id.key5)
			pin += "5";
		else if (viewId == R.id.key6)
			pin += "6";
		else if (viewId == R.id.key7)
			pin += "7";
		else if (viewId == R.id.key8)
			pin += "8";
		else if (viewId == R.id.key9)
			pin += "9";

		else if (viewId == R.id.keyCanc) {
			if (pin.length() > 0) {
				pin = pin.substring(0, pin.length() - 1);
			}
		} else if (viewId == R.id.keyDot){
			// A leading dot becomes "0." so that the next digit gives "0.5". Nothing stops a
			// second dot, and text such as "1.2." later fails to parse.
			if(pin.length()==0)
				pin="0";
			pin += ".";
		}
		
		// The display is refreshed only while the dialog is visible, yet pin changes either way.
		if(isShowing())
			updateValue();
	}
	
	/**
	 * Empty or malformed text, or an integer past the int range such as "99999999999", throws
	 * NumberFormatException, so validValue becomes false. The value field keeps its previous
	 * content, and the dialog is dismissed in every case.
	 */
	void changeValue() {
		try {
			if (mode == NUMERIC) {
				integerValue = Integer.parseInt(pin);
				validValue = true;
			} else {
				floatValue = Float.parseFloat(pin);
				validValue = true;
			}
		} catch (NumberFormatException e) {
			validValue = false;

		}
		this.dismiss();
	}
	void updateValue(){
		ptv.setText(pin);
	}

	public void setInitialIntValue(int value) {
		initialIntegerValue = value;
	}

	public void setInitialFloatValue(float value) {
		initialFloatValue = value;
	}

}
