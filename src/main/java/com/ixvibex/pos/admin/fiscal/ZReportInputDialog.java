/*
 * Shows a numeric keypad dialog that builds a digit string from key presses and, on OK, hands it
 * to a listener as an int. The constructor walks the keypad layout recursively and routes every
 * Button and ImageButton click to keyPressed by view id. keyPressed edits inputValue, plays a
 * sound and refreshes the display on each press. The listener should be set before OK is pressed,
 * since OK with no listener does nothing.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

public class ZReportInputDialog extends Dialog {

	private OnValueSetListener mOnValueSetListener;
	TextView inputText;
    /**
     * Digits typed so far. It starts empty, and the display keeps its layout text until the first
     * press.
     */
    String inputValue = "";
    Context context;
	
	public interface OnValueSetListener {
        public void onValueSet(int amount);
    }

	public ZReportInputDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.context = context;
		setContentView(R.layout.zreport_input_dialog);
		setCancelable(true);
		
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
		inputText = (TextView) findViewById(R.id.input_value);
		final ViewGroup kpd = (ViewGroup) findViewById(R.id.input_kbd);
		spanKpd(kpd);
	}
	
	private void spanKpd(ViewGroup v) {
    	processViewGroup(v, v.getChildCount());
    }
	
	/**
	 * Buttons and image buttons get handlers, and nested ViewGroups are descended into, so keys in
	 * nested rows are reached at any depth. ImageButton needs its own branch because it is not a
	 * Button subclass.
	 */
	private void processViewGroup(ViewGroup v, int len){
		for (int i = 0; i < len; i++) {
    		View tab = v.getChildAt(i);
    		if (tab instanceof Button) {
    			setButtonHandler((Button)tab);
    		} else if(tab instanceof ImageButton) {
    			setButtonHandler((ImageButton)tab);
    		} else if (tab instanceof ViewGroup) {
    			spanKpd((ViewGroup)tab);
    		}
		}
	}
	
	private void setButtonHandler(final View btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			// The id of the captured view selects the key, so one listener body serves every
    			// key.
    			keyPressed(btn.getId()); 
			}
		});
	}
	
	public void setOnValueSetListener(OnValueSetListener listener) {
        mOnValueSetListener = listener;
    }
	
	public void keyPressed(int id) {
        if (id == R.id.key0)
            inputValue+="0";
        else if (id == R.id.key1)
            inputValue+="1";
        else if (id == R.id.key2)
            inputValue+="2";
        else if (id==R.id.key3)
            inputValue+="3";
        else if (id==R.id.key4)
            inputValue+="4";
        else if (id==R.id.key5)
            inputValue+="5";
        else if (id==R.id.key6)
            inputValue+="6";
        else if (id==R.id.key7)
            inputValue+="7";
        else if (id==R.id.key8)
            inputValue+="8";
        else if (id==R.id.key9)
        	inputValue+="9";
        else if (id == R.id.keyCanc) {
        	// Backspace removes the last digit and is ignored when the string is empty.
        	if(inputValue.length() > 0)
        		inputValue = inputValue.substring(0, inputValue.length()-1);                            
        }
        else if (id == R.id.keyOk) {
        	// Parsing drops leading zeros, so "007" gives 7. An empty string or a missing listener
        	// leaves the dialog open.
        	if (mOnValueSetListener != null && inputValue.length() > 0){
     		   mOnValueSetListener.onValueSet(Integer.parseInt(inputValue));
     		   dismiss();
        	}
        }
        // Runs for every key, including ids not matched above and after dismiss on OK.
        Utils.playSound();
		updateInputValue();
	}
	
	void updateInputValue() {
		inputText.setText(inputValue);
	}
}
