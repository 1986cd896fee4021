package com.ixvibex.pos.httpd.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import androidx.startup.InitializationProvider;

import com.google.gson.JsonObject;
import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.italy.frontend.CashSale;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.services.catalog.CatalogService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backoffice.BackofficeStandIn;

/**
 * The back-office sync that the Italian app's boot starts (BackofficeSyncService_C; the
 * closure's backup stops it and starts it again) uploads the day's sale and its closure to the back
 * office of the back-office settings (the stand-in on this machine), and marks them synced by the
 * ids and indexes it answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class BackofficeSyncTest {
    private static final long STORE = 4242;
    private BackofficeStandIn backoffice;

    @After
    public void tearDown() {
        backoffice.close();
    }

    /** The back-office settings as the settings screen saves them, with the stand-in's address. */
    public static void backofficeSettings(BackofficeStandIn backoffice, long store) {
        CatalogService.INSTANCE.setSyncActive(true);
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_STORE_ID, String.valueOf(store));
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL, "http");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS, "127.0.0.1");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT, String.valueOf(backoffice.port()));
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID, "pos-client");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD, "pos-secret");
    }

    private static int count(String sql) {
        try (Cursor c = Static.dataBase.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void theDaysSaleAndClosureAreUploadedAndMarkedSynced() throws Exception {
        backoffice = new BackofficeStandIn(0, "pos-client", "pos-secret", STORE, "sync_guests/" + STORE, "", "", "");
        // the manifest's start-up provider, that the device runs before the app (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        try (SellScreenLogin login = CashSale.login(0, run -> { })) {
            // Main's printer start wrote the production address: the settings name the stand-in after it
            backofficeSettings(backoffice, STORE);
            login.run.runServices();

            CashSale.sellAPizzaAndPayCash(login.page);
            AppRun.idleUntil(() -> count("SELECT COUNT(*) FROM documenti WHERE doc_fiscal_confirmed = 1") == 1);
            login.menu(R.string.funzioni_cassa);
            ShadowDialog.getLatestDialog().findViewById(R.id.funzioni_cassa_chiusura).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
            AppRun.idleUntil(() -> count("SELECT COUNT(*) FROM chiusure_data") == 1);
            // the closure stops the sync for its backup: the stopped service is destroyed, as the
            // system destroys it, and the backup's end starts it again
            AppRun.idleUntil(() -> shadowOf(BackofficeSyncService.getinstance()).isStoppedBySelf());
            login.run.runServices();
            AppRun.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
            login.run.runServices();
            AppRun.idleUntil(() -> count("SELECT COUNT(*) FROM documenti WHERE doc_cloud_synced = 1") == 1
                    && count("SELECT COUNT(*) FROM chiusure WHERE chiusura_cloud_synced = 0") == 0);

            List<JsonObject> documents = backoffice.getDocuments();
            assertEquals(1, documents.size());
            assertEquals(12.5, documents.get(0).get("totale").getAsDouble(), 0.001);
            List<JsonObject> closures = backoffice.getClosures();
            assertEquals(1, closures.size());
            assertEquals(count("SELECT chiusura_index FROM chiusure"), closures.get(0).get("index").getAsInt());
            assertEquals(1, count("SELECT COUNT(*) FROM documenti WHERE doc_cloud_synced = 1"));
            // the closure's report lines
            assertEquals(0, count("SELECT COUNT(*) FROM chiusure WHERE chiusura_cloud_synced = 0"));
            login.run.log("back office: document " + documents.get(0).get("id") + " and closure " + closures.get(0).get("index") + " synced");
        }
    }
}
