/*
 * Drives the order screen of table 1, reached from the tables screen, and borrows the whole
 * fixture of GestioneTavoliTest by holding an instance and calling its setup and teardown by hand.
 * Each test waits for the CUCINA category to show, then either types codes on the order keypad or
 * presses products. It then checks the comanda rows of the table's conto, whose id comes from the
 * order screen's intent, or the daily stock of PIZZA.
 */
package com.ixvibex.pos.order;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.press;
import static com.ixvibex.pos.order.Views.row;
import static com.ixvibex.pos.order.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * The order screen of table 1, opened from the tables screen as in GestioneTavoliTest (its settings and
 * stand-ins; a class of its own, as the app keeps its state in static fields from one run to the next).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ComandaTest {
    private final GestioneTavoliTest tables = new GestioneTavoliTest();

    @Before
    public void setUp() throws Exception {
        // This must run before any test reads tables.login, which is only assigned inside setUp.
        tables.setUp();
    }

    @After
    public void tearDown() throws Exception {
        tables.tearDown();
    }

    @Test
    public void aCodeOfNoProductTypedOnTheOrderKeypadAddsNothing() throws Exception {
        Activity tablesScreen = GestioneTavoliTest.openTables(tables.login).get();
        Activity c = GestioneTavoliTest.openTable1(tables.login, tablesScreen);
        ListView categories = c.findViewById(R.id.pos_category_list);
        // Once CUCINA is listed, the order screen has loaded its categories, so keypad presses are
        // not lost on a half-built screen.
        AppRun.idleUntil(() -> find(categories, text(R.id.pos_item_dept_text, "CUCINA")) != null);
        // the keypad, from the order screen's keyboard key: code 999 (no product) and PLU
        c.findViewById(R.id.comanda_tastiera).performClick();
        View keypad = c.findViewById(R.id.comanda_numpad);
        for (int key : new int[]{R.id.key9, R.id.key9, R.id.key9, R.id.keyPLU})
            keypad.findViewById(key).performClick();
        // The condition never holds, so the looper runs until the time is up, giving any work
        // queued by PLU its chance to add a row before the checks.
        AppRun.idleUntil(() -> false);
        assertFalse(c.isFinishing());
        // getLongExtra falls back to 0 when the intent has no conto, which would make this count
        // rows of conto 0.
        assertEquals(0, TillFixture.count("SELECT COUNT(*) FROM comanda WHERE comanda_conto=" + c.getIntent().getLongExtra("conto", 0)));
    }

    @Test
    public void theCKeyClearsAVariantEntrySoTheNextCodeAddsItsProduct() throws Exception {
        // two dishes of the kitchen with their codes, as the price list adds them: CALZONE 4711, RISOTTO 4712
        int code = 4711;
        for (String name : new String[]{"CALZONE", "RISOTTO"}) {
            Product p = new Product();
            p.setName(name);
            p.setCode(code++);
            p.setCost1(8.0);
            // count returns the first column as an int, here PIZZA's category id, so the new
            // dishes land in CUCINA.
            p.setCategory(TillFixture.count("SELECT product_category FROM product WHERE product_name='PIZZA'"));
            ProductService.INSTANCE.CreateProduct(p);
        }
        Activity tablesScreen = GestioneTavoliTest.openTables(tables.login).get();
        Activity c = GestioneTavoliTest.openTable1(tables.login, tablesScreen);
        ListView categories = c.findViewById(R.id.pos_category_list);
        AppRun.idleUntil(() -> find(categories, text(R.id.pos_item_dept_text, "CUCINA")) != null);
        // on the keypad: CALZONE's code and + with a variant begun, C, then RISOTTO's code and PLU
        c.findViewById(R.id.comanda_tastiera).performClick();
        View keypad = c.findViewById(R.id.comanda_numpad);
        // Trace: 4711, + and 5 begin a variant, C clears the entry, then 4712 and PLU; only
        // RISOTTO should be added.
        for (int key : new int[]{R.id.key4, R.id.key7, R.id.key1, R.id.key1, R.id.keyPlus, R.id.key5, R.id.keyC,
                R.id.key4, R.id.key7, R.id.key1, R.id.key2, R.id.keyPLU})
            keypad.findViewById(key).performClick();
        String conto = "SELECT COUNT(*) FROM comanda WHERE comanda_conto=" + c.getIntent().getLongExtra("conto", 0);
        // Waiting for any row first keeps the two counts below from running before the add is
        // saved.
        AppRun.idleUntil(() -> TillFixture.count(conto) > 0);
        assertEquals(1, TillFixture.count(conto + " AND comanda_descr='RISOTTO'"));
        assertEquals(0, TillFixture.count(conto + " AND comanda_descr='CALZONE'"));
    }

    @Test
    public void aVariantCodeTypedWithADotIsDroppedAndItsProductAdded() throws Exception {
        // a dish of the kitchen with its code, as the price list adds it: CALZONE 4711
        Product p = new Product();
        p.setName("CALZONE");
        p.setCode(4711);
        p.setCost1(8.0);
        p.setCategory(TillFixture.count("SELECT product_category FROM product WHERE product_name='PIZZA'"));
        ProductService.INSTANCE.CreateProduct(p);
        Activity tablesScreen = GestioneTavoliTest.openTables(tables.login).get();
        Activity c = GestioneTavoliTest.openTable1(tables.login, tablesScreen);
        ListView categories = c.findViewById(R.id.pos_category_list);
        AppRun.idleUntil(() -> find(categories, text(R.id.pos_item_dept_text, "CUCINA")) != null);
        // on the keypad: CALZONE's code, + and a variant typed as 1.5, then PLU
        c.findViewById(R.id.comanda_tastiera).performClick();
        View keypad = c.findViewById(R.id.comanda_numpad);
        // Trace: 4711, + then 1 . 5, then PLU; the dotted variant is expected to be ignored while
        // CALZONE still goes on the order.
        for (int key : new int[]{R.id.key4, R.id.key7, R.id.key1, R.id.key1, R.id.keyPlus, R.id.key1, R.id.keyDot, R.id.key5, R.id.keyPLU})
            keypad.findViewById(key).performClick();
        String conto = "SELECT COUNT(*) FROM comanda WHERE comanda_conto=" + c.getIntent().getLongExtra("conto", 0);
        AppRun.idleUntil(() -> TillFixture.count(conto) > 0);
        assertEquals(1, TillFixture.count(conto + " AND comanda_descr='CALZONE'"));
    }

    @Test
    public void aQuantityEditedThenDiscardedGivesTheDailyStockBack() throws Exception {
        // the warehouse module picked in the demo settings; 10 pizzas for today, as its daily stock sets them
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_WHO");
        // count is used here to read PIZZA's _id rather than a count.
        int pizza = TillFixture.count("SELECT _id FROM product WHERE product_name='PIZZA'");
        // Today's availability starts at 10; every step below is measured from it.
        new DailyStockManager().editDailyStock(pizza, 10);
        String stock = "SELECT current_day_availability FROM product_daily_availability WHERE daily_availability_product_id=" + pizza;
        Activity tablesScreen = GestioneTavoliTest.openTables(tables.login).get();
        Activity c = GestioneTavoliTest.openTable1(tables.login, tablesScreen);
        ListView categories = c.findViewById(R.id.pos_category_list);
        AppRun.idleUntil(() -> find(categories, text(R.id.pos_item_dept_text, "CUCINA")) != null);
        press(row(find(categories, text(R.id.pos_item_dept_text, "CUCINA")), categories));
        GridView products = c.findViewById(R.id.pos_product_grid);
        AppRun.idleUntil(() -> find(products, text(R.id.pos_grid_item_product_text, "PIZZA")) != null);
        press(row(find(products, text(R.id.pos_grid_item_product_text, "PIZZA")), products));
        // Pressing PIZZA once takes one from the stock: 10 - 1 = 9.
        AppRun.idleUntil(() -> TillFixture.count(stock) == 9);
        assertEquals(9, TillFixture.count(stock));

        // the pizza row of the order: its menu, quantity 3
        Predicate<View> pizzaRow = v -> v instanceof TextView && "PIZZA".equals(((TextView) v).getText().toString());
        // The order list is found by walking the whole window for an ExpandableListView holding a
        // PIZZA text, waiting first as the list may not be built yet.
        AppRun.idleUntil(() -> find(c.getWindow().getDecorView(), v -> v instanceof ExpandableListView && find(v, pizzaRow) != null) != null);
        ExpandableListView order = (ExpandableListView) find(c.getWindow().getDecorView(), v -> v instanceof ExpandableListView && find(v, pizzaRow) != null);
        View item = row(find(order, pizzaRow), order);
        // Clicking the row opens a popup menu, read next as the latest popup window.
        order.performItemClick(item, order.getPositionForView(item), 0);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View quantity = find(menu, v -> v instanceof TextView && c.getString(R.string.quantita).equals(((TextView) v).getText().toString()));
        // The "quantity" label may not itself take clicks, so the loop climbs to the nearest
        // ancestor that has a listener.
        while (!quantity.hasOnClickListeners())
            quantity = (View) quantity.getParent();
        quantity.performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        // Keys 3 and OK set the row to 3 pizzas, so 3 are held from the stock: 10 - 3 = 7.
        for (int key : new int[]{R.id.key3, R.id.keyOk})
            amount.findViewById(key).performClick();
        AppRun.idleUntil(() -> TillFixture.count(stock) == 7);
        assertEquals(7, TillFixture.count(stock));

        // the order left with its changes discarded: the 3 pizzas go back to the stock
        c.findViewById(R.id.comanda_exit).performClick();
        // Confirming the exit dialog leaves the order with its edits discarded.
        ShadowDialog.getLatestDialog().findViewById(R.id.comanda_exit_ok).performClick();
        // back waits for the order screen to finish and passes its result to the tables screen;
        // the 3 held pizzas return, 7 + 3 = 10.
        GestioneTavoliTest.back(c, tablesScreen);
        assertEquals(10, TillFixture.count(stock));
    }
}
