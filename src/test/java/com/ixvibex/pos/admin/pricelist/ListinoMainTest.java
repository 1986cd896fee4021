/*
 * Robolectric tests of the price list tab in the archives: each test opens its own sell-screen
 * login, whose callback sets the demo vertical, and opens the tab. Each then drives the category,
 * product, variant or set-menu dialogs by clicks and reads the results back through
 * CategoryService, ProductService, VariantList or a raw query. newCategory fills and confirms the
 * new-category dialog and looks the category up by name. pressCategory finds and presses that
 * category's row so product actions apply to it. try-with-resources closes each login.
 */
package com.ixvibex.pos.admin.pricelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TabActivity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * In the archives' price list, opened from the sell screen's menu, the administrator makes a
 * category (a price above its maximum is refused), adds a product to it, then on the variants page
 * makes a variant and ticks the product for it: the product is sold with that variant.
 * Variants come with a restaurant: the demo vertical chosen as the demo settings store it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ListinoMainTest {

    /**
     * Linear search by exact name over all categories, returning the first match in the order
     * GetCategories gives; null when none matches, which is how a refused category shows.
     */
    private static Category category(String name) {
        for (Category c : CategoryService.INSTANCE.GetCategories())
            if (name.equals(c.getName())) return c;
        return null;
    }

    private static Category newCategory(ListinoMain listino, String name, String price, String maxPrice) {
        listino.findViewById(R.id.new_category).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.newdept_name)).setText(name);
        ((EditText) dlg.findViewById(R.id.newdept_price)).setText(price);
        ((EditText) dlg.findViewById(R.id.newdept_max_price)).setText(maxPrice);
        ((Spinner) dlg.findViewById(R.id.newdept_vat_index_spinner)).setSelection(1);
        // OK is pressed after the VAT spinner is set to position 1, which the first test reads
        // back as vat index 1; idling then lets the save finish before the lookup.
        dlg.findViewById(R.id.newdept_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return category(name);
    }

    private static void pressCategory(ListinoMain listino, Category category) throws Exception {
        ListView categories = listino.findViewById(R.id.listino_category_list);
        // Stays -1 when no row holds the category; when several rows match, the last one is kept.
        int row = -1;
        for (int i = 0; i < categories.getCount(); i++)
            if (((Category) categories.getItemAtPosition(i)).getId().equals(category.getId()))
                row = i;
        AdminMenu.pressRow(categories, row);
    }

    @Test
    public void productWithAVariantIsAddedOnThePriceList() throws Exception {
        // The callback stores "_RES" as the demo vertical in the POS preference group.
        try (SellScreenLogin login = new SellScreenLogin("italy-pricelist", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            TabActivity archives = AdminMenu.open(login, R.string.modifica_archivi);
            ListinoMain listino = AdminMenu.tab(login, archives, "listino", ListinoMain.class);

            // A price of 12.50 is above the 10.00 maximum, so no category is stored and the name
            // lookup gives null.
            assertNull(newCategory(listino, "Vini", "12.50", "10.00"));
            // A maximum of "0" does not block 8.50; the asserts below find the category with that
            // price.
            Category pizze = newCategory(listino, "Pizze", "8.50", "0");
            // Prices are floats, so they are compared in cents: 8.50 × 100 rounds to 850.
            assertEquals(850, Math.round(pizze.getDefaultPrice() * 100));
            assertEquals(Integer.valueOf(1), pizze.getVatIndex());

            pressCategory(listino, pizze);
            listino.findViewById(R.id.new_product).performClick();
            Dialog product = ShadowDialog.getLatestDialog();
            ((EditText) product.findViewById(R.id.newproduct_name)).setText("Margherita");
            ((EditText) product.findViewById(R.id.newproduct_cost1)).setText("6,50");
            product.findViewById(R.id.newproduct_ok_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Product margherita = null;
            for (Product p : ProductService.INSTANCE.GetProductByCategory(pizze.getId()))
                if ("Margherita".equals(p.getName())) margherita = p;
            assertNotNull(margherita);
            // The comma in "6,50" is read as a decimal point: 6.50 × 100 rounds to 650.
            assertEquals(650, Math.round(margherita.getCost1() * 100));
            // The new product is stored enabled (1).
            assertEquals(Integer.valueOf(1), margherita.getEnabled());
            // Writes a line naming what this step saved to the run's log.
            login.run.log("product added: Margherita in Pizze, 6.50");

            // Switches to the variants page; the category row is pressed again later, before the
            // product is ticked.
            listino.findViewById(R.id.listino_main_varianti).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            listino.findViewById(R.id.new_variant).performClick();
            Dialog variant = ShadowDialog.getLatestDialog();
            ((EditText) variant.findViewById(R.id.newvariant_name)).setText("Doppia mozzarella");
            ((EditText) variant.findViewById(R.id.newvariant_cost_plus_1)).setText("1,00");
            variant.findViewById(R.id.newvariant_ok_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            ListView variants = listino.findViewById(R.id.variants_config_list);
            // Same search as pressCategory, by name; stays -1 when the new variant is missing.
            int v = -1;
            for (int i = 0; i < variants.getCount(); i++)
                if ("Doppia mozzarella".equals(((Variant) variants.getItemAtPosition(i)).getName()))
                    v = i;
            // Pressing the variant row and then the Pizze category shows its products with a check
            // box each; row 0 is Margherita, the only product this test put in that category.
            AdminMenu.pressRow(variants, v);
            pressCategory(listino, pizze);
            ListView products = listino.findViewById(R.id.listino_product_list);
            ((CheckBox) AdminMenu.row(products, 0).findViewById(R.id.item_check)).performClick();
            long id = margherita.getId();
            VariantList sold = new VariantList();
            // Polls the variants stored for Margherita while idling until at least one appears, so
            // the assert does not read before the tick's save is done.
            AppRun.idleUntil(() -> {
                sold.populateFromProduct(id);
                return sold.size() > 0;
            });
            assertEquals(1, sold.size());
            assertEquals("Doppia mozzarella", sold.getDescription(0));
            // The first cost-plus value is the "1,00" typed into newvariant_cost_plus_1.
            assertTrue(sold.getCostPlus(0)[0] == 1.0f);
            login.run.log("variant of Margherita: Doppia mozzarella, +1.00");
        }
    }

    /** A product whose name is part of another product's name (Rita, Margherita) is saved too. */
    @Test
    public void productNamedLikePartOfAnotherIsSaved() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-pricelist-name", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            ListinoMain listino = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "listino", ListinoMain.class);
            Category pizze = newCategory(listino, "Pizze", "8.50", "0");
            pressCategory(listino, pizze);
            // Margherita is saved first so that Rita, whose name is contained in it, is added
            // second.
            for (String name : new String[]{"Margherita", "Rita"}) {
                listino.findViewById(R.id.new_product).performClick();
                Dialog product = ShadowDialog.getLatestDialog();
                ((EditText) product.findViewById(R.id.newproduct_name)).setText(name);
                ((EditText) product.findViewById(R.id.newproduct_cost1)).setText("6,50");
                product.findViewById(R.id.newproduct_ok_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Counts both names in the category; 2 means neither save was lost to the other.
            int saved = 0;
            for (Product p : ProductService.INSTANCE.GetProductByCategory(pizze.getId()))
                if ("Margherita".equals(p.getName()) || "Rita".equals(p.getName())) saved++;
            assertEquals(2, saved);
            login.run.log("products added: Margherita and Rita in Pizze");
        }
    }

    /** A restaurant's set menu: the price list's menu page makes one with its price and the cover extra. */
    @Test
    public void setMenuIsSaved() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-pricelist-menu", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            ListinoMain listino = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "listino", ListinoMain.class);
            // Opens the price list's menu page; new_menu then shows the empty form in
            // menu_content.
            listino.findViewById(R.id.listino_menu).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            listino.findViewById(R.id.new_menu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View form = listino.findViewById(R.id.menu_content);
            ((EditText) form.findViewById(R.id.menu_name)).setText("Menu pranzo");
            ((EditText) form.findViewById(R.id.menu_cost1)).setText("15,00");
            ((RadioButton) form.findViewById(R.id.coperto_non_compreso)).performClick();
            // Save follows the cover-not-included choice, which the query finds as menu_coperto 1.
            form.findViewById(R.id.save_menu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Read straight from the menu table by name; the "15,00" typed with a comma comes back
            // as 15.0 in menu_price_1.
            try (Cursor c = Static.dataBase.rawQuery("SELECT menu_price_1, menu_coperto FROM menu WHERE menu_name = ?", new String[]{"Menu pranzo"})) {
                assertTrue(c.moveToFirst());
                assertEquals(15.0, c.getDouble(0), 0.001);
                assertEquals(1, c.getInt(1));
            }
            login.run.log("set menu saved: Menu pranzo 15.00, cover extra");
        }
    }
}
