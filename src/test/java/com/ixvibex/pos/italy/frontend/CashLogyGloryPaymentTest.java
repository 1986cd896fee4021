package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import standin.cashlogy.CashLogyStandIn;

/**
 * CashLogy (procedure 11) and Glory (procedure 12) on the sell screen, at the addresses of
 * their settings: the charge the CashLogy machine gets and its refusal, a Glory machine that
 * can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class CashLogyGloryPaymentTest {
    private CashLogyStandIn cashLogy;

    @After
    public void tearDown() throws Exception {
        if (cashLogy != null)
            cashLogy.close();
        SellScreen.rt.close();
    }

    private PosMainPage_C billOnCashLogy() throws Exception {
        cashLogy = new CashLogyStandIn("127.0.0.1");
        cashLogy.start();
        PosMainPage_C page = SellScreen.open();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CASHLOGY, PosPreferences.PREFERENCE_CL_IP_ADDRESS, "127.0.0.1");
        SellScreen.sell(page, "Pizza", 12.5f);
        page.handleTotale(SellScreen.tender(1, "Contanti", 11));
        assertTrue(SellScreen.idleUntil(() -> cashLogy.getLastCharge() != null, 10000));
        return page;
    }

    /** The customer pays 20.00 at the CashLogy machine: the money handed over is taken, the document saved. */
    @Test
    public void aChargePaidAtTheMachine() throws Exception {
        PosMainPage_C page = billOnCashLogy();
        JsonObject charge = cashLogy.getLastCharge();
        assertEquals("receipt", charge.get("type").getAsString());
        assertEquals("12.5", charge.get("amount").getAsString());
        assertEquals("cash", charge.getAsJsonArray("payments").get(0).getAsJsonObject().get("type").getAsString());
        cashLogy.insert(2000);

        assertTrue(SellScreen.idleUntil(() -> page.posBillItemList.pagamenti.size() > 0, 10000));
        assertEquals(20.0, page.posBillItemList.pagamenti.get(0).amount, 0.001);
        assertTrue(SellScreen.idleUntil(() -> SellScreen.documentTotals().size() == 1, 15000));
        assertEquals(12.5, SellScreen.documentTotals().get(0), 0.001);
    }

    /** The customer cancels at the CashLogy machine: the payment is shown cancelled, nothing is paid. */
    @Test
    public void aChargeCancelledAtTheMachine() throws Exception {
        PosMainPage_C page = billOnCashLogy();

        cashLogy.cancelAtMachine();

        assertTrue(SellScreen.idleUntil(() -> page.getString(R.string.payment_canceled).equals(SellScreen.alertMessage()), 10000));
        assertTrue(page.posBillItemList.pagamenti.isEmpty());
        assertTrue(page.posBillItemList.isOpened());
    }

    /** No Glory machine at the address of the settings: it is reported not connected. */
    @Test
    public void aGloryMachineThatCantBeReached() throws Exception {
        PosMainPage_C page = SellScreen.open();
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GLORY, PosPreferences.PREFERENCE_GL_IP_ADDRESS, "http://127.0.0.1:" + closedPort);
        SellScreen.sell(page, "Pizza", 12.5f);

        page.handleTotale(SellScreen.tender(1, "Contanti", 12));

        assertTrue(SellScreen.idleUntil(() -> page.getString(R.string.glory_not_connected).equals(SellScreen.alertMessage()), 10000));
        assertTrue(page.posBillItemList.pagamenti.isEmpty());
    }
}
