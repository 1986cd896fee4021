/*
 * Shows a blocking screen while a central closure session runs, with X-report wording when the
 * passed session's type is 1. A local status receiver, active between onStart and onStop, closes
 * it when the session aborts or finishes. The back key is swallowed, so that status is the only
 * way out.
 */
package com.ixvibex.pos.frontend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.CentralClosureSession;

public class CentralClosureLockDialogActivity extends Activity {

  public static final String EXTRA_CENTRAL_CLOSURE_SESSION = "EXTRA_CENTRAL_CLOSURE_SESSION";

  private static final String LOG_TAG = CentralClosureLockDialogActivity.class.getSimpleName();

  CentralClosureStatusReceiver centralClosureStatusReceiver = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_central_closure_lock_dialog);

    final Intent intent = getIntent();
    // The session is read only to pick the message text and is not kept.
    final CentralClosureSession centralClosureSession = (CentralClosureSession) intent.getSerializableExtra(EXTRA_CENTRAL_CLOSURE_SESSION);
    // type 1 is the X report
    if (centralClosureSession.type == 1) {
      final TextView messageView = findViewById(R.id.message);
      messageView.setText(getString(R.string.central_closure_x_report_in_progress));
    }
  }

  @Override
  protected void onStart() {
    IntentFilter intentFilter = new IntentFilter("com.ixvibex.pos.central_closure.BROADCAST.STATUS");
    centralClosureStatusReceiver = new CentralClosureStatusReceiver();
    LocalBroadcastManager.getInstance(this).registerReceiver(centralClosureStatusReceiver, intentFilter);
    super.onStart();
  }

  @Override
  protected void onStop() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(centralClosureStatusReceiver);
    super.onStop();
  }

  @Override
  public void onBackPressed() {

  }

  private class CentralClosureStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      final String status = intent.getStringExtra("com.ixvibex.pos.STATUS");

      // Only abort or finish, compared case-insensitively, releases the lock; other statuses are
      // ignored.
      if (status.equalsIgnoreCase("status_session_abort") || status.equalsIgnoreCase("status_session_finish")) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.unregisterReceiver(this);
        finish();
      }
    }
  }
}
