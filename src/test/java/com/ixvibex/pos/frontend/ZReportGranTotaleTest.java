package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;

import androidx.startup.InitializationProvider;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;
import com.lorlarix.ats.persistence.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The grand total of the Italian app's Z: after the day's sale the closure confirmed in the
 * till functions takes the grand total from the RT printer (the stand-in), as it gives it
 * (1.234,56), and records it with the closure: with one day of sales it equals them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ZReportGranTotaleTest {

    @Test
    public void theZGrandTotalEqualsTheSalesOfTheFirstDay() throws Exception {
        // the manifest's start-up provider, that the device runs before the app (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        Product[] dish = new Product[1];
        try (SellScreenLogin login = new SellScreenLogin("italy-zreport", true, run -> dish[0] = DaySale.dish())) {
            DaySale.sell(login.page, dish[0]);

            // the till functions from the sell screen's menu
            login.menu(R.string.funzioni_cassa);
            ShadowDialog.getLatestDialog().findViewById(R.id.funzioni_cassa_chiusura).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM chiusure_data") > 0);

            int sales = TillFixture.count("SELECT chiusure_data_sales FROM chiusure_data");
            assertEquals(Math.round(DaySale.TOTAL * 1000), sales);
            assertEquals(sales, TillFixture.count("SELECT chiusure_data_grand_total FROM chiusure_data"));
            login.run.log("Z: sales " + DaySale.TOTAL + ", grand total " + sales / 1000.0);
        }
    }
}
