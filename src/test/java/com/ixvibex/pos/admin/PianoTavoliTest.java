package com.ixvibex.pos.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J32: the administrator adds a room with its tables to the table plan; a room name is used once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class PianoTavoliTest {
    private PianoTavoli plan;

    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        plan = Robolectric.buildActivity(PianoTavoli.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void newRoom(String name, String tables) {
        plan.findViewById(R.id.new_room).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_room_desc)).setText(name);
        ((EditText) dialog.findViewById(R.id.new_room_tables)).setText(tables);
        dialog.findViewById(R.id.new_room_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int tables(String room) {
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM tavolo JOIN room ON table_room = room._id WHERE room_descr = ?", new String[]{room})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void newRoomGetsItsTables() {
        newRoom("Veranda", "4");
        assertEquals(4, tables("Veranda"));
    }

    @Test
    public void roomNameAlreadyUsedIsNotAddedAgain() {
        newRoom("Giardino", "2");
        newRoom("Giardino", "3");
        assertEquals(2, tables("Giardino"));
    }
}
