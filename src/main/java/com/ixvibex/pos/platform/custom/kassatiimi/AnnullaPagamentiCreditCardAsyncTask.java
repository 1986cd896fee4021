package com.ixvibex.pos.platform.custom.kassatiimi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;

/**
 * Runs the card payment reversal in the background, then cancels the non-fiscal bill on the UI
 * thread if it succeeded, or shows an error if it did not.
 */
public class AnnullaPagamentiCreditCardAsyncTask
extends AsyncTask<Void, Void, Boolean> {

		PosMainPage activity;
        public void setActivity(PosMainPage activity) {
        	this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // PointReversal.execute() blocks until every card payment is reversed or one fails, and
            // its outcome decides whether the bill is cancelled or the error dialog is shown.
            return new PointReversal(activity, activity.posBillItemList.pagamenti).execute();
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
