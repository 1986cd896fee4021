/*
 * Robolectric tests of the take-away settings tab: each test opens its own login with the
 * take-away module stored as the demo vertical module, then opens the configs menu and its
 * "takeaway" tab. Each drives one add dialog and checks the result with a raw count query. The
 * first adds a time slot and also reads the list's last row. The second confirms a production unit
 * with no capacity and expects no row.
 */
package com.ixvibex.pos.admin.takeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The take-away settings, the administration's take-away tab opened from the sell screen's
 * menu (the take-away module, as the demo settings store it): the administrator adds the time
 * slot 12-15, which the list shows and the take-away tables keep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class TakeawayConfigsActivityTest {

    @Test
    public void timeSlotIsAdded() throws Exception {
        // The callback stores "_TAW" among the demo vertical modules in the POS preference group.
        try (SellScreenLogin login = new SellScreenLogin("italy-take-away-settings", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_TAW"))) {
            TakeawayConfigsActivity settings = AdminMenu.tab(login, AdminMenu.open(login, R.string.configs), "takeaway", TakeawayConfigsActivity.class);

            settings.findViewById(R.id.time_slot_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest alert dialog is the one the add click just opened, shown after idling.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((NumberPicker) dialog.findViewById(R.id.ts_start)).setValue(12);
            ((NumberPicker) dialog.findViewById(R.id.ts_end)).setValue(15);
            // OK is pressed once the pickers hold hours 12 and 15.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Hours are kept as minutes: 12 × 60 = 720 and 15 × 60 = 900, and exactly one such
            // band must exist.
            try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM ta_time_band WHERE ta_time_band_start = ? AND ta_time_band_end = 900", new String[]{"720"})) {
                c.moveToFirst();
                assertEquals(1, c.getInt(0));
            }
            ListView slots = settings.findViewById(R.id.intervalslistView);
            // The new slot is expected as the list's last row, shown as its start and end hours
            // joined by " - ".
            TextView name = AdminMenu.row(slots, slots.getCount() - 1).findViewById(R.id.item_name);
            assertEquals("12 - 15", name.getText().toString());
            login.run.log("time slot added: 12 - 15");
        }
    }

    /** A production unit added with its capacity field emptied: OK adds no unit and the screen goes on. */
    @Test
    public void aUnitWithoutCapacityIsNotAdded() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-take-away-units", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_TAW"))) {
            TakeawayConfigsActivity settings = AdminMenu.tab(login, AdminMenu.open(login, R.string.configs), "takeaway", TakeawayConfigsActivity.class);

            settings.findViewById(R.id.product_unit_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.pu_name)).setText("Forno");
            ((EditText) dialog.findViewById(R.id.pu_capacity)).setText("");
            // OK is pressed with an empty capacity field; the test then goes on idling and
            // querying, so the screen must not fail here.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The count is by the typed name: 0 means OK added no unit named Forno.
            try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM prod_unit WHERE prod_unit_name = ?", new String[]{"Forno"})) {
                c.moveToFirst();
                assertEquals(0, c.getInt(0));
            }
        }
    }
}
