package com.ixvibex.pos.order;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.press;
import static com.ixvibex.pos.order.Views.row;
import static com.ixvibex.pos.order.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.httpd.hotel.Hotel5StelleParams;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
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
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.escpos.EscPosPrinterStandIn;
import standin.hotel.HotelPmsStandIn;

/**
 * Table service of the Italian app, from the sell screen's tables key after the PIN login, its
 * services running (the tables are served by the app's own web server on 8081): the restaurant
 * vertical picked in the demo settings, a kitchen printer in the printer settings (the ESC/POS
 * stand-in), the hotel service in the hotel settings (the PMS stand-in). The hotel plan opens from
 * the tables screen; table 1 gets two dishes sent to the kitchen; its bill, paid from its order
 * screen, is handed by the tables screen to the sell screen, paid there in cash and the table's
 * conto closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class GestioneTavoliTest {
    private EscPosPrinterStandIn kitchen;
    private HotelPmsStandIn pms;
    private SSLSocketFactory systemSockets;
    private String systemAddress;
    SellScreenLogin login;

    @Before
    public void setUp() throws Exception {
        kitchen = new EscPosPrinterStandIn("127.0.0.1", 0);
        kitchen.start();
        // the hotel's PMS on this machine, with a guest in room 101; the device trusts its certificate
        pms = new HotelPmsStandIn(0, "tok-123", "HOTEL9");
        pms.addRoom("R101", "101", 7);
        pms.addStay("R101", "Anna", "Bianchi", LocalDate.now().minusDays(1), LocalDate.now().plusDays(2), true);
        systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(pms.socketFactory());
        systemAddress = Hotel5StelleParams.serverAddress;
        login = new SellScreenLogin("tables", true, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
            // the hotel settings: the service on, its token, hotel code and address
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_STATUS, "active");
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_CLIENT_TOKEN, "tok-123");
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_HOTEL_CODE, "HOTEL9");
            Hotel5StelleParams.serverAddress = "127.0.0.1:" + pms.port();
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
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets);
        Hotel5StelleParams.serverAddress = systemAddress;
        pms.close();
    }

    /** The tables screen from the sell screen's tables key. */
    public static ActivityController<? extends Activity> openTables(SellScreenLogin login) throws Exception {
        login.page.findViewById(R.id.pos_tables_btn).performClick();
        Intent tables = login.run.next(login.page);
        ActivityController<? extends Activity> screen = login.run.start(
                Class.forName(tables.getComponent().getClassName()).asSubclass(Activity.class), tables);
        GridView grid = screen.get().findViewById(R.id.table_grid);
        AppRun.idleUntil(() -> grid.getChildCount() > 0);
        return screen;
    }

    /** The screen that from opened last, started as the app starts it. */
    private static ActivityController<? extends Activity> follow(SellScreenLogin login, Activity from) throws Exception {
        Intent intent = login.run.next(from);
        return login.run.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Table 1 pressed on the tables screen. */
    public static void pressTable1(Activity tables) throws InterruptedException {
        GridView grid = tables.findViewById(R.id.table_grid);
        AppRun.idleUntil(() -> find(grid, text(R.id.grid_table_id, "1")) != null);
        press(row(find(grid, text(R.id.grid_table_id, "1")), grid));
    }

    /** Table 1 pressed on the tables screen: its order screen. */
    static Activity openTable1(SellScreenLogin login, Activity tables) throws Exception {
        pressTable1(tables);
        return follow(login, tables).get();
    }

    /** The order screen finished: its result goes to the tables screen, as the system hands it. */
    static void back(Activity order, Activity tables) throws Exception {
        AppRun.idleUntil(order::isFinishing);
        assertTrue(order.isFinishing());
        shadowOf(tables).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        AppRun.idleUntil(() -> false);
    }

    /**
     * Table 1 pressed, its bill paid from the bill page of its order screen: the tables screen
     * hands the bill to pay (RESULT_PICKED_BILL_TAVOLO, REF_CONTO). Returns the total the bill page showed.
     */
    public static String payTable1(SellScreenLogin login, Activity tables) throws Exception {
        Activity pay = openTable1(login, tables);
        ViewPager left = pay.findViewById(R.id.comandaLeftPager);
        AppRun.idleUntil(() -> left.getAdapter() != null);
        left.setCurrentItem(1);
        TextView sum = pay.findViewById(R.id.conto_conto);
        AppRun.idleUntil(() -> sum.getText().length() > 0);
        login.run.log("bill of table 1: " + sum.getText());
        pay.findViewById(R.id.paga_conto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        back(pay, tables);
        AppRun.idleUntil(tables::isFinishing);
        assertEquals(PosGestioneConti.RESULT_PICKED_BILL_TAVOLO, shadowOf(tables).getResultCode());
        return sum.getText().toString();
    }

    @Test
    public void aTableIsOpenedItsOrderSentToTheKitchenAndItsBillPaidOnTheSellScreen() throws Exception {
        ActivityController<? extends Activity> tablesScreen = openTables(login);
        Activity tables = tablesScreen.get();

        // the hotel plan, from the tables screen's toolbar
        tables.findViewById(R.id.tavoli_hotel_button).performClick();
        Dialog hotel = ShadowDialog.getLatestDialog();
        assertTrue(hotel.isShowing());
        GridView rooms = hotel.findViewById(R.id.bookings_grid);
        AppRun.idleUntil(() -> find(rooms, text(R.id.hotel_room_name, "101")) != null);
        assertNotNull("room 101 of the hotel plan", find(rooms, text(R.id.hotel_room_name, "101")));
        hotel.findViewById(R.id.bookings_exit).performClick();
        assertFalse(hotel.isShowing());
        login.run.log("hotel plan opened and closed");

        // table 1: two dishes of the kitchen ordered and sent
        Activity c = openTable1(login, tables);
        ListView categories = c.findViewById(R.id.pos_category_list);
        AppRun.idleUntil(() -> find(categories, text(R.id.pos_item_dept_text, "CUCINA")) != null);
        press(row(find(categories, text(R.id.pos_item_dept_text, "CUCINA")), categories));
        GridView products = c.findViewById(R.id.pos_product_grid);
        AppRun.idleUntil(() -> find(products, text(R.id.pos_grid_item_product_text, "PIZZA")) != null);
        for (String name : new String[]{"PIZZA", "LASAGNE"})
            press(row(find(products, text(R.id.pos_grid_item_product_text, name)), products));
        c.findViewById(R.id.comanda_send).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_send_specific) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.order_send_specific).performClick();
        AppRun.idleUntil(() -> kitchen.getLines().contains("1 x LASAGNE"));
        login.run.log("kitchen: " + kitchen.getLines());
        assertTrue(kitchen.getLines().toString(), kitchen.getLines().contains("1 x PIZZA"));
        assertTrue(kitchen.getLines().toString(), kitchen.getLines().contains("1 x LASAGNE"));
        back(c, tables);
        // after the Send the table server answers each next request (none 400) and table 1 is unlocked
        assertEquals("", ShadowLog.getLogsForTag("httpGet").stream().map(l -> l.msg).filter(m -> m.endsWith(" is: 400")).collect(Collectors.joining("\n")));
        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM conti WHERE conto_lock=-1 AND _id=" + c.getIntent().getLongExtra("conto", 0)));

        // table 1 again: its bill page, the bill paid; the tables screen hands it to pay
        assertEquals(Utils.formatPrice(16), payTable1(login, tables));
        long conto = shadowOf(tables).getResultIntent().getLongExtra(PosGestioneConti.REF_CONTO, 0);
        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM conti WHERE _id=" + conto));
        assertEquals(2, TillFixture.count("SELECT COUNT(*) FROM comanda WHERE comanda_conto=" + conto + " AND comanda_sent>0"));
        login.run.log("bill handed to pay: " + conto);

        // the sell screen takes the bill of table 1 and pays it in cash: the table's conto is closed
        shadowOf(login.page).receiveResult(tables.getIntent(), shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
        PosMainPage page = login.page;
        assertEquals(2, page.posBillItemList.size());
        page.findViewById(R.id.pos_totale_btn).performClick();
        PaymentDialog dlg = SaleTest.paymentDialog(page);
        for (int key : new int[]{R.id.key2, R.id.key0}) // 20.00 given for 16.00
            dlg.getView().findViewById(key).performClick();
        SaleTest.tapTender(dlg, "PAYMENTS CASH");
        String closed = "SELECT COUNT(*) FROM conti WHERE conto_closed>0 AND _id=" + conto;
        AppRun.idleUntil(() -> page.posBillItemList.size() == 0 && TillFixture.count(closed) == 1);
        assertEquals(1, TillFixture.count(closed));
        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM documenti WHERE doc_totale=16 AND doc_fiscal_confirmed=1"));
        assertEquals(0, page.posBillItemList.size());
        login.run.log("bill of table 1 paid, its conto closed");
    }
}
