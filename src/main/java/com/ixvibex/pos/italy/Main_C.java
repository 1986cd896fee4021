/*
 * Adds an RBS credits counter to the main activity's widget row when the current electronic
 * invoice API type is RBS. It keeps the counter's text up to date from a local broadcast and opens
 * an external page on tap. setupRbsCreditsWidget runs from both customizeLayout and onResume. It
 * inserts the widget only when it is absent, then refreshes the text and registers the receiver,
 * which onPause unregisters again.
 */
package com.ixvibex.pos.italy;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.db.chart.Tools;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.italy.httpd.cloud.CreditsChangeReceiver;
import com.ixvibex.pos.italy.utils.preferences.RbsInvoicePreferencesHelper;

public class Main_C extends Hilt_Main_C {

    private CreditsChangeReceiver creditsChangeReceiver = null;

    @Override
    public void onResume() {
        super.onResume();
        setupRbsCreditsWidget();
    }

    @Override
    public void onPause() {
        // The receiver is removed before the superclass pauses, so credit updates stop while the
        // activity is not visible.
        detachUpdateReceiver();
        super.onPause();
    }

    @Override
    protected void customizeLayout() {
        super.customizeLayout();
        setupRbsCreditsWidget();
    }

    private void setupRbsCreditsWidget() {
        if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            ViewGroup widgetsLayout = findViewById(R.id.widgets);
            // Checking the widget's root id keeps repeated calls, from customizeLayout and then
            // onResume, from inserting a second counter.
            if (findViewById(R.id.rbs_credits_widget_root) == null) {
                View widgetToReplace = widgetsLayout.findViewById(R.id.exchange_layout);
                // By default the counter is appended after the last child of the widgets row, 320
                // dp wide and wrap-content tall.
                int indexToAdd = widgetsLayout.getChildCount();
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) Tools.fromDpToPx(320),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ViewGroup layoutToAdd = widgetsLayout;
                if (widgetToReplace != null) {
                    // the credits widget takes the place of the exchange widget
                    ViewGroup parent = (ViewGroup) widgetToReplace.getParent();
                    layoutToAdd = parent;
                    // The loop finds the exchange widget's position among its parent's children by
                    // id. The counter then takes that index and the widget's layout params, so an
                    // exchange widget at index 2 of 4 is replaced at index 2.
                    indexToAdd = -1;
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        if (child.getId() == widgetToReplace.getId()) {
                            indexToAdd = i;
                        }
                    }
                    layoutParams = widgetToReplace.getLayoutParams();
                    parent.removeViewAt(indexToAdd);
                }
                // attachToRoot is false, so the parent is used only to resolve layout params, and
                // the next line controls placement.
                View view = LayoutInflater.from(this).inflate(R.layout.rbs_credits_counter_widget, layoutToAdd, false);
                layoutToAdd.addView(view, indexToAdd, layoutParams);
                view.setOnClickListener(v -> openXStore());
            }
            // The text refresh and receiver attach run on every call, not only after insertion, so
            // each resume shows a current count.
            updateCreditsView();
            attachUpdateReceiver();
        }
    }

    private void attachUpdateReceiver() {
        // The null check keeps at most one receiver registered, although setup runs more than once
        // per visible session.
        if (creditsChangeReceiver == null) {
            creditsChangeReceiver = new CreditsChangeReceiver();
            // The listener ignores newValue and rereads the estimate from the preferences helper.
            // It returns null as its result.
            creditsChangeReceiver.setListener(newValue -> {
                updateCreditsView();
                return null;
            });
            // Only broadcasts sent through the same LocalBroadcastManager with the action
            // CREDITS_CHANGE_ACTION reach this receiver.
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(creditsChangeReceiver, new IntentFilter("CREDITS_CHANGE_ACTION"));
        }
    }

    private void detachUpdateReceiver() {
        if (creditsChangeReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this)
                        .unregisterReceiver(creditsChangeReceiver);

                // The field is cleared only after unregistering succeeds. If unregistering throws,
                // the exception is ignored and the field keeps its receiver, so
                // attachUpdateReceiver will not register another.
                creditsChangeReceiver = null;
            } catch (Exception ignore) {
            }
        }
    }

    private void openXStore() {
        Uri uri = Uri.parse("https://www.store.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The view intent is started only when some activity can handle it, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void updateCreditsView() {
        // The lookup returns null when the counter was never inserted, and then the text update is
        // skipped.
        TextView value = findViewById(R.id.rbs_credits_remaining);
        //Change text on element
        if (value != null) {
            // The label string resource is formatted with the estimated remaining credits as its
            // argument.
            value.setText(getString(R.string.rbs_credits_label, RbsInvoicePreferencesHelper.getInstance().getEstimatedRemainingCredits()));
        }

    }
}
