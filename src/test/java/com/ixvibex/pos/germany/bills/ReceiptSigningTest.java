package com.ixvibex.pos.germany.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.secureflashcard.wormapi.WormTransactionResponse;
import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.hw.block_devices.ShadowBlkDev;
import com.ixvibex.pos.utils.Static;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.List;

/**
 * The German app's sales, from its start (GermanTill: TSE card plugged in, training mode left, no
 * fiscal printer), two products sold on the sell screen and paid in cash. The saved sale goes
 * through the receipt monitor to the KaV-S service of this till, which has the TSE sign it; the
 * receipt on the bill printer (an ESC/POS stand-in) is followed by the TSE data of its
 * transaction. A bill cancelled on the sell screen is signed as an other event; with the card
 * taken out a sale is recorded with the TSE's failure.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class ReceiptSigningTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private GermanTill till;

    @Before
    public void setUp() throws Exception {
        till = new GermanTill("germany-sale", card.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        till.close();
    }

    private static Cursor row(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        assertTrue(sql, c.moveToFirst());
        return c;
    }

    @Test
    public void salesAndACancelledBillGoToTheTse() throws Exception {
        till.sellTwoItems();
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        String bonId = GermanTill.signedReceipt(db, null);

        // the receipt recorded under the number of the saved sale, with its two items
        Cursor kopf = row(db, "SELECT BON_NR, UMS_BRUTTO FROM Bonkopf WHERE BON_ID=?", bonId);
        Cursor doc = row(Static.dataBase, "SELECT doc_progressivo FROM documenti ORDER BY _id DESC LIMIT 1");
        assertEquals(doc.getString(0), kopf.getString(0));
        assertEquals(4.30, kopf.getDouble(1), 0.001);
        assertEquals(2, row(db, "SELECT COUNT(*) FROM Bonpos WHERE BON_ID=?", bonId).getInt(0));
        // its TSE transaction: the one the TSE made last, with its times, counter and signature
        Cursor ta = row(db, "SELECT TSE_TANR, TSE_TA_SIGZ, TSE_TA_SIG, TSE_TA_START, TSE_TA_ENDE FROM TSE_Transaktionen WHERE BON_ID=?", bonId);
        WormTransactionResponse last = TSEHardwareManager.getLastWormStore().transaction_lastResponse();
        assertEquals(String.valueOf(last.transactionNumber()), ta.getString(0));
        assertEquals(String.valueOf(last.signatureCounter()), ta.getString(1));
        assertEquals(64, Base64.getDecoder().decode(ta.getString(2)).length);
        assertTrue(ta.getString(3) != null && ta.getString(4) != null);
        till.login.run.log("receipt " + kopf.getString(0) + " signed: transaction " + ta.getString(0) + ", signature counter " + ta.getString(1));

        // the receipt on the bill printer, then the TSE data of its transaction
        String serialLabel = RuntimeEnvironment.getApplication().getString(R.string.tse_serial_number);
        AppRun.idleUntil(() -> till.bills.getLines().contains(serialLabel));
        List<String> printed = till.bills.getLines();
        till.login.run.log("printed: " + printed);
        int total = printed.indexOf(printed.stream().filter(l -> l.startsWith("Total")).findFirst().get());
        assertTrue(printed.toString(), printed.get(total).endsWith("4.30"));
        assertTrue(printed.toString(), printed.subList(0, total).stream().anyMatch(l -> l.contains("Kaffee")));
        int serial = printed.indexOf(serialLabel);
        assertTrue(printed.toString(), serial > total);
        assertFalse(printed.get(serial + 1).trim().isEmpty());

        // a bill cancelled on the sell screen goes to the TSE as an other event with its lines
        till.billTwoItems();
        till.login.page.findViewById(R.id.pos_cancel_bill_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
        String[] cancelled = new String[2];
        AppRun.idleUntil(() -> {
            try (Cursor c = db.rawQuery("SELECT BON_NOTIZ, TSE_TA_SIG FROM Bonkopf JOIN TSE_Transaktionen ON TSE_Transaktionen.BON_ID = Bonkopf.BON_ID"
                    + " WHERE BON_TYP = 'AVSonstige' AND BON_NOTIZ LIKE '%Kaffee%'", null)) {
                return c.moveToFirst() && (cancelled[0] = c.getString(0)) != null && (cancelled[1] = c.getString(1)) != null;
            }
        });
        assertTrue(String.valueOf(cancelled[0]), cancelled[0] != null && cancelled[0].contains("sofortstorno 1 X Wasser"));
        assertEquals(64, Base64.getDecoder().decode(cancelled[1]).length);
        assertEquals(0, till.login.page.posBillItemList.size());
        till.login.run.log("cancelled bill signed as an other event: " + cancelled[0].replace('\n', ' '));

        // with the TSE card taken out, the next sale is recorded with the TSE's failure (the app
        // starts once a test JVM: its printer server runs once a process)
        ShadowBlkDev.reset();
        till.sellTwoItems();
        String unsigned = GermanTill.signedReceipt(db, bonId);
        ta = row(db, "SELECT TSE_TA_SIG, TSE_TA_FEHLER FROM TSE_Transaktionen WHERE BON_ID=?", unsigned);
        assertNull(ta.getString(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tse_error), ta.getString(1));
    }

}
