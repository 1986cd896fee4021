/*
 * On-screen numeric keypad that builds a typed string and shows it as a price. It has two modes,
 * read from XML attributes: CENT, where digits count whole cents, and DECIMAL, which allows a
 * locale decimal separator key. Each key press appends to kbdInput, re-parses the whole string,
 * updates the AmountTextView and reports the value to the listener. getValue reads the displayed
 * amount and then clears the input.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class PriceInputLayout extends LinearLayout {

	public interface OnValueSetListener {
		public void onComplete(double value);
	}
	
	public static final int DECIMAL = 0;
	public static final int CENT = 1;
	/**
	 * CENT is used when the mode attribute is absent; any value other than "cent" selects DECIMAL.
	 */
	int mode = CENT;

	private char comma;

	View rootView;
	private OnValueSetListener mOnValueSetListener;
	private AmountTextView valueText;
	/**
	 * This flag is only ever cleared, so the input-clearing branch in numericKeyPressed runs on
	 * the first key press alone.
	 */
	private boolean firstDigit = true;
	private double initialValue = 0.0;
	private double value = 0.0;
	private boolean validValue = false;
	String kbdInput = "";
	
	Context context;
	AttributeSet attrs;
	
	public PriceInputLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PriceInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		init();
	}

	private void init() {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NumbericInput, 0, 0);
		value = typedArray.getFloat(R.styleable.NumbericInput_numericInputInitialValue, 0);
		String mode_string = typedArray.getString(R.styleable.NumbericInput_numericInputMode);
		if(mode_string != null)
			mode = (mode_string.equals("cent")) ? CENT:DECIMAL;
			
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The key0 to key9 and keyCL lookups in initKeypad are not null-checked, so both layouts
		// must contain those keys; keyDot and key00 are optional.
		if(mode == DECIMAL)
			rootView = inflater.inflate(R.layout.price_input_decimal, this);
		else
			rootView = inflater.inflate(R.layout.price_input_cent, this);
		FontUtils.setCustomFont(this.rootView.getRootView());		
		
		valueText = (AmountTextView) rootView.findViewById(R.id.price_input_value);		
		setInitialValue(value);
		
		initKeypad();
	}
	
	void initKeypad(){
		DecimalFormatSymbols dfs = ((DecimalFormat) DecimalFormat
				.getInstance()).getDecimalFormatSymbols();
		// The separator comes from the default locale, so the dot key may append ',' or '.'. The
		// DECIMAL fallback in setValue handles a ',' that Double.parseDouble rejects.
		comma = dfs.getDecimalSeparator();
		
        OnClickListener keyListener = new OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				keyPressed(v);
			}
        };
        
    	final View key0=findViewById(R.id.key0);
    	key0.setOnClickListener(keyListener);
    	
    	final View key1=findViewById(R.id.key1);
    	key1.setOnClickListener(keyListener);
    	
    	final View key2=findViewById(R.id.key2);
    	key2.setOnClickListener(keyListener);
    	
    	final View key3=findViewById(R.id.key3);
    	key3.setOnClickListener(keyListener);
    	
    	final View key4=findViewById(R.id.key4);
    	key4.setOnClickListener(keyListener);
    	
    	final View key5=findViewById(R.id.key5);
    	key5.setOnClickListener(keyListener);
    	
    	final View key6=findViewById(R.id.key6);
    	key6.setOnClickListener(keyListener);
    	
    	final View key7=findViewById(R.id.key7);
    	key7.setOnClickListener(keyListener);
    	
    	final View key8=findViewById(R.id.key8);
    	key8.setOnClickListener(keyListener);
    	
    	final View key9=findViewById(R.id.key9);
    	key9.setOnClickListener(keyListener);

    	final View keyCL=findViewById(R.id.keyCL);
    	keyCL.setOnClickListener(keyListener);

    	if(findViewById(R.id.keyDot) != null)
    		findViewById(R.id.keyDot).setOnClickListener(keyListener);
    	if(findViewById(R.id.key00) != null)
    		findViewById(R.id.key00).setOnClickListener(keyListener);
	}
	
	public void keyPressed( final View v){
		final int id = v.getId();
		numericKeyPressed(id);
	}
	
	public void numericKeyPressed(int id){
		Utils.playSound();
		if( firstDigit ) {
			kbdInput = "";
			firstDigit = false;
		}
		if(id == R.id.key0) {
				kbdInput += "0";
		} else
			if(id == R.id.key00) {
				kbdInput += "00";
		} else
			if (id == R.id.key1) {
				kbdInput += "1";
		} else
			if (id == R.id.key2) {
				kbdInput += "2";
		} else
			if (id == R.id.key3) {
				kbdInput += "3";
		} else
			if (id == R.id.key4) {
				kbdInput += "4";
		} else
			if (id == R.id.key5) {
				kbdInput += "5";
		} else
			if (id == R.id.key6) {
				kbdInput += "6";
		} else
			if (id == R.id.key7) {
				kbdInput += "7";
		} else
			if (id == R.id.key8) {
				kbdInput += "8";
		} else
			if (id == R.id.key9) {
				kbdInput += "9";
		} else
			if (id == R.id.keyCL) {
				// CL empties the input, and setValue then shows the price of 0 because the empty
				// string fails to parse.
				if( kbdInput.length() > 0 ){
					kbdInput = "";
				}
		} else
			if(id == R.id.keyDot) {
				// A leading separator becomes "0" plus the separator, and a second separator is
				// ignored. In CENT mode a separator makes Integer.parseInt fail, which shows 0.
				if(kbdInput.length() == 0)
					kbdInput = "0";
				if (kbdInput.indexOf(comma) == -1)
					kbdInput += comma;
		}
		
		setValue(kbdInput);
	}
	
	private void setValue(String input) {
		double val = 0;
		try {
			// In CENT mode "1250" becomes 12.50, and input beyond the int range, such as eleven
			// digits, throws and shows 0. In DECIMAL mode "12,5" fails Double.parseDouble and is
			// retried as "12.5".
			if (mode == CENT)
				val = Integer.parseInt(input) / 100d;
			else
				val = Double.parseDouble(input);
		} catch (NumberFormatException nfe) {
			/*
			 * se il parse fallisce prova con il punto come separatore
			 */
			if(mode == DECIMAL){
				try {
					input = input.replace(",", ".");
					val = Double.parseDouble(input);
				} catch (NumberFormatException nfe1) {
				}
			}
		}
		valueText.setText(Utils.formatPrice(val));
		if (mOnValueSetListener != null) {
			 mOnValueSetListener.onComplete(val);
		 }
	}
	
	void reset(){
		kbdInput = "";
		valueText.setText("");
	}
	
	public double getValue() {
		try {
			// If valueText.getValue throws NumberFormatException, value keeps its previous content
			// and validValue is false.
			value = valueText.getValue();
			validValue = true;
		} catch (NumberFormatException nfe) {
			validValue = false;
		}
		
		// Clearing happens after the read, so each call consumes the shown amount, and a second
		// call reads the cleared display.
		reset();
		return value;
	}
	
	public void setInitialValue(double initial_value) {
		value = initial_value;
		// CENT mode shows only the truncated integer part, so 12.99 displays as "12" while value
		// holds 12.99.
		if(mode == DECIMAL)
			valueText.setFormattedText(initial_value);
		else
			valueText.setText(Integer.toString((int)initial_value));
	}

	public void setOnValueSetListener(OnValueSetListener onValueSetListener) {
		mOnValueSetListener = onValueSetListener;
	}
}
