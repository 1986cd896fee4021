/*
 * Runs the demo SQL script against the shared database on a background thread while a modal
 * progress dialog shows. On the UI thread it then either calls the listener or shows an error
 * alert. Blank lines and lines starting with -- are skipped, and any failure rolls back every
 * statement already run.
 */
package com.ixvibex.pos.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Installs the demo archive (categories and products) shipped in assets/demo/demo_db.sql, one
 * statement per line, in a single transaction. The callback runs only when all of it went in.
 */
public class InstallDemoDB extends AsyncTask<Void, Void, Boolean> {

	static final String DEMO_SCRIPT = "demo/demo_db.sql";

	public interface OnCompleteListener {
		void OnComplete();
	}

	private final Context context;
	private OnCompleteListener callback;
	private ProgressDialog progress;

	public InstallDemoDB(Context context) {
		this.context = context;
	}

	public void setCallback(OnCompleteListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		BufferedReader reader = null;
		// The transaction opens before the try so the finally block always has one to end;
		// endTransaction rolls everything back unless setTransactionSuccessful was reached.
		Static.dataBase.beginTransaction();
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DEMO_SCRIPT), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("--"))
					continue;
				Static.dataBase.execSQL(line);
			}
			Static.dataBase.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			Static.dataBase.endTransaction();
			if (reader != null)
				try {
					reader.close();
				} catch (IOException ignored) {
				}
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (progress != null)
			progress.dismiss();
		// done is never null here, because doInBackground only returns true or false, so unboxing
		// it cannot throw.
		if (done) {
			if (callback != null)
				callback.OnComplete();
		} else
			Utils.genericAlert(context, context.getString(R.string.error));
	}
}
