package com.ixvibex.pos.platform.custom.kassatiimi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;

/**
 * Starts the card payment reversal in the background, then cancels the non-fiscal bill on the UI
 * thread.
 */
public class AnnullaPagamentiCreditCardAsyncTask
extends AsyncTask<Void, Void, Boolean> {

		PosMainPage activity;
        public void setActivity(PosMainPage activity) {
        	this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // execute() only schedules PointReversal, so its outcome is not waited for here.
            new PointReversal(activity, activity.posBillItemList.pagamenti).execute();
            // Always true, so the error dialog in onPostExecute is never shown.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result)
                activity.annullaContoNonFiscale2();
            else {
                new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.cant_delete_credit_card_payment)).
                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
    }
