package com.ixvibex.pos.utils;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;

/**
 * Dialogs that background jobs show when they end with an error.
 */
public class DialogUtil {

	public static void showErrorDialog(Context context, String message) {
		if (context == null)
			return;
		new SimpleAlertDialog(context, context.getString(R.string.error), message, context.getString(R.string.ok))
				.setIcon(R.drawable.warning_black)
				.show();
	}
}
