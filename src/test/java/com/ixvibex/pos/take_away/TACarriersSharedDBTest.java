/*
 * Runs two Robolectric tests against a shared MariaDB, which SwitchableDB reaches once the config
 * table puts the app in client/server mode. setUp prepares the local database, switches
 * client/server on and reloads the configs. server() then saves an address, points the
 * process-wide JDBC connection at it and rebuilds the SwitchableDB instance, so the TACarriers
 * loads and saves that follow go to that address. One test writes carriers with one TACarriers
 * object and reads them back with a fresh one; the other expects both calls to fail, each with a
 * toast.
 */
package com.ixvibex.pos.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.mysql.jdbc.MySqlJdbc;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBConstants;
import com.ixvibex.pos.utils.db.SwitchableDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Several POS on one shared database: in client/server mode the take-away carriers are kept
 * in the server's MariaDB (.ci/servers), at the address of the server node of the network settings,
 * where one POS saves them and another reads them; an unreachable server is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication.class)
public class TACarriersSharedDBTest {
    private PosApplication app;
    private Activity activity;

    @Before
    public void setUp() {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        ContentValues clientServer = new ContentValues();
        clientServer.put(DBConstants.CONFIG_APPLICATION_CLIENTSERVER, 1);
        // A null where clause updates every row of the config table, and loadConfigs has to follow
        // so the static settings pick up the new mode.
        Static.updateDB(DBConstants.TABLE_CONFIG_APPLICATION, clientServer, null);
        Static.loadConfigs(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Has to run before a test touches SwitchableDB: the address is saved and the JDBC connection
     * moved before getInstance builds the instance the test uses.
     */
    private SwitchableDB server(String address) {
        assertTrue(NetworkConfiguration.saveServerAddress(address, "8081"));
        // The connection of the process keeps the address it was first made with.
        MySqlJdbc.getInstance().updateAddress(NetworkConfiguration.getServerAddress());
        SwitchableDB.clear();
        return SwitchableDB.getInstance();
    }

    @Test
    public void carriersOnePosSavesAnotherReadsFromTheServer() {
        SwitchableDB db = server("127.0.0.1");
        assertTrue(db.isRemote() && db.connect());
        db.execSQL("CREATE TABLE IF NOT EXISTS ta_carrier (_id INT PRIMARY KEY AUTO_INCREMENT, ta_carrier_name TEXT,"
                + " ta_carrier_address TEXT, ta_carrier_phone TEXT)");
        // Emptying the table makes the counts below independent of what earlier runs left on the
        // server.
        db.execSQL("DELETE FROM ta_carrier");
        db.disconnect();

        TACarriers carriers = new TACarriers();
        carriers.carriers.add(new TACarriers.TACarrier(1, "Mario", "Via Roma 1", "030 1234"));
        carriers.carriers.add(new TACarriers.TACarrier(2, "Luigi", "Via Po 2", "030 5678"));
        assertTrue(carriers.saveToDB(activity));
        // After this removal and phone change, the second save has to delete Mario and update
        // Luigi; otherwise the fresh read below finds two carriers or the old phone.
        carriers.remove(0);
        carriers.carriers.get(0).phone = "030 9999";
        assertTrue(carriers.saveToDB(activity));

        TACarriers onAnotherPos = new TACarriers();
        assertTrue(onAnotherPos.loadFromDB());
        assertEquals(1, onAnotherPos.size());
        assertEquals("Luigi", onAnotherPos.getName(2));
        assertEquals("030 9999", onAnotherPos.carriers.get(0).phone);
        // No matching row in the local SQLite database shows that the saves reached only the
        // server.
        try (Cursor local = Static.dataBase.rawQuery("select * from ta_carrier where ta_carrier_name='Luigi'", null)) {
            assertEquals(0, local.getCount());
        }
    }

    @Test
    public void anUnreachableServerIsReported() {
        server("127.0.0.2");
        TACarriers carriers = new TACarriers();
        assertFalse(carriers.loadFromDB());
        carriers.carriers.add(new TACarriers.TACarrier(1, "Mario", "Via Roma 1", "030 1234"));
        assertFalse(carriers.saveToDB(activity));
        // One toast comes from the failed load and one from the failed save; the message text is
        // the last child of the toast's view.
        assertEquals(2, ShadowToast.shownToastCount());
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(com.ixvibex.pos.R.string.db_unreachable),
                ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
    }
}
