package com.ixvibex.pos.print;

import android.app.Activity;
import android.os.Bundle;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;

/**
 * Shows a printing error over whatever screen is open (it is started from a background job with
 * the extra "message"); it ends when the alert is closed.
 */
public class ExternalAlertPrinterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String message = getIntent().getStringExtra("message");
		CustomAlertDialog alert = new CustomAlertDialog(this, CustomAlertDialog.TYPE_ERROR);
		alert.setIcon(R.drawable.warning_white);
		alert.setTitle(R.string.error);
		if (message != null)
			alert.setMessage(message);
		alert.setPositiveButton(getString(R.string.ok), this::finish);
		alert.setOnDismissListener(dialog -> finish());
	}
}
