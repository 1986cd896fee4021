/*
 * Abstract dialog base that gives subclasses field-validation helpers by delegating to a
 * FieldsWarning built in each constructor. Each constructor passes the dialog itself as the
 * context source, together with a Runnable that calls the subclass's setFieldsBackground. Any
 * field registered through setCheckOnChange therefore reruns that method when it loses focus.
 * Subclasses supply checkFormValues, which returns error messages, and setFieldsBackground, which
 * updates the field markers.
 */
package com.ixvibex.pos.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

public abstract class DialogWithCheckAndWarning extends Dialog implements FieldsWarning.ContextGetter {

    /**
     * Kept so getFieldsWarningContext can give FieldsWarning the context passed to the
     * constructor.
     */
    protected Context context;

    FieldsWarning fieldsWarning;

    public DialogWithCheckAndWarning(Context context) {
        super(context);
        this.context = context;
        fieldsWarning = new FieldsWarning(this, new Runnable() {
            @Override
            public void run() {
                setFieldsBackground();
            }
        });
    }

    public DialogWithCheckAndWarning(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        fieldsWarning = new FieldsWarning(this, new Runnable() {
            @Override
            public void run() {
                setFieldsBackground();
            }
        });
    }

    protected DialogWithCheckAndWarning(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        fieldsWarning = new FieldsWarning(this, new Runnable() {
            @Override
            public void run() {
                setFieldsBackground();
            }
        });
    }

    /**
     * The returned list can be passed to showWarningDialog, which shows nothing when the list is
     * empty.
     */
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
        return context;
    }
}
