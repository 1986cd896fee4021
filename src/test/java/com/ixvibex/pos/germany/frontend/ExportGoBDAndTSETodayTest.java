package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.stats.tse.DSFinV_KV2ReportFragment;
import com.ixvibex.pos.ui.components.DateRangeSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The DSFinV-K export's "today" option, as ExportGoBDAndTSETest reaches the export: from the German
 * app's start (GermanTill, once a test JVM, so in a class of its own), a sale, the Z closure in the
 * till functions, then the export that the till functions open.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class ExportGoBDAndTSETodayTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private GermanTill till;

    @Before
    public void setUp() throws Exception {
        till = new GermanTill("germany-export-today", card.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        till.close();
    }

    @Test
    public void theTodayOptionOffersTodaysZClosureWhateverFirstDayIsPicked() throws Exception {
        till.sellTwoItems();
        GermanTill.signedReceipt(KassensichData.getInstance().getReadableDatabase(), null);

        // the Z closure of the day
        ExportGoBDAndTSETest.zClosure(till);

        ExportGoBDAndTSETest.tillFunctions(till).findViewById(R.id.funzioni_cassa_tse_export).performClick();
        Intent opened = till.login.run.next(till.login.page);
        Activity export = till.login.run.start(ExportGoBDAndTSEActivity.class, opened).get();
        // the operator picks yesterday as the first day of the range, then ticks "today"
        DateRangeSelector range = export.findViewById(R.id.dsfinv_k_range);
        range.getChildAt(0).performClick(); // the button of its first day
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> !picker.isShowing());
        export.findViewById(R.id.dsfinv_k_today).performClick();
        export.findViewById(R.id.dsfinv_k_export).performClick();
        DSFinV_KV2ReportFragment report = (DSFinV_KV2ReportFragment) export.getFragmentManager()
                .findFragmentById(R.id.reports_container);
        AppRun.idleUntil(() -> report.getChildFragmentManager().getFragments().size() > 0);
        DialogFragment selector = (DialogFragment) report.getChildFragmentManager().getFragments().get(0);
        ListView closures = selector.getDialog().findViewById(R.id.zReportlistView);
        // today's Z closure is offered
        assertEquals(1, closures.getAdapter().getCount());
    }
}
