package com.ixvibex.pos.germany.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravozo.wormapi.WormTransactionResponse;
import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSERegistrationDialog;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.hw.block_devices.ShadowBlkDev;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Base64;
import java.util.List;

import standin.escpos.EscPosPrinterStandIn;

/**
 * The German app's sales, from its start (TSE card plugged in, training mode left, no fiscal
 * printer): the new TSE initialised at the boot dialog, the PIN login, two products sold on the
 * sell screen and paid in cash. The saved sale goes through the receipt monitor to the KaV-S service
 * of this till, which has the TSE sign it; the receipt on the bill printer (an ESC/POS stand-in)
 * is followed by the TSE data of its transaction. A bill cancelled on the sell screen is signed
 * as an other event; with the card taken out a sale is recorded with the TSE's failure.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class ReceiptSigningTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private EscPosPrinterStandIn bills;
    private SellScreenLogin login;

    @Before
    public void setUp() throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        // what earlier sessions left: the training mode left, the DSFinV-K data on this device
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_training_mode", 0);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_external_storage", 0);
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db").delete(); // a new KASV_DB medium
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db-journal").delete();
        new File(card.getRoot(), "TSE_INFO.DAT").createNewFile();
        ShadowBlkDev.plugIn("SWISSBIT", card.getRoot().getPath()); // the TSE card, by its volume label
        bills = new EscPosPrinterStandIn("127.0.0.1", 0);
        bills.start();
        login = new SellScreenLogin("germany-sale", true, false, this::prepare);
    }

    @After
    public void tearDown() throws Exception {
        if (login != null)
            login.close();
        bills.close();
    }

    /** While the folders screen is up: the boot's TSE dialog answered, the bill printer and the catalogue set. */
    private void prepare(AppRun run) {
        Dialog registration = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof TSERegistrationDialog).findFirst().get();
        ((EditText) registration.findViewById(R.id.tse_admin_puk)).setText("123456");
        ((EditText) registration.findViewById(R.id.tse_admin_pin)).setText("24680");
        registration.findViewById(R.id.tse_initialize).performClick();
        try {
            AppRun.idleUntil(() -> TSEHardwareManager.getInstance().isInitialized());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        run.log("TSE initialised at the boot dialog");

        ContentValues printer = new ContentValues();
        printer.put("device_address", "127.0.0.1");
        printer.put("device_port", bills.getPort());
        printer.put("device_connection_type", 0); // on the network
        printer.put("device_enabled", 1);
        assertEquals(1, Static.dataBase.update("device", printer, "device_type=" + DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER, null));
        run.log("bill printer: ESC/POS stand-in at 127.0.0.1:" + bills.getPort());

        Category drinks = new Category();
        drinks.setName("Getränke");
        drinks = CategoryService.INSTANCE.CreateCategory(drinks);
        for (String name : new String[]{"Kaffee", "Wasser"}) {
            Product p = new Product();
            p.setName(name);
            p.setCategory(drinks.getId().intValue());
            p.setCost1(name.equals("Kaffee") ? 2.50 : 1.80);
            ProductService.INSTANCE.CreateProduct(p);
        }
        run.log("products added through ProductService: Kaffee 2.50, Wasser 1.80");
    }

    private static Cursor row(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        assertTrue(sql, c.moveToFirst());
        return c;
    }

    /** A tap on the list's item at position, as the finger gives it. */
    private static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The operator puts Kaffee and Wasser of the Getränke category on the bill. */
    private void billTwoItems() throws InterruptedException {
        PosMainPage page = login.page;
        ListView categories = page.findViewById(R.id.pos_categories_list);
        int drinks = 0;
        while (!((Category) categories.getAdapter().getItem(drinks)).getName().equals("Getränke"))
            drinks++;
        categories.performItemClick(categories.getAdapter().getView(drinks, null, categories), drinks, drinks);
        GridView products = page.findViewById(R.id.pos_products_grid);
        AppRun.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) // the product's button has the product's position for its id
            products.getAdapter().getView(i, null, products).findViewById(i).performClick();
        login.run.log("bill: " + page.posBillItemList.size() + " items, total " + page.posBillItemList.getTotale());
    }

    /** The two items sold: the customer pays 5.00 in cash (the first tender). */
    private void sellTwoItems() throws InterruptedException {
        PosMainPage page = login.page;
        billTwoItems();
        page.findViewById(R.id.pos_totale_btn).performClick();
        AppRun.idleUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PaymentDialog));
        PaymentDialog payment = (PaymentDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaymentDialog).findFirst().get();
        RecyclerView tenders = payment.getView().findViewById(R.id.payment_dialog_tender_list);
        login.run.log("tenders: " + ((TextView) tenders.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_textview)).getText());
        payment.getView().findViewById(R.id.key5).performClick(); // 5.00 given
        tap(tenders, 0);
    }

    /** The newest receipt (Beleg) that the KaV-S service recorded after previous, once the TSE has answered for it. */
    private static String signedReceipt(SQLiteDatabase db, String previous) throws InterruptedException {
        String[] bonId = new String[1];
        AppRun.idleUntil(() -> {
            try (Cursor c = db.rawQuery("SELECT Bonkopf.BON_ID FROM Bonkopf JOIN TSE_Transaktionen ON TSE_Transaktionen.BON_ID = Bonkopf.BON_ID"
                    + " WHERE BON_TYP = 'Beleg' ORDER BY Bonkopf.rowid DESC", null)) {
                return c.moveToFirst() && !(bonId[0] = c.getString(0)).equals(previous);
            }
        });
        assertTrue("no receipt recorded by the KaV-S service", bonId[0] != null && !bonId[0].equals(previous));
        return bonId[0];
    }

    @Test
    public void salesAndACancelledBillGoToTheTse() throws Exception {
        sellTwoItems();
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        String bonId = signedReceipt(db, null);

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
        login.run.log("receipt " + kopf.getString(0) + " signed: transaction " + ta.getString(0) + ", signature counter " + ta.getString(1));

        // the receipt on the bill printer, then the TSE data of its transaction
        String serialLabel = RuntimeEnvironment.getApplication().getString(R.string.tse_serial_number);
        AppRun.idleUntil(() -> bills.getLines().contains(serialLabel));
        List<String> printed = bills.getLines();
        login.run.log("printed: " + printed);
        int total = printed.indexOf(printed.stream().filter(l -> l.startsWith("Total")).findFirst().get());
        assertTrue(printed.toString(), printed.get(total).endsWith("4.30"));
        assertTrue(printed.toString(), printed.subList(0, total).stream().anyMatch(l -> l.contains("Kaffee")));
        int serial = printed.indexOf(serialLabel);
        assertTrue(printed.toString(), serial > total);
        assertFalse(printed.get(serial + 1).trim().isEmpty());

        // a bill cancelled on the sell screen goes to the TSE as an other event with its lines
        billTwoItems();
        login.page.findViewById(R.id.pos_cancel_bill_btn).performClick();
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
        assertEquals(0, login.page.posBillItemList.size());
        login.run.log("cancelled bill signed as an other event: " + cancelled[0].replace('\n', ' '));

        // with the TSE card taken out, the next sale is recorded with the TSE's failure (the app
        // starts once a test JVM: its printer server runs once a process)
        ShadowBlkDev.reset();
        sellTwoItems();
        String unsigned = signedReceipt(db, bonId);
        ta = row(db, "SELECT TSE_TA_SIG, TSE_TA_FEHLER FROM TSE_Transaktionen WHERE BON_ID=?", unsigned);
        assertNull(ta.getString(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tse_error), ta.getString(1));
    }

}
