/*
 * Saves the fragment's time slots to the database off the UI thread, then starts a GetTimeSlotTask
 * to reload them.
 */
package com.ixvibex.pos.admin.configs;

import android.os.AsyncTask;

public class SetTimeSlotTask extends AsyncTask<Void, Void, Void> {

	private final StatsSettingsFragment statsSettingsFragment;

	public SetTimeSlotTask(StatsSettingsFragment statsSettingsFragment) {
		super();
        this.statsSettingsFragment = statsSettingsFragment;
	}

	@Override
	protected Void doInBackground(Void... urls) {
		// If the time slots were never loaded, nothing is saved, but the reload still runs.
		if (statsSettingsFragment.timeSlots != null)
			statsSettingsFragment.timeSlots.saveToDB();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// onPostExecute runs on the UI thread after the save, so the reload never overlaps the
		// write.
		new GetTimeSlotTask(statsSettingsFragment).execute();
	}
}
