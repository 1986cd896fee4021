package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.cashmatic.CashMaticStandIn;

/**
 * A tender with procedure 8 takes the bill's cash on the CashMatic recycler the settings
 * name (here the stand-in on this machine): the machine collects the money and pays the change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class CashMaticPaymentTest {
    private static final String KEY = "A1B2C3D4E5F6G7H8I9J0K1L2";
    private CashMaticStandIn machine;

    /** The sell screen with a bill of 12.50, the machine at this machine's address with the given key. */
    private PosMainPage_C billOnMachine(String key, long changeCents) throws Exception {
        machine = new CashMaticStandIn(KEY, "127.0.0.1", changeCents);
        machine.start();
        PosMainPage_C page = SellScreen.open();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CASHMATIC, PosPreferences.PREFERENCE_CM_IP_ADDRESS, "127.0.0.1");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CASHMATIC, PosPreferences.PREFERENCE_CM_KEY, key);
        SellScreen.sell(page, "Pizza", 12.5f);
        page.handleTotale(SellScreen.tender(1, "Contanti", 8));
        return page;
    }

    @After
    public void tearDown() throws Exception {
        machine.close();
        SellScreen.rt.close();
    }

    @Test
    public void theMachineTakesTheCashAndPaysTheChange() throws Exception {
        PosMainPage_C page = billOnMachine(KEY, 10000);

        assertTrue(SellScreen.idleUntil(() -> machine.getAmountToPay() == 1250, 10000));
        machine.insert(2000);

        assertTrue(SellScreen.idleUntil(() -> page.posBillItemList.pagamenti.size() > 0, 10000));
        Pagamento paid = page.posBillItemList.pagamenti.get(0);
        assertEquals(1, paid.index);
        assertEquals(20.0, paid.amount, 0.001);
        assertTrue(SellScreen.idleUntil(() -> SellScreen.documentTotals().size() == 1, 15000));
        assertEquals(12.5, SellScreen.documentTotals().get(0), 0.001);
    }

    /** The machine holds too little change: the payment is taken and the change not paid is shown. */
    @Test
    public void changeTheMachineCantPayIsShown() throws Exception {
        PosMainPage_C page = billOnMachine(KEY, 500);

        assertTrue(SellScreen.idleUntil(() -> machine.getAmountToPay() == 1250, 10000));
        machine.insert(2000);

        assertTrue(SellScreen.idleUntil(() -> page.posBillItemList.pagamenti.size() > 0, 10000));
        assertEquals(page.getString(R.string.change_not_paid) + ": 2.50", SellScreen.alertMessage());
    }

    /** A request signed with another key is refused by the machine: its error shows, nothing is paid. */
    @Test
    public void aWrongKeyIsRefused() throws Exception {
        PosMainPage_C page = billOnMachine("ZZZZZZZZZZZZZZZZZZZZZZZZ", 10000);

        assertTrue(SellScreen.idleUntil(() -> ShadowToast.showedToast("RESP_RESPONSE_CHECKSUM_ERROR"), 10000));
        assertEquals(0, machine.getAmountToPay());
        assertTrue(page.posBillItemList.pagamenti.isEmpty());
    }
}
