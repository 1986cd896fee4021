package com.ixvibex.pos.germany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After a reboot of a till set to start with the device, the boot receiver of the manifest starts
 * the German app's own Main, with its German steps (TSE module, TSE device receiver, master data).
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class RebootTest {

    @Test
    public void afterARebootTheGermanMainStarts() throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        // the start with the device, as the settings save it
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_BOOT_START, 1);
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_BOOT_DELAY, 0);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent[] started = new Intent[1];
        AppRun.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertNotNull("nothing started after the reboot", started[0]);
        assertEquals(Main_C.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started[0].getAction());
    }
}
