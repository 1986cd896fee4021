/*
 * Processes Point's pending transactions in the background behind a progress dialog, but only when
 * some are pending. setActivity must be called first because both the dialog and the processing
 * use that activity.
 */
package com.ixvibex.pos.platform.custom.kassatiimi;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixvibex.pos.frontend.PosMainPage;

public class PrintPendingPointReceiptsAsyncTask extends AsyncTask<Void, Void, Boolean> {
	PosMainPage activity;
	ProgressDialog progress = null;
	
	public void setActivity(PosMainPage activity) {
		this.activity = activity;
	}
	
	@Override 
	protected void onPreExecute() { 
		//Progress Dialog
		if(Point.getInstance().getPendingTransactionsCount() > 0) {
			progress = new ProgressDialog(activity);
			progress.show();
		}		
	}
	
	@Override
	protected Boolean doInBackground(Void... voids) {
		// progress is created only when something was pending, so it also serves as the flag for
		// whether to run.
		if(progress != null) {
			Point.getInstance().pendingTransactionExecute(activity);
			return true;
		}
		else 
			return false;
	}
	
	@Override
    protected void onPostExecute(Boolean result) {
		if(result)
			progress.dismiss();
	}
}
