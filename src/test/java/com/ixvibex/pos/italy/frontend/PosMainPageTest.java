/*
 * Builds the Italian sell screen PosMainPage_C under Robolectric, on the database the app creates
 * and on an RT printer served locally by RtPrinterStandIn, then drives it through its methods and
 * views. setUp keeps a fixed order. Device id, storage and permissions come before initDBData. The
 * printer's address is written to parametri_printf before RCHFiscalPrinter takes its connection
 * parameters. The init command is answered before the activity is built. The BAR category and the
 * 1.20 coffee exist before the screen loads. Tests check the printer's receipt number, the
 * documenti and payments_doc rows, dialogs and views, with settle and lastDocument as shared
 * helpers.
 */
package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import standin.rt.RtPrinterStandIn;

/**
 * The sell screen of the Italian app behind the start screen: the database the app creates, the
 * RT printer the printer settings point at (the stand-in), a coffee of the catalogue on the bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class PosMainPageTest {
    private RtPrinterStandIn rt;
    private ActivityController<PosMainPage_C> screen;
    private PosMainPage_C page;
    private Product caffe;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed device id, set before the database is initialised.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        // An external storage dir and the storage and phone-state permissions are in place before
        // initDBData runs.
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        PosApplication.getInstance().initDBData(null);

        // Port 0 is passed and getPort is read after start, so the printer row gets the port
        // actually in use.
        rt = new RtPrinterStandIn("127.0.0.1", 0);
        rt.start();
        ContentValues cv = new ContentValues();
        // Connection type 1 with this address and port is written into row printf_id=1 before the
        // printer below is built from the repository's connection parameters.
        cv.put("printf_connection_type", 1);
        cv.put("printf_ip_address", "127.0.0.1");
        cv.put("printf_ip_port", rt.getPort());
        Static.updateDB("parametri_printf", cv, "printf_id=1");
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinterRepository.getPrintFType(),
                RCHFiscalPrinterRepository.getConnectionParameters());
        // the start screen initialises the printer (command 13); on its answer it takes the printer as
        // connected and the closures counted so far from it
        RCHFiscalPrinterComm init = new RCHFiscalPrinterComm(app, Static.fiscalPrinter);
        init.command = 13;
        init.addDescLines = FiscalPrinterOptions.getMessaggioCortesia();
        init.generalPurposeInt1 = FiscalPrinterOptions.isFiscalPrinterDemoOn();
        init.interactWithPrinter();
        // A result of 0 means the local printer answered the init; any other result fails setUp
        // before a test runs.
        assertEquals(0, init.getPrintResult());
        Static.fiscalPrinter.connected = true;
        // The closure count comes from the printer's own answer, so receipt numbering starts from
        // what the printer reported.
        Counters.getInstance().setNumeroChiusure(Static.fiscalPrinter.getNumeroChiusure());

        Category bar = new Category();
        bar.setName("BAR");
        bar.setExempted(0);
        // CreateCategory's return is kept because its id becomes the coffee's category; the same
        // holds for the product, whose category later selects the grid.
        bar = CategoryService.INSTANCE.CreateCategory(bar);
        caffe = new Product();
        caffe.setName("CAFFE");
        // At 1.20 a coffee gives the worked totals below: two coffees 2.40, one with a 10%
        // surcharge 1.32.
        caffe.setCost1(1.20);
        caffe.setCategory(bar.getId().intValue());
        caffe = ProductService.INSTANCE.CreateProduct(caffe);

        // setup() takes the activity through create, start and resume, after the catalogue exists
        // so its lists show BAR and CAFFE.
        screen = Robolectric.buildActivity(PosMainPage_C.class).setup();
        page = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        // The printer connection is closed before the local printer it talks to.
        Static.fiscalPrinter.closeConnection();
        rt.close();
    }

    private static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper and sleeping 100 ms, about 3 s in all, so
        // results posted to the main thread from other threads get run before the asserts.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private ContentValues lastDocument() {
        ContentValues doc = new ContentValues();
        // The newest document is the row with the highest _id. With no row the ContentValues stays
        // empty, so a size of 0 means nothing was saved.
        try (Cursor c = Static.dataBase.rawQuery("SELECT * FROM documenti ORDER BY _id DESC LIMIT 1", null)) {
            if (c.moveToFirst())
                android.database.DatabaseUtils.cursorRowToContentValues(c, doc);
        }
        return doc;
    }

    /** The bill paid with the check tender: the printer issues the receipt, the document records the payment as that tender. */
    @Test
    public void aBillPaidWithANonCashTenderIsSavedWithThatTender() throws Exception {
        page.contoAddItem(caffe);
        page.contoAddItem(caffe);
        // Tender index 3 is the check tender; two coffees make 2 * 1.20 = 2.40.
        page.handleTotale(page.tenderTable.getTenderByIndex(3));
        settle();

        // The first receipt the printer issues in this run is numbered 0001.
        assertEquals("0001", Static.fiscalPrinter.getProgressivoScontrino());
        ContentValues doc = lastDocument();
        try (Cursor c = Static.dataBase.rawQuery("SELECT payments_doc_payment_id, payments_doc_value FROM payments_doc WHERE payments_doc_row_id = ?",
                new String[]{doc.getAsString("_id")})) {
            assertTrue(c.moveToFirst());
            // The payment row keeps the tender's index 3 and the whole 2.40, as a single row.
            assertEquals(3, c.getInt(0));
            assertEquals(2.4, c.getDouble(1), 0.001);
            assertEquals(1, c.getCount());
        }
    }

    /** The fidelity card tender with no card read is refused: nothing is issued and the bill stays to pay. */
    @Test
    public void theFidelityCardTenderWithNoCardIsRefused() throws Exception {
        page.contoAddItem(caffe);
        TenderItem fidelity = page.tenderTable.getTenderByIndex(3);
        // Procedure 10 turns the check tender into the fidelity card tender; no card has been
        // read.
        fidelity.paymentProcedure = 10;
        page.handleTotale(fidelity);
        settle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        // The refusal leaves no document saved, the one coffee line still on the bill and no
        // payment.
        assertEquals(0, lastDocument().size());
        assertEquals(1, page.posBillItemList.size());
        assertEquals(0, page.posBillItemList.pagamenti.size());
    }

    /** The customer of an invoice typed into the Italian customer dialog is saved and put on the bill, Receipt chosen for him. */
    @Test
    public void aCustomerTypedIntoTheCustomerDialogIsSavedAndPutOnTheBill() throws Exception {
        // The customer dialog opens on selectCustomer. Its add button shows the form, save stores
        // the customer, and select then opens the document choice in the "customer_payment_doc"
        // fragment.
        page.selectCustomer();
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.payment_add_cliente).performClick();
        ((EditText) dlg.findViewById(R.id.edit_customer_name)).setText("Mario Rossi");
        ((EditText) dlg.findViewById(R.id.edit_cod_fisc)).setText("RSSMRA80A01H501U");
        ((EditText) dlg.findViewById(R.id.edit_address_street)).setText("Via Roma 1");
        ((EditText) dlg.findViewById(R.id.edit_address_city)).setText("Milano");
        ((EditText) dlg.findViewById(R.id.edit_address_prov)).setText("MI");
        ((EditText) dlg.findViewById(R.id.edit_address_zip)).setText("20100");
        ((EditText) dlg.findViewById(R.id.edit_address_country)).setText("IT");
        dlg.findViewById(R.id.payment_new_customer_save).performClick();
        // Settled after saving so that the stored customer is in place when select is pressed.
        settle();
        dlg.findViewById(R.id.payment_select_cliente).performClick();
        settle();
        page.getFragmentManager().findFragmentByTag("customer_payment_doc").getView().findViewById(R.id.scontrino_btn).performClick();

        assertEquals("Mario Rossi", page.currentCustomer.getName());
        assertEquals("0000000", page.currentCustomer.getDestinationCode());
        // Choosing Receipt for a customer gives document type 2.
        assertEquals(2, page.posBillItemList.documentType); // Receipt chosen: a named receipt
    }

    /** Coloured and colourless products of one category, the grid scrolled to its end: no colourless product's key shows a colour mark. */
    @Test
    public void aColourlessProductScrolledOntoAColouredProductsKeyShowsNoColourMark() throws Exception {
        // the product colours shown, as the appearance settings switch them on
        DBUtils.setOptionEnabled(page, "config_mostra_colori_prodotti", true);
        // Both the stored option and the static Configs flag are switched on.
        Configs.mostra_colori_prodotti = true;
        // Sixty products join the coffee's category: 0 to 29 are ROSSO with colour 5, 30 to 59 are
        // BIANCO with no colour. With the coffee that is 61 keys, positions 0 to 60.
        for (int i = 0; i < 60; i++) {
            Product p = new Product();
            p.setName((i < 30 ? "ROSSO " : "BIANCO ") + i);
            p.setCost1(1.0);
            p.setCategory(caffe.getCategory());
            if (i < 30)
                p.setColor(5);
            ProductService.INSTANCE.CreateProduct(p);
        }
        // the category of this test's coffee (the database keeps the earlier tests' BAR)
        ListView categories = page.findViewById(R.id.pos_categories_list);
        int bar = -1;
        // The row is matched by category id, because an earlier BAR with another id can also be
        // listed.
        for (int i = 0; i < categories.getAdapter().getCount(); i++)
            if (((Category) categories.getAdapter().getItem(i)).getId().intValue() == caffe.getCategory())
                bar = i;
        int row = bar;
        AppRun.idleUntil(() -> categories.getLastVisiblePosition() >= row);
        // The row's clickable view carries an id equal to its adapter position, the same pattern
        // pressCategory in SaleTest uses.
        categories.getChildAt(row - categories.getFirstVisiblePosition()).findViewById(row).performClick();
        GridView grid = page.findViewById(R.id.pos_products_grid);
        AppRun.idleUntil(() -> grid.getCount() == 61 && grid.getChildCount() > 3);
        // Scrolls half the grid's height per step, at most 40 steps, until position 60 is shown.
        for (int i = 0; i < 40 && grid.getLastVisiblePosition() < 60; i++) {
            grid.scrollListBy(grid.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // The message gives the grid height and key count when the end is not reached.
        assertEquals("grid " + grid.getHeight() + " px, " + grid.getChildCount() + " keys", 60, grid.getLastVisiblePosition());
        // Only the keys on screen are checked. Near the end they can be views that showed ROSSO
        // keys before, and a BIANCO key must not keep their colour mark visible.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View key = grid.getChildAt(i);
            String name = ((TextView) key.findViewById(R.id.pos_grid_item_product_text)).getText().toString();
            if (name.startsWith("BIANCO"))
                assertNotEquals(name, View.VISIBLE, key.findViewById(R.id.pos_item_product_color).getVisibility());
        }
    }

    /** The sell screen rebuilt (a rotation) with its configurable keypad open: the surcharge key of the keypad, after 10 typed, puts a 10% surcharge on the coffee. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theConfigurableKeypadOfTheRebuiltSellScreenStillTakesAKey() throws Exception {
        page.findViewById(R.id.pos_keypad_conf_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity as a rotation does, so page is fetched again from the
        // controller.
        screen.recreate();
        page = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        page.contoAddItem(caffe);
        // Keys 1 then 0 type 10 as the amount for the next keypad function.
        page.findViewById(R.id.key1).performClick();
        page.findViewById(R.id.key0).performClick();
        page.findViewById(R.id.pos_keypad_conf_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView keys = page.findViewById(R.id.pos_keypad_pager).findViewById(R.id.rvGrid);
        View surcharge = null;
        // The surcharge key is found by its label, the surcharge string of the app.
        for (int i = 0; i < keys.getChildCount(); i++)
            if (((TextView) keys.getChildAt(i).findViewById(R.id.btnKey)).getText().toString().equals(page.getString(R.string.surcharge)))
                surcharge = keys.getChildAt(i);
        surcharge.performClick();

        assertEquals(2, page.posBillItemList.size());
        // The surcharge is a second bill line: 1.20 + 10% of 1.20 = 1.32.
        assertEquals(1.32, page.posBillItemList.getTotale(), 0.001);
    }
}
