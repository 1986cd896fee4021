/*
 * On BOOT_COMPLETED, opens the database into Static.dataBase and reads the boot-start preferences.
 * When the automatic start is enabled, it schedules a one-shot timer that launches the main
 * activity after the configured delay in seconds. The timer task does nothing if the app has
 * already started by the time it runs.
 */
package com.ixvibex.pos.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.varconfig.ConfigurationProperty;

import java.util.Timer;
import java.util.TimerTask;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d("DEBUG", "bootreceiver");
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {

			Static.dataBase = DBData.C().getWritableDatabase();

			// controlla l'impostazione relativa allo start automatico al boot
			int boot_start = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_BOOT_START);
			// Any nonzero value enables the automatic start.
			if(boot_start != 0) {
				int delay = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_BOOT_DELAY);
				// The WallE platform always waits at least 2 seconds.
				if (Platform.isWallE() && delay < 2)
					delay = 2;

				// The delay is in seconds and schedule takes milliseconds, hence delay * 1000
				// below.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// This skips a second launch when the user or another path has already
						// started the app during the delay.
						if(!ConfigurationProperty.getInstance().started) // check per verificare se l'app e' gia' partita
						{
							Intent i = new Intent("android.intent.action.MAIN");
							i.setClass(context, Injector.I().getActualClass(Main.class));
							// Starting an activity from a receiver's context, which is not an
							// activity, requires FLAG_ACTIVITY_NEW_TASK.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							context.startActivity(i);
						}
					}
				}, delay * 1000);
			}
		}
	}
}
