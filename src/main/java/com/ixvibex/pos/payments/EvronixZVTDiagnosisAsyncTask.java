/*
 * Runs a diagnosis command on a ZVT terminal on a background thread behind a progress dialog, then
 * passes a text result to an IOnTaskCompleted listener. doInBackground opens a fresh client,
 * pauses 400 ms and returns the terminal's response text. When the pause is interrupted or the
 * command throws ECRException, it returns the exception message instead.
 */
package com.ixvibex.pos.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.zvt.ZVTClient;
import at.evronix.pos.ecr.zvt.ZVTResponse;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.IOnTaskCompleted;
import com.ixvibex.pos.utils.evronix.EvronixBasicInit;

import java.lang.ref.WeakReference;

public class EvronixZVTDiagnosisAsyncTask extends AsyncTask<Void, Void, String> {
    private ProgressDialog dialog;
    private WeakReference<Context> context;
    private IOnTaskCompleted onTaskCompleted;

    public EvronixZVTDiagnosisAsyncTask(Context context, IOnTaskCompleted onTaskCompleted) {
        this.context = new WeakReference<>(context);
        this.onTaskCompleted = onTaskCompleted;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        dialog.setTitle(context.get().getString(R.string.payments_evronix));
        dialog.setMessage(context.get().getString(R.string.payments_diagnosis));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected String doInBackground(Void... params) {
        ZVTClient client = EvronixBasicInit.getInstance().initZvtClient();
        client.openCommunication();
        try {
            Thread.sleep(400);
            ZVTResponse res = client.diagnosis();
            // The response text is returned whether or not the terminal reports ok, so the
            // listener receives a message in both cases.
            if(res.isOk()){
                return res.getResponseText();
            }else{
                return res.getResponseText();
            }

        } catch (InterruptedException e) {
            return e.getMessage();
        } catch (ECRException e) {
           return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String aString) {
        super.onPostExecute(aString);
        // Dismissed first, so the listener runs with the progress dialog already gone.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        onTaskCompleted.onTaskCompleted(aString);
    }
}
