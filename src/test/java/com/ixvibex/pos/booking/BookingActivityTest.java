/*
 * Books a table for today through the booking screens and then reads the booking back from the
 * database and from the activity's in-memory bookings. The login enables the restaurant vertical,
 * opens the bookings entry of the menu, and starts BookingActivity with the intent the sell screen
 * produced. Each screen step waits with AppRun.idleUntil until the view it needs exists before
 * touching it.
 */
package com.ixvibex.pos.booking;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Table reservations: a restaurant (the demo's restaurant vertical) opens the bookings from the
 * sell screen's menu after the PIN login; today's row of the calendar, its new key and the booking
 * form typed and saved: the booking is in the database on today, and among the screen's bookings of today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class BookingActivityTest {

    @Test
    public void aNewBookingIsSavedAndFoundOnItsDay() throws java.lang.Exception {
        try (SellScreenLogin login = new SellScreenLogin("bookings", true, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            // Opening the menu entry leaves an intent that run.next then takes for the login's
            // page.
            login.menu(R.string.bookings);
            Intent intent = login.run.next(login.page);
            BookingActivity screen = login.run.start(BookingActivity.class, intent).get();

            // today's row of the calendar
            AppRun.idleUntil(() -> screen.findViewById(R.id.bookingCalendarlistView) != null);
            ListView calendar = screen.findViewById(R.id.bookingCalendarlistView);
            AppRun.idleUntil(() -> calendar.getChildCount() > 0);
            Calendar now = Calendar.getInstance();
            // The date text is matched on its last line. Calendar.MONTH is zero-based, so the
            // month gets 1 added; for example, the 5th of month index 2 gives "\n5/3".
            String today = "\n" + now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1);
            // Scrolls the calendar to position RANGE_DAYS_BACK. The wait below then looks for the
            // date view of today among the list's views.
            calendar.setSelection(screen.RANGE_DAYS_BACK);
            AppRun.idleUntil(() -> find(calendar, v -> v.getId() == R.id.bookingCalendarDate
                    && ((TextView) v).getText().toString().endsWith(today)) != null);
            View date = find(calendar, v -> v.getId() == R.id.bookingCalendarDate && ((TextView) v).getText().toString().endsWith(today));
            assertNotNull("no row of today", date);
            // row climbs from the date view to the calendar's child holding it. The click then
            // passes that child's position and id, as a tap would.
            View item = row(date, calendar);
            int position = calendar.getPositionForView(item);
            calendar.performItemClick(item, position, calendar.getItemIdAtPosition(position));

            // today's list, its new key, the form
            AppRun.idleUntil(() -> screen.findViewById(R.id.booking_list_new_button) != null);
            screen.findViewById(R.id.booking_list_new_button).performClick();
            AppRun.idleUntil(() -> screen.findViewById(R.id.save_booking) != null);
            ((EditText) screen.findViewById(R.id.bookingLastName)).setText("Rossi");
            ((EditText) screen.findViewById(R.id.bookingTelephone)).setText("0612345");
            ((EditText) screen.findViewById(R.id.bookingSeats)).setText("4");
            screen.findViewById(R.id.save_booking).performClick();
            // The day id of today, which the saved booking's day must equal.
            int day = CalendarUtils.getNowDayId();
            // Waits until the save has written at least one booking row.
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM booking") > 0);

            try (Cursor c = Static.dataBase.rawQuery("SELECT booking_last_name, booking_seats, booking_day, booking_hour, booking_sitting FROM booking", null)) {
                assertTrue(c.moveToFirst());
                assertEquals("Rossi", c.getString(0));
                assertEquals(4, c.getInt(1));
                assertEquals(day, c.getInt(2));
                // Only name, phone and seats were typed, so hour 20 and the dinner sitting come
                // from the form's own values.
                assertEquals(20, c.getInt(3));
                assertEquals(Booking.BOOKING_SITTING_DINNER, c.getInt(4));
                assertEquals(1, c.getCount());
            }
            // The activity's booking store also lists the new booking under today's id.
            assertEquals(1, screen.bookings.getBookings(day).size());
        }
    }
}
