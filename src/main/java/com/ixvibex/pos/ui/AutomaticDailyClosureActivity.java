/*
 * Runs an unattended daily closure behind a full-screen 30-second countdown. Unless the countdown
 * is cancelled, it then asks the AutomaticReport instance to perform the closure, and closes
 * itself when that report's listener fires. onCreate sets up the screen, wakes the device if the
 * screen is off and starts the timer, and the timer's onFinish calls doDailyClosure. The cancel
 * button can stop this before time runs out. onPause pulls the task back to the front, and the
 * back key closes the screen only once the report is done.
 */
package com.ixvibex.pos.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.AutomaticReport;
import com.ixvibex.pos.admin.autoreport.AutoReportSocket;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.utils.DisposableManager;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.greenrobot.eventbus.EventBus;

public class AutomaticDailyClosureActivity extends Activity {

    AutomaticReport automaticReport;
    TextView countDownText;
    CountDownTimer countDownTimer;
    Button cancelButton;
    TextView textView;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    /**
     * Static so other code can tell whether this screen is active; it is set in onCreate and
     * cleared in onDestroy.
     */
    public static boolean isWorking = false;
    /**
     * Set outside this class; onDestroy posts a MessageEvent when it is true and then resets it to
     * false, so one request gives at most one post.
     */
    public static boolean requireLogout = false;
    /**
     * isCountDownDone locks the cancel button once time is up, isPressedCancel keeps onFinish from
     * starting the closure, and isReportDone lets the back key finish the screen.
     */
    boolean isCountDownDone = false;
    boolean isPressedCancel = false;
    boolean isReportDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fiscal_printer_alarm);
        isWorking = true;
        // On API 19 and above the decor view gets a set of system UI flags, including fullscreen
        // and hide-navigation, so the countdown covers the whole display.
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(0x00001000 | 0x00000400
                    | 0x00000200 | 0x00000100 | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is taken only when the screen is off and has no timeout, so it stays held
        // until onDestroy or a back press releases it.
        if (!powerManager.isScreenOn()) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.ON_AFTER_RELEASE, "myapp:wakelock");
            wakeLock.acquire();
        }
        automaticReport = AutomaticReport.C();
        textView = findViewById(R.id.alarmText);
        textView.setText(getString(R.string.automatic_daily_closing));
        countDownText = findViewById(R.id.countDownText);
        countDownText.setVisibility(View.VISIBLE);
        cancelButton = findViewById(R.id.cancelReportBtn);
        cancelButton.setVisibility(View.VISIBLE);
        // Cancel works only while the countdown runs: it sends message 0 through the socket,
        // records the cancel, stops the timer and closes the screen.
        cancelButton.setOnClickListener(view -> {
            if (!isCountDownDone) {
                AutoReportSocket.getInstance().sendMessage(0);
                isPressedCancel = true;
                countDownTimer.cancel();
                finish();
            }
        });
        findViewById(R.id.alarmOKBtn).setVisibility(View.GONE);
        countDownTime();
    }

    private void countDownTime() {
        // Thirty seconds in one-second ticks; the label shows whole seconds by integer division,
        // so 29400 ms left is shown as 29.
        countDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(getString(R.string.count_down, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownText.setVisibility(View.INVISIBLE);
                cancelButton.setEnabled(false);
                cancelButton.setTextColor(getResources().getColor(R.color.button_gray));
                isCountDownDone = true;
                if (!isPressedCancel)
                    doDailyClosure();
            }
        }.start();
    }

    private void doDailyClosure() {
        // If automaticReport is null, no closure runs and the screen stays open with the cancel
        // button already disabled.
        if (automaticReport != null) {
            // On completion the listener sends message 0, marks the report done so back can close
            // the screen, stores 1 under the automatic report preference and finishes.
            automaticReport.setListener(() -> {
                AutoReportSocket.getInstance().sendMessage(0);
                isReportDone = true;
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_AUTOMATIC_REPORT, 1);
                finish();
            });
            automaticReport.setContext(this);
            automaticReport.automaticDailyClosure(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here too, so onFinish cannot fire after the activity is gone and
        // start a closure with a destroyed context.
        if (countDownTimer != null)
            countDownTimer.cancel();
        isWorking = false;
        if (requireLogout) {
            EventBus.getDefault().post(new MessageEvent(Static.Configs.clientIndex, 22));
            requireLogout = false;
        }
        DisposableManager.dispose();
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    public void onBackPressed() {
        // Since super is not called, the back key closes nothing on its own; it finishes only
        // after the report is done, but it releases the wake lock on every press.
        if (isReportDone)
            finish();
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Each pause moves this task back to the front, which keeps the countdown screen in the
        // foreground while it runs.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }
}
