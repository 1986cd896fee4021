/*
 * Embeds a numeric keypad view in a layout instead of a dialog. init reads the XML attributes for
 * initial value, style, integer or decimal mode and whether to show step buttons. It then inflates
 * the matching layout into this view, shows the initial value and wires the keys. Key presses
 * build kbdInput and copy it to the value text. OK asks the text view for its numeric value,
 * passes it to the listener only if that succeeds, then clears the input. getValue returns the
 * last value that was read successfully, or the initial one.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumericInputLayout extends LinearLayout {
	
	Context context;
	AttributeSet attrs;
	View rootView;
	
	/**
	 * Read from the attributes, but both styles inflate the same layout in init.
	 */
	int style = STYLE_DARK;
	private static final int STYLE_DARK = 1;
	private static final int STYLE_CLEAR = 2;
	int mode = INTEGER;
	public static final int DECIMAL = 0;
	public static final int INTEGER = 1;
	
	private AmountTextView valueText;
	/**
	 * Locale decimal separator taken in initKeypad: with a comma locale the dot key appends ','.
	 */
	private char comma;
	
	private boolean firstDigit = true;
	private float initialValue = 0;
	private double value = 0;
	private boolean validValue = false;
	private boolean showButtons = false;
	private ImageButton incrementButton;
	private ImageButton decrementButton;
	
	
	public interface OnValueSetListener {
		public void onComplete(double newValue);
	}
	private OnValueSetListener mOnValueSetListener;
	public NumericInputLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public NumericInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		init();		
	}
	private void init() {
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.NumbericInput, 0, 0);
		// Any attribute that is missing leaves its default: value 0, dark style, integer mode and
		// hidden buttons.
		value = a.getFloat(R.styleable.NumbericInput_numericInputInitialValue, 0);
		String textStyle = a.getString(R.styleable.DateRangeSelector_style);
		if (textStyle != null)
            style = textStyle.equals("dark") ? STYLE_DARK : STYLE_CLEAR;
		String textMode = a.getString(R.styleable.NumbericInput_numericInputMode);
		if (textMode != null)
            mode = textMode.equals("integer") ? INTEGER : DECIMAL;
		String textButtons = a.getString(R.styleable.NumbericInput_numericInputButtons);
		if (textButtons != null)
            showButtons = textButtons.equals("yes");
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mode == DECIMAL) {
			if (style == STYLE_CLEAR)
				rootView = layoutInflater.inflate(R.layout.numeric_input_decimal, this);
			else
				rootView = layoutInflater.inflate(R.layout.numeric_input_decimal, this);
		}
		else {
			if (style == STYLE_CLEAR)
				rootView = layoutInflater.inflate(R.layout.numeric_input_integer, this);
			else
				rootView = layoutInflater.inflate(R.layout.numeric_input_integer, this);
		}
		FontUtils.setCustomFont(rootView.getRootView());
		
		valueText = (AmountTextView) rootView.findViewById(R.id.numeric_input_value);
		ViewGroup numericinput_number_selector = (ViewGroup) rootView.findViewById(R.id.number_selector);
		// The selector is only made visible here, never hidden, so its default visibility comes
		// from the layout.
		if (showButtons) numericinput_number_selector.setVisibility(View.VISIBLE);
		
		setInitialValue(value);
		initKeypad();
		if (showButtons) initButtons();
	}
	private void initButtons() {
		incrementButton = (ImageButton) findViewById(R.id.numericinput_increment);
		decrementButton = (ImageButton) findViewById(R.id.numericinput_decrement);
		
		if (incrementButton != null) {
			incrementButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					incrementValue();
				}
			});
		}
		if (decrementButton != null) {
			decrementButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					decrementValue();
				}
			});
		}
	}
	/**
	 * Changes only the displayed text, not kbdInput or value. Unparseable text counts as 0, and a
	 * result of exactly 0 is raised to 1, so "1" stays "1".
	 */
	protected void decrementValue() {
		String str = valueText.getText().toString();
		int x = 0;
		try {
			x = Integer.parseInt(str);
		} catch (NumberFormatException e) {}
		x--;
		if (x == 0) x = 1;
		valueText.setText(Integer.toString(x));
	}
	/**
	 * Empty text counts as 0, so one press shows "1". OK reads the text view, so a stepped number
	 * is what setValue picks up.
	 */
	protected void incrementValue() {
		String str = valueText.getText().toString();
		int x = 0;
		try {
			x = Integer.parseInt(str);
		} catch (NumberFormatException e) {}
		x++;
		valueText.setText(Integer.toString(x));
	}
		
	String kbdInput = "";
	void initKeypad() {

		
		final DecimalFormat decimalFormat= (DecimalFormat)DecimalFormat.getInstance();
		final DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		// Unlike the dialog, the separator follows the default locale, so the text view must parse
		// the same separator.
		comma=symbols.getDecimalSeparator();
		
		OnClickListener keyListener = new OnClickListener() {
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
		
		if (mode == DECIMAL)
			findViewById(R.id.keyDot).setOnClickListener(keyListener);
		
		findViewById(R.id.keyOk).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				setValue();
			}
		});		
	}

	public void keyPressed(final View view) {
		numericKeyPressed(view.getId());
	}
	/**
	 * Every press, even Canc on empty input, overwrites the displayed text with kbdInput, so the
	 * first press replaces the initial value shown.
	 */
	public void numericKeyPressed(int viewId) {
		if (firstDigit) {
			kbdInput = "";
			firstDigit = false;
		}
		if (viewId == R.id.key0)
			kbdInput += "0";
		else if (viewId == R.id.key1)
			kbdInput += "1";
		else if (viewId == R.id.key2)
			kbdInput += "2";
		else if (viewId == R.id.key3)
			kbdInput += "3";
		else if (viewId == R.id.key4)
			kbdInput += "4";
		else if (viewId == R.id.key5)
			kbdInput += "5";
		else if (viewId == R.id.key6)
			kbdInput += "6";
		else if (viewId == R.id.key7)
			kbdInput += "7";
		else if (viewId == R.id.key8)
			kbdInput += "8";
		else if (viewId == R.id.key9)
			kbdInput += "9";

		else if (viewId == R.id.keyCanc) {
			if (kbdInput.length() > 0) {
				kbdInput = kbdInput.substring(0, kbdInput.length() - 1);
			}
		} else if (viewId == R.id.keyDot){
			// A leading separator becomes "0" followed by comma, for example "0,"; repeated
			// presses add more separators.
			if (kbdInput.length() == 0)
				kbdInput = "0";
			kbdInput += comma;
		}
		
		valueText.setText(kbdInput);
	}
			
	void reset() {
		kbdInput = "";
		valueText.setText("");
	}
	/**
	 * Reads the number through the text view; a NumberFormatException leaves value unchanged and
	 * skips the listener.
	 */
	void setValue() {
		try {
			value = valueText.getValue();
			validValue = true;
		} catch (NumberFormatException e) {
			validValue = false;
		}
		if (validValue && mOnValueSetListener != null) {
			mOnValueSetListener.onComplete(value);
		}
		// The display is cleared after every OK, whether the input was valid or not.
		reset();
	}
	/**
	 * Sets the reported value as well as the display; integer mode truncates, so 2.9 is shown as
	 * "2" while value stays 2.9.
	 */
	public void setInitialValue(double v) {
		value = v;
		if (mode == DECIMAL)
			valueText.setFormattedText(v);
		else
			valueText.setText(Integer.toString((int)v));
	}
	public double getValue() {
		return value;
	}
	public void setOnValueSetListener(OnValueSetListener listener) {
		mOnValueSetListener = listener;
	}
}
