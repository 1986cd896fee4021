package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ingenico.IngenicoTerminalStandIn;

/**
 * A tender with procedure 15 pays the bill on the Ingenico terminal the settings name (here
 * the stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class IngenicoPaymentTest {

    private IngenicoTerminalStandIn terminal;

    /** The sell screen with a bill of 12.50 and the terminal settings: this machine, the stand-in's port. */
    private PosMainPage_C billOnTerminal(String terminalId) throws Exception {
        terminal = new IngenicoTerminalStandIn("12345678", "127.0.0.1", 0);
        terminal.start();
        PosMainPage_C page = SellScreen.open();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_INGENICO_KEY, PosPreferences.PREFERENCE_INGENICO_IP_ADDRESS, "127.0.0.1");
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_INGENICO_KEY, PosPreferences.PREFERENCE_INGENICO_PORT_COM, terminal.getPort());
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_INGENICO_KEY, PosPreferences.PREFERENCE_INGENICO_TERMINAL_ID, terminalId);
        SellScreen.sell(page, "Pizza", 12.5f);
        return page;
    }

    @After
    public void tearDown() throws Exception {
        terminal.close();
        SellScreen.rt.close();
    }

    @Test
    public void theTerminalPaysTheBill() throws Exception {
        PosMainPage_C page = billOnTerminal("12345678");

        page.handleTotale(SellScreen.tender(2, "Bancomat", 15));

        assertTrue(SellScreen.idleUntil(() -> page.posBillItemList.pagamenti.size() > 0, 10000));
        assertEquals(1250, terminal.getLastAmount());
        Pagamento paid = page.posBillItemList.pagamenti.get(0);
        assertEquals(2, paid.index);
        assertEquals(12.5, paid.amount, 0.001);
        assertTrue(String.valueOf(((Pair<?, ?>) paid.info).second).startsWith("000001"));
        assertTrue(SellScreen.idleUntil(() -> SellScreen.documentTotals().size() == 1, 15000));
        assertEquals(12.5, SellScreen.documentTotals().get(0), 0.001);
    }

    /** The payment keeps the terminal's STAN and authorisation code as the terminal sent them. */
    @Test
    public void thePaymentKeepsTheStanAndAuthorisationCode() throws Exception {
        PosMainPage_C page = billOnTerminal("12345678");

        page.handleTotale(SellScreen.tender(2, "Bancomat", 15));

        assertTrue(SellScreen.idleUntil(() -> page.posBillItemList.pagamenti.size() > 0, 10000));
        // the stand-in's first payment of 12.50: STAN 000001, authorisation code (1250 * 7919 + 1) % 1000000
        assertEquals("000001 898751", ((Pair<?, ?>) page.posBillItemList.pagamenti.get(0).info).second);
        assertTrue(SellScreen.idleUntil(() -> SellScreen.documentTotals().size() == 1, 15000));
    }

    /** A terminal that declines: its reason is shown, nothing is paid, the bill stays open. */
    @Test
    public void aDeclineShowsTheTerminalsReason() throws Exception {
        PosMainPage_C page = billOnTerminal("87654321");

        page.handleTotale(SellScreen.tender(2, "Bancomat", 15));

        assertTrue(SellScreen.idleUntil(() -> SellScreen.alertMessage() != null
                && SellScreen.alertMessage().startsWith("TERMINALE ERRATO"), 10000));
        assertTrue(page.posBillItemList.pagamenti.isEmpty());
        assertTrue(page.posBillItemList.isOpened());
    }

    /** No terminal at the address: the connection error is shown and the bill stays to pay. */
    @Test
    public void noTerminalIsAConnectionError() throws Exception {
        PosMainPage_C page = billOnTerminal("12345678");
        terminal.close();

        page.handleTotale(SellScreen.tender(2, "Bancomat", 15));

        assertTrue(SellScreen.idleUntil(() -> page.getString(com.ixvibex.pos.italy.R.string.pos_ingenico_message)
                .equals(SellScreen.alertMessage()), 15000));
        assertTrue(page.posBillItemList.pagamenti.isEmpty());
    }
}
