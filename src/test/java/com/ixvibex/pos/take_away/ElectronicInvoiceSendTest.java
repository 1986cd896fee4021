package com.ixvibex.pos.take_away;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncTest;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.stats.ReceiptReopenTest;
import com.ixvibex.pos.stats.ReportType;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.customer.CustomerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backoffice.BackofficeStandIn;

/**
 * The electronic invoice of the Italian app, behind its licence step (the e-invoice module of the
 * demo settings, the back office's e-invoice service on): a home delivery that another till booked
 * for a customer with an invoice is handed to its carrier on the take-away page; the invoice the
 * RT printer issues is sent by the e-invoice thread to the back office of the back-office settings
 * (the stand-in on this machine), which answers it created, or, with the account's credits used up,
 * waiting for credits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ElectronicInvoiceSendTest {
    private static final long STORE = 4242;
    private BackofficeStandIn backoffice;

    @After
    public void tearDown() {
        backoffice.close();
    }

    /** Mario Rossi, a private customer with the data an invoice asks for, saved in the customers archive. */
    public static Customer rossi() {
        Customer c = new Customer();
        c.setName("Mario Rossi");
        c.setCodFisc("RSSMRA80A01H501U");
        c.setAddressStreet("Via Roma 1");
        c.setAddressCity("Milano");
        c.setAddressProv("MI");
        c.setAddressZip("20100");
        c.setAddressCountry("IT");
        c.setDestinationCode("0000000");
        return new CustomerService().CreateCustomer(c);
    }

    /** The licence step for the invoice module, the merchant's data and a carrier, as their settings save them. */
    private static void invoiceSettings(AppRun run) {
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_STR");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_TAW,_FAT");
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE, 1);
        Vendor v = Vendor.C();
        v.denomination = "Bar Roma srl";
        v.address = "Via Roma 1";
        v.city = "Milano";
        v.province = "MI";
        v.zipCode = "20100";
        v.country = "IT";
        v.vatNumber = "01234567897";
        v.taxCode = "01234567897";
        v.saveToDb();
        TACarriers carriers = TACarriers.getInstance();
        carriers.carriers.add(new TACarriers.TACarrier(carriers.getNewId(), "LUCA", "", ""));
        carriers.saveToLocalDB();
    }

    /**
     * A pizza another till booked for Rossi, delivered with an invoice, handed to its carrier on the
     * take-away page; returns once the e-invoice thread has sent the invoice the RT printer issued.
     */
    private void deliverWithAnInvoice(SellScreenLogin login) throws Exception {
        // the back-office settings, after Main's printer start wrote the production address
        BackofficeSyncTest.backofficeSettings(backoffice, STORE);
        login.run.runServices();
        // the boot's sync takes the store's e-invoice service from the back office in its first round
        AppRun.idleUntil(() -> PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED) == 1);

        Customer c = rossi();

        // another till books a pizza delivered to Rossi with an invoice, already in the kitchen
        long customerId = c.getId();
        GestioneTakeAwayTest.anotherTillBooksAPizza(login.page, booking -> {
            booking.customerId = customerId;
            booking.deliveryType = 1;
            booking.documentType = 1;
            booking.tenderType = new TenderTable().getCashTenderOrDefault().paymentIndex;
            booking.status = 2;
        });

        // the take-away page: the carrier's bar, the delivery and its confirmation
        Activity ta = GestioneTakeAwayTest.openTakeAwayPage(login);
        ListView slots = ta.findViewById(R.id.ta_list);
        AppRun.idleUntil(() -> slots.getAdapter() != null && find(slots, text(R.id.customerName, "ROSSI")) != null);
        ta.findViewById(R.id.ta_carrier).performClick();
        AppRun.idleUntil(() -> find(slots, text(R.id.customerName, "ROSSI")) != null);
        ((View) find(slots, text(R.id.customerName, "ROSSI")).getParent()).performClick();
        ta.findViewById(R.id.carrier_ok_btn).performClick();

        AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM invoice") == 1);
        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM invoice"));
        login.run.log("invoice issued for the delivery of ROSSI");
        // the e-invoice thread's rounds are 30 s apart
        for (int i = 0; i < 6 && TillFixture.count("SELECT invoice_status FROM invoice") != 2; i++)
            AppRun.idleUntil(() -> TillFixture.count("SELECT invoice_status FROM invoice") == 2);
    }

    @Test
    public void aDeliveryInvoicedToItsCustomerIsSent() throws Exception {
        backoffice = new BackofficeStandIn(0, "pos-client", "pos-secret", STORE, "sync_guests/" + STORE, "", "", "");
        backoffice.setInvoiceService("rbs_enabled", 100);
        try (SellScreenLogin login = new SellScreenLogin("italy-einvoice", true, ElectronicInvoiceSendTest::invoiceSettings)) {
            deliverWithAnInvoice(login);
            assertEquals(1, backoffice.getInvoices().size());
            JsonObject sentInvoice = backoffice.getInvoices().get(0);
            assertEquals("RSSMRA80A01H501U", sentInvoice.get("guest_tax_code").getAsString());
            assertEquals(2, TillFixture.count("SELECT invoice_status FROM invoice"));
            login.run.log("e-invoice sent to the back office: " + sentInvoice.get("invoice_number"));
        }
    }

    /** An account with no credits left: the back office keeps the invoice waiting for credits, and the archive lists it as in progress. */
    @Test
    public void anInvoiceWaitingForCreditsIsListedInProgress() throws Exception {
        backoffice = new BackofficeStandIn(0, "pos-client", "pos-secret", STORE, "sync_guests/" + STORE, "", "", "");
        backoffice.setInvoiceService("rbs_enabled", 0);
        try (SellScreenLogin login = new SellScreenLogin("italy-einvoice-credits", true, ElectronicInvoiceSendTest::invoiceSettings)) {
            deliverWithAnInvoice(login);
            assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM invoice WHERE invoice_rbs_status = 'credit_exhausted'"));

            Docs screen = ReceiptReopenTest.openDocs(login);
            ListView reports = screen.findViewById(R.id.stat_list);
            int invoices = -1;
            for (int i = 0; i < reports.getAdapter().getCount(); i++)
                if (((ReportType) reports.getAdapter().getItem(i)).getTag() == Docs.REPORT_INVOICES)
                    invoices = i;
            ReceiptReopenTest.pressRow(reports, invoices);
            AppRun.idleUntil(() -> screen.findViewById(R.id.report_calculate) != null);
            screen.findViewById(R.id.report_calculate).performClick();
            ListView documents = screen.findViewById(R.id.docsListView);
            AppRun.idleUntil(() -> documents.getChildCount() > 0);
            // the e-invoice column: in progress (1)
            assertEquals("1", ((TextView) documents.getChildAt(0).findViewById(R.id.cell6)).getText().toString());
        }
    }
}
