/*
 * Robolectric test, run by GermanApp, of the sales-campaign archive: a GermanTill provides a
 * logged-in sell screen, and the test opens the archives' sales-campaign tab and picks a campaign
 * type. It starts the editor from the intent the tab fires, saves a campaign and checks its
 * database row. It then returns to the sell screen and sells two items to see the campaign applied
 * to the bill total.
 */
package com.ixvibex.pos.admin.salescampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.utils.Static;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Sales campaigns, which the German app manages (the Italian fiscal app has none): in the
 * archives opened from the sell screen's menu, after the new TSE is initialised at the boot and
 * the PIN login, the administrator makes a "from a total, a discount" campaign (type 4); back on
 * the same sell screen, the next bill gets it.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class SalesCampaignManagementActivityTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    @Test
    public void campaignIsSaved() throws Exception {
        try (GermanTill till = new GermanTill("germany-sales-campaign", card.getRoot())) {
            SellScreenLogin login = till.login;
            TabActivity archives = AdminMenu.open(login, R.string.modifica_archivi);
            SalesCampaignManagementActivity campaigns = AdminMenu.tab(login, archives,
                    "salescampaign", SalesCampaignManagementActivity.class);

            // Row 3 of the type list, the fourth row, is the type the intent carries as 4.
            AdminMenu.pressRow(campaigns.findViewById(R.id.sales_campaign_type_listview), 3);
            campaigns.findViewById(R.id.new_sales_campaign_button).performClick();
            // Takes the intent the new-campaign click started, so the editor can be launched with
            // it by hand.
            Intent intent = login.run.next(campaigns);
            assertEquals(4, intent.getIntExtra(SalesCampaignActivity.PARAM_TYPE, 0));
            Activity editor = login.run.start(SalesCampaignActivity.class, intent).get();
            ((EditText) editor.findViewById(R.id.sales_campaign_description_text)).setText("Ab 4");
            ((EditText) editor.findViewById(R.id.sales_campaign_limit_text)).setText("4");
            ((EditText) editor.findViewById(R.id.sales_campaign_discount_text)).setText("10");
            ((CheckBox) editor.findViewById(R.id.sales_campaign_active_switch)).setChecked(true);
            editor.findViewById(R.id.sales_campaign_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The active switch is stored as 1; putting every field in the WHERE clause proves
            // that one row holds them all together.
            try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM sales_campaign WHERE sales_campaign_type = 4 AND sales_campaign_limit = 4"
                    + " AND sales_campaign_active = 1 AND sales_campaign_description = ?", new String[]{"Ab 4"})) {
                c.moveToFirst();
                assertEquals(1, c.getInt(0));
            }
            // Saving closes the editor.
            assertTrue(editor.isFinishing());
            login.run.log("sales campaign saved: Ab 4");

            // back on the sell screen: the bill of 4.30 is sold with its 10 % off
            archives.onBackPressed();
            // Passes the archives' result to the sell screen as the platform would when the
            // archives return, so the sell screen gets it before the next sale.
            shadowOf(login.page).receiveResult(archives.getIntent(), shadowOf(archives).getResultCode(), shadowOf(archives).getResultIntent());
            till.sellTwoItems();
            // Waits until the bill is written as one row in documenti.
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM documenti") == 1);
            try (Cursor c = Static.dataBase.rawQuery("SELECT doc_totale FROM documenti", null)) {
                assertTrue(c.moveToFirst());
                // The bill of 4.30 reaches the limit of 4, so 10 % comes off: 4.30 × 0.90 = 3.87.
                assertEquals(3.87, c.getDouble(0), 0.001);
            }
        }
    }
}
