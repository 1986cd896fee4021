/*
 * Numeric input dialog with an added free-text causal field; the mode given to the constructor
 * goes to NumericInputDialog and also picks the layout: 0 selects the plain layout and any other
 * value the cent layout.
 */
package com.ixvibex.pos.frontend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.NumericInputDialog;

public class CashDrawerDialog extends NumericInputDialog {
    EditText causalInput;

    private int mode = 0;

	public CashDrawerDialog(Context context, int m) {
		super(context, m);
		mode = m;
        if (m == 0)
            setLayout(R.layout.pos_cash_drawer_dialog);
        else
            setLayout(R.layout.pos_cash_drawer_cent_dialog);

	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
            // causalInput is set only here, so getCausal needs the dialog to have been created,
            // while setCausal also allows the earlier case.
            causalInput = (EditText) findViewById(R.id.causal_input);
	}

	@Override
	public void keyPressed(final View view) {
        // Any keypad press takes focus away from the causal field and hides the soft keyboard
        // opened for it.
        super.keyPressed(view);
			causalInput.clearFocus();
			InputMethodManager imm =(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(causalInput.getWindowToken(), 0);
	}
	
	public void setCausal(String title) {
		if (causalInput != null)
			causalInput.setText(title);
	}
	
	public String getCausal() {
		return causalInput.getText().toString();
	}
}
