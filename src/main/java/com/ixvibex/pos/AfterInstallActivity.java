package com.ixvibex.pos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Receives the status of the install session that Install commits: asks the user to confirm when
 * the system wants it, reports a failed install, and closes.
 */
public class AfterInstallActivity extends Activity {

    private static final String LOG_TAG = "AfterInstallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleStatus(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleStatus(intent);
    }

    private void handleStatus(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || !(getPackageName() + Install.PACKAGE_INSTALLED_ACTION).equals(intent.getAction())) {
            finish();
            return;
        }
        int status = extras.getInt(PackageInstaller.EXTRA_STATUS);
        String message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                // the system installer asks the user to confirm; the status comes back here
                Intent confirmIntent = (Intent) extras.get(Intent.EXTRA_INTENT);
                if (confirmIntent != null)
                    startActivity(confirmIntent);
                return;
            case PackageInstaller.STATUS_SUCCESS:
                Log.i(LOG_TAG, "update installed");
                break;
            default:
                Log.e(LOG_TAG, "update not installed: " + status + " " + message);
                if (message != null)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
}
