/*
 * Runs the non-fiscal bill printer under Robolectric against two local EscPosPrinterStandIn
 * servers, one for the pre-bill printer and one for the documents printer. setUp seeds the app
 * database and points the device rows of both types at those servers' ports. It also writes the
 * shop header and courtesy line into parametri_printf. Each test builds a bill with receipt,
 * prints it, and polls the target server with printed until an expected line arrives. It then
 * checks the printed lines and the rows kept in last_print through keptLines. Both servers are
 * started in setUp and closed in tearDown, so every test begins with empty line lists.
 */
package com.ixvibex.pos.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.escpos.EscPosPrinterStandIn;

/**
 * Non-fiscal receipts: the receipt goes to the pre-bill printer of the printer list (the
 * ESC/POS stand-in at its device row's address and port) with the shop's header, its number and
 * date and the courtesy lines, and its lines are kept for a reprint; a reprint goes to the
 * documents printer and keeps the lines of the original.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class POSPrintNonFiscalBillTest {
    private PosApplication app;
    private EscPosPrinterStandIn preconti;
    private EscPosPrinterStandIn docs;

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        // The database is initialised and the configs loaded here, before any of the updates below
        // go through Static.dataBase.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        Static.loadConfigs(app);
        // Port 0 is passed and the bound port is read back with getPort, so the two servers get
        // separate ports and the device rows can point at the real ones.
        preconti = new EscPosPrinterStandIn("127.0.0.1", 0);
        preconti.start();
        docs = new EscPosPrinterStandIn("127.0.0.1", 0);
        docs.start();
        printerAt(DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER, preconti.getPort());
        printerAt(DeviceList.Device.DEVICE_TYPE_DOCS_PRINTER, docs.getPort());
        ContentValues shop = new ContentValues();
        shop.put("printf_intestazione_riga_1", "PIZZERIA DA MARIO");
        shop.put("printf_intestazione_riga_2", "Via Roma 1 Brescia");
        shop.put("printf_riga_cortesia_1", "Grazie e arrivederci");
        Static.dataBase.update("parametri_printf", shop, "printf_id=1", null);
    }

    @After
    public void tearDown() throws Exception {
        preconti.close();
        docs.close();
    }

    /** The printer settings' address and port of the printer of that type. */
    private static void printerAt(int type, int port) {
        ContentValues v = new ContentValues();
        v.put("device_address", "127.0.0.1");
        v.put("device_port", port);
        v.put("device_enabled", 1);
        // Exactly one device row of that type must be updated, so a seeded database with none or
        // several such rows fails setup instead of printing somewhere unexpected.
        assertEquals(1, Static.dataBase.update("device", v, "device_type=" + type, null));
    }

    private static List<String> printed(EscPosPrinterStandIn printer, String last) throws InterruptedException {
        // Polls up to 60 times, 50 ms apart, about 3 seconds, until some received line contains
        // last as a substring. It returns whatever has arrived even if last never appears, leaving
        // the caller's assertions to fail.
        for (int i = 0; i < 60 && !printer.getLines().toString().contains(last); i++) Thread.sleep(50);
        return printer.getLines();
    }

    private static POSPrintNonFiscalBill receipt(PosApplication app, int documento) {
        POSPrintNonFiscalBill bill = new POSPrintNonFiscalBill(app, true);
        bill.documento = documento;
        // Progressivo 7 ties the bill to the "#0007" line expected on paper and to the print_index
        // = 7 rows that keptLines counts.
        bill.progressivo = 7;
        bill.inputDoc = new PrintableDocument();
        bill.inputDoc.addLine("2 x Pizza Margherita     15,00");
        bill.inputDoc.addLine("TOTALE                   15,00");
        return bill;
    }

    private static int keptLines() {
        // Counts the rows kept for print index 7, the progressivo that receipt gives every bill
        // built here.
        try (Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM last_print WHERE print_index = 7", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void aReceiptIsPrintedWithHeaderNumberAndCourtesyLines() throws Exception {
        POSPrintNonFiscalBill bill = receipt(app, POSPrintNonFiscalBill.SCONTRINO_NON_FISCALE);
        bill.printBill(1, false, false);
        // Waiting for the courtesy line, expected after the items, makes sure the header and item
        // lines have arrived before they are checked.
        List<String> lines = printed(preconti, "Grazie e arrivederci");
        assertTrue(bill.warnings.isEmpty());
        assertEquals(lines.toString(), "PIZZERIA DA MARIO", lines.get(0).trim());
        assertTrue(lines.toString(), lines.contains("2 x Pizza Margherita     15,00"));
        // Progressivo 7 is expected zero-padded to four digits after '#', as in "#0007".
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("#0007")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.trim().equals("Grazie e arrivederci")));
        // A plain receipt must reach only the pre-bill printer; the documents printer stays empty.
        assertTrue(docs.getLines().isEmpty());
        assertTrue(keptLines() > 0);
    }

    @Test
    public void aReprintGoesToTheDocumentsPrinterAndKeepsTheOriginalLines() throws Exception {
        receipt(app, POSPrintNonFiscalBill.SCONTRINO_NON_FISCALE).printBill(1, false, false);
        // The count after the original print is recorded so the reprint can be checked to neither
        // add nor remove kept rows.
        int kept = keptLines();
        POSPrintNonFiscalBill reprint = receipt(app, POSPrintNonFiscalBill.RISTAMPA_DOCUMENTO);
        reprint.inputDoc.addLine("RISTAMPA");
        reprint.printBill(1, false, false);
        // The extra RISTAMPA line is waited for on the documents printer, which shows the reprint
        // was routed there.
        assertTrue(printed(docs, "RISTAMPA").contains("RISTAMPA"));
        assertEquals(kept, keptLines());
    }
}
