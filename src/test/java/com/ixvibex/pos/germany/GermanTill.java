package com.ixvibex.pos.germany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSERegistrationDialog;
import com.ixvibex.pos.hw.block_devices.ShadowBlkDev;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.Consumer;

import standin.escpos.EscPosPrinterStandIn;

/**
 * The German app from its start to its sell screen, as a till in use finds it: the training mode
 * left and the DSFinV-K data kept on the device (what earlier sessions set), the TSE card plugged
 * in and initialised at the boot's dialog with its PUK and admin PIN, the bill printer (an ESC/POS
 * stand-in) and two products in the catalogue, then SellScreenLogin's PIN login with no fiscal
 * printer. Then sells as the operator does on the screen.
 */
public final class GermanTill implements AutoCloseable {
    public final EscPosPrinterStandIn bills;
    public final SellScreenLogin login;

    public GermanTill(String record, File card) throws Exception {
        this(record, card, run -> { });
    }

    /** @param more run after the till's own settings, while the folders screen is up */
    public GermanTill(String record, File card, Consumer<AppRun> more) throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        // the manifest's start-up provider, that the device runs before the app (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        app.initDBData(null);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_training_mode", 0);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_external_storage", 0);
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db").delete(); // a new KASV_DB medium
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db-journal").delete();
        new File(card, "TSE_INFO.DAT").createNewFile();
        ShadowBlkDev.plugIn("SWISSBIT", card.getPath()); // the TSE card, by its volume label
        bills = new EscPosPrinterStandIn("127.0.0.1", 0);
        bills.start();
        login = new SellScreenLogin(record, true, false, run -> {
            prepare(run);
            more.accept(run);
        });
    }

    @Override
    public void close() throws Exception {
        login.close();
        bills.close();
    }

    /** While the folders screen is up: the boot's TSE dialog answered. */
    public static void initTse(AppRun run) {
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
    }

    /** While the folders screen is up: the boot's TSE dialog answered, the bill printer and the catalogue set. */
    private void prepare(AppRun run) {
        initTse(run);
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

    /** A tap on the list's item at position, as the finger gives it. */
    private static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The operator puts Kaffee and Wasser of the Getränke category on the bill. */
    public void billTwoItems() throws InterruptedException {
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

    /** The two items sold, paid as payFive pays them. */
    public void sellTwoItems() throws InterruptedException {
        billTwoItems();
        payFive();
    }

    /** TOTALE: the customer gives 5.00, paid with the first tender (cash). */
    public void payFive() throws InterruptedException {
        PosMainPage page = login.page;
        page.findViewById(R.id.pos_totale_btn).performClick();
        AppRun.idleUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PaymentDialog));
        PaymentDialog payment = (PaymentDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaymentDialog).findFirst().get();
        payment.getView().findViewById(R.id.key5).performClick();
        tap(payment.getView().findViewById(R.id.payment_dialog_tender_list), 0);
    }

    /** The newest receipt (Beleg) that the KaV-S service recorded after previous, once the TSE has answered for it. */
    public static String signedReceipt(SQLiteDatabase db, String previous) throws InterruptedException {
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
}
