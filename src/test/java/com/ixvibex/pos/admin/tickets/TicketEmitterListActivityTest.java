package com.ixvibex.pos.admin.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J29: in the archives' meal-ticket tab, opened from the sell screen's menu, the administrator adds a meal-ticket issuer, then corrects it: one row, the new data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class TicketEmitterListActivityTest {
    @Test
    public void newIssuerIsSavedThenUpdated() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-meal-tickets", false, null)) {
            TicketEmitterListActivity tickets = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "buonipasto", TicketEmitterListActivity.class);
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
}
