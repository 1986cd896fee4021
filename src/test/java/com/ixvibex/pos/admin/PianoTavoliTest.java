/*
 * Logs in to a restaurant, opens the administration's table plan and adds a room through its
 * dialog. It then checks the room's tables in the database and in the grid. newRoom drives the
 * dialog and idles the main looper so the save is done before any check. tables counts, from the
 * database, the tavolo rows of the named room. A second room with the same name must leave the
 * count as it was.
 */
package com.ixvibex.pos.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TabActivity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The table plan, the administration's "tavoli" tab opened from the sell screen's menu (a
 * restaurant, the demo vertical as the demo settings store it): the administrator adds a room with
 * its tables, which the grid shows; a room name is used once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class PianoTavoliTest {

    /**
     * The name and the table count go in as typed text. The dialog used is whichever one the new
     * room button last showed.
     */
    private static void newRoom(PianoTavoli plan, String name, String tables) {
        plan.findViewById(R.id.new_room).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_room_desc)).setText(name);
        ((EditText) dialog.findViewById(R.id.new_room_tables)).setText(tables);
        dialog.findViewById(R.id.new_room_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int tables(String room) {
        // count(*) with no grouping gives one row even when no room matches, so moveToFirst lands
        // and an unknown room counts 0.
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM tavolo JOIN room ON table_room = room._id WHERE room_descr = ?", new String[]{room})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void newRoomGetsItsTables() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-table-plan", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            TabActivity admin = AdminMenu.open(login, R.string.configs);
            PianoTavoli plan = AdminMenu.tab(login, admin, "tavoli", PianoTavoli.class);

            newRoom(plan, "Veranda", "4");
            assertEquals(4, tables("Veranda"));
            assertEquals(4, ((GridView) plan.findViewById(R.id.roomTablesView)).getAdapter().getCount());
            assertEquals("Veranda", ((EditText) plan.findViewById(R.id.edit_room_name)).getText().toString());

            // The same name with 3 tables leaves the count at 4. A replacement would give 3, and a
            // second Veranda room would give 7 through the join.
            newRoom(plan, "Veranda", "3");
            assertEquals(4, tables("Veranda"));
            login.run.log("room added: Veranda, 4 tables");
        }
    }
}
