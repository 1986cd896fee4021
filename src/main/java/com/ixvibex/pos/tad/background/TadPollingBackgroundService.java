/*
 * Runs a single-threaded scheduled poll, started and stopped through the PosDaemon calls. Each run
 * fetches new orders through TadOffDigService only while the stored TAD status reads "active", in
 * any letter case.
 */
package com.ixvibex.pos.tad.background;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.service.PosDaemon;
import com.ixvibex.pos.tad.services.TadOffDigService;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the new orders of the ordering service every POLLING_SECONDS while TAD is active in the
 * settings, and turns them into bills and bookings (TadOffDigService).
 */
public class TadPollingBackgroundService implements PosDaemon {

    public static final int POLLING_SECONDS = 60;

    private final Context context;
    private ScheduledExecutorService executor;

    public TadPollingBackgroundService(Context context) {
        this.context = context;
    }

    @Override
    public void startDaemon() {
        executor = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the next poll starts 60 seconds after the previous one ends, so runs
        // never overlap; the first run also waits one interval.
        executor.scheduleWithFixedDelay(this::poll, POLLING_SECONDS, POLLING_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public void stopDaemon() {
        if (executor != null)
            executor.shutdownNow();
        executor = null;
    }

    void poll() {
        String status = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STATUS);
        if (!"active".equalsIgnoreCase(status))
            return;
        // An exception escaping the task would cancel all later runs, hence the catch.
        try {
            new TadOffDigService(context).GetNewOrders();
        } catch (Exception e) {
            Log.e("TadPolling", "GetNewOrders: " + e);
        }
    }
}
