/*
 * A numeric input dialog that adds a free-text causal field. It picks its layout from displayMode
 * and hides the soft keyboard whenever a keypad key is handled.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.NumericInputDialog;

public class CashDrawerDialog extends NumericInputDialog {

    EditText causalInput;

    public CashDrawerDialog(Context context, int displayMode) {
        super(context, displayMode);
        // displayMode 0 selects pos_cash_drawer_dialog; any other value selects
        // pos_cash_drawer_cent_dialog, both set before onCreate runs.
        if(displayMode == 0)
        	setLayout(R.layout.pos_cash_drawer_dialog);
        else
        	setLayout(R.layout.pos_cash_drawer_cent_dialog);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        causalInput = findViewById(R.id.causal_input);
    }

    @Override
    public void keyPressed(final View v) {
        super.keyPressed(v);
        causalInput.clearFocus();
        InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(causalInput.getWindowToken(), 0);
    }

    /**
     * causalInput is looked up in onCreate, so this may be called only after the dialog is
     * created; before that the field is null.
     */
    public String getCausal() {
        return causalInput.getText().toString();
    }
}
