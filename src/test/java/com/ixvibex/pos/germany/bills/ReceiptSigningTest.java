package com.ixvibex.pos.germany.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.dravozo.wormapi.WormTransactionResponse;
import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.ReceiptMonitor;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.httpd.WebServer;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.hw.block_devices.ShadowBlkDev;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import fi.iki.elonen.NanoHTTPD;
import java.util.Base64;

/**
 * A German sale is signed by the TSE: the receipt monitor hands it to the KaV-S service of this
 * till (its own web server), which runs the transaction on the TSE and records the receipt with
 * its transaction number, signature counter and signature.
 */
@RunWith(GermanApp.class)
@Config(application = com.ixvibex.pos.germany.PosApplication_C.class)
public class ReceiptSigningTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private PosApplication app;
    private NanoHTTPD server;

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_training_mode", 0);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_external_storage", 0);
        new File(card.getRoot(), "TSE_INFO.DAT").createNewFile();
        ShadowBlkDev.plugIn("SWISSBIT", card.getRoot().getPath()); // the TSE card, by its volume label
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db").delete(); // a new KASV_DB medium
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db-journal").delete();
        Bootstrap.getInstance().earlyBootBackground(app);
        assertTrue(TSEHardwareManager.getInstance().configureUsersAndInitialize("123456".getBytes(), "24680".getBytes()));
        // the till's own web server answers the KaV-S calls; here on a free port of this machine
        WebServer kavS = WebServer.getInstance(app);
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return kavS.serve(session);
            }
        };
        server.start();
        AccountsAPIClient.serverAddress = "127.0.0.1";
        AccountsAPIClient.serverPort = server.getListeningPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Cursor row(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        assertTrue(sql, c.moveToFirst());
        return c;
    }

    /** Two coffees at 2.50 paid 5.00 cash, sent as a receipt; the head row it is recorded under. */
    private String sell(SQLiteDatabase db) throws InterruptedException {
        String receipt = "J21-" + System.nanoTime();
        POSBillItemList bill = new POSBillItemList(app);
        bill.add(new POSBillItem(1, "Kaffee", 0, 1, 2, 2.50f, 0, "", 1, 19f, false, 2f, 0,
                System.currentTimeMillis(), null));
        bill.addPayment(0, "Bar", 5.00, 0, null);

        ReceiptMonitor.getInstance().sendReceiptEvent(bill, System.currentTimeMillis() / 1000, receipt, 1, null, false, -1);

        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            Cursor c = db.rawQuery("SELECT BON_ID FROM Bonkopf WHERE BON_NR=?", new String[]{receipt});
            if (c.moveToFirst())
                return c.getString(0);
            c.close();
        }
        throw new AssertionError("receipt " + receipt + " not recorded");
    }

    @Test
    public void aSaleIsSignedByTheTseAndRecorded() throws Exception {
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        String bonId = sell(db);

        Cursor kopf = row(db, "SELECT UMS_BRUTTO, BON_TYP FROM Bonkopf WHERE BON_ID=? ORDER BY rowid DESC", bonId);
        assertEquals(5.00, kopf.getDouble(0), 0.001);
        assertEquals("Beleg", kopf.getString(1));
        Cursor ta = row(db, "SELECT TSE_TANR, TSE_TA_SIGZ, TSE_TA_SIG, TSE_TA_VORGANGSART FROM TSE_Transaktionen WHERE BON_ID=? ORDER BY rowid DESC", bonId);
        WormTransactionResponse last = TSEHardwareManager.getLastWormStore().transaction_lastResponse();
        assertEquals(String.valueOf(last.transactionNumber()), ta.getString(0));
        assertEquals(String.valueOf(last.signatureCounter()), ta.getString(1));
        assertEquals(64, Base64.getDecoder().decode(ta.getString(2)).length);
        assertEquals("Kassenbeleg-V1", ta.getString(3));
    }

    @Test
    public void withTheTseTakenOutTheSaleIsRecordedWithTheFailure() throws Exception {
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        ShadowBlkDev.reset();

        String bonId = sell(db);

        Cursor ta = row(db, "SELECT TSE_TA_SIG, TSE_TA_FEHLER FROM TSE_Transaktionen WHERE BON_ID=? ORDER BY rowid DESC", bonId);
        assertNull(ta.getString(0));
        assertEquals(app.getString(R.string.tse_error), ta.getString(1));
    }
}
