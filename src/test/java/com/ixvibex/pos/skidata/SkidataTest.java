/*
 * Runs the Skidata task with two local servers: an RtPrinterStandIn behind the fiscal printer and
 * a SkidataImporterStandIn answering the importer web service. setUp points parametri_printf at
 * the RT server and builds Static.fiscalPrinter from it. It also writes the importer URL, ticket
 * category, install number, ticket type and area into the SKIDATA preference group. Each test
 * builds a bill with twoDayPasses and passes it to run, which waits until the listener records
 * exactly one result. The test then checks that result and the importer's whitelist. Because the
 * listener stores String.valueOf(error), "null" means success and any other text is the reported
 * error.
 */
package com.ixvibex.pos.skidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.rt.RtPrinterStandIn;
import standin.skidata.SkidataImporterStandIn;

/**
 * Skidata access tickets: after the sale, each ticket item of the bill is put on the
 * whitelist of the Skidata importer (the stand-in at the address of the Skidata settings) under
 * the barcode printed on its ticket (on the RT printer); a printer that fails is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class SkidataTest {
    private PosApplication app;
    private Activity activity;
    private RtPrinterStandIn rt;
    private SkidataImporterStandIn importer;
    /**
     * Shared between the listener lambda in run and run's wait loop; a fresh test instance starts
     * it empty.
     */
    private final List<String> done = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        Static.loadConfigs(app);
        rt = new RtPrinterStandIn("127.0.0.1", 0);
        rt.start();
        ContentValues printf = new ContentValues();
        printf.put("printf_connection_type", 1);
        printf.put("printf_ip_address", "127.0.0.1");
        printf.put("printf_ip_port", rt.getPort());
        Static.dataBase.update("parametri_printf", printf, "printf_id=1", null);
        // Built after parametri_printf is updated, because the print type and connection
        // parameters are read from the repository on this line.
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinterRepository.getPrintFType(),
                RCHFiscalPrinterRepository.getConnectionParameters());
        // Port 0 lets the importer bind a free port, which port() then puts into the server URL
        // below.
        importer = new SkidataImporterStandIn(0, "77", "1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        CategoryList categories = new CategoryList();
        categories.populate(1);
        setSkidata(PosPreferences.PREF_SKIDATA_SERVER, "http://127.0.0.1:" + importer.port() + "/ImporterWebService");
        setSkidata(PosPreferences.PREF_SKIDATA_CATEGORY, String.valueOf(categories.getCategory(1).getIndex()));
        // The install number appears as "0042" in every barcode matched by the first test.
        setSkidata(PosPreferences.PREF_SKIDATA_INSTALLNO, "0042");
        setSkidata(PosPreferences.PREF_SKIDATA_TICKETTYPE, "5");
        // Area 3 shows up as "03" in the barcode, padded to two digits.
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_AREA, 3);
    }

    @After
    public void tearDown() throws Exception {
        importer.close();
        Static.fiscalPrinter.closeConnection();
        rt.close();
    }

    private static void setSkidata(String key, String value) {
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SKIDATA, key, value);
    }

    /** Two day passes of the ticket category on the bill. */
    private POSBillItemList twoDayPasses() {
        Product pass = new Product();
        pass.setDescription("Skipass giornaliero");
        pass.setCode(1207);
        pass.setCategory(1);
        pass.setCost1(45.0);
        // The product is saved first so the bill item can refer to it by pass.getId().
        pass = ProductService.INSTANCE.CreateProduct(pass, true);
        POSBillItemList bill = new POSBillItemList(app, false);
        // A single bill item, from which the tests expect two whitelist entries, one per ticket.
        bill.add(new POSBillItem(pass.getId(), "Skipass giornaliero", 0, 1, 2, 45f, 1, null, 1, 22f, false, 1, 0,
                System.currentTimeMillis() / 1000, null));
        return bill;
    }

    private String run(POSBillItemList bill) throws Exception {
        // The cast gives the lambda its listener type; it only records the error text in done,
        // which the loop below waits on.
        new Skidata(activity).execute((Skidata.SkidataListener) (error, tender) -> done.add(String.valueOf(error)),
                bill, new TenderTable().getTenderByIndex(1));
        // Waits up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round so
        // callbacks posted there can run and reach the listener.
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result is required, so a listener that is called twice or never fails here.
        assertEquals(1, done.size());
        return done.get(0);
    }

    @Test
    public void eachTicketIsWhitelistedUnderItsBarcode() throws Exception {
        POSBillItemList bill = twoDayPasses();
        assertTrue(Skidata.anyTicket(bill));
        // "null" is String.valueOf of a null error, meaning the sale's tickets went through
        // without a reported error.
        assertEquals("null", run(bill));
        // issuer, install number, event, area, product area code, ticket number, ticket type
        assertEquals(2, importer.getWhitelist().size());
        for (String utid : importer.getWhitelist().keySet())
            assertTrue(utid, utid.matches("77" + "0042" + "0001" + "03" + "07" + "\\d{10}" + "5"));
    }

    @Test
    public void aRefusalOfTheImporterIsReported() throws Exception {
        // The replacement importer binds a new port, so the server preference has to be rewritten
        // to reach it.
        importer.close();
        importer = new SkidataImporterStandIn(0, "78", "1"); // an importer that knows another issuer
        setSkidata(PosPreferences.PREF_SKIDATA_SERVER, "http://127.0.0.1:" + importer.port() + "/ImporterWebService");
        assertEquals("Header refused", run(twoDayPasses()));
        // After the refusal, nothing has been added to the whitelist.
        assertTrue(importer.getWhitelist().isEmpty());
    }

    @Test
    public void aPrinterThatCantPrintTheTicketsIsReported() throws Exception {
        // With the RT server closed before the run, printing fails and its error text is what the
        // listener reports.
        rt.close();
        assertEquals(app.getString(R.string.printer_error_occurred), run(twoDayPasses()));
        // Both tickets are still whitelisted, so the importer is called even though the printer
        // fails.
        assertEquals(2, importer.getWhitelist().size());
    }
}
