/*
 * Shows itself on construction with admin PIN and PUK fields; pressing the initialize button
 * blocks the screen with a non-cancelable progress dialog, calls configureUsersAndInitialize on a
 * background thread, then reports success or failure in a toast and closes.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.utils.Utils;

public class TSERegistrationDialog extends Dialog {
	private Context ctx;

	public TSERegistrationDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		ctx = context;

		setContentView(R.layout.tse_registration_dialog);

		final EditText adminPinTextView = findViewById(R.id.tse_admin_pin);
		final EditText adminPukTextView = findViewById(R.id.tse_admin_puk);

		findViewById(R.id.tse_initialize).setOnClickListener(view -> {
			final ProgressDialog progressDialog = new ProgressDialog(ctx);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(ctx.getString(R.string.tse_initialization));
			progressDialog.show();

			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... voids) {
					// Runs off the UI thread; the PUK text is passed first and the PIN second,
					// each converted by Utils.getBytes.
					return TSEHardwareManager.getInstance().configureUsersAndInitialize(
							Utils.getBytes(adminPukTextView.getText().toString()),
							Utils.getBytes(adminPinTextView.getText().toString()));
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// onPostExecute runs on the UI thread, so the progress dialog can be dismissed
					// here; the keyboard is hidden through the PIN field's window token after this
					// dialog closes.
					progressDialog.dismiss();
					Toast.makeText(context, result ? context.getString(R.string.tse_initialization_successfull) : context.getString(R.string.tse_initialization_failed), Toast.LENGTH_LONG).show();
					dismiss();
					final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(adminPinTextView.getWindowToken(), 0);
					}
				}
			}.execute();
		});

		show();
	}

}
