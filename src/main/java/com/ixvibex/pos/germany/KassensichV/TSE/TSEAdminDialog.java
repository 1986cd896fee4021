/*
 * Dialog that shows a title and message and takes a PIN in a text field. Pressing the initialize
 * button hands the PIN bytes to the admin action and hides the soft keyboard. The lambda reads the
 * adminAction field only when the button is pressed. setAdminAction can therefore be called after
 * construction, but it must come before the press, or the PIN is dropped.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.utils.Utils;

public class TSEAdminDialog extends Dialog {

    String title;
    String message;
    TSEAdminAction adminAction;

    public TSEAdminDialog(Context context, String title, String message) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        this.title = title;
        this.message = message;
        this.adminAction = adminAction;
        setContentView(R.layout.tse_admin_dialog);
        EditText pin = findViewById(R.id.tse_admin_pin);
        TextView tse_admin_title = findViewById(R.id.tse_admin_title);
        TextView tse_admin_message = findViewById(R.id.tse_admin_message);
        tse_admin_title.setText(title);
        tse_admin_message.setText(message);
        // Runs the action only if one is set, then hides the keyboard from the PIN field in either
        // case. The dialog itself is not dismissed here.
        findViewById(R.id.tse_initialize).setOnClickListener(v -> {
            if (adminAction != null) {
                adminAction.doAction(Utils.getBytes(pin.getText().toString()));
            }
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(pin.getWindowToken(), 0);
            }
        });
    }

    public void setAdminAction(TSEAdminAction adminAction) {
        this.adminAction = adminAction;
    }
}
