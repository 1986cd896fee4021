/*
 * setPaymentParameters must run before execute: onPreExecute needs the context for the dialog and
 * doInBackground reads the amount. GloryUtils.changeRequest does the blocking work off the main
 * thread. onPostExecute closes the optional progress dialog, then passes the result on.
 */
package com.ixvibex.pos.italy.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.italy.R;

/**
 * Asks the Glory machine to collect the amount and give the change, then hands the reply to the
 * callback on the main thread.
 */
public class GloryAsyncTask extends AsyncTask<Void, Integer, GloryChangeRequestResponse> {

    private final GloryCallback callback;
    private final boolean showProgress;
    private Context context;
    private float amount;
    private ProgressDialog progress;

    public GloryAsyncTask(GloryCallback callback, boolean showProgress) {
        this.callback = callback;
        this.showProgress = showProgress;
    }

    public void setPaymentParameters(Context context, float amount) {
        this.context = context;
        this.amount = amount;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress)
            progress = ProgressDialog.show(context, context.getString(R.string.payments_glory), context.getString(R.string.wait), true);
    }

    @Override
    protected GloryChangeRequestResponse doInBackground(Void... voids) {
        return GloryUtils.changeRequest(amount);
    }

    @Override
    protected void onPostExecute(GloryChangeRequestResponse response) {
        // progress stays null when showProgress was false, so the dismiss is skipped in that case.
        if (progress != null)
            progress.dismiss();
        // The response goes to the callback as it came back from changeRequest, null included.
        callback.manageGloryReply(response);
    }
}
