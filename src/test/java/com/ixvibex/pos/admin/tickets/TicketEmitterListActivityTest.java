/*
 * Robolectric test of the meal-ticket issuer tab in the archives: it creates an issuer in the
 * detail form, saves again after adding a city, and checks for one ticket_emitter row with all
 * three values. It then uses the page toggle to reach the tickets page, saves a ticket value and
 * reads it from the list. Finally it opens the pending page and waits for its total.
 */
package com.ixvibex.pos.admin.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In the archives' meal-ticket tab, opened from the sell screen's menu, the administrator adds a meal-ticket issuer, then corrects it: one row, the new data; from its toggle its tickets page saves a ticket value shown in its list, and its pending page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class TicketEmitterListActivityTest {
    @Test
    public void newIssuerIsSavedThenUpdatedAndItsTicketPagesOpen() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-meal-tickets", false, null)) {
            TicketEmitterListActivity tickets = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "buonipasto", TicketEmitterListActivity.class);
            // Idling here runs the work left pending after the tab opens, before new_emitter is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            tickets.findViewById(R.id.new_emitter).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) tickets.findViewById(R.id.edit_emitter_name)).setText("Buoni Pasto Spa");
            ((EditText) tickets.findViewById(R.id.edit_partita_iva)).setText("00743110157");
            // The first save makes the issuer; the second, with the city added, must change that
            // same row.
            tickets.findViewById(R.id.save_emitter_detail).performClick();
            ((EditText) tickets.findViewById(R.id.edit_address_city)).setText("Roma");
            tickets.findViewById(R.id.save_emitter_detail).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            try (Cursor c = Static.dataBase.rawQuery("SELECT customer_name, customer_p_iva, customer_address_city FROM ticket_emitter", null)) {
                // One row proves the second save updated the issuer instead of adding a new one.
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals("Buoni Pasto Spa", c.getString(0));
                assertEquals("00743110157", c.getString(1));
                assertEquals("Roma", c.getString(2));
            }

            // The center toggle opens this issuer's tickets page, and the right one opens its
            // pending page.
            tickets.findViewById(R.id.custom_toggle_center).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) tickets.findViewById(R.id.ticket_value)).setText("7.50");
            tickets.findViewById(R.id.save_ticket).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View row = AdminMenu.row((ListView) tickets.findViewById(R.id.tickets_list), 0);
            // The expected text comes from Utils.formatPrice so it follows the same price format
            // as the list.
            assertEquals(Utils.formatPrice(7.5f), ((TextView) row.findViewById(R.id.ticket_value)).getText().toString());

            tickets.findViewById(R.id.custom_toggle_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView total = tickets.findViewById(R.id.ticket_sospesi_totale);
            // The total is filled after the page opens; waiting for any text avoids reading it
            // while it is still empty.
            AppRun.idleUntil(() -> total.getText().length() > 0);
            // No pending tickets were made in this test, so the total is the formatted zero.
            assertEquals(Utils.formatPrice(0f), total.getText().toString());
        }
    }
}
