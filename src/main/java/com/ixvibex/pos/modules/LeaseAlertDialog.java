/*
 * Shows a dialog that cannot be cancelled, warning that the lease has expired or is about to
 * expire, based on InstallApp's leaseDeltaHours. At first it shows only a "--" button that does
 * nothing. A Timer then sets up OK and renewal buttons on the UI thread. That happens after five
 * seconds for an expired lease and after about one millisecond otherwise. The renewal button opens
 * Administration on its module selection page.
 */
package com.ixvibex.pos.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.Administration;

import java.util.Timer;
import java.util.TimerTask;

public class LeaseAlertDialog extends DialogFragment {

    /**
     * Seconds an expired-lease dialog waits before it shows its working buttons.
     */
    static final int ALERT_DURATION_SEC = 5;
    /**
     * Cast to Activity in the timer task and used as the Intent source, so it must be an Activity.
     */
    Context context;

    public LeaseAlertDialog(Context context) {
        this.context = context;
        // Back presses and taps outside cannot close the dialog, so only the buttons the timer
        // sets up can dismiss it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Boolean isExpired = false;
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A negative delta means expired. At -50 hours the magnitude is over 24, so the message
        // appends 50/24 = 2 days. At -10 hours nothing is appended. An expiring lease at 30 hours
        // shows 1 day.
        if (InstallApp.getInstance().leaseDeltaHours() < 0) {
            isExpired = true;
            (builder).setMessage(getString(R.string.lease_expired)
                    + (-InstallApp.getInstance().leaseDeltaHours() > 24 ? (" " + getString(R.string.from_) + -InstallApp.getInstance().leaseDeltaHours() / 24 + " " + getString(R.string.days)) : ""));
        } else {
            (builder).setMessage(getString(R.string.lease_expiring) + InstallApp.getInstance().leaseDeltaHours() / 24 + getString(R.string.days));
        }

        // Placeholder label; the button stays inert until the timer replaces its text and
        // listener.
        builder.setPositiveButton("--", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog dialog = builder.create();

        // The dialog is shown before getButton is called because AlertDialog creates its buttons
        // on show. Setting a View listener replaces the default click handling, so the dialog no
        // longer closes itself when the button is clicked.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // TimerTask runs on a background thread, so all button changes are posted to the UI
        // thread. The delay is 5000 ms when expired and 1 ms otherwise.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() { // called when user shall decide.
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.ok);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.lease_renewal);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Opens Administration on the "varie" tab with module selection
                                // requested, then closes the dialog.
                                Intent i = new Intent().setClass(context, Administration.class);
                                i.putExtra("start_tab", "varie");
                                i.putExtra("select_modules", true);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        }, (isExpired ? (ALERT_DURATION_SEC * 1000) : 1));

        return dialog;
    }

    /**
     * Assigned in onCreateDialog each time the dialog is created.
     */
    Timer timer;
}
