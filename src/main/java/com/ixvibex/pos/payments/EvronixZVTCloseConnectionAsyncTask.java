/*
 * Opens and then closes the ZVT client's communication on a background thread, optionally behind a
 * progress dialog, then notifies an IOnTaskCompleted listener. The isShowProgress flag set at
 * construction decides both whether the dialog is shown and whether it is dismissed.
 */
package com.ixvibex.pos.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import at.evronix.pos.ecr.zvt.ZVTClient;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.IOnTaskCompleted;
import com.ixvibex.pos.utils.evronix.EvronixBasicInit;

import java.lang.ref.WeakReference;

public class EvronixZVTCloseConnectionAsyncTask extends AsyncTask<Void, Void, String> {

    private WeakReference<Context> context;
    private IOnTaskCompleted onTaskCompleted;
    private ProgressDialog dialog;
    private boolean isShowProgress;

    public EvronixZVTCloseConnectionAsyncTask(Context context, IOnTaskCompleted onTaskCompleted, boolean isShowProgress) {
        this.onTaskCompleted = onTaskCompleted;
        this.context = new WeakReference<>(context);
        dialog = new ProgressDialog(context);
        this.isShowProgress = isShowProgress;
    }

    @Override
    protected void onPreExecute() {
        if(isShowProgress) {
            dialog.setTitle(context.get().getString(R.string.payments_evronix));
            dialog.setMessage(context.get().getString(R.string.payments_close_communication));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        ZVTClient client = EvronixBasicInit.getInstance().initZvtClient();
        client.openCommunication();
        try {
            Thread.sleep(400);
            client.closeCommunication();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is always null; the listener only learns that the task finished.
        return null;
    }

    @Override
    protected void onPostExecute(String aString) {
        super.onPostExecute(aString);
        if(isShowProgress) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Called whether or not closeCommunication ran, since an interruption during the pause is
        // only printed.
        onTaskCompleted.onTaskCompleted(aString);
    }
}
