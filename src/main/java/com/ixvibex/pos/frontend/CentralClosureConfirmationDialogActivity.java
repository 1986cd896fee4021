/*
 * Shows a modal prompt asking the user to confirm a central closure session passed in as a
 * serializable extra, with X-report wording when the session type is 1. While the activity is
 * started it listens on local broadcasts: status broadcasts close it when the session aborts or
 * finishes, and message broadcasts show an alert whose OK button closes it. A refusal is reported
 * to CentralClosureManager and closes the screen only if that report succeeds. The back key is
 * swallowed, so the screen leaves only through these paths.
 */
package com.ixvibex.pos.frontend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.CentralClosureManager;
import com.ixvibex.pos.central_closure.CentralClosureSession;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;

public class CentralClosureConfirmationDialogActivity extends Activity {

  public static final String EXTRA_CENTRAL_CLOSURE_SESSION = "EXTRA_CENTRAL_CLOSURE_SESSION";

  private static final String LOG_TAG = CentralClosureConfirmationDialogActivity.class.getSimpleName();
  /**
   * Read from the launching intent in onCreate and handed back to the manager with the user's
   * answer.
   */
  private CentralClosureSession centralClosureSession;

  CentralClosureStatusReceiver centralClosureStatusReceiver = null;
  CentralClosureMessageReceiver centralClosureMessageReceiver = null;

  /**
   * Kept so the receivers can build dialogs on the activity itself rather than on the context
   * passed to onReceive.
   */
  Context activityContext = this;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_central_closure_confirmation_dialog);

    final Intent intent = getIntent();
    this.centralClosureSession = (CentralClosureSession) intent.getSerializableExtra(EXTRA_CENTRAL_CLOSURE_SESSION);
    // type 1 is the X report
    if (this.centralClosureSession.type == 1) {
      final TextView messageView = findViewById(R.id.message);
      messageView.setText(getString(R.string.central_closure_x_report_confirmantion));
    }
  }

  @Override
  protected void onStart() {
    // Both receivers are registered in onStart and removed in onStop, so broadcasts are handled
    // only while the activity is started.
    IntentFilter intentFilter = new IntentFilter("com.ixvibex.pos.central_closure.BROADCAST.STATUS");
    centralClosureStatusReceiver = new CentralClosureStatusReceiver();
    LocalBroadcastManager.getInstance(this).registerReceiver(centralClosureStatusReceiver, intentFilter);

    intentFilter = new IntentFilter("com.ixvibex.pos.central_closure.BROADCAST.MESSAGE");
    centralClosureMessageReceiver = new CentralClosureMessageReceiver();
    LocalBroadcastManager.getInstance(this).registerReceiver(centralClosureMessageReceiver, intentFilter);

    super.onStart();
  }

  @Override
  protected void onStop() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(centralClosureStatusReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(centralClosureMessageReceiver);
    super.onStop();
  }

  /**
   * The empty override keeps the back key from dismissing the prompt without an answer.
   */
  @Override
  public void onBackPressed() {

  }

  public void agreeCentralClosure(View view) {
  }

  /**
   * Sends a "not agreed" answer; if the manager reports failure the activity stays open so the
   * user can answer again.
   */
  public void notAgreeCentralClosure(View view) {
    if (CentralClosureManager.getInstance().sendResultOfCentralClosureConfirmation(this.centralClosureSession, false)){
      finish();
    }
  }

  private class CentralClosureStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      final String status = intent.getStringExtra("com.ixvibex.pos.STATUS");

      // Matching is case-insensitive; any other status leaves the prompt on screen.
      if (status.equalsIgnoreCase("status_session_abort") || status.equalsIgnoreCase("status_session_finish")) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // The receiver unregisters itself before finishing so no further status broadcast reaches
        // a closing activity.
        localBroadcastManager.unregisterReceiver(this);
        finish();
      }
    }
  }

  private class CentralClosureMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      final String title = intent.getStringExtra("com.ixvibex.pos.TITLE");
      final String message = intent.getStringExtra("com.ixvibex.pos.MESSAGE");

      final CustomAlertDialog customAlertDialog = new CustomAlertDialog(activityContext);
      customAlertDialog.setTitle(title);
      customAlertDialog.setMessage(message);
      customAlertDialog.setIcon(R.drawable.warning_white);
      // The alert cannot be cancelled; its OK button is the only way out and it closes the whole
      // activity.
      customAlertDialog.setCancelable(false);
      customAlertDialog.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
        @Override
        public void onPositiveButtonPressed() {
          finish();
        }
      });

      customAlertDialog.show();
    }
  }
}
