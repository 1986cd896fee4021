package com.ixvibex.pos.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J7 table reservations: a booking typed on the reservation screen is saved in the database the
 * app creates and is on its day when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class BookingActivityTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void aNewBookingIsSavedAndFoundOnItsDay() throws InterruptedException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        PosApplication.getInstance().initDBData(null);
        SwitchableDB.clear(); // an earlier test's database may be kept by the shared wrapper
        BookingActivity screen = Robolectric.buildActivity(BookingActivity.class).setup().get();
        settle();
        int today = CalendarUtils.getNowDayId();
        screen.onDaySelected(today);
        screen.onNewBooking(today);
        settle();
        ((EditText) screen.findViewById(R.id.bookingLastName)).setText("Rossi");
        ((EditText) screen.findViewById(R.id.bookingTelephone)).setText("0612345");
        ((EditText) screen.findViewById(R.id.bookingSeats)).setText("4");
        screen.findViewById(R.id.save_booking).performClick();
        settle();

        try (Cursor c = Static.dataBase.rawQuery("SELECT booking_last_name, booking_seats, booking_day, booking_hour, booking_sitting FROM booking", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Rossi", c.getString(0));
            assertEquals(4, c.getInt(1));
            assertEquals(today, c.getInt(2));
            assertEquals(20, c.getInt(3));
            assertEquals(Booking.BOOKING_SITTING_DINNER, c.getInt(4));
            assertEquals(1, c.getCount());
        }

        BookingActivity again = Robolectric.buildActivity(BookingActivity.class).setup().get();
        settle();
        assertEquals(1, again.bookings.getBookings(today).size());
    }
}
