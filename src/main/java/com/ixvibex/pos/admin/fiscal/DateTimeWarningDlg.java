/*
 * Shows a modal yes/no dialog whose message holds the current time and date, passes the answer to
 * an optional listener and then closes. While the dialog is started, a receiver for the per-minute
 * ACTION_TIME_TICK broadcast refreshes the message, so the time shown never goes more than a
 * minute stale. updateMsg needs msgTv, so the first refresh runs at the end of onCreate, after the
 * views are found.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeWarningDlg extends Dialog {

    public interface DateTimeWarningListener {
        void onResponseYes();

        void onResponseNo();
    }

    private DateTimeWarningListener listener;
    private Context context;
    /**
     * Both formats use the Italian locale: day/month/four-digit year, and 24-hour hours:minutes.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("it"));
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", new Locale("it"));
    private TextView msgTv;
    private BroadcastReceiver broadcastReceiver;

    public DateTimeWarningDlg(Context context, DateTimeWarningListener listener) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_warning_dialog);
        // Back presses and outside taps cannot close the dialog, so it ends only through one of
        // the two buttons.
        setCancelable(false);

        Button yesButton = (Button) findViewById(R.id.yes_button);
        Button noButton = (Button) findViewById(R.id.no_button);
        msgTv = (TextView) findViewById(R.id.msg_textview);

        // The listener may be null; the dialog still dismisses either way.
        yesButton.setOnClickListener(view -> {
            if (listener != null) listener.onResponseYes();
            dismiss();
        });
        noButton.setOnClickListener(view -> {
            if (listener != null) listener.onResponseNo();
            dismiss();
        });

        updateMsg();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is built on each start, and it is unregistered on the matching stop, so
        // repeated start/stop cycles never leave two registered.
        broadcastReceiver = new BroadcastReceiver () {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_TIME_TICK can only be received by a receiver registered at runtime, which
                // is why registration happens here rather than in a manifest.
                if(intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    updateMsg();
                }
            }
        };
        context.registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();
        if(broadcastReceiver != null)
            context.unregisterReceiver(broadcastReceiver);
    }

    private void updateMsg() {
        Date date = new Date();
        // The string resource gets the time as its first argument and the date as its second.
        msgTv.setText(getContext().getString(R.string.date_time_warning_msg, timeFormat.format(date), dateFormat.format(date)));
    }

}
