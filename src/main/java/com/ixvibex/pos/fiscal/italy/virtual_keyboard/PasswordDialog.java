/*
 * Shows a masked numeric password field and hands what was typed to the host activity through
 * PasswordDialogListener. Checking the password is left to that listener.
 */
package com.ixvibex.pos.fiscal.italy.virtual_keyboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.fiscal.italy.R;

/**
 * Chiede la password delle impostazioni e la passa all'activity che la apre.
 */
public class PasswordDialog extends DialogFragment {

	public interface PasswordDialogListener {
		void onPasswordConfirmationClick(DialogFragment dialog, String passwd);

		void onPasswordAbortClick(DialogFragment dialog);
	}

	private PasswordDialogListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement PasswordDialogListener, or this cast throws
		// ClassCastException when the dialog is attached.
		listener = (PasswordDialogListener) context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText password = new EditText(getActivity());
		// Digits only, and masked as they are typed.
		password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.password_dialog_title)
				.setView(password)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Passes the raw text, which can be empty. AlertDialog dismisses itself
						// after either button.
						listener.onPasswordConfirmationClick(PasswordDialog.this, password.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						listener.onPasswordAbortClick(PasswordDialog.this);
					}
				})
				.create();
	}
}
