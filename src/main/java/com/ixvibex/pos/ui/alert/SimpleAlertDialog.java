/*
 * Builds one Android AlertDialog per instance, wrapped in the Holo light no-action-bar dialog
 * theme, and keeps it in a field that all other methods act on. A constructor assembles the title,
 * message, optional view and buttons and creates the dialog. Chainable setters then adjust it, and
 * show or cancel displays or closes it, checking the owning Activity where a Context is passed.
 */
package com.ixvibex.pos.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * simple factory class to create alert dialogs:
 * - with 1 button to press to close the dialog or with a positive and a negative button
 * - with cancelable on touch outside
 * - with title/message or only message
 * - with custom buttons text and listeners
 */
public class SimpleAlertDialog {

    /**
     * Assigned by create() in every constructor, so it is non-null once construction finishes.
     */
    AlertDialog alertDialog;

    public SimpleAlertDialog(Context ctx, String title, String message, String button) {
        // The neutral button calls cancel(), so any listener installed through
        // handleOnTouchOutside also runs when it is pressed.
        this.alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth))
                .setMessage(message).setNeutralButton(button, (di, i) -> {
                    di.cancel();
                })
                .create();

        // The title is applied to the created dialog only when it is neither null nor empty.
        if(!TextUtils.isEmpty(title))
            this.alertDialog.setTitle(title);
    }

    /**
     * Each part is added only when supplied; a null button label leaves that button out, and a
     * null listener falls back to a handler that cancels the dialog.
     */
    public SimpleAlertDialog(Context ctx, String title, String message, View view, String strBtnPositive, DialogInterface.OnClickListener btnPositiveListener,
                             String strBtnNegative, DialogInterface.OnClickListener btnNegativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth));

        if(!TextUtils.isEmpty(title))
            builder.setTitle(title);

        if(!TextUtils.isEmpty(message))
            builder.setMessage(message);

        if(view != null)
            builder.setView(view);

        // The label is checked only against null, so an empty string still adds a button with no
        // text.
        if(strBtnPositive != null) {
            if (btnPositiveListener != null)
                builder.setPositiveButton(strBtnPositive, btnPositiveListener);
            else {
                // The default handler cancels rather than dismisses, so a cancel listener from
                // handleOnTouchOutside fires as well.
                builder.setPositiveButton(strBtnPositive, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });
            }
        }

        if(strBtnNegative != null) {
            if (btnNegativeListener != null)
                builder.setNegativeButton(strBtnNegative, btnNegativeListener);
            else {
                builder.setNegativeButton(strBtnNegative, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });
            }
        }

        alertDialog = builder.create();
    }

    /**
     * Same rules as the two-button constructor, with a neutral button placed between the positive
     * and negative ones.
     */
    public SimpleAlertDialog(Context ctx, String title, String message, View view, String strBtnPositive, DialogInterface.OnClickListener btnPositiveListener,
                             String strBtnNeutral, DialogInterface.OnClickListener btnNeutralListener,
                             String strBtnNegative, DialogInterface.OnClickListener btnNegativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth));

        if(!TextUtils.isEmpty(title))
            builder.setTitle(title);

        if(!TextUtils.isEmpty(message))
            builder.setMessage(message);

        if(view != null)
            builder.setView(view);

        if(strBtnPositive != null) {
            if (btnPositiveListener != null)
                builder.setPositiveButton(strBtnPositive, btnPositiveListener);
            else {
                builder.setPositiveButton(strBtnPositive, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });
            }
        }

        if(strBtnNeutral != null) {
            if (btnNeutralListener != null)
                builder.setNeutralButton(strBtnNeutral, btnNeutralListener);
            else {
                builder.setNeutralButton(strBtnNeutral, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });
            }
        }

        if(strBtnNegative != null) {
            if (btnNegativeListener != null)
                builder.setNegativeButton(strBtnNegative, btnNegativeListener);
            else {
                builder.setNegativeButton(strBtnNegative, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });
            }
        }
        alertDialog = builder.create();
    }

    /**
     * Takes a drawable resource id and returns this so calls can be chained after the constructor.
     */
    public SimpleAlertDialog setIcon(int dialog_icon) {
        this.alertDialog.setIcon(dialog_icon);

        return this;
    }

    /**
     * With false, the back key and touches outside the dialog no longer cancel it.
     */
    public SimpleAlertDialog setCancelable(boolean isCancelable) {
        this.alertDialog.setCancelable(isCancelable);

        return this;
    }

    public SimpleAlertDialog handleOnTouchOutside(final OnDismissDialog dismissDialogListener) {
        // This is a cancel listener, so it runs on every cancellation: back key, touch outside, a
        // default button handler or cancel(ctx). A later call replaces the listener.
        alertDialog.setOnCancelListener((DialogInterface dialogInterface) -> {
            if(dismissDialogListener != null)
                dismissDialogListener.onDismissDialog();

            this.alertDialog.dismiss();
        });

        return this;
    }

    public void show(Context ctx){

        // The cast throws ClassCastException unless ctx is an Activity.
        Activity currentActivity = (Activity) ctx;
        if(!currentActivity.isFinishing()){
            alertDialog.show();
        } else {
            // When the Activity is finishing, the dialog is cancelled instead of shown, which
            // still triggers any cancel listener.
            alertDialog.cancel();
        }
    }

    public void show(){
        // Shows the dialog without checking the Activity's state.
        alertDialog.show();
    }

    public void cancel(Context ctx){

        Activity currentActivity = (Activity) ctx;
        // Cancels only while the Activity is finishing; otherwise the dialog stays as it is.
        if(alertDialog != null && currentActivity.isFinishing()){
            alertDialog.cancel();
        }

    }

    /**
     * Gives callers the underlying dialog, for example to add listeners or read its buttons.
     */
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Callback that handleOnTouchOutside runs before dismissing the dialog.
     */
    public interface OnDismissDialog {
        void onDismissDialog();
    }

    /**
     * Two-outcome callback, one method for agreeing and one for cancelling.
     */
    public interface RemoveDiscountDialogListener {
        void onAgree();
        void onCancel();
    }



}
