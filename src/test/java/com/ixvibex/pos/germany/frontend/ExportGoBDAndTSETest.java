package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.admin.MediaSDActivity_C;
import com.ixvibex.pos.germany.stats.tse.DSFinV_KV2ReportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * DSFinV-K export of a day with a signed sale, closed with its Z: from the German app's start
 * (GermanTill), a sale on the sell screen, the Z closure in the till functions, then the DSFinV-K
 * export that the till functions open. It writes the DSFinV-K archive (the tables as CSV files
 * with their index) and the TSE's TAR of the transactions to the folder the operator picks.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class ExportGoBDAndTSETest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

    private GermanTill till;

    @Before
    public void setUp() throws Exception {
        till = new GermanTill("germany-export", card.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        till.close();
    }

    static boolean has(String sql) {
        try (Cursor c = KassensichData.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst();
        }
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

    /** The till functions, as the sell screen's menu opens them. */
    static Dialog tillFunctions(GermanTill till) throws InterruptedException {
        till.login.menu(R.string.funzioni_cassa);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FunzioniCassaDlg_C);
        return ShadowDialog.getLatestDialog();
    }

    /** The Z closure of the day, which ends with its report printed and the till functions closed. */
    static void zClosure(GermanTill till) throws InterruptedException {
        Dialog closing = tillFunctions(till);
        closing.findViewById(R.id.funzioni_cassa_chiusura).performClick();
        // asked once the server has answered that no table is open
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
        AppRun.idleUntil(() -> has("SELECT 1 FROM stamm_abschluss WHERE Z_NR IS NOT NULL"));
        assertTrue(has("SELECT 1 FROM stamm_abschluss WHERE Z_NR IS NOT NULL"));
        AppRun.idleUntil(() -> !closing.isShowing(), 300);
    }

    @Test
    public void theDayOfASignedSaleIsExportedFromTheTillAsDSFinVKTablesAndTheTseTar() throws Exception {
        till.sellTwoItems();
        String bonId = GermanTill.signedReceipt(KassensichData.getInstance().getReadableDatabase(), null);
        String bonNr;
        try (Cursor c = KassensichData.getInstance().getReadableDatabase().rawQuery("SELECT BON_NR FROM Bonkopf WHERE BON_ID=?", new String[]{bonId})) {
            assertTrue(c.moveToFirst());
            bonNr = c.getString(0);
        }
        // its receipt printed with the TSE data, which the till shows its printing dialog for
        String serialLabel = RuntimeEnvironment.getApplication().getString(R.string.tse_serial_number);
        AppRun.idleUntil(() -> till.bills.getLines().contains(serialLabel));

        // the Z closure of the day
        zClosure(till);
        till.login.run.log("Z closure recorded by the KaV-S service");

        // the DSFinV-K export of the till functions, all Z closures
        tillFunctions(till).findViewById(R.id.funzioni_cassa_tse_export).performClick();
        Intent opened = till.login.run.next(till.login.page);
        assertEquals(ExportGoBDAndTSEActivity.class.getName(), opened.getComponent().getClassName());
        Activity export = till.login.run.start(ExportGoBDAndTSEActivity.class, opened).get();
        export.findViewById(R.id.dsfinv_k_always).performClick();
        export.findViewById(R.id.dsfinv_k_export).performClick();
        DSFinV_KV2ReportFragment report = (DSFinV_KV2ReportFragment) export.getFragmentManager()
                .findFragmentById(R.id.reports_container);
        AppRun.idleUntil(() -> report.getChildFragmentManager().getFragments().size() > 0);
        DialogFragment selector = (DialogFragment) report.getChildFragmentManager().getFragments().get(0);
        // every Z of the period comes checked
        ((AlertDialog) selector.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the folder picker, started once the picked Z closures' rows are counted: the operator picks the USB stick
        AppRun.idleUntil(() -> shadowOf(export).peekNextStartedActivityForResult() != null && MediaSDActivity_C.class.getName()
                .equals(shadowOf(export).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent picker = shadowOf(export).getNextStartedActivityForResult().intent;
        assertEquals(MediaSDActivity_C.class.getName(), picker.getComponent().getClassName());
        shadowOf(export).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("backupDir", usb.getRoot().getPath()));
        File tar = new File(usb.getRoot(), "TSE_EXPORT.tar");
        File zip = new File(usb.getRoot(), "DSFinV_K.zip");
        // the export's end: both files written and its progress dialog dismissed
        BooleanSupplier exported = () -> tar.length() > 0 && zip.length() > 0 && report.getExportProgressDialog() != null
                && !report.getExportProgressDialog().isAdded();
        AppRun.idleUntil(exported, 300);
        assertTrue("the export did not end", exported.getAsBoolean());

        Map<String, String> tables = unzip(zip);
        assertTrue(tables.keySet().toString(), tables.containsKey("index.xml"));
        assertTrue(tables.keySet().toString(), tables.get("transactions.csv").contains(bonNr));
        assertTrue(tables.get("lines.csv"), tables.get("lines.csv").contains("Kaffee"));
        assertTrue(new String(Files.readAllBytes(tar.toPath()), "ISO-8859-1").contains("_Log-Tra_"));
        till.login.run.log("exported: " + zip.getName() + " (" + tables.size() + " files), " + tar.getName());
    }
}
