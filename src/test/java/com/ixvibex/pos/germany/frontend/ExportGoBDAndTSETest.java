package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.AutomaticReport;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.ReceiptMonitor;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.stats.tse.DSFinV_KV2ReportFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * DSFinV-K export of a day with a signed sale, closed with its Z: the DSFinV-K archive (the tables
 * as CSV files with their index) and the TSE's TAR of the transactions written to the folder the
 * operator picks.
 */
@RunWith(GermanApp.class)
@Config(application = com.ixvibex.pos.germany.PosApplication_C.class)
public class ExportGoBDAndTSETest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean has(String sql) {
        Cursor c = KassensichData.getInstance().getReadableDatabase().rawQuery(sql, null);
        boolean any = c.moveToFirst();
        c.close();
        return any;
    }

    private static Map<String, String> unzip(File zip) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                entries.put(e.getName(), b.toString("UTF-8"));
            }
        }
        return entries;
    }

    @Test
    public void theDayOfASignedSaleIsExportedAsDSFinVKTablesAndTheTseTar() throws Exception {
        StammData.updateStamm(); // the master data of the till, as Main_C sends it with a new TSE
        waitFor(() -> has("SELECT 1 FROM stamm_abschluss"));
        POSBillItemList bill = new POSBillItemList(app);
        bill.add(new POSBillItem(1, "Kaffee", 0, 1, 2, 2.50f, 0, "", 1, 19f, false, 2f, 0,
                System.currentTimeMillis(), null));
        bill.addPayment(0, "Bar", 5.00, 0, null);
        ReceiptMonitor.getInstance().sendReceiptEvent(bill, System.currentTimeMillis() / 1000, "J22", 1, null, false, -1);
        waitFor(() -> has("SELECT 1 FROM TSE_Transaktionen WHERE TSE_TA_SIG IS NOT NULL"));
        AutomaticReport.C().doZreport();
        waitFor(() -> has("SELECT 1 FROM stamm_abschluss WHERE Z_NR IS NOT NULL"));

        Activity export = Robolectric.buildActivity(ExportGoBDAndTSEActivity.class, new Intent()
                .putExtra(ExportGoBDAndTSEActivity.TYPE_EXPORT, ExportGoBDAndTSEActivity.TYPE_EXPORT_TSE)
                .putExtra(ExportGoBDAndTSEActivity.USER_ID, 0)).setup().get();
        DSFinV_KV2ReportFragment report = (DSFinV_KV2ReportFragment) export.getFragmentManager()
                .findFragmentById(R.id.reports_container);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 1);
        ((ExportGoBDAndTSEActivity) export).calculateReport(start, end, false, true);
        waitFor(() -> report.getChildFragmentManager().getFragments().size() > 0);
        DialogFragment selector = (DialogFragment) report.getChildFragmentManager().getFragments().get(0);
        // every Z of the period comes checked
        ((AlertDialog) selector.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(export).peekNextStartedActivityForResult() != null);
        report.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("backupDir", usb.getRoot().getPath()));
        File tar = new File(usb.getRoot(), "TSE_EXPORT.tar");
        File zip = new File(usb.getRoot(), "DSFinV_K.zip");
        waitFor(() -> tar.length() > 0 && zip.length() > 0 && report.getExportProgressDialog() != null
                && !report.getExportProgressDialog().isAdded());

        Map<String, String> tables = unzip(zip);
        assertTrue(tables.keySet().toString(), tables.containsKey("index.xml"));
        assertTrue(tables.keySet().toString(), tables.get("transactions.csv").contains("J22"));
        assertTrue(new String(Files.readAllBytes(tar.toPath()), "ISO-8859-1").contains("_Log-Tra_"));
    }
}
