package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Till functions of the Italian app, opened from the sell screen's menu that the PIN login
 * opens, the app's services running, the RT printer the stand-in: the electronic journal read on
 * the printer, cash put in and taken out of the drawer through the keypad (a zero amount refused),
 * the daily X reading. One login a test class: the app keeps its state in static fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class TillFunctionsTest {
    private SellScreenLogin login;
    private Dialog dlg;

    @Before
    public void setUp() throws Exception {
        login = new SellScreenLogin("till", true, null);
        login.menu(R.string.funzioni_cassa);
        dlg = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() throws Exception {
        login.close();
    }

    /** Presses the button, types the amount on the keypad of the drawer dialog and confirms it. */
    private void drawer(int button, String keys) throws Exception {
        dlg.findViewById(button).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char k : keys.toCharArray())
            keypad.findViewById(keyId(k)).performClick();
        keypad.findViewById(R.id.keyOk).performClick();
        AppRun.idleUntil(() -> !keypad.isShowing());
    }

    private static int keyId(char k) {
        if (k == '.')
            return R.id.keyDot;
        int[] ids = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
                R.id.key7, R.id.key8, R.id.key9};
        return ids[k - '0'];
    }

    @Test
    public void theJournalIsReadCashPutInAndTakenOutAndTheXReadingPrinted() throws Exception {
        dlg.findViewById(R.id.funzioni_cassa_giornale).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        assertEquals(Utils.getDateString(), ((Button) range.findViewById(R.id.select_start_date)).getText().toString());
        range.findViewById(R.id.perform_stampa_intervallo_button).performClick();
        // the printer's warning shows while it prints the day's journal, until the printer answers
        View printing = dlg.findViewById(R.id.funzioni_cassa_print_stop_warning);
        assertEquals(View.VISIBLE, printing.getVisibility());
        AppRun.idleUntil(() -> printing.getVisibility() == View.GONE);
        assertEquals(View.GONE, printing.getVisibility());
        assertFalse(range.isShowing());
        // no alert of the printer came up after the journal's dialog
        assertEquals(range, ShadowDialog.getLatestDialog());
        login.run.log("journal read on the RT printer");

        drawer(R.id.funzioni_cassa_deposito, "50");
        drawer(R.id.funzioni_cassa_prelievo, "12.5");

        TextView fondo = dlg.findViewById(R.id.fondo_cassa);
        assertEquals(Utils.formatPriceWithCurrency(37.5), fondo.getText().toString());
        assertEquals(2, TillFixture.count("SELECT COUNT(*) FROM cashdrawer_event"));
        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM cashdrawer_event WHERE cashdrawer_event_id="
                + CashDrawer.CASH_EVT_DEPOSIT + " AND cashdrawer_event_amount=50"));
        login.run.log("drawer: " + fondo.getText());

        // a zero amount is refused, nothing is recorded
        drawer(R.id.funzioni_cassa_prelievo, "0");
        assertEquals(dlg.getContext().getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());
        assertEquals(2, TillFixture.count("SELECT COUNT(*) FROM cashdrawer_event"));

        // the daily X reading, printed and logged
        AnnexReportParameters.enableX(false);
        dlg.findViewById(R.id.funzioni_cassa_lettura).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
        String where = " FROM log WHERE log_event=" + LogEntry.createEntry().toInteger(LogEntry.LogEvent.EVENT_X_REPORT);
        AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*)" + where) > 0);
        assertEquals(1, TillFixture.count("SELECT COUNT(*)" + where));
    }
}
