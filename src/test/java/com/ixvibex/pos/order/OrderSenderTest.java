package com.ixvibex.pos.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.escpos.EscPosPrinterStandIn;

/**
 * Order tickets: the items of an account go to the kitchen printer of the printer list
 * (the network ESC/POS stand-in, at the address and port of its device row) and are marked sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class OrderSenderTest {
    private PosApplication app;
    private EscPosPrinterStandIn kitchen;
    private Operator operator;

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        Static.loadConfigs(app);
        kitchen = new EscPosPrinterStandIn("127.0.0.1", 0);
        kitchen.start();
        operator = OperatorService.INSTANCE.GetOperator(1);
    }

    @After
    public void tearDown() throws Exception {
        kitchen.close();
    }

    /** A kitchen output on the network, added as the printer settings add one; returns its index. */
    private int kitchenPrinterAt(int port) {
        return printerAt("Cucina", port);
    }

    /** An output on the network as the printer settings add one, its name as given (null: none). */
    private int printerAt(String name, int port) {
        ContentValues v = new ContentValues();
        v.put("device_name", name);
        v.put("device_address", "127.0.0.1");
        v.put("device_port", port);
        v.put("device_connection_type", 0);
        v.put("device_enabled", 1);
        v.put("device_index", DeviceList.getMaxIndex() + 1);
        v.put("device_type", 3);
        return DeviceList.getStampanteById((int) Static.insertDB("device", v)).index;
    }

    /** Two pizzas saved on a counter account, as the sell screen saves them, to be printed. */
    private Conto accountWithTwoPizzas(int printer) {
        return accountWithTwoPizzas(String.valueOf(printer));
    }

    /** The same, the pizza sent to the outputs of the list, e.g. "2,3". */
    private Conto accountWithTwoPizzas(String printers) {
        // the catalogue row, as the product import writes it (the catalogue services keep the
        // database of the first test of the run)
        ContentValues product = new ContentValues();
        product.put("product_name", "Pizza Margherita");
        product.put("product_category", 1);
        product.put("product_cost1", 7.5);
        product.put("product_printers", printers);
        long pizza = Static.dataBase.insertOrThrow("product", null, product);

        ContentValues desk = new ContentValues();
        desk.put("desk_client_name", "BANCO-1");
        long deskId = Static.insertDB("desk_client", desk);
        Conto conto = new Conto(1, (int) deskId, "a", 1, 1, "K1");
        ArrayList<POSBillItem> items = new ArrayList<>();
        items.add(new POSBillItem(pizza, "Pizza Margherita", 0, 1, 2, 7.5f, 1, null, 1, 22f, false, 1, 0,
                System.currentTimeMillis() / 1000, null));
        new PosGestioneContiUtils(operator, 1, conto, items, new ArrayList<>(), new ArrayList<>(), null)
                .saveConto(app, 1, false);
        Conto saved = new Conto(conto.contoId);
        saved.setItemsAsToBePrinted();
        return saved;
    }

    private int unsent(Conto conto) {
        try (Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM comanda WHERE comanda_conto = ? AND comanda_sent = 0",
                new String[]{String.valueOf(conto.contoId)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theTicketReachesTheKitchenPrinter() throws Exception {
        Conto conto = accountWithTwoPizzas(kitchenPrinterAt(kitchen.getPort()));
        OrderSender sender = new OrderSender(app, operator, 0);
        sender.send(conto);
        for (int i = 0; i < 50 && !kitchen.getLines().contains("2 Items"); i++) Thread.sleep(50);
        assertTrue(kitchen.getLines().toString(), kitchen.getLines().contains("2 x Pizza Margherita"));
        assertTrue(kitchen.getLines().contains("Customer BANCO-1"));
        assertEquals(0, unsent(conto));
    }

    @Test
    public void anUnreachablePrinterIsReportedAndTheItemsStayToBeSent() throws Exception {
        int port = kitchen.getPort();
        kitchen.close();
        Conto conto = accountWithTwoPizzas(kitchenPrinterAt(port));
        OrderSender sender = new OrderSender(app, operator, 0);
        sender.send(conto);
        assertEquals(1, sender.orderPrinter.warnings.size());
        assertEquals(3, sender.orderPrinter.warnings.get(0).status);
        assertEquals("Cucina", sender.orderPrinter.warnings.get(0).name);
        assertTrue(sender.orderPrinter.printedRecords.isEmpty());
    }

    @Test
    public void twoUnreachablePrintersWithoutANameAreReportedOnce() throws Exception {
        int port = kitchen.getPort();
        kitchen.close();
        Conto conto = accountWithTwoPizzas(printerAt(null, port) + "," + printerAt(null, port));
        OrderSender sender = new OrderSender(app, operator, 0);
        sender.send(conto);
        assertEquals(1, sender.orderPrinter.warnings.size());
        assertEquals(3, sender.orderPrinter.warnings.get(0).status);
        assertTrue(sender.orderPrinter.printedRecords.isEmpty());
    }
}
