/*
 * Shared helper behind the dialog and fragment validation bases. It shows error alerts, toggles a
 * red warning icon on EditText fields and runs a supplied Runnable when a watched field loses
 * focus. The context is fetched from the ContextGetter on every call rather than once at
 * construction.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;

import java.util.ArrayList;

public class FieldsWarning {

    ContextGetter contextGetter;
    Runnable setBackground;

    FieldsWarning(ContextGetter contextGetter, Runnable setBackground) {
        this.contextGetter = contextGetter;
        this.setBackground = setBackground;
    }

    protected void showWarningDialog(ArrayList<String> errors) {
        // An empty list shows nothing. With two or more errors every entry, the last included, is
        // followed by a newline; a single error is shown without one.
        if (errors.size() > 0) {
            StringBuilder errorText = new StringBuilder();
            for (String s : errors) {
                errorText.append(s);
                if (errors.size() - 1 > 0)
                    errorText.append("\n");
            }
            showFieldWarning(errorText.toString());
        }
    }

    protected void showFieldWarning(String error) {
        // A null message shows nothing; otherwise a non-cancelable alert opens whose OK button
        // cancels it.
        if (error != null) {
            new SimpleAlertDialog(contextGetter.getFieldsWarningContext(),
                    contextGetter.getFieldsWarningContext().getString(R.string.error),
                    error, null,
                    contextGetter.getFieldsWarningContext().getString(R.string.ok),
                    (dialog, which) -> {
                        dialog.cancel();
                    }, null, null)
                    .setCancelable(false)
                    .setIcon(R.drawable.warning_black)
                    .show();
        }
    }

    protected void setWarning(EditText field, boolean visible) {
        // Passing false draws the red warning icon at the start of the field; passing true removes
        // all of its compound drawables.
        if (!visible)
            field.setCompoundDrawablesWithIntrinsicBounds(contextGetter.getFieldsWarningContext().getResources().getDrawable(R.drawable.warning_red), null, null, null);
        else
            field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    protected void setCheckOnChange(EditText field) {
        // This replaces any focus listener the field already had.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    setBackground.run();
            }
        });
    }

    public interface ContextGetter {

        Context getFieldsWarningContext();
    }
}
