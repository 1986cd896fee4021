package com.ixvibex.pos.admin.salescampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.hw.block_devices.ShadowBlkDev;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * J31 sales campaigns, which the German app manages (the Italian fiscal app has none): in the
 * archives opened from the sell screen's menu, after the new TSE is initialised at the boot and
 * the PIN login, the administrator makes a "from a total, a discount" campaign (type 4).
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class SalesCampaignManagementActivityTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    @Test
    public void campaignIsSaved() throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_training_mode", 0);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_external_storage", 0);
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db").delete();
        new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db-journal").delete();
        new File(card.getRoot(), "TSE_INFO.DAT").createNewFile();
        ShadowBlkDev.plugIn("SWISSBIT", card.getRoot().getPath()); // the TSE card, by its volume label
        try (SellScreenLogin login = new SellScreenLogin("germany-sales-campaign", false, false, GermanTill::initTse)) {
            SalesCampaignManagementActivity campaigns = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi),
                    "salescampaign", SalesCampaignManagementActivity.class);

            AdminMenu.pressRow(campaigns.findViewById(R.id.sales_campaign_type_listview), 3);
            campaigns.findViewById(R.id.new_sales_campaign_button).performClick();
            Intent intent = login.run.next(campaigns);
            assertEquals(4, intent.getIntExtra(SalesCampaignActivity.PARAM_TYPE, 0));
            Activity editor = login.run.start(SalesCampaignActivity.class, intent).get();
            ((EditText) editor.findViewById(R.id.sales_campaign_description_text)).setText("Ab 50");
            ((EditText) editor.findViewById(R.id.sales_campaign_limit_text)).setText("50");
            ((EditText) editor.findViewById(R.id.sales_campaign_discount_text)).setText("10");
            ((CheckBox) editor.findViewById(R.id.sales_campaign_active_switch)).setChecked(true);
            editor.findViewById(R.id.sales_campaign_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM sales_campaign WHERE sales_campaign_type = 4 AND sales_campaign_limit = 50"
                    + " AND sales_campaign_active = 1 AND sales_campaign_description = ?", new String[]{"Ab 50"})) {
                c.moveToFirst();
                assertEquals(1, c.getInt(0));
            }
            assertTrue(editor.isFinishing());
            login.run.log("sales campaign saved: Ab 50");
        }
    }
}
