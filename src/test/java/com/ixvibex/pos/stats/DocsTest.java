/*
 * Drives the Docs activity through a TillFixture. A Z report is run with DailyClosing, and the
 * test idles until its done listener fires. Docs is then started as the sell screen starts it: the
 * Z report entry is clicked in the report list and the single closure is clicked in the closure
 * list. Finally the preview text is checked. The fixture is created before each test and closed
 * after it.
 */
package com.ixvibex.pos.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.daily_closing.DailyClosing;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.italy.PosApplication_C;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The document archive and reports of the Italian app (Docs), opened from the sell screen menu:
 * the day's closure listed among the Z reports and shown on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class DocsTest {
    private TillFixture till;

    @Before
    public void setUp() throws Exception {
        till = new TillFixture();
    }

    @After
    public void tearDown() throws Exception {
        till.close();
    }

    /** The Docs screen as the sell screen's menu starts it for the operator. */
    private Docs openDocs() {
        // The concrete Docs class is resolved through Injector.I().getActualClass, and the same
        // class is used both for the intent and for building the activity.
        Intent intent = new Intent(till.host, Injector.I().getActualClass(Docs.class));
        // The operator's id goes in as an int under Docs.USER_ID.
        intent.putExtra(Docs.USER_ID, till.operator.getId().intValue());
        return Robolectric.buildActivity(Injector.I().getActualClass(Docs.class), intent).setup().get();
    }

    private static void click(ListView list, int position) {
        // populateItems lays out the list's rows before the click; idling the main looper
        // afterwards runs the work the click posts.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDaysClosureIsListedAndShownAmongTheZReports() throws Exception {
        AnnexReportParameters.enableZ(false);
        List<ChiusuraData> done = new ArrayList<>();
        DailyClosing closing = new DailyClosing(till.host, till.operator);
        closing.setZReportDoneListener(new DailyClosing.ZReportDoneListener() {
            @Override
            public void onZReportDone(ChiusuraData chiusuraData) {
                done.add(chiusuraData);
            }

            @Override
            public void onZReportFailure() {
            }
        });
        closing.doZReport();
        // Blocks until the done listener has received the closure data, so Docs opens only after
        // the Z report has finished.
        TillFixture.idleUntil(() -> !done.isEmpty());

        Docs docs = openDocs();
        ListView reports = docs.findViewById(R.id.stat_list);
        // z stays -1 if no entry carries the Z report tag; when several do, the loop keeps the
        // last one.
        int z = -1;
        for (int i = 0; i < reports.getAdapter().getCount(); i++)
            if (((ReportType) reports.getAdapter().getItem(i)).getTag() == Docs.REPORT_Z_REPORT)
                z = i;
        click(reports, z);
        ListView closures = docs.findViewById(R.id.zreport_list);
        // Exactly one closure is expected: the one made at the start of this test.
        assertEquals(1, closures.getAdapter().getCount());
        click(closures, 0);

        String shown = ((TextView) docs.findViewById(R.id.print_preview_text)).getText().toString();
        // " 1" after the upper-cased closure title is the number of this first closure.
        assertTrue(shown, shown.contains(docs.getString(R.string.chiusura_giornaliera).toUpperCase() + " 1"));
        // shown from the archive: a copy
        assertTrue(shown, shown.startsWith(docs.getString(R.string.copia).toUpperCase()));
    }
}
