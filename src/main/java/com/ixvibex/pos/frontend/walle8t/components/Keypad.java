/*
 * Numeric keypad view for entering either a plain amount or a quantity and a unit price separated
 * by X. Each key edits the raw keystroke string inputValue, and updateValue then re-parses that
 * whole string into quantity and amount and shows a formatted form; callers read the result
 * through getQuantity and getAmount. The amount format (mode) is read from Configs once, during
 * construction, while setMode picks whether text without an X counts as an amount or a quantity.
 * The pay button only forwards to the OnPayListener.
 */
package com.ixvibex.pos.frontend.walle8t.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

public class Keypad extends LinearLayout {

	/**
	 * Values for mode: NUMERIC_DECIMAL wires the dot key and reads amounts as typed, NUMERIC
	 * leaves the dot key unwired and reads amounts as cents.
	 */
	public static final int NUMERIC_DECIMAL = 0;
	public static final int NUMERIC = 1;

	/**
	 * May stay null; handlePayButton then does nothing.
	 */
	private OnPayListener onPayListener;

	public static final int MODE_QUANTITY = 1; /**< quantita' x prezzo */
	public static final int MODE_AMOUNT = 2; /**< prezzo finale */

	TextView keypadInput;

	Button payBtn;

	OnClickListener keyListener;

	public Keypad(Context context) {
		super(context);
		this.context = context;

		init();
	}

	public Keypad(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		this.attrs = attributeSet;

		init();
	}

	/**
	 * Inflation must come first so findViewById can reach the keys, and mode must be set before
	 * initKeypad because it decides whether the dot key gets a listener.
	 */
	void init() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.keypad_ui, this);
		FontUtils.setCustomFont(rootView.getRootView());

		keypadInput = findViewById(R.id.keypad_input);

		payBtn = findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(v -> handlePayButton());

		mode = Configs.modo_tastierini_numerici;
		initKeypad();
	}

	private void handlePayButton() {
		if (onPayListener != null) {
			onPayListener.onPay();
		}
	}

	void initKeypad() {
		keyListener = new OnClickListener() {
			@Override
			public void onClick(View source) {
				keyPressed(source);
			}
		};
		findViewById(R.id.key0).setOnClickListener(keyListener);
		findViewById(R.id.key00).setOnClickListener(keyListener);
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
		findViewById(R.id.keyCL).setOnClickListener(keyListener);
		findViewById(R.id.keyX).setOnClickListener(keyListener);
		// In NUMERIC mode the dot key keeps no listener, so no dot can enter the text and
		// getAmount can treat every amount as whole cents.
		if (mode == NUMERIC_DECIMAL)
			findViewById(R.id.keyDot).setOnClickListener(keyListener);
	}

	public void keyPressed(final View source) {
		numericKeyPressed(source.getId());
	}

	/**
	 * The click sound plays for every key, even when a branch below returns without changing the
	 * input.
	 */
	public void numericKeyPressed(int source) {
		Utils.playSound();

		if (source == R.id.key0) {
			inputValue += "0";
		} else if (source == R.id.key00) {
			inputValue += "00";
		} else if (source == R.id.key1) {
			inputValue += "1";
		} else if (source == R.id.key2) {
			inputValue += "2";
		} else if (source == R.id.key3) {
			inputValue += "3";
		} else if (source == R.id.key4) {
			inputValue += "4";
		} else if (source == R.id.key5) {
			inputValue += "5";
		} else if (source == R.id.key6) {
			inputValue += "6";
		} else if (source == R.id.key7) {
			inputValue += "7";
		} else if (source == R.id.key8) {
			inputValue += "8";
		} else if (source == R.id.key9) {
			inputValue += "9";
		} else if (source == R.id.keyCanc) {
			// Backspace on empty input leaves it unchanged.
			if (inputValue.length() > 0)
				inputValue = inputValue.substring(0, inputValue.length() - 1);
		} else if (source == R.id.keyCL) {
			inputValue = "";
		} else if (source == R.id.keyX) {
			// An X needs a quantity before it and is added at most once, so the text never starts
			// with X and holds no more than one.
			if (inputValue.length() == 0)
				return;
			if (inputValue.indexOf('X') == -1)
				inputValue += "X";
		} else if (source == R.id.keyDot) {
			// Takes the text after the X, or all of it when there is none (indexOf gives -1, plus
			// 1 is 0), so each part gets at most one dot; an empty part gets a leading zero, e.g.
			// "3X" becomes "3X0.".
			String part = inputValue.substring(inputValue.indexOf('X') + 1);
			if (part.indexOf('.') != -1)
				return;
			if (part.length() == 0)
				inputValue += "0";
			inputValue += ".";
		}
		updateValue(); /* aggiorna display */
	}

	void updateValue() {
		String iv = inputValue;
		int px_pos = iv.indexOf('X');
		boolean has_x = px_pos != -1;
		String txt = "";
		// split drops trailing empty strings, so "3X" gives one element and is told apart by
		// has_x, while "3X250" gives two.
		String[] inputs = iv.split("X");

		if (inputs.length == 1) {
			// Example in NUMERIC mode: "12345" shows 123.45 with two decimals, amount 123.45 and
			// quantity 1.
			if (multiplyMode == MODE_AMOUNT && (!has_x)) {
				//only amount
				double amount = getAmount(inputs[0]);
				txt = String.format("%.2f", amount);
				this.amount = amount;
				quantity = 1;
			} else {
				//only qty
				if (inputs[0].indexOf('.') == -1) {
					int v = 0;
					if (inputValue.length() > 0)
						v = (int) Double.parseDouble(inputs[0]);
					// Empty input or a typed 0 counts as quantity 1; the double-to-int cast
					// truncates, and digit runs too long for an int become Integer.MAX_VALUE.
					if (v == 0) v = 1;
					txt = Integer.toString(v);
					quantity = v;
				} else {
					double v = 0;
					if (inputValue.length() > 0)
						v = Double.parseDouble(inputs[0]);
					txt = Double.toString(v);
					quantity = v;
				}
				// No price has been typed yet, so the amount stays zero until digits follow the X.
				amount = 0;
			}
			if (has_x)
				txt += "X";
		} else {
			// Example in NUMERIC mode: "3X250" gives quantity 3, amount 2.5 and shows "3X2.5".
			double qty = Double.parseDouble(inputs[0]);
			double amt = getAmount(inputs[1]);
			if (inputs[0].indexOf('.') == -1) {
				txt = Integer.toString((int) qty) + "X" + Double.toString(amt);
			} else {
				txt = Double.toString(qty) + "X" + Double.toString(amt);
			}
			amount = amt;
			quantity = qty;
		}
		keypadInput.setText(txt);
	}

	/**
	 * In NUMERIC mode digits are cents, e.g. "250" becomes 2.5; empty text gives 0.
	 */
	private double getAmount(String iv) {
		if (mode == NUMERIC) {
			// The text holds only digits, so it parses as a double at any length.
			return iv.length() > 0 ? Double.parseDouble(iv) / 100D : 0;
		} else {
			return iv.length() > 0 ? Double.parseDouble(iv) : 0;
		}
	}

	public double getQuantity() {
		return quantity;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * False only when an amount is set but the quantity is not positive, e.g. "0.X250" gives
	 * quantity 0 and amount 2.5.
	 */
	public boolean isValid() {
		return quantity > 0 || amount == 0;
	}

	/**
	 * Redraws at once: "0.00" with quantity 1 in MODE_AMOUNT, "1" in MODE_QUANTITY.
	 */
	public void reset() {
		inputValue = "";
		updateValue();
	}

	/**
	 * Does not redraw; the new mode shows on the next key press or reset.
	 */
	public void setMode(int mode) {
		this.multiplyMode = mode;
	}

	public void setOnPayListener(OnPayListener onPayListener) {
		this.onPayListener = onPayListener;
	}

	/**
	 * Raw keystrokes: digits, dots and at most one X, re-parsed whole on every change.
	 */
	String inputValue = "";
	int mode = MODE_QUANTITY; /* formato per visualizzare amount:
	 * 	NUMERIC_DECIMAL - come decimale
	 * 	NUMERIC - barra un euro,centesimi'
	 * 	'12345' -> 123.45
	 * 	'123.45' -> 123.45
	 */
	int multiplyMode = MODE_AMOUNT; /* formato per visualizzare i valori
	 * MODE_QUANTITY - quantita' x amount
	 * MODE_AMOUNT - importo_finale (deducendo la quantita')
	 */

	/* last value */
	double quantity = 0;
	double amount = 0;

	Context context;
	AttributeSet attrs;
	View rootView;

	public interface OnPayListener {
		void onPay();
	}
}
