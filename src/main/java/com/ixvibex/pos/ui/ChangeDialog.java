/*
 * Shows a cash-change dialog. The caller sets the amount due with setInitialValue, the keypad
 * builds the cash tendered as text in inputValue, and the OK key parses that text into contante,
 * sets the validity flag and shows resto = contante - totale. The mode passed to the constructor
 * picks the layout, whether the dot key is wired and how OK parses the text: NUMERIC reads a whole
 * number of minor units and NUMERIC_DECIMAL reads a decimal number. Callers read isValid to learn
 * whether the last OK press parsed.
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
import com.ixvibex.pos.utils.Utils;

public class ChangeDialog extends Dialog {

	/**
	 * Mode values for the constructor. Any value other than NUMERIC gets the decimal layout and
	 * decimal parsing, but only NUMERIC_DECIMAL gets a dot listener.
	 */
	public static final int NUMERIC_DECIMAL = 0;
	public static final int NUMERIC = 1;
	
	Context mContext;
	TextView sumTotale;
	TextView sumContante;
	TextView sumResto;
	
	/**
	 * Text typed so far, made only of digits and dots; it stays empty until a key is pressed.
	 */
	String inputValue = "";
	private float contante=0;
	private float totale=0;
	private float resto=0;
	int mode = NUMERIC;
	
	/**
	 * Set on each OK press: true when inputValue parsed, false on a NumberFormatException, which
	 * an empty input also raises.
	 */
	private boolean validValue = false;
	
	public ChangeDialog(final Context context, int mode) {
        super(context,R.style.PINDialogTheme);
    	mContext = context;  
    	this.mode = mode;
	}
	
	public boolean isValid() {
		return validValue;
	}
	
	View.OnClickListener keyListener;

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

		// The dot key gets a listener only in decimal mode, so in any other mode a press on it
		// does nothing.
		if(mode==NUMERIC_DECIMAL)
			findViewById(R.id.keyDot).setOnClickListener(keyListener);

		findViewById(R.id.keyOk).setOnClickListener(
				new View.OnClickListener() {												
					public void onClick(View v) {
						calcolaResto();
					}
				});

	}
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
    	LinearLayout numpadContainer;

		// The layout is chosen before setContentView so that the findViewById calls below and in
		// initKeypad resolve against it.
		if(mode==NUMERIC)
			numpadContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pos_change_cent_dialog, null);
		else
			numpadContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pos_change_dialog, null);
		
		setContentView(numpadContainer);
		
		sumTotale = (TextView) findViewById(R.id.change_total);
		sumContante = (TextView) findViewById(R.id.change_cash);
		sumResto = (TextView) findViewById(R.id.change_calculated);
		
		this.setCancelable(true);

		// totale is shown only here, so setInitialValue must be called before the dialog is first
		// shown for this label to match it.
		sumTotale.setText( Utils.formatPrice(totale));
		
		FontUtils.setCustomFont(findViewById(R.id.change_dialog_root));

	    // init keypad
		initKeypad();        

	}

	public void keyPressed(final View view) {		
		numericKeyPressed(view.getId());
	}
	
	public void numericKeyPressed(int value) {
		if(value == R.id.key0) 
			inputValue += "0";
		else if(value == R.id.key1)
			inputValue += "1";
		else if(value == R.id.key2) 
			inputValue += "2";
		else if(value == R.id.key3)  
			inputValue += "3";
		else if(value == R.id.key4)
			inputValue += "4";
		else if(value == R.id.key5) 
			inputValue += "5";
		else if(value == R.id.key6)  
			inputValue += "6";
		else if(value == R.id.key7)
			inputValue += "7";
		else if(value == R.id.key8) 
			inputValue += "8";
		else if(value == R.id.key9)  
			inputValue += "9";
		else if(value == R.id.keyCanc) {
			// A backspace on empty input is ignored, so substring is never called with a negative
			// end.
			if(inputValue.length() > 0) {
				inputValue = inputValue.substring(0,inputValue.length()-1);
			}
		}
		else if(value == R.id.keyDot) {
			// A dot typed first becomes "0." so the shown text reads as a number.
			if(inputValue.length() == 0) inputValue = "0";
			inputValue += ".";
		}
		
		// Before the dialog is shown the views are not looked up yet, so only inputValue changes
		// and the label update is skipped.
		if(isShowing()) updateValue();
	}

	protected void calcolaResto() {
		try {
			// Example with two configured decimals: the input "1250" gives 1250 / 100 = 12.5.
			if(mode == NUMERIC) {
			// input is in cents: scale by the configured number of decimals
			contante=((float)Integer.parseInt(inputValue))/((float)Math.pow(10, Configs.numero_decimali));
			validValue = true;
			}
			else {
				contante=Float.parseFloat(inputValue);
				validValue = true;
			}						
		}
		catch(NumberFormatException e) {
			// contante keeps its previous value here, 0 before the first good parse, and resto
			// below is still computed and shown from it.
			validValue = false;
		}
		
		// Negative when the cash tendered is less than the total, for example 10 - 12.5 = -2.5.
		resto=contante-totale;
		sumResto.setText(Utils.formatPrice( resto));
	}
	
	void updateValue() {
		sumContante.setText(inputValue);
	}
	
	public void setInitialValue(float value) {
		totale = value;
	}

}
