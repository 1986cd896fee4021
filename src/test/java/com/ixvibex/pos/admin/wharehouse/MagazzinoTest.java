/*
 * Drives the warehouse tab of the archives screen through its real views under Robolectric, then
 * checks the results in the database behind Static.dataBase and in the list adapters. Each test
 * opens a SellScreenLogin whose setup callback writes the demo vertical and module preferences,
 * then reaches the Magazzino activity through AdminMenu. The main looper is idled after each click
 * so that dialogs, saves and list refreshes finish before the next step reads them. The dialog
 * currently showing is always looked up by the fragment tag "dialog". The helpers add a stock
 * item, read an item's quantity back by name, and find a list row by the start of its top text.
 */
package com.ixvibex.pos.admin.wharehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * In the archives' warehouse, opened from the sell screen's menu (the warehouse module of a
 * restaurant demo, as the demo settings store it), the administrator adds a stock item (a second
 * one of the same name is refused) and loads 25 of it: modify, quantity, save, confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class MagazzinoTest {

    /**
     * Returns the view of the dialog fragment tagged "dialog". The looper is idled first so that a
     * fragment shown by the previous click has been committed and inflated. If no such fragment
     * exists, the cast yields null and the getView call throws, which fails the test.
     */
    private static View dialog(Magazzino magazzino) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) magazzino.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    private static void addStock(Magazzino magazzino, String name) {
        // The list frame's right button opens the add-stock dialog.
        magazzino.findViewById(R.id.list_frame).findViewById(R.id.wharehouse_listview_rightbutton).performClick();
        View dialog = dialog(magazzino);
        ((EditText) dialog.findViewById(R.id.stockadd_dialog_name)).setText(name);
        // Idling after OK lets the insert and the list refresh run before the caller checks the
        // database or the rows.
        dialog.findViewById(R.id.stockadd_dialog_okbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a cursor already moved to the first matching row, and the caller must close it. When
     * no row matches, getCount is 0 and reading a column fails.
     */
    private static Cursor stock(String name) {
        // The name is bound as a query argument rather than spliced into the SQL.
        Cursor c = Static.dataBase.rawQuery("SELECT stock_quantity FROM stock WHERE stock_name = ?", new String[]{name});
        c.moveToFirst();
        return c;
    }

    @Test
    public void stockIsLoadedInTheWarehouse() throws Exception {
        // The callback sets the active vertical and the module list in the POS preference group
        // for this login.
        try (SellScreenLogin login = new SellScreenLogin("italy-warehouse", false, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_FID,_WHO");
        })) {
            TabActivity archives = AdminMenu.open(login, R.string.modifica_archivi);
            Magazzino magazzino = AdminMenu.tab(login, archives, "magazzino", Magazzino.class);

            // Adding the same name twice and then counting exactly one row shows that the second
            // add was refused.
            addStock(magazzino, "Farina");
            addStock(magazzino, "Farina");
            try (Cursor c = stock("Farina")) {
                assertEquals(1, c.getCount());
            }

            ListView list = magazzino.findViewById(R.id.list_frame).findViewById(R.id.wharehouse_listview_lista);
            // If no row text starts with "Farina", row stays -1. If several match, the loop keeps
            // the last one.
            int row = -1;
            for (int i = 0; i < list.getCount(); i++)
                if (((TextView) AdminMenu.row(list, i).findViewById(R.id.wharehouse_listview_row_texttop)).getText().toString().startsWith("Farina"))
                    row = i;
            AdminMenu.pressRow(list, row);
            View details = magazzino.findViewById(R.id.details_frame);
            // Pressing a row flips details_switcher to the details frame.
            assertEquals(details, ((ViewSwitcher) magazzino.findViewById(R.id.details_switcher)).getCurrentView());
            // Modify flips the bar flipper to the panel holding the save button, which the next
            // assertion checks.
            details.findViewById(R.id.wharehouse_detailsview_modifybutton).performClick();
            View save = details.findViewById(R.id.wharehouse_detailsview_savebutton);
            assertEquals(save.getParent(), ((ViewSwitcher) details.findViewById(R.id.wharehouse_detailsview_barflipper)).getCurrentView());
            ((EditText) details.findViewById(R.id.stock_editview_quantityvalue)).setText("25");
            // Save asks for confirmation in a dialog; the quantity is stored only once its OK
            // button is pressed and the looper has been idled.
            save.performClick();
            dialog(magazzino).findViewById(R.id.wharehouse_alert_dialog_okbutton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = stock("Farina")) {
                // The text "25" is read back from stock_quantity as the double 25.0, within a
                // tolerance of 0.001.
                assertEquals(25.0, c.getDouble(0), 0.001);
            }
            login.run.log("stock loaded: Farina 25");
        }
    }

    /** The screen recreated (a rotation) while a stock item's package dialog is open: it comes back, without the dialog. */
    @Test
    public void theScreenIsRecreatedWithThePackageDialogOpen() throws Exception {
        // A separate login name per test; the same demo preferences as in the first test.
        try (SellScreenLogin login = new SellScreenLogin("italy-warehouse-recreate", false, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_FID,_WHO");
        })) {
            // the tab as AdminMenu.tab starts it, kept to be recreated
            TabHost host = AdminMenu.open(login, R.string.modifica_archivi).getTabHost();
            // The tab is selected by tag so that its spec can supply the content intent on the
            // next line.
            host.setCurrentTabByTag("magazzino");
            // The activity is started here through run.start, because that returns an
            // ActivityController, and only a controller can call recreate later.
            ActivityController<Magazzino> screen = login.run.start(Magazzino.class, shadowOf(shadowOf(host).getSpecByTag("magazzino")).getContentAsIntent());
            Magazzino magazzino = screen.get();

            // The new item "Sale" is then found by the same prefix scan as in the first test.
            addStock(magazzino, "Sale");
            ListView list = magazzino.findViewById(R.id.list_frame).findViewById(R.id.wharehouse_listview_lista);
            int row = -1;
            for (int i = 0; i < list.getCount(); i++)
                if (((TextView) AdminMenu.row(list, i).findViewById(R.id.wharehouse_listview_row_texttop)).getText().toString().startsWith("Sale"))
                    row = i;
            AdminMenu.pressRow(list, row);
            View details = magazzino.findViewById(R.id.details_frame);
            details.findViewById(R.id.wharehouse_detailsview_modifybutton).performClick();
            // In edit mode, the right button of the edit view's list flipper opens the package
            // dialog.
            details.findViewById(R.id.stock_editview_listflipper).findViewById(R.id.wharehouse_listview_rightbutton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The precondition for the recreate: the dialog is a PackageAddDialog.
            assertTrue(magazzino.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PackageAddDialog);

            // recreate destroys the activity and builds a new instance, as a configuration change
            // does. screen.get then returns the new instance.
            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // The rebuilt activity must not restore the dialog fragment.
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));
        }
    }

    /** In a product's bill of materials, a lone separator typed as an ingredient's quantity adds nothing and the dialog stays open; a number then adds the ingredient. */
    @Test
    public void aLoneSeparatorAsIngredientQuantityAddsNothing() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-warehouse-bom", false, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_FID,_WHO");
            Category cucina = new Category();
            cucina.setName("CUCINA");
            cucina.setExempted(0);
            cucina = CategoryService.INSTANCE.CreateCategory(cucina);
            Product pizza = new Product();
            pizza.setName("PIZZA");
            pizza.setCost1(8.0);
            pizza.setCategory(cucina.getId().intValue());
            // The product PIZZA is what the products list shows later.
            ProductService.INSTANCE.CreateProduct(pizza);
        })) {
            Magazzino magazzino = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "magazzino", Magazzino.class);
            // each step once the warehouse's data has been loaded or stored
            WharehouseManager manager = WharehouseManager.getManager("ordinazioni.db");
            AppRun.idleUntil(() -> manager.getStockList() != null);
            addStock(magazzino, "Farina");
            // Waiting again after the add puts "Farina" in the stock list before the
            // available-stock list is read.
            AppRun.idleUntil(() -> manager.getStockList() != null);
            // the list's left button shows the products
            magazzino.findViewById(R.id.list_frame).findViewById(R.id.wharehouse_listview_leftbutton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView products = magazzino.findViewById(R.id.list_frame).findViewById(R.id.wharehouse_listview_lista);
            // rowOf returns -1 when PIZZA is missing from the products list.
            AdminMenu.pressRow(products, rowOf(products, "PIZZA"));
            View details = magazzino.findViewById(R.id.details_frame);
            details.findViewById(R.id.wharehouse_detailsview_modifybutton).performClick();
            // For a product, Modify opens a dialog with a list of choices. Pressing row 0 takes
            // the first choice, after which the edit view shows the available stock.
            ListView kinds = dialog(magazzino).findViewById(R.id.product_modify_list);
            AdminMenu.pressRow(kinds, 0);

            ListView stock = details.findViewById(R.id.product_editview_availableStocklist_frame).findViewById(R.id.wharehouse_listview_lista);
            // Pressing a stock row opens the bill-of-materials add dialog, whose view is kept in
            // add for both attempts.
            AdminMenu.pressRow(stock, rowOf(stock, "Farina"));
            View add = dialog(magazzino);
            ((EditText) add.findViewById(R.id.distintaadd_dialog_quantity)).setText(".");
            // This dialog's OK button reuses the id stockadd_dialog_okbutton.
            add.findViewById(R.id.stockadd_dialog_okbutton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView distinta = details.findViewById(R.id.product_editview_stocklist_frame).findViewById(R.id.wharehouse_listview_lista);
            // After "." the same dialog is still showing and the bill of materials is still empty.
            assertTrue(magazzino.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DistintaAddDialog);
            assertEquals(0, distinta.getAdapter().getCount());

            ((EditText) add.findViewById(R.id.distintaadd_dialog_quantity)).setText("0.5");
            // The same dialog view is reused, since it stayed open. "0.5" adds one ingredient row.
            add.findViewById(R.id.stockadd_dialog_okbutton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, distinta.getAdapter().getCount());
        }
    }

    /**
     * Returns the first row whose top text starts with name, unlike the inline loops above, which
     * keep the last match. Returns -1 when no row matches.
     */
    private static int rowOf(ListView list, String name) throws Exception {
        for (int i = 0; i < list.getCount(); i++)
            if (((TextView) AdminMenu.row(list, i).findViewById(R.id.wharehouse_listview_row_texttop)).getText().toString().startsWith(name))
                return i;
        return -1;
    }
}
