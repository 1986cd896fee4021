/*
 * AsyncTask base with Integer progress and a Boolean result; publishProgress_ lets other code
 * trigger the protected publishProgress.
 */
package com.ixvibex.pos.admin;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public abstract class SyncTask<V,I extends Number,B> extends AsyncTask<Void,Integer,Boolean> {
	
	public ProgressDialog progressDialog;
	
	public void publishProgress_(int progress) {
		publishProgress(progress);
	}
	
}
