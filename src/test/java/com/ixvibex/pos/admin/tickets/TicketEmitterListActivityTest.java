package com.ixvibex.pos.admin.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** J29: the administrator adds a meal-ticket issuer, then corrects it: one row, the new data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class TicketEmitterListActivityTest {
    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
    }

    @Test
    public void newIssuerIsSavedThenUpdated() {
        TicketEmitterListActivity tickets = Robolectric.buildActivity(TicketEmitterListActivity.class,
                new Intent().putExtra("userId", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tickets.findViewById(R.id.new_emitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) tickets.findViewById(R.id.edit_emitter_name)).setText("Buoni Pasto Spa");
        ((EditText) tickets.findViewById(R.id.edit_partita_iva)).setText("00743110157");
        tickets.findViewById(R.id.save_emitter_detail).performClick();
        ((EditText) tickets.findViewById(R.id.edit_address_city)).setText("Roma");
        tickets.findViewById(R.id.save_emitter_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor c = Static.dataBase.rawQuery("SELECT customer_name, customer_p_iva, customer_address_city FROM ticket_emitter", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Buoni Pasto Spa", c.getString(0));
            assertEquals("00743110157", c.getString(1));
            assertEquals("Roma", c.getString(2));
        }
    }
}
