/*
 * Fragment version of the dialog validation base. It delegates to a FieldsWarning created at field
 * initialisation, with the fragment as its context source and a Runnable that calls
 * setFieldsBackground.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class FragmentWithFieldsCheckAndWarning extends Fragment implements FieldsWarning.ContextGetter {

    FieldsWarning fieldsWarning = new FieldsWarning(this, new Runnable() {
        @Override
        public void run() {
            setFieldsBackground();
        }
    });

    protected abstract ArrayList<String> checkFormValues();

    public abstract void setFieldsBackground();

    protected void showWarningDialog(ArrayList<String> errors) {
        fieldsWarning.showWarningDialog(errors);
    }

    protected void showFieldWarning(String error) {
        fieldsWarning.showFieldWarning(error);
    }

    protected void setWarning(EditText field, boolean visible) {
        fieldsWarning.setWarning(field, visible);
    }

    protected void setCheckOnChange(EditText field) {
        fieldsWarning.setCheckOnChange(field);
    }

    @Override
    public Context getFieldsWarningContext() {
        // getActivity is read each time a warning needs a context, so warnings must be shown while
        // the fragment is attached; when detached it returns null.
        return getActivity();
    }
}
