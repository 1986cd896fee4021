/*
 * A DialogFragment whose dialog comes from a factory passed to newInstance. The factory and cancel
 * listener are held only in fields, not in arguments, so a fragment recreated by the system has
 * neither. onCreate then dismisses it, and onCreateDialog falls back to the default dialog.
 * onStart turns off background dimming for whatever dialog is shown.
 */
package com.ixvibex.pos.sodexo.badge_load.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class GenericDialogFragment extends DialogFragment {
	public interface OnCallDialog {
		Dialog getDialog(Context sourceActivity);
	}

	public interface OnDialogCancelListener {
		void onCancel();
	}

	private OnCallDialog onCallDialog;
	private OnDialogCancelListener cancelListener;

	/**
	 * cancelListener may be null, and onCancel checks for that.
	 */
	public static GenericDialogFragment newInstance(OnCallDialog onCallDialog, boolean cancelable, OnDialogCancelListener cancelListener) {
		GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
		genericDialogFragment.setCancelable(cancelable);
		genericDialogFragment.cancelListener = cancelListener;
		genericDialogFragment.onCallDialog = onCallDialog;
		return genericDialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (e.g. a rotation) without its dialog factory: it closes.
		if (onCallDialog == null)
			dismiss();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The window exists only after the dialog is created, so dimming is cleared here in
		// onStart. A dimAmount of 0 leaves the activity behind fully visible.
		if (getDialog() != null)
		{
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.dimAmount = 0f;
			window.setAttributes(layoutParams);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// This fallback is only for a recreated fragment that onCreate is already dismissing.
		if(onCallDialog == null) {
			return super.onCreateDialog(savedInstanceState);
		}
		// The factory receives the hosting activity, so any views it inflates are tied to that
		// activity.
		return onCallDialog.getDialog(getActivity());

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(cancelListener != null)
			cancelListener.onCancel();
	}
}
