package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import com.ixvibex.pos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.glory.GloryStandIn;

/**
 * Glory (procedure 12): the bill of the sell screen paid in cash at the Glory machine of the
 * Glory settings (the stand-in on this machine), or cancelled there by the customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class GloryPaymentTest {
    private GloryStandIn glory;

    @After
    public void tearDown() {
        glory.close();
    }

    private SellScreenLogin login() throws Exception {
        glory = new GloryStandIn(0, 5000);
        return CashSale.login(12, run -> PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GLORY,
                PosPreferences.PREFERENCE_GL_IP_ADDRESS, "http://127.0.0.1:" + glory.port()));
    }

    /** The customer puts 20.00 in, the machine pays 7.50 back: the sale is issued and saved, paid in cash. */
    @Test
    public void aBillPaidAtTheGloryMachine() throws Exception {
        try (SellScreenLogin login = login()) {
            PosMainPage page = login.page;
            CashSale.sellAPizzaAndPayCash(page);
            AppRun.idleUntil(() -> glory.getAmountToPay() == 1250);
            assertEquals(1250, glory.getAmountToPay());

            glory.insert(2000);
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM documenti WHERE doc_pagamento_cash <> 0") == 1);
            try (Cursor c = Static.dataBase.rawQuery("SELECT doc_totale, doc_pagamento_cash FROM documenti", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(12.5, c.getDouble(0), 0.001);
                assertEquals(12.5, c.getDouble(1), 0.001);
            }
        }
    }

    /** 5 typed on the payment dialog before the Glory's tender: the machine is asked for the 12.50 left, nothing is paid before it answers. */
    @Test
    public void aPartTypedBeforeTheGloryTenderIsAskedOfTheMachine() throws Exception {
        try (SellScreenLogin login = login()) {
            PosMainPage page = login.page;
            CashSale.sellAPizza(page);
            CashSale.payCash(page, R.id.key5);
            AppRun.idleUntil(() -> glory.getAmountToPay() == 1250);
            assertEquals(1250, glory.getAmountToPay());
            assertTrue(page.posBillItemList.pagamenti.isEmpty());

            glory.insert(2000);
            AppRun.idleUntil(() -> CashSale.documents() == 1);
            assertEquals(1, CashSale.documents());
        }
    }

    /** The customer cancels at the machine: the payment shows cancelled, nothing is paid or issued; the bill is then paid on TOTALE. */
    @Test
    public void aPaymentCancelledAtTheGloryMachine() throws Exception {
        try (SellScreenLogin login = login()) {
            PosMainPage page = login.page;
            CashSale.sellAPizzaAndPayCash(page);
            AppRun.idleUntil(() -> glory.getAmountToPay() == 1250);

            glory.cancelAtMachine();
            AppRun.idleUntil(() -> page.getString(R.string.payment_canceled).equals(CashSale.alertMessage()));
            assertEquals(page.getString(R.string.payment_canceled), CashSale.alertMessage());
            assertEquals(0, CashSale.documents());
            assertTrue(page.posBillItemList.pagamenti.isEmpty());
            assertEquals(1, page.posBillItemList.size());

            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
            CashSale.payCash(page);
            AppRun.idleUntil(() -> glory.getAmountToPay() == 1250);
            glory.insert(2000);
            TillFixture.idleUntil(() -> CashSale.documents() == 1);
            assertEquals(1, CashSale.documents());
        }
    }
}
