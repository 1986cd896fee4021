package com.ixvibex.pos.httpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.httpd.rest.transaction.TransactionUtils;
import com.ixvibex.pos.httpd.rest.transaction.obj.LogTransactionObj;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.customer.CustomerService;
import com.lorlarix.ats.services.product.ProductService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.rt.RtPrinterStandIn;

/**
 * The REST API of the embedded HTTP server, started as the POS service starts it and called
 * over HTTP on this machine: a customer posted by a client lands in the database and is listed,
 * the products and the VAT table are served, invalid data and unknown routes are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class WebServerTest {
    private WebServer server;
    private RtPrinterStandIn rt;

    @Before
    public void setUp() throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        // The fixed ANDROID_ID is written before initDBData and loadConfigs, which run in that
        // order.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        Static.loadConfigs(app);
        // the RT printer of the fiscal settings, started as the start screen starts it
        rt = new RtPrinterStandIn("127.0.0.1", 0);
        // The printer server is started before its port is read and stored in the printer
        // parameters.
        rt.start();
        ContentValues printf = new ContentValues();
        printf.put("printf_connection_type", 1);
        printf.put("printf_ip_address", "127.0.0.1");
        printf.put("printf_ip_port", rt.getPort());
        // The parameters row is updated before the RCHFiscalPrinter is built from
        // RCHFiscalPrinterRepository's type and connection parameters, so the printer is created
        // only after the row points at rt.
        Static.dataBase.update("parametri_printf", printf, "printf_id=1", null);
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinterRepository.getPrintFType(),
                RCHFiscalPrinterRepository.getConnectionParameters());
        server = WebServer.getInstance(app);
        server.startDaemon();
        // isAlive returning false means the daemon did not start; the failure message names the
        // fixed HTTP_PORT.
        assertTrue("port " + WebServer.HTTP_PORT + " is taken", server.isAlive());
    }

    @After
    public void tearDown() throws Exception {
        server.stopDaemon();
        Static.fiscalPrinter.closeConnection();
        rt.close();
    }

    /**
     * Returns two strings: the HTTP status code and the response body decoded as UTF-8.
     */
    private static String[] call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + WebServer.HTTP_PORT + path).openConnection();
        c.setRequestMethod(method);
        // With no body, nothing is written; with a body, doOutput and the JSON content type are
        // set before the output stream is opened.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // For status 400 and above, HttpURLConnection's getInputStream throws, so the error stream
        // is read instead; it can be null, which leaves the body empty.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            // Bytes are copied in 4096-byte chunks until read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        return new String[]{String.valueOf(code), b.toString("UTF-8")};
    }

    @Test
    public void aPostedCustomerIsSavedAndListed() throws Exception {
        String[] posted = call("POST", "/api/v2/customer",
                "{\"name\":\"Trattoria Da Mario\",\"partita_iva\":\"01234567890\",\"address_city\":\"Brescia\",\"email\":\"mario@example.com\"}");
        // The body is passed as the assertion message, so a failure shows the server's reply.
        assertEquals(posted[1], "200", posted[0]);
        long id = new JSONObject(posted[1]).getLong("id");
        assertTrue(id > 0);

        // the customer table of the catalogue database
        assertEquals("Brescia", new CustomerService().GetCustomer(id).getAddressCity());

        JSONArray listed = new JSONArray(call("GET", "/api/v2/customer", null)[1]);
        boolean found = false;
        // found becomes true only if some listed entry has both the new id and the posted
        // partita_iva.
        for (int i = 0; i < listed.length(); i++)
            found |= listed.getJSONObject(i).getLong("id") == id
                    && "01234567890".equals(listed.getJSONObject(i).getString("partita_iva"));
        assertTrue(found);
    }

    @Test
    public void anOrderPostedByAKioskIsSavedOnItsAccount() throws Exception {
        Product pizza = new Product();
        pizza.setDescription("Pizza Margherita");
        pizza.setCategory(1);
        pizza.setCost1(7.5);
        // The id of the returned product is used as element_id in the order.
        pizza = ProductService.INSTANCE.CreateProduct(pizza, true);

        String[] posted = call("POST", "/api/v3/order/post", "{\"order_sender_name\":\"KIOSK\",\"order_sender_id\":\"K1\",\"print\":true,"
                + "\"line_items\":[{\"element_id\":" + pizza.getId() + ",\"descr\":\"Pizza Margherita\",\"cost\":7.5,\"quantity\":2,\"type\":0}]}");
        assertEquals(posted[1], "200", posted[0]);
        String order = posted[1];
        // The order name in the body is then matched against desk_client_name to find the kiosk
        // account's conto and its comanda rows.
        assertTrue(order, order.startsWith("KIOSK-"));
        try (Cursor c = Static.dataBase.rawQuery("SELECT comanda_descr, comanda_cost FROM comanda JOIN conti ON comanda_conto = conti._id"
                + " JOIN desk_client ON conto_type = 1 AND conto_table_id = desk_client._id WHERE desk_client_name = ?", new String[]{order})) {
            // A quantity of 2 must produce two comanda rows, each at 7.5, rather than one row at
            // 15.
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals("Pizza Margherita", c.getString(0));
                assertEquals(7.5, c.getDouble(1), 0.001);
            }
        }
        // An element_id the test did not create makes the order endpoint answer 400.
        assertEquals("400", call("POST", "/api/v3/order/post", "{\"order_sender_name\":\"KIOSK\",\"order_sender_id\":\"K1\","
                + "\"line_items\":[{\"element_id\":999,\"descr\":\"?\",\"cost\":1,\"quantity\":1,\"type\":0}]}")[0]);
    }

    @Test
    public void aBillPaidThroughTheBillServiceIsLoggedToTheCent() throws Exception {
        // one water at 2.10, paid cash
        String[] posted = call("POST", "/api/v2/billservice", "{\"lineItems\":[{\"quantity\":1,\"quantityUnit\":\"\",\"price\":210,"
                + "\"description\":\"Acqua frizzante\",\"appliedPercDiscount\":0,\"appliedTaxId\":1,\"categoryName\":\"Bevande\"}],"
                + "\"paymentItems\":[{\"paymentId\":1,\"value\":210,\"isCash\":true}]}");
        assertEquals(posted[1], "200", posted[0]);
        LogTransactionObj log = TransactionUtils.readTransactions(RuntimeEnvironment.getApplication());
        assertEquals(1, log.data.length);
        // Exactly one transaction is logged, and its amount is the integer 210 that was sent.
        assertEquals(210, log.data[0].amount);
    }

    @Test
    public void theCatalogueIsServed() throws Exception {
        Product tiramisu = new Product();
        tiramisu.setDescription("Tiramisu");
        tiramisu.setCategory(1);
        tiramisu.setCost1(5.0);
        tiramisu = ProductService.INSTANCE.CreateProduct(tiramisu, true);
        JSONArray products = new JSONArray(call("GET", "/api/v2/product", null)[1]);
        boolean found = false;
        // The product is matched by local_id and shortDescription, and the first entry of its cost
        // array is compared exactly with 5.0.
        for (int i = 0; i < products.length(); i++)
            found |= products.getJSONObject(i).getLong("local_id") == tiramisu.getId()
                    && "Tiramisu".equals(products.getJSONObject(i).getString("shortDescription"))
                    && products.getJSONObject(i).getJSONArray("cost").getDouble(0) == 5.0;
        assertTrue(products.toString(), found);

        String[] vats = call("GET", "/api/v2/vat", null);
        assertEquals("200", vats[0]);
        assertEquals(2200, new JSONArray(vats[1]).getJSONObject(0).getInt("value"));
    }

    @Test
    public void aCustomerWithoutNameAndAnUnknownRouteAreRefused() throws Exception {
        // A customer without a name gets 400, and an unknown path gets 404.
        assertEquals("400", call("POST", "/api/v2/customer", "{\"email\":\"x@example.com\"}")[0]);
        assertEquals("404", call("GET", "/api/v2/nothing-here", null)[0]);
        // DELETE on the product path, which answers GET, also gets 404, so a route is chosen by
        // method and path together.
        assertEquals("404", call("DELETE", "/api/v2/product", null)[0]);
    }
}
