/*
 * Each test logs in on the Italian app with the happy-hour module switched on in the demo
 * preferences, reaches HappyHourAdminActivity from the archives menu and presses "new". The first
 * test ticks the first-day checkbox on the added row, saves, and reads that row's week mask back
 * by its generated name. The second test rebuilds the activity between adding and saving, then
 * checks that the table holds as many happy hours as the list showed.
 */
package com.ixvibex.pos.happy_hour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Happy hour: in the archives opened from the sell screen's menu (the happy-hour module, as
 * the demo settings store it), the administrator adds a happy hour, ticks its first day and saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class HappyHourAdminActivityTest {

    @Test
    public void newHappyHourIsSaved() throws Exception {
        // The lambda stores the demo modules preference during the login that SellScreenLogin
        // runs.
        try (SellScreenLogin login = new SellScreenLogin("italy-happy-hour", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_HHH"))) {
            HappyHourAdminActivity happyHour = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "happy_hour", HappyHourAdminActivity.class);

            happyHour.findViewById(R.id.new_happy_hour_button).performClick();
            // Idling the main looper lets the row added by the button reach the list before it is
            // counted.
            shadowOf(Looper.getMainLooper()).idle();
            ListView hours = happyHour.findViewById(R.id.happy_hour_listview);
            // Here n is the count after adding, so the new row is the last one, at n - 1, and the
            // query looks for "Happy Hour n". For example, with 2 rows after adding, row 1 is
            // ticked and the name searched for is "Happy Hour 2".
            int n = hours.getCount();
            ((CheckBox) AdminMenu.row(hours, n - 1).findViewById(R.id.checkBox1)).performClick();
            happyHour.findViewById(R.id.save_happy_hours_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first matching row is read, and the return value of moveToFirst is not
            // checked, so a missing row fails in getInt rather than in the assertion.
            try (Cursor c = Static.dataBase.rawQuery("SELECT happy_hour_week_mask FROM happy_hour WHERE happy_hour_name = ?", new String[]{"Happy Hour " + n})) {
                c.moveToFirst();
                // With only the first day ticked, the stored week mask must be 1.
                assertEquals(1, c.getInt(0));
            }
            login.run.log("happy hour saved: Happy Hour " + n);
        }
    }

    /** A happy hour added and not saved yet, then the screen rebuilt (a rotation): its save saves it. */
    @Test
    public void anUnsavedHappyHourStaysWhenTheScreenIsRebuilt() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-happy-hour-rebuilt", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_HHH"))) {
            // the tab as AdminMenu.tab starts it, kept to be rebuilt
            TabHost host = AdminMenu.open(login, R.string.modifica_archivi).getTabHost();
            host.setCurrentTabByTag("happy_hour");
            // The tab's content intent is taken from its TabSpec: one shadowOf call reaches the
            // spec through the TabHost, and a second one reads the spec's intent. Starting the
            // activity through login.run returns the ActivityController, which is needed for
            // recreate.
            ActivityController<HappyHourAdminActivity> screen = login.run.start(HappyHourAdminActivity.class, shadowOf(shadowOf(host).getSpecByTag("happy_hour")).getContentAsIntent());

            screen.get().findViewById(R.id.new_happy_hour_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int n = ((ListView) screen.get().findViewById(R.id.happy_hour_listview)).getCount();

            // recreate destroys and rebuilds the activity, so the added but unsaved row has to
            // survive it for the later save to store it.
            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            screen.get().findViewById(R.id.save_happy_hours_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM happy_hour", null)) {
                c.moveToFirst();
                // Counting every row of the table against n, the list length before the rebuild,
                // shows that the added row was saved and that none was lost or stored twice.
                assertEquals(n, c.getInt(0));
            }
        }
    }
}
