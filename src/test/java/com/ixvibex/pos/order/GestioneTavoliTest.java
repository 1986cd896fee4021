package com.ixvibex.pos.order;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.press;
import static com.ixvibex.pos.order.Views.row;
import static com.ixvibex.pos.order.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.escpos.EscPosPrinterStandIn;

/**
 * J7 table service of the Italian app, from the sell screen that the PIN login opens, its services
 * running (the tables are served by the app's own web server on 8081): the restaurant vertical
 * picked in the demo settings, a kitchen printer in the printer settings (the ESC/POS stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class GestioneTavoliTest {
    private EscPosPrinterStandIn kitchen;
    private SellScreenLogin login;

    @Before
    public void setUp() throws Exception {
        kitchen = new EscPosPrinterStandIn("127.0.0.1", 0);
        kitchen.start();
        login = new SellScreenLogin("tables", true, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
            // the kitchen output, as the printer settings add one
            ContentValues printer = new ContentValues();
            printer.put("device_name", "Cucina");
            printer.put("device_address", "127.0.0.1");
            printer.put("device_port", kitchen.getPort());
            printer.put("device_connection_type", 0);
            printer.put("device_enabled", 1);
            printer.put("device_index", DeviceList.getMaxIndex() + 1);
            printer.put("device_type", DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER);
            int index = DeviceList.getStampanteById((int) Static.insertDB("device", printer)).index;
            // the kitchen's category and products, as the price list saves them
            Category cucina = new Category();
            cucina.setName("CUCINA");
            cucina.setExempted(0);
            cucina = CategoryService.INSTANCE.CreateCategory(cucina);
            for (String name : new String[]{"PIZZA", "LASAGNE"}) {
                Product p = new Product();
                p.setName(name);
                p.setCost1(8.0);
                p.setCategory(cucina.getId().intValue());
                p.setPrinters(String.valueOf(index));
                ProductService.INSTANCE.CreateProduct(p);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        login.close();
        kitchen.close();
    }

    /** The tables screen from the sell screen's tables key. */
    private ActivityController<? extends Activity> openTables() throws Exception {
        login.page.findViewById(R.id.pos_tables_btn).performClick();
        Intent tables = login.run.next(login.page);
        ActivityController<? extends Activity> screen = login.run.start(
                Class.forName(tables.getComponent().getClassName()).asSubclass(Activity.class), tables);
        GridView grid = screen.get().findViewById(R.id.table_grid);
        AppRun.idleUntil(() -> grid.getChildCount() > 0);
        return screen;
    }

    @Test
    public void aTableIsOpenedItsOrderSentToTheKitchen() throws Exception {
        ActivityController<? extends Activity> tables = openTables();
        View table1 = find(tables.get().findViewById(R.id.table_grid), text(R.id.grid_table_id, "1"));
        assertNotNull(table1);
        press(row(table1, tables.get().findViewById(R.id.table_grid)));

        Intent order = login.run.next(tables.get());
        ActivityController<? extends Activity> comanda = login.run.start(
                Class.forName(order.getComponent().getClassName()).asSubclass(Activity.class), order);
        Activity c = comanda.get();
        ListView categories = c.findViewById(R.id.pos_category_list);
        AppRun.idleUntil(() -> categories.getChildCount() > 0);
        View cucina = find(categories, text(R.id.pos_item_dept_text, "CUCINA"));
        assertNotNull(cucina);
        press(row(cucina, categories));
        GridView products = c.findViewById(R.id.pos_product_grid);
        AppRun.idleUntil(() -> find(products, text(R.id.pos_grid_item_product_text, "PIZZA")) != null);
        for (String name : new String[]{"PIZZA", "LASAGNE"}) {
            press(row(find(products, text(R.id.pos_grid_item_product_text, name)), products));
        }
        c.findViewById(R.id.comanda_send).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_send_specific) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.order_send_specific).performClick();
        AppRun.idleUntil(() -> kitchen.getLines().contains("1 x LASAGNE"));
        login.run.log("kitchen: " + kitchen.getLines());
        assertTrue(kitchen.getLines().toString(), kitchen.getLines().contains("1 x PIZZA"));
        assertTrue(kitchen.getLines().toString(), kitchen.getLines().contains("1 x LASAGNE"));
    }
}
