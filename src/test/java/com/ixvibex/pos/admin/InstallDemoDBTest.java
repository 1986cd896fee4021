/*
 * Runs InstallDemoDB on a bare started activity. It checks that the callback fires and that the
 * catalogue then holds the demo data: three categories, with Caffetteria first by index, and six
 * products.
 */
package com.ixvibex.pos.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.Static;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Demo archive: the demo database shipped with the app replaces the catalogue, then the start screen is called back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class InstallDemoDBTest {
    @Test
    public void demoArchiveIsInstalled() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        // The background work runs inline on the calling thread, so execute does the install at
        // once. Only what it posts to the main looper waits for the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] completed = {false};
        InstallDemoDB install = new InstallDemoDB(start);
        // The flag is set only when the task calls back, and it is read after the looper has run.
        install.setCallback(() -> completed[0] = true);
        install.execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(completed[0]);
        // The queries read Static.dataBase, so the counts show what the install left there.
        try (Cursor c = Static.dataBase.rawQuery("SELECT category_name FROM category ORDER BY category_index", null)) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals("Caffetteria", c.getString(0));
        }
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM product", null)) {
            c.moveToFirst();
            assertEquals(6, c.getInt(0));
        }
    }
}
