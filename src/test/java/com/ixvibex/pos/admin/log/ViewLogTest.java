/*
 * Robolectric test of the log viewer: setUp seeds the database and writes two log entries through
 * POSLog. The single test opens ViewLog and counts the rows its list adapter shows. It then picks
 * the drawer event in the event spinner and checks that only the drawer entry remains.
 */
package com.ixvibex.pos.admin.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Logs: the log screen shows the day's rows the program logged, and only one event when chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class ViewLogTest {
    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        // Gives the emulated device a fixed Android id before initDBData sets up the data.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        log(LogEntry.LogEvent.EVENT_DRAWER, "cassetto aperto");
        log(LogEntry.LogEvent.EVENT_CHANGE_PRICE, "prezzo cambiato");
    }

    private static void log(LogEntry.LogEvent event, String description) {
        LogEntry entry = LogEntry.C();
        entry.event = event;
        entry.operatorId = 1;
        // The timestamp is in seconds, not milliseconds: the current time divided by 1000, so both
        // entries fall on today.
        entry.timestamp = System.currentTimeMillis() / 1000;
        entry.description = description;
        new POSLog().saveLog(entry);
    }

    @Test
    public void dayLogIsShownAndFilteredByEvent() {
        ViewLog view = Robolectric.buildActivity(ViewLog.class).setup().get();
        // Runs pending main-looper work so the list is filled before the adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = view.findViewById(R.id.view_log_list);
        assertEquals(2, list.getAdapter().getCount());

        Spinner events = view.findViewById(R.id.view_log_event);
        // Selects the spinner position whose entry is the drawer event; without such an entry
        // nothing is selected and the count stays 2.
        for (int i = 0; i < view.events.size(); i++)
            if (view.events.get(i).event == LogEntry.LogEvent.EVENT_DRAWER) events.setSelection(i);
        // Idling again lets the new selection refilter the list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("cassetto aperto", ((LogEntry) list.getAdapter().getItem(0)).description);
    }
}
