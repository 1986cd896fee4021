package com.ixvibex.pos.hw.display;

import android.util.Log;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.util.Locale;

/**
 * The graphic customer display is a second Android device joined by adb: this starts and stops
 * the adb server, forwards the display app's port (8001), starts the display app
 * (com.ixvibex.posr) and sets the device up (rotation, language, screen always on).
 */
public class Adb {

	private static final String TAG = "Adb";
	static final String DISPLAY_APP = "com.ixvibex.posr";
	static final int DISPLAY_PORT = 8001;

	private static boolean run(String... commands) {
		try {
			ShellUtils.runCommandsAndWait(commands);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "adb", e);
			return false;
		}
	}

	public static boolean startServer() {
		return run("adb start-server", "adb forward tcp:" + DISPLAY_PORT + " tcp:" + DISPLAY_PORT);
	}

	public static boolean stopServer() {
		return run("adb kill-server");
	}

	/** Turns the display device's screen as the setting PREF_GD_ROTATE says (0 upright, else upside down). */
	public static boolean setRotation() {
		int rotate = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_GD_ROTATE, 0);
		return run("adb shell settings put system accelerometer_rotation 0",
				"adb shell settings put system user_rotation " + (rotate != 0 ? 2 : 0));
	}

	/** Starts the display app by its launcher entry. */
	public static boolean startApp() {
		return run("adb shell monkey -p " + DISPLAY_APP + " -c android.intent.category.LAUNCHER 1",
				"adb forward tcp:" + DISPLAY_PORT + " tcp:" + DISPLAY_PORT);
	}

	/** The display device speaks the language of this one. */
	public static boolean setLocale() {
		return run("adb shell setprop persist.sys.locale " + Locale.getDefault().toLanguageTag());
	}

	/** The display's screen stays on and never locks. */
	public static boolean setMiscPresets() {
		return run("adb shell settings put global stay_on_while_plugged_in 7",
				"adb shell settings put system screen_off_timeout 2147483647",
				"adb shell settings put secure lockscreen.disabled 1");
	}
}
