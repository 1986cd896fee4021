/*
 * Drives the Italian sell screen through SellSteps with the customer-select key added. It sets up
 * a customer through a helper of ElectronicInvoiceSendTest and programs a not-collected tender in
 * the fiscal options tab. It then sells a bill of 2.70, closes the day from the till functions and
 * reads the closure's financial lines from the database.
 */
package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.startup.InitializationProvider;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivityTest;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.take_away.ElectronicInvoiceSendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The Z of the Italian app with a bill paid in part with a not-collected tender, in a class of its
 * own (one app run a JVM): the closure's "corr non riscosso" line counts the not-collected part
 * once, however many tenders paid the bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ZReportNonRiscossoTest {

    @Test
    public void theZCountsTheNotCollectedPartOfABillPaidWithTwoTendersOnce() throws Exception {
        // the manifest's start-up provider, that the device runs before the app (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        // The extra key pair puts customer selection on the sell screen; no setup callback is
        // passed for the start.
        try (SellSteps sell = new SellSteps("italy-zreport-non-riscosso",
                new Object[]{R.id.custom_key_customer_select, RuntimeEnvironment.getApplication().getString(R.string.customer)}, null)) {
            ElectronicInvoiceSendTest.rossi();
            FiscalOptionsActivity fiscal = AdminMenu.tab(sell.login, AdminMenu.open(sell.login, R.string.configs), "fiscale", FiscalOptionsActivity.class);
            // The tender is programmed with the description "Non riscosso" and the not-collected
            // option, before anything is sold.
            FiscalOptionsActivityTest.programTender(fiscal, "Non riscosso", R.id.pagamento_non_riscosso);
            SellSteps.settle();

            sell.sell("CAFFE");
            sell.sell("CORNETTO");
            SellStepsTest.pickCustomer(sell, R.id.scontrino_btn);
            sell.pay("1.70", SellStepsTest.cash());
            // The 1.70 in cash leaves 1.00 of the 2.70 bill, which the not-collected tender pays,
            // so the bill gets two payment rows.
            sell.tender("1", "NON RISCOSSO");
            assertTrue(SellSteps.until(() -> sell.page.posBillItemList.size() == 0 && SellStepsTest.count("SELECT COUNT(*) FROM payments_doc") == 2, 100));
            assertEquals(List.of("2 2.70"), SellStepsTest.documents());
            assertEquals(2, SellStepsTest.count("SELECT COUNT(*) FROM payments_doc"));

            sell.login.menu(R.string.funzioni_cassa);
            // The closure button, then its confirmation; the wait ends once the closure has
            // written its row to chiusure_data.
            ShadowDialog.getLatestDialog().findViewById(R.id.funzioni_cassa_chiusura).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM chiusure_data") > 0);

            String line = sell.page.getString(R.string.corr_non_riscosso).toUpperCase();
            // The value is stored in thousandths, so the 1.00 not collected is 1000, counted once
            // although payments_doc holds two rows for the bill.
            assertEquals(1000, TillFixture.count("SELECT chiusure_data_financials_value FROM chiusure_data_financials"
                    + " WHERE chiusure_data_financials_description = '" + line + "'"));
            sell.login.run.log("Z: corr non riscosso 1.00");
        }
    }
}
