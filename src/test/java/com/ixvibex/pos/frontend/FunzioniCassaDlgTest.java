/*
 * Runs the Italian daily closure (Z) against the RT printer, the host activity and the operator
 * that a fresh TillFixture supplies before each test and closes after it. The closure starts
 * either from the till functions dialog, whose closure key opens a confirmation alert, or straight
 * from DailyClosing.doZReport. The closure's work finishes in tasks posted after the click or call
 * returns. So each test first waits with TillFixture.idleUntil on a database count, printed lines,
 * the export folder or a listener's outcome, and only then asserts.
 */
package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.daily_closing.DailyClosing;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.escpos.EscPosPrinterStandIn;
import standin.rt.RtPrinterStandIn;

/**
 * The daily closure (Z) of the Italian app over the RT printer that the printer settings point at
 * (the stand-in on this machine): confirmed by the operator in the till functions dialog (with the
 * day's report annexed on the bill printer, an ESC/POS stand-in), asked by
 * the start screen (its HTML copy in the export folder), refused
 * to an operator without the right, failed when the printer does not answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class FunzioniCassaDlgTest {
    /**
     * Gives each test its own empty folder, which the export preference points at when the HTML
     * copy is checked.
     */
    @Rule
    public TemporaryFolder export = new TemporaryFolder();
    /**
     * Built anew for every test in setUp; the other three fields are read from it.
     */
    private TillFixture till;
    private RtPrinterStandIn rt;
    private Activity host;
    private Operator operator;

    @Before
    public void setUp() throws Exception {
        till = new TillFixture();
        rt = till.rt;
        host = till.host;
        operator = till.operator;
    }

    @After
    public void tearDown() throws Exception {
        // Closes the fixture even when a test fails, so the next test starts from a fresh one.
        till.close();
    }

    @Test
    public void theDailyClosureIsRecordedUnderThePrintersNumberAndClosesTheDay() throws Exception {
        // The annex is turned off here, so the closure prints nothing on the bill printer and only
        // the recorded rows are checked.
        AnnexReportParameters.enableZ(false);
        // A deposit of 50 gives the day a drawer event, which the closure must then link to its
        // own id.
        new CashDrawer(host, operator.getId()).deposita(operator, 50, "fondo", false);

        // The dialog is built through the injector with the constructor types Context and
        // Operator, in the same order as the argument values.
        FunzioniCassaDlg dlg = Injector.I().getInstance(FunzioniCassaDlg.class,
                new Class<?>[]{Context.class, Operator.class}, new Object[]{host, operator});
        dlg.show();
        dlg.findViewById(R.id.funzioni_cassa_chiusura).performClick();
        // The closure key only opens a confirmation alert; the closure starts when its positive
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
        TillFixture.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM chiusure_data") > 0);

        // the printer counted the closure, the program recorded it under that number
        assertEquals(1, Static.fiscalPrinter.getNumeroChiusure());
        // The program stores the printer's closure count, 1 after the first closure, as the
        // closure's index.
        assertEquals(1, TillFixture.count("SELECT chiusura_index FROM chiusure ORDER BY _id DESC LIMIT 1"));
        // the day's drawer movements belong to that closure now
        assertEquals(1, TillFixture.count("SELECT cashdrawer_event_chiusura_id FROM cashdrawer_event"));
    }

    @Test
    public void withTheAnnexTheDaysReportIsPrintedOnTheBillPrinter() throws Exception {
        // The bill printer listens on the local address; after start its port is read back with
        // getPort.
        EscPosPrinterStandIn bills = new EscPosPrinterStandIn("127.0.0.1", 0);
        bills.start();
        try {
            ContentValues printer = new ContentValues();
            printer.put("device_address", "127.0.0.1");
            printer.put("device_port", bills.getPort());
            // Points the device row of the bill printer type at that address and port.
            Static.dataBase.update("device", printer, "device_type=" + DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER, null);
            AnnexReportParameters.enableZ(true);

            FunzioniCassaDlg dlg = Injector.I().getInstance(FunzioniCassaDlg.class,
                    new Class<?>[]{Context.class, Operator.class}, new Object[]{host, operator});
            dlg.show();
            dlg.findViewById(R.id.funzioni_cassa_chiusura).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
            // The annex prints the heading in upper case, so the expected text is upper-cased
            // before it is matched.
            String closure = host.getString(R.string.chiusura_fiscale_n).toUpperCase();
            // Waits until the closure's heading line is printed, since the annex is printed after
            // the closure itself.
            TillFixture.idleUntil(() -> bills.getLines().stream().anyMatch(l -> l.startsWith(closure)));

            // the annex names the closure the printer has just made
            String printed = bills.getLines().toString();
            assertTrue(printed, printed.contains("--- " + host.getString(R.string.payments).toUpperCase() + " ---"));
            // The heading line ends with the closure number padded to four digits: " 0001" for the
            // printer's first closure.
            assertTrue(printed, bills.getLines().stream().anyMatch(l -> l.startsWith(closure) && l.endsWith(" 0001")));
            assertEquals(1, TillFixture.count("SELECT chiusura_index FROM chiusure ORDER BY _id DESC LIMIT 1"));
        } finally {
            bills.close();
        }
    }

    @Test
    public void theClosureAskedByTheStartScreenLeavesItsHtmlCopyInTheExportFolder() throws Exception {
        AnnexReportParameters.enableZ(false);
        // The HTML copy is written to whatever folder this local preference names.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                PosPreferences.PREF_EXPORT_FOLDER, export.getRoot().getPath());
        new DailyClosing(host, operator).doZReport();
        // Waits until the folder holds any file.
        TillFixture.idleUntil(() -> export.getRoot().list().length > 0);

        File[] copies = export.getRoot().listFiles();
        assertEquals(1, copies.length);
        // The file name carries the closure number, N1 here, followed by any further text before
        // .html.
        assertTrue(copies[0].getName(), copies[0].getName().matches("CHIUSURA_FISCALE_N1_.*\\.html"));
        assertTrue(copies[0].length() > 0);
    }

    @Test
    public void anOperatorWithoutTheClosureRightIsRefused() throws Exception {
        // Sets the operator's closure right to 0 before the closure is asked.
        operator.setChiusuraCassa(0);
        new DailyClosing(host, operator).doZReport();
        // The wait's condition never holds, so nothing ends it early and the refusal's alert has
        // time to show.
        TillFixture.idleUntil(() -> false, 20);

        assertEquals(0, TillFixture.count("SELECT COUNT(*) FROM chiusure"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_message);
        assertEquals(host.getString(R.string.operator_not_allowed), message.getText().toString());
    }

    @Test
    public void aPrinterThatDoesNotAnswerFailsTheClosureAndRecordsNothing() throws Exception {
        // Closing the RT printer leaves the printer settings pointing at something that does not
        // answer.
        rt.close();
        List<String> outcome = new ArrayList<>();
        DailyClosing closing = new DailyClosing(host, operator);
        // Records which callback fires, in order, so the test can check that only one fired and
        // which one it was.
        closing.setZReportDoneListener(new DailyClosing.ZReportDoneListener() {
            @Override
            public void onZReportDone(ChiusuraData chiusuraData) {
                outcome.add("done");
            }

            @Override
            public void onZReportFailure() {
                outcome.add("failed");
            }
        });
        closing.doZReport();
        // Ends as soon as either callback has fired.
        TillFixture.idleUntil(() -> !outcome.isEmpty());

        // Exactly one outcome, the failure: the done callback must not fire as well.
        assertEquals(Collections.singletonList("failed"), outcome);
        assertEquals(0, TillFixture.count("SELECT COUNT(*) FROM chiusure"));
    }
}
