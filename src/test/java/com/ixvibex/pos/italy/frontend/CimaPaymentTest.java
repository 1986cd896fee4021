package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.rch.integration.cima.ui.CimaActivity;
import it.rch.integration.cima.ui.CimaAlertDialog;

import standin.cima.CimaStandIn;

/**
 * CIMA (procedure 16): the bill of the sell screen paid in cash at the CIMA cash recycler of
 * the CIMA settings (the stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class CimaPaymentTest {
    private CimaStandIn cima;

    @After
    public void tearDown() {
        cima.close();
    }

    /** The customer puts 20.00 in, the machine completes the payment paying the change: the sale is issued and saved. */
    @Test
    public void aBillPaidAtTheCimaMachine() throws Exception {
        cima = new CimaStandIn(0, "cima-token", 5000);
        try (SellScreenLogin login = CashSale.login(16, run -> {
            // the CIMA settings as the settings screen saves them after its login
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, "127.0.0.1:" + cima.port());
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, "cima-token");
        })) {
            PosMainPage page = login.page;
            CashSale.sellAPizzaAndPayCash(page);
            AppRun.idleUntil(() -> cima.getAmountToPay() == 1250);
            assertEquals(1250, cima.getAmountToPay());

            cima.insert(2000);
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM documenti WHERE doc_pagamento_cash <> 0") == 1);
            try (Cursor c = Static.dataBase.rawQuery("SELECT doc_totale, doc_pagamento_cash FROM documenti", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(12.5, c.getDouble(0), 0.001);
                assertEquals(12.5, c.getDouble(1), 0.001);
            }
        }
    }

    /** The CIMA screen of the till functions, rebuilt (a rotation) while its menu shows: it comes back with its menu. */
    @Test
    public void theCimaScreenIsRebuiltWithItsMenu() throws Exception {
        cima = new CimaStandIn(0, "cima-token", 5000);
        try (SellScreenLogin login = CashSale.login(16, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, "127.0.0.1:" + cima.port());
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, "cima-token");
            // the CIMA module, as the demo settings store it
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_CIM");
        })) {
            login.menu(R.string.funzioni_cassa);
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cima_option_btn) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.cima_option_btn).performClick();
            ActivityController<CimaActivity> screen = login.run.follow(login.page, CimaActivity.class);

            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView menu = screen.get().findViewById(R.id.cassetto_dialog_list);
            assertEquals(3, menu.getAdapter().getItemCount());
        }
    }

    /** The CIMA screen rebuilt (a rotation) while its withdraw dialog shows: it comes back with its menu, without the dialog. */
    @Test
    public void theCimaScreenIsRebuiltWithItsWithdrawDialogOpen() throws Exception {
        cima = new CimaStandIn(0, "cima-token", 5000);
        try (SellScreenLogin login = CashSale.login(16, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, "127.0.0.1:" + cima.port());
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, "cima-token");
            // the CIMA module, as the demo settings store it
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_CIM");
        })) {
            login.menu(R.string.funzioni_cassa);
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cima_option_btn) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.cima_option_btn).performClick();
            ActivityController<CimaActivity> screen = login.run.follow(login.page, CimaActivity.class);
            pressMenu(screen.get(), R.string.cima_option_operazioni_contabili);
            pressMenu(screen.get(), R.string.cima_option_withdraw);
            assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("CimaAlertDialog") instanceof CimaAlertDialog);

            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("CimaAlertDialog"));
            RecyclerView menu = screen.get().findViewById(R.id.cassetto_dialog_list);
            assertEquals(3, menu.getAdapter().getItemCount());
        }
    }

    /** A touch on the entry labelled entry (a string id) of the menu the CIMA screen shows. */
    private static void pressMenu(CimaActivity screen, int entry) throws Exception {
        String text = screen.getString(entry);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        AppRun.idleUntil(() -> {
            RecyclerView menu = screen.findViewById(R.id.cassetto_dialog_list);
            for (int i = 0; menu != null && i < menu.getChildCount(); i++)
                if (text.equals(((TextView) menu.getChildAt(i).findViewById(R.id.text_textview)).getText().toString()))
                    return (row[0] = menu.getChildViewHolder(menu.getChildAt(i))) != null;
            return false;
        });
        row[0].itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
