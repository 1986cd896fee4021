package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.italy.frontend.FidelityCardTest;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.take_away.ElectronicInvoiceSendTest;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.payment.PaymentService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.rt.RtPrinterStandIn;
import standin.skidata.SkidataImporterStandIn;

/**
 * The steps of the Italian sell screen that its function keys and buttons start, each from the
 * sell screen the PIN login opens, on the RT printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class SellStepsTest {

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String cash() {
        return new TenderTable().getCashTenderOrDefault().paymentDescription;
    }

    static int count(String sql) {
        try (Cursor c = Static.dataBase.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    static List<String> documents() {
        List<String> docs = new ArrayList<>();
        try (Cursor c = Static.dataBase.rawQuery("SELECT doc_type, doc_totale, doc_lotteria FROM documenti ORDER BY _id", null)) {
            while (c.moveToNext())
                docs.add(c.getInt(0) + " " + String.format("%.2f", c.getDouble(1)) + (c.isNull(2) ? "" : " " + c.getString(2)));
        }
        return docs;
    }

    /** The return dialog that the key opened, filled with the references of receipt 1 of today, confirmed. */
    private static void returnOfReceipt1(SellSteps sell) throws InterruptedException {
        Dialog reso = SellSteps.dialog();
        assertTrue(reso instanceof ResoDialog);
        ((EditText) reso.findViewById(R.id.reso_dialog_fiscal_id)).setText(RtPrinterStandIn.SERIAL_NUMBER);
        ((EditText) reso.findViewById(R.id.reso_dialog_chiusura)).setText("1");
        ((EditText) reso.findViewById(R.id.reso_dialog_progressivo)).setText("1");
        reso.findViewById(R.id.reso_dialog_reso).performClick();
        SellSteps.settle();
    }

    /** The customer key, the customer picked in the customer picker as it lists him, then a key of the document choice. */
    static void pickCustomer(SellSteps sell, int choice) throws InterruptedException {
        sell.key(text(R.string.customer));
        Dialog picker = SellSteps.dialog();
        ListView customers = picker.findViewById(R.id.payment_customer_list);
        assertTrue(SellSteps.until(() -> customers.getCount() == 1, 100));
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        picker.findViewById(R.id.payment_select_cliente).performClick();
        SellSteps.settle();
        sell.page.getFragmentManager().findFragmentByTag("customer_payment_doc").getView().findViewById(choice).performClick();
        SellSteps.settle();
    }

    /** The customer key: with the choice closed the bill stays as it was; with Invoice, TOTALE and cash the RT printer issues the invoice for the customer. */
    @Test
    public void theCustomerKeyIssuesAnInvoiceForTheCustomer() throws Exception {
        try (SellSteps sell = new SellSteps("italy-invoice", new Object[]{R.id.custom_key_customer_select, text(R.string.customer)}, null)) {
            Customer rossi = ElectronicInvoiceSendTest.rossi();
            sell.sell("CAFFE");
            pickCustomer(sell, R.id.close_btn);
            assertNull(sell.page.currentCustomer);
            assertEquals(0, sell.page.paymentDoc);

            pickCustomer(sell, R.id.fattura_btn);
            int invoice = Counters.getInstance().getProgressivoFatture();
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> sell.page.posBillItemList.size() == 0, 100));
            // the RT printer's count of non-fiscal documents: the invoice and its copy
            Static.fiscalPrinter.openConnection();
            Static.fiscalPrinter.getNumeroScontriniNonFiscali();
            Static.fiscalPrinter.closeConnection();
            assertEquals("0002", Static.fiscalPrinter.getProgressivoScontrinoNonFiscale());
            assertEquals(List.of("1 1.20"), documents());
            assertEquals(invoice, count("SELECT doc_progressivo FROM documenti"));
            assertEquals(invoice + 1, Counters.getInstance().getProgressivoFatture());
            assertEquals(rossi.getId().intValue(), count("SELECT doc_id_cliente FROM documenti"));
        }
    }

    /** The pre-bill key prints the bill on the RT printer (pre-bills on the fiscal printer) and closes it. */
    @Test
    public void thePreBillKeyPrintsTheBillOnThePrinterAndClosesIt() throws Exception {
        try (SellSteps sell = new SellSteps("italy-prebill", new Object[]{R.id.custom_key_prebill, text(R.string.proforma)},
                run -> SellSteps.printerSetting("printf_preconti", 1))) {
            sell.sell("CAFFE");
            sell.sell("CAFFE");
            String printed = Static.fiscalPrinter.getProgressivoScontrinoNonFiscale();
            sell.key(text(R.string.proforma));
            // the printer's count of non-fiscal documents, which the driver reads after the print
            assertTrue(SellSteps.until(() -> !Static.fiscalPrinter.getProgressivoScontrinoNonFiscale().equals(printed), 100));
            assertEquals(List.of("4 2.40"), documents());
            assertEquals(0, sell.page.posBillItemList.size());
        }
    }

    /**
     * A return of two coffees against a receipt of one is refused: no credit note is issued. The
     * bill cancelled then, the next coffee is a sale receipt.
     */
    @Test
    public void aReturnBeyondTheReceiptIsRefusedAndCancelled() throws Exception {
        try (SellSteps sell = new SellSteps("italy-overreturn", new Object[]{R.id.custom_key_reso, text(R.string.reso)}, null)) {
            sell.sell("CAFFE");
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));

            sell.key(text(R.string.reso));
            returnOfReceipt1(sell);
            sell.sell("CAFFE");
            sell.sell("CAFFE");
            sell.pay("2.40", cash());
            assertEquals(text(R.string.SUPERATO_IMPORTO_MAX_CONSENTITO), SellSteps.alertMessage());
            assertEquals(List.of("0 1.20"), documents());
            assertEquals(0, sell.page.posBillItemList.pagamenti.size());

            SellSteps.dialog().findViewById(R.id.custom_alert_positive_button).performClick();
            sell.press(R.id.pos_cancel_bill_btn);
            SellSteps.dialog().findViewById(R.id.custom_alert_positive_button).performClick();
            SellSteps.settle();
            sell.sell("CAFFE");
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> sell.page.posBillItemList.size() == 0, 100));
            assertEquals(List.of("0 1.20", "0 1.20"), documents());
            assertEquals("2,40", SaleTest.granTotale());
        }
    }

    /** The void key takes the references of a receipt and the printer voids it; no credit note is saved. */
    @Test
    public void theVoidKeyVoidsAReceiptOnThePrinter() throws Exception {
        try (SellSteps sell = new SellSteps("italy-void", new Object[]{R.id.custom_key_annullo_scontrino, text(R.string.cancel)}, null)) {
            sell.sell("CAFFE");
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));

            sell.key(text(R.string.cancel));
            assertEquals(text(R.string.abbandono), ((android.widget.TextView) SellSteps.dialog().findViewById(R.id.reso_dialog_reso)).getText().toString());
            returnOfReceipt1(sell);
            assertEquals(1, sell.page.resoType);
            sell.sell("CAFFE");
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> sell.page.posBillItemList.size() == 0, 100));
            // the printer's count of the day's returns and voids
            Static.fiscalPrinter.openConnection();
            assertEquals(0, Static.fiscalPrinter.getNumeroGiornalieroNoteDiCredito());
            Static.fiscalPrinter.closeConnection();
            assertEquals(1, Static.fiscalPrinter.getProgressivoNoteDiCredito());
            assertEquals(List.of("0 1.20"), documents());
        }
    }

    /** The split key puts a coffee on the split bill, which is paid on its own; the croissant left is paid next. */
    @Test
    public void aBillSplitIsPaidInTwoParts() throws Exception {
        try (SellSteps sell = new SellSteps("italy-split", new Object[0], null)) {
            sell.sell("CAFFE");
            View split = sell.page.findViewById(R.id.pos_split_bill_btn);
            assertEquals(View.GONE, split.getVisibility());
            sell.sell("CORNETTO");
            assertEquals(View.VISIBLE, split.getVisibility());

            sell.press(R.id.pos_split_bill_btn);
            ListView bill = sell.page.findViewById(R.id.pos_conto_list);
            bill.performItemClick(bill.getChildAt(0), 0, 0);
            SellSteps.settle();
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(1, sell.page.posBillItemList.size());
            assertEquals("CORNETTO", sell.page.posBillItemList.get(0).itemName);

            sell.pay("1.50", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 2, 100));
            assertEquals(List.of("0 1.20", "0 1.50"), documents());
        }
    }

    /** A part paid in cash, then the rest shown typed exactly (0.20, which a float difference misses): one receipt paid with both. */
    @Test
    public void theRestTypedExactlyAfterAPartPaysTheBill() throws Exception {
        try (SellSteps sell = new SellSteps("italy-rest-typed", new Object[0], null)) {
            sell.sell("CAFFE");
            sell.pay("1", cash());
            sell.tender("0.20", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1 && count("SELECT ROUND(SUM(payments_doc_value) * 100) FROM payments_doc") == 120, 100));
            assertEquals(List.of("0 1.20"), documents());
            assertEquals(120, count("SELECT ROUND(SUM(payments_doc_value) * 100) FROM payments_doc"));
            assertEquals(0, sell.page.posBillItemList.size());
        }
    }

    /** Where campaigns are managed, a discount campaign on bills of 2.00 or more goes on the bill at the total. */
    @Test
    public void aSalesCampaignIsAppliedToTheBill() throws Exception {
        try (SellSteps sell = new SellSteps("italy-campaign", new Object[0], run -> {
            // the build of a country that manages campaigns (Customization.setCustomParameters)
            Customization.manageSalesCampaign = true;
            // the campaign as its settings page (SalesCampaign4Fragment) saves it: 10% off from 2.00
            ContentValues campaign = new ContentValues();
            campaign.put("sales_campaign_type", 4);
            campaign.put("sales_campaign_description", "Colazione");
            campaign.put("sales_campaign_limit", 2.0);
            campaign.put("sales_campaign_limit2", 0);
            campaign.put("sales_campaign_price", 0);
            campaign.put("sales_campaign_discount", 10.0);
            campaign.put("sales_campaign_id_replace_product", 0);
            campaign.put("sales_campaign_active", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, campaign);
        })) {
            sell.sell("CAFFE");
            sell.sell("CAFFE");
            sell.pay("2.16", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(List.of("0 2.16"), documents());
        }
    }

    /** A price typed on the keypad, then a long press on the category BAR: the department is sold at that price. */
    @Test
    public void aTypedPriceAndALongPressOnACategorySellTheDepartment() throws Exception {
        try (SellSteps sell = new SellSteps("italy-department", new Object[0], null)) {
            for (int key : new int[]{R.id.key2, R.id.keyDot, R.id.key5, R.id.key0})
                sell.press(key);
            ListView categories = sell.page.findViewById(R.id.pos_categories_list);
            View bar = null;
            for (int i = 0; i < categories.getChildCount() && bar == null; i++)
                if ("BAR".contentEquals(((android.widget.TextView) categories.getChildAt(i).findViewById(R.id.pos_item_dept_text)).getText()))
                    bar = categories.getChildAt(i).findViewById(i + categories.getFirstVisiblePosition());
            bar.performLongClick();
            SellSteps.settle();
            assertEquals(2.50, sell.page.posBillItemList.getTotale(), 0.001);
            sell.pay("2.50", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(List.of("0 2.50"), documents());
        }
    }

    /** The lottery key takes the customer's code, which goes with the receipt. */
    @Test
    public void theLotteryCodeGoesWithTheReceipt() throws Exception {
        try (SellSteps sell = new SellSteps("italy-lottery", new Object[]{R.id.custom_key_lotteria, text(R.string.lottery)}, null)) {
            sell.sell("CAFFE");
            sell.key(text(R.string.lottery));
            Dialog lottery = SellSteps.dialog();
            ((EditText) lottery.findViewById(R.id.lottery_code)).setText("AB12CD34");
            lottery.findViewById(R.id.lottery_code_ok).performClick();
            assertEquals("AB12CD34", sell.page.posBillItemList.lotteryCode);
            sell.pay("1.20", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(List.of("0 1.20 AB12CD34"), documents());
        }
    }

    /** A prepaid fidelity card read at the till pays the bill: the card is charged and the receipt issued. */
    @Test
    public void aFidelityCardPaysTheBill() throws Exception {
        String code = "00000000000000000000000012345678";
        FidelityCardTest.plugReader();
        try (SellSteps sell = new SellSteps("italy-fidelitypay", new Object[0], run -> {
            // the tender programming gives tender 3 the fidelity card procedure, in the payments TenderTable loads
            Payment tender = PaymentService.INSTANCE.GetPaymentByIndex(3);
            tender.setProcedura(10);
            PaymentService.INSTANCE.UpdatePayment(tender, true);
            // a prepaid card of 10.00, as the fidelity card dialog saves it
            ContentValues card = new ContentValues();
            card.put("card_profile_id", 1);
            card.put("card_code", code);
            card.put("card_amount", 10.0);
            card.put("card_pre_paid", 1);
            Static.dataBase.insert("fidelity_card", null, card);
        })) {
            FidelityCardTest.swipe(code);
            assertTrue(SellSteps.until(() -> sell.page.fidelityCard != null, 100));
            sell.sell("CAFFE");
            sell.pay("1.20", new TenderTable().getFidelityTender().paymentDescription);
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(List.of("0 1.20"), documents());
            try (Cursor c = Static.dataBase.rawQuery("SELECT card_amount FROM fidelity_card", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(8.8, c.getDouble(0), 0.001);
            }
        }
    }

    /**
     * The service charge key on a bill of two VAT rates and a VAT-free newspaper sold last: the
     * charge of 10.5% on 2.40 (0.25) is split over the two rates and the receipt is paid exactly.
     */
    @Test
    public void theServiceChargeIsSplitOverTheRatesAndTheReceiptIsPaid() throws Exception {
        try (SellSteps sell = new SellSteps("italy-service-charge", new Object[]{R.id.custom_key_service_charge, "SERVIZIO"}, run -> {
            // products of BAR at VAT index 2 and at index 7 (a nature, VAT-free), as the product page saves them
            long bar = CategoryService.INSTANCE.GetCategoryByName("BAR").getId();
            for (Object[] p : new Object[][]{{"ACQUA", 2}, {"GIORNALE", 7}}) {
                Product product = new Product();
                product.setName((String) p[0]);
                product.setCost1(1.20);
                product.setCategory((int) bar);
                product.setVatIndex1((Integer) p[1]);
                ProductService.INSTANCE.CreateProduct(product);
            }
            // the service charge as its settings page (ServizioFragment) saves it
            Configs.service_charge_rate = 10.5;
            Configs.service_charge_taxable = true;
            ContentValues taxes = new ContentValues();
            taxes.put("config_taxes_service_charge_rate", 10.5);
            taxes.put("config_taxes_service_charge_taxable", 1);
            Static.updateDB("config_taxes", taxes, null);
        })) {
            sell.sell("CAFFE");
            sell.sell("ACQUA");
            sell.sell("GIORNALE");
            sell.key("SERVIZIO");
            sell.pay("3.85", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(List.of("0 3.85"), documents());
            assertEquals("3,85", SaleTest.granTotale());
        }
    }

    /** Where Skidata is set up, the access tickets of a sale go on the importer's whitelist before the receipt. */
    @Test
    public void aSalesTicketsGoToSkidata() throws Exception {
        try (SkidataImporterStandIn importer = new SkidataImporterStandIn(0, "77", "1");
             SellSteps sell = new SellSteps("italy-skidata", new Object[0], run -> {
                 // the Skidata settings (SkidataSettingsFragment): the importer, the tickets' category "BAR"
                 CategoryList categories = new CategoryList();
                 categories.populate(1);
                 long bar = CategoryService.INSTANCE.GetCategoryByName("BAR").getId();
                 String group = PosPreferences.PREFERENCE_GROUP_SKIDATA;
                 PosPreferences.Pref.setString(group, PosPreferences.PREF_SKIDATA_SERVER, "http://127.0.0.1:" + importer.port() + "/ImporterWebService");
                 PosPreferences.Pref.setString(group, PosPreferences.PREF_SKIDATA_CATEGORY, String.valueOf(categories.getCategory(bar).getIndex()));
                 PosPreferences.Pref.setString(group, PosPreferences.PREF_SKIDATA_INSTALLNO, "0042");
                 PosPreferences.Pref.setString(group, PosPreferences.PREF_SKIDATA_TICKETTYPE, "5");
                 PosPreferences.Pref.setInteger(group, PosPreferences.PREF_SKIDATA_AREA, 3);
             })) {
            sell.sell("CAFFE");
            sell.sell("CAFFE");
            sell.pay("2.40", cash());
            assertTrue(SellSteps.until(() -> documents().size() == 1, 100));
            assertEquals(2, importer.getWhitelist().size());
            assertEquals(List.of("0 2.40"), documents());
        }
    }
}
