/*
 * Runs one Runnable off the UI thread behind a progress dialog, then an optional second Runnable
 * on the UI thread. The dialog is shown in onPreExecute and dismissed in onPostExecute.
 */
package com.ixvibex.pos.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class BookingAsyncTask extends AsyncTask<Void, Void, Void> {

	ProgressDialog progress;
	Runnable runnableBackground;
	Runnable runnablePost;
	Context context;
	
	/**
	 * Without a post step, onPostExecute only dismisses the dialog.
	 */
	BookingAsyncTask(Context ctx, Runnable runBack) {
		runnableBackground = runBack;
		runnablePost = null;
		context = ctx;
	}

	BookingAsyncTask(Context ctx, Runnable runBack, Runnable runPost) {
		runnableBackground = runBack;
		runnablePost = runPost;
		context = ctx;
	}

	@Override
	protected Void doInBackground(Void... params) {
		runnableBackground.run();
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		if (runnablePost != null)
			runnablePost.run();
		// Dismissed after runnablePost, so the dialog stays visible while the post step runs.
		progress.dismiss();
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(context);
		progress.show();
	}

}
