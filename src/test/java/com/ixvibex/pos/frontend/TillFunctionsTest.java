package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.lorlarix.ats.persistence.models.Operator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Till functions of the Italian app (the dialog opened from the sell screen and the tables):
 * cash put in and taken out of the drawer through the keypad, the daily X reading on the RT
 * printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class TillFunctionsTest {
    private TillFixture till;
    private FunzioniCassaDlg dlg;

    @Before
    public void setUp() throws Exception {
        till = new TillFixture();
        dlg = Injector.I().getInstance(FunzioniCassaDlg.class,
                new Class<?>[]{Context.class, Operator.class}, new Object[]{till.host, till.operator});
        dlg.show();
    }

    @After
    public void tearDown() throws Exception {
        till.close();
    }

    /** Presses the button, types the amount on the keypad of the drawer dialog and confirms it. */
    private void drawer(int button, String keys) throws Exception {
        dlg.findViewById(button).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char k : keys.toCharArray())
            keypad.findViewById(keyId(k)).performClick();
        keypad.findViewById(R.id.keyOk).performClick();
        TillFixture.idleUntil(() -> false, 10);
    }

    private static int keyId(char k) {
        if (k == '.')
            return R.id.keyDot;
        int[] ids = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
                R.id.key7, R.id.key8, R.id.key9};
        return ids[k - '0'];
    }

    @Test
    public void cashPutInAndTakenOutLeavesTheDrawerTotal() throws Exception {
        drawer(R.id.funzioni_cassa_deposito, "50");
        drawer(R.id.funzioni_cassa_prelievo, "12.5");

        TextView fondo = dlg.findViewById(R.id.fondo_cassa);
        assertEquals(Utils.formatPriceWithCurrency(37.5), fondo.getText().toString());
        assertEquals(2, TillFixture.count("SELECT COUNT(*) FROM cashdrawer_event"));
        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM cashdrawer_event WHERE cashdrawer_event_id="
                + CashDrawer.CASH_EVT_WITHDRAWAL + " AND cashdrawer_event_amount=12.5"));
    }

    @Test
    public void aZeroAmountIsRefusedAndNothingIsRecorded() throws Exception {
        drawer(R.id.funzioni_cassa_prelievo, "0");

        assertEquals(dlg.getContext().getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TillFixture.count("SELECT COUNT(*) FROM cashdrawer_event"));
    }

    @Test
    public void theXReadingIsPrintedAndLogged() throws Exception {
        AnnexReportParameters.enableX(false);
        dlg.findViewById(R.id.funzioni_cassa_lettura).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
        String where = " FROM log WHERE log_event=" + LogEntry.createEntry().toInteger(LogEntry.LogEvent.EVENT_X_REPORT);
        TillFixture.idleUntil(() -> TillFixture.count("SELECT COUNT(*)" + where) > 0);

        assertEquals(1, TillFixture.count("SELECT COUNT(*)" + where));
    }
}
