/*
 * Activity that shows an alert each time it resumes, offering a button that calls Utils.restartApp
 * and a cancel button that dismisses the alert and finishes the activity. The device broadcast
 * receiver starts it when an uninstalled TSE reports an uninitialized store.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Utils;

import org.apache.commons.lang3.text.WordUtils;

public class TSEAlertDialog extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The alert is built in onResume rather than onCreate, so a new alert appears every time
        // the activity returns to the foreground.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(getString(R.string.tse_alert_title));
        dialog.setMessage(getString(R.string.tse_init_dialog_message));
        dialog.setPositiveButton(getString(R.string.exit_application), () -> Utils.restartApp(TSEAlertDialog.this));
        dialog.setNegativeButton(WordUtils.capitalize(getString(R.string.cancel)), () -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
