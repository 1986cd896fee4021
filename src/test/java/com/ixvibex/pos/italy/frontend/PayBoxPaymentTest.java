/*
 * Drives the PayBox payment path from the bill to the saved document. billOnCloud starts a
 * PayBoxCloudStandIn on a local port, points the PayBox debug URL at it, stores a pairing code
 * (one the cloud issues, or one it never issued), and rings up a 12.50 bill. A tender typed
 * "sumup" with procedure 14 goes to handleTotale. The test then reads the request the cloud
 * recorded, pays it, and waits for the Pagamento and the document. tearDown closes the cloud and
 * SellScreen.rt, so each test must call billOnCloud first.
 */
package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.paybox.PayBoxComm;
import com.ixvibex.pos.paybox.PayBoxPairingRequest;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.paybox.PayBoxCloudStandIn;

/**
 * A tender with procedure 14 asks the PayBox cloud the settings name (here the stand-in on
 * this machine) for a payment in the customer's app, and takes it once the customer has paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class PayBoxPaymentTest {
    private PayBoxCloudStandIn cloud;

    /** The sell screen with a bill of 12.50; the cash desk paired with the cloud when paired is set. */
    private PosMainPage_C billOnCloud(boolean paired) throws Exception {
        // Port 0 is passed and the URL below is built from getPort after start, so the port in use
        // is read back rather than fixed.
        cloud = new PayBoxCloudStandIn(0);
        cloud.start();
        PosMainPage_C page = SellScreen.open();
        // The pairing request below is made only after this URL is set.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PAYBOX_DEBUG_URL, "http://127.0.0.1:" + cloud.getPort());
        // When paired, the code comes from a blocking pairing request to the cloud. Otherwise it
        // is "999999", which the cloud did not issue and which the second test expects it to
        // refuse.
        String code = paired ? PayBoxComm.INSTANCE.getService().getPairingCode(PayBoxComm.INSTANCE.getPairingRequestEndpoint(),
                new PayBoxPairingRequest("3f2a9c81d07e4b56", "Cassa 1")).toBlocking().first().body().getPairing_code() : "999999";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PAYBOX_PAIRING_CODE, code);
        SellScreen.sell(page, "Pizza", 12.5f);
        return page;
    }

    private static TenderItem sumupTender() {
        // The type set here is what reaches the cloud as payment_type.
        TenderItem tender = SellScreen.tender(5, "SumUp", 14);
        tender.type = "sumup";
        return tender;
    }

    @After
    public void tearDown() throws Exception {
        cloud.close();
        SellScreen.rt.close();
    }

    @Test
    public void theCustomerPaysInTheApp() throws Exception {
        PosMainPage_C page = billOnCloud(true);

        page.handleTotale(sumupTender());

        assertTrue(SellScreen.idleUntil(() -> cloud.getPayments().size() == 1, 10000));
        Map<String, Object> asked = cloud.getPayments().get(0);
        // The 12.50 bill reaches the cloud in cents as a Long: 12.50 * 100 = 1250L.
        assertEquals(1250L, asked.get("amount"));
        assertEquals("sumup", asked.get("payment_type"));
        // The bill is paid only after this call; until then no Pagamento appears.
        cloud.pay((String) asked.get("payment_id"));

        assertTrue(SellScreen.idleUntil(() -> page.posBillItemList.pagamenti.size() > 0, 20000));
        Pagamento paid = page.posBillItemList.pagamenti.get(0);
        assertEquals(5, paid.index);
        assertEquals(12.5, paid.amount, 0.001);
        // The payment's info keeps the type upper-cased.
        assertEquals("SUMUP", ((Pair<?, ?>) paid.info).second);
        assertTrue(SellScreen.idleUntil(() -> SellScreen.documentTotals().size() == 1, 15000));
        assertEquals(12.5, SellScreen.documentTotals().get(0), 0.001);
    }

    /** A cash desk the cloud doesn't know: the cloud's message is shown, nothing is paid. */
    @Test
    public void anUnpairedCashDeskIsRefused() throws Exception {
        PosMainPage_C page = billOnCloud(false);

        page.handleTotale(sumupTender());

        assertTrue(SellScreen.idleUntil(() -> "The given data was invalid.".equals(SellScreen.alertMessage()), 10000));
        // The refusal happens before any payment request is recorded.
        assertTrue(cloud.getPayments().isEmpty());
        assertTrue(page.posBillItemList.pagamenti.isEmpty());
    }
}
