package com.ixvibex.pos.germany.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.order.GestioneTavoliTest;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Table service of the German app (non-fiscal), from its sell screen's tables key (the
 * restaurant vertical picked in the demo settings, the tables served by the app's own web server on
 * 8081): the bill of the sell screen goes on table 1; its bill, paid from the table's order screen,
 * comes back to the sell screen and is paid in cash there: the table's conto is closed and the
 * table free, so its next order goes on a new conto.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class TablesTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private static final String OPEN = "SELECT COUNT(*) FROM conti WHERE conto_closed=0 AND conto_type=0";

    /** The bill of the sell screen taken by the tables key onto table 1; returns the conto it went on. */
    private static long toTable1(SellScreenLogin login) throws Exception {
        Activity tables = GestioneTavoliTest.openTables(login).get();
        GestioneTavoliTest.pressTable1(tables);
        String ask = login.page.getString(R.string.ask_attribuzione_tavolo);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).startsWith(ask));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> ((PosGestioneConti) tables).contoSospeso == null);
        assertEquals(1, TillFixture.count(OPEN));
        // back to the sell screen, which lets go of the bill parked there
        tables.findViewById(R.id.tavoli_back_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tables).getResultCode());
        shadowOf(login.page).receiveResult(tables.getIntent(), shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
        AppRun.idleUntil(() -> login.page.posBillItemList.size() == 0);
        assertEquals(0, login.page.posBillItemList.size());
        return TillFixture.count("SELECT _id FROM conti WHERE conto_closed=0 AND conto_type=0");
    }

    @Test
    public void aTableBillPaidOnTheSellScreenClosesItsConto() throws Exception {
        try (GermanTill till = new GermanTill("germany-tables", card.getRoot(), run -> PosPreferences.Pref.setString(
                PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            SellScreenLogin login = till.login;
            till.billTwoItems();
            long conto = toTable1(login);
            login.run.log("bill of the sell screen on table 1: " + conto);

            // the bill of table 1 comes back to the sell screen and is paid in cash
            Activity tables = GestioneTavoliTest.openTables(login).get();
            assertEquals(Utils.formatPrice(4.3), GestioneTavoliTest.payTable1(login, tables));
            assertEquals(conto, shadowOf(tables).getResultIntent().getLongExtra(PosGestioneConti.REF_CONTO, 0));
            shadowOf(login.page).receiveResult(tables.getIntent(), shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
            assertEquals(2, login.page.posBillItemList.size());
            till.payFive();
            String closed = "SELECT COUNT(*) FROM conti WHERE conto_closed>0 AND conto_lock=-1 AND _id=" + conto;
            AppRun.idleUntil(() -> TillFixture.count(closed) == 1);
            assertEquals(1, TillFixture.count(closed));
            assertEquals(0, TillFixture.count(OPEN));
            login.run.log("bill of table 1 paid on the sell screen, its conto closed");

            // the next order of table 1 goes on a new conto
            till.billTwoItems();
            assertNotEquals(conto, toTable1(login));
            login.run.log("next order of table 1 on a new conto");
        }
    }
}
