/*
 * Shared AsyncTask base whose publishProgress_ lets callers post progress.
 */
package com.ixvibex.pos.hw.display;

import android.os.AsyncTask;

public abstract class SyncTask extends AsyncTask<String, Integer, Boolean> {

	public void publishProgress_(int val) {
		publishProgress(val);
	}
}
