/*
 * Charges a counter account to a hotel room through a local HTTPS PMS server and checks both
 * sides: what the PMS recorded and how many lines the account keeps. setUp builds the database and
 * configuration, starts the PMS with one accepted token, one room and one product, and points the
 * process-wide HTTPS socket factory and Hotel5StelleParams.serverAddress at it. tearDown puts both
 * globals back. Each test picks a client token, saves the same three-line account through
 * PosGestioneContiUtils, and calls MoveTavoloToHotelRoom.transferTable with a room number and
 * guest id.
 */
package com.ixvibex.pos.httpd.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.order.PosGestioneContiUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.services.operator.OperatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.hotel.HotelPmsStandIn;

/**
 * Charging a bill to a hotel room: the account's lines are booked on the guest's room in the
 * hotel PMS (the stand-in, at the address of the hotel settings) and the account is emptied; a
 * PMS that refuses the hotel's token leaves the account as it was and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class MoveTavoloToHotelRoomTest {
    private PosApplication app;
    private HotelPmsStandIn pms;
    /**
     * Both globals are replaced in setUp and restored in tearDown, so that later tests in the same
     * process are not left talking to a closed server.
     */
    private SSLSocketFactory systemSockets;
    private String systemAddress;

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        Static.loadConfigs(app);
        // The PMS accepts only the token "tok-123" for hotel "HOTEL9". Its port is read back
        // through port() below rather than taken from the 0 passed here.
        pms = new HotelPmsStandIn(0, "tok-123", "HOTEL9");
        // Room R101 has the number 101, which transferTable is given, and guest 7. The
        // refused-charge test relies on guest 8 not being that guest.
        pms.addRoom("R101", "101", 7);
        pms.addProduct("RIST", "Ristorante", 0);
        // the device trusts the PMS's certificate; the hotel settings name its address
        systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The PMS's own socket factory becomes the default for every HttpsURLConnection, so the
        // PMS's certificate is accepted.
        HttpsURLConnection.setDefaultSSLSocketFactory(pms.socketFactory());
        systemAddress = Hotel5StelleParams.serverAddress;
        Hotel5StelleParams.serverAddress = "127.0.0.1:" + pms.port();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_STATUS, "active");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_HOTEL_CODE, "HOTEL9");
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets);
        Hotel5StelleParams.serverAddress = systemAddress;
        pms.close();
    }

    /** Two pizzas and a water on a counter account, as the sell screen saves them. */
    private Conto account() {
        ContentValues desk = new ContentValues();
        desk.put("desk_client_name", "BANCO-1");
        // The account needs a desk_client row, and the row's id from insertDB becomes the
        // account's client.
        Conto conto = new Conto(1, (int) Static.insertDB("desk_client", desk), "a", 1, 1, "K1");
        ArrayList<POSBillItem> items = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        // With two pizzas at 7.5 and one water at 2, the charge expected later is 2 × 7.5 + 2 =
        // 17.0. The three comanda lines the tests count show that the two pizzas are saved as two
        // lines.
        items.add(new POSBillItem(0, "Pizza Margherita", 0, 1, 2, 7.5f, 1, null, 1, 22f, false, 1, 0, now, null));
        items.add(new POSBillItem(0, "Acqua", 0, 1, 1, 2f, 1, null, 1, 22f, false, 1, 0, now, null));
        new PosGestioneContiUtils(OperatorService.INSTANCE.GetOperator(1), 1, conto, items, new ArrayList<>(), new ArrayList<>(), null)
                .saveConto(app, 1, false);
        // The caller works with a new Conto built from the saved account's id.
        return new Conto(conto.contoId);
    }

    private int lines(Conto conto) {
        try (Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM comanda WHERE comanda_conto = ?", new String[]{String.valueOf(conto.contoId)})) {
            // A COUNT(*) query always gives one row, so moveToFirst is not checked.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theBillIsChargedOnTheGuestsRoom() {
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_CLIENT_TOKEN, "tok-123");
        Conto conto = account();
        // A true result is required only here, where the charge should succeed.
        assertTrue(MoveTavoloToHotelRoom.transferTable(app, conto, "101", 7, 1, 0));

        assertEquals(1, pms.getBill("R101").size());
        JsonObject charge = pms.getBill("R101").get(0);
        assertEquals(17.0, charge.get("final_amount").getAsDouble(), 0.001);
        assertEquals(7, charge.get("pms_customer_id").getAsInt());
        // There is one sale item per saved account line (2 pizzas + 1 water), and each is booked
        // on the one product, RIST.
        assertEquals(3, charge.getAsJsonArray("sale_items").size());
        for (com.google.gson.JsonElement line : charge.getAsJsonArray("sale_items"))
            assertEquals("RIST", line.getAsJsonObject().get("product_code").getAsString());
        // A successful charge leaves the account with no lines.
        assertEquals(0, lines(conto));
    }

    @Test
    public void aRefusedTokenLeavesTheAccountUncharged() {
        // The PMS does not accept this token, so it books nothing. The result of transferTable is
        // not asserted, only its effects.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_CLIENT_TOKEN, "old-token");
        Conto conto = account();
        MoveTavoloToHotelRoom.transferTable(app, conto, "101", 7, 1, 0);

        assertTrue(pms.getBill("R101").isEmpty());
        // All three lines are still on the account.
        assertEquals(3, lines(conto));
    }

    @Test
    public void aChargeThePmsRefusesLeavesTheBillOnTheAccount() {
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_CLIENT_TOKEN, "tok-123");
        Conto conto = account();
        // guest 8 is not the guest of room 101
        MoveTavoloToHotelRoom.transferTable(app, conto, "101", 8, 1, 0);

        assertTrue(pms.getBill("R101").isEmpty());
        assertEquals(3, lines(conto));
    }
}
