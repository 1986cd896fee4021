/*
 * Shows a modal progress spinner that can't be dismissed. The caller keeps the returned dialog and
 * passes it back on the next call. The first call with showDialog true builds and shows a new
 * dialog. Later calls show it again only if it is hidden. When showDialog is false, the dialog
 * passed in comes back untouched and is not hidden.
 */
package com.ixvibex.pos.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AlertDialog;

import com.ixvibex.pos.R;

public class ProgressDialogUtils {

    public static AlertDialog showProgressDialog(Context activity, AlertDialog progressDialog, boolean showDialog){
        if(showDialog && progressDialog == null) {
            progressDialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog).setView(R.layout.progress_layout).create();
            // Cancel settings are applied right after show. Back presses and taps outside the
            // dialog then leave it open, so only code can close it.
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog.getWindow() != null) {
                // The transparent window background leaves only the layout visible, without the
                // usual dialog box around it.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }else if(showDialog && !progressDialog.isShowing()){
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Works the same way as showProgressDialog, but inflates the layout that holds a message.
     */
    public static AlertDialog showProgressDialogContainMessage(Context activity, AlertDialog progressDialog, boolean showDialog){
        if(showDialog && progressDialog == null) {
            progressDialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog).setView(R.layout.new_custom_progressbar).create();
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }else if(showDialog && !progressDialog.isShowing()){
            progressDialog.show();
        }
        return progressDialog;
    }
}
