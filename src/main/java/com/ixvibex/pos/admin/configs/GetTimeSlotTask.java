/*
 * Builds a TimeSlotsCache off the main thread, stores it on the given StatsSettingsFragment and as
 * the shared instance, then on the main thread attaches a new TimeSlotAdapter to the fragment's
 * list.
 */
package com.ixvibex.pos.admin.configs;

import android.os.AsyncTask;

import com.ixvibex.pos.stats.TimeSlotsCache;

public class GetTimeSlotTask extends AsyncTask<Void, Void, Void> {

    private final StatsSettingsFragment statsSettingsFragment;

    public GetTimeSlotTask(StatsSettingsFragment statsSettingsFragment) {
        this.statsSettingsFragment = statsSettingsFragment;
    }

    @Override
    protected Void doInBackground(Void... urls) {
        statsSettingsFragment.timeSlots = new TimeSlotsCache();
        TimeSlotsCache.setInstance(statsSettingsFragment.timeSlots);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after doInBackground, so the adapter is created only once timeSlots has been set.
        statsSettingsFragment.adapter = new TimeSlotAdapter(statsSettingsFragment);
        statsSettingsFragment.listView.setAdapter(statsSettingsFragment.adapter);
    }
}
