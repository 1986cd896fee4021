/*
 * Activity that, on creation, shows an alert built from the media-storage-unavailable and
 * application-terminated strings. Its single yes button calls Utils.exit0 with this activity, and
 * the remaining button and handler slots are null.
 */
package com.ixvibex.pos.germany.utils;

import android.app.Activity;
import android.os.Bundle;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Utils;

public class MediaMonitorAlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SimpleAlertDialog(
				MediaMonitorAlertActivity.this, 
				getString(R.string.DSFinV_K_media_storage_not_available), 
				getString(R.string.The_application_is_terminated), 
				null, 
				getString(R.string.yes), 
				(d, are) -> { Utils.exit0(MediaMonitorAlertActivity.this);},
				null, 
				null).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

}
