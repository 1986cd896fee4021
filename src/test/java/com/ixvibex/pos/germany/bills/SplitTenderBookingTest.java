/*
 * A two-item bill is paid in two steps on the payment dialog: an amount keyed, then a tender
 * tapped, first card and then cash. After the KaV-S receipt is signed, its Bonkopf_Zahlarten rows
 * and the TSE transaction's process data are read for it.
 */
package com.ixvibex.pos.germany.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.ui.components.PaymentDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The German app's bill of 4.30 paid 2.00 by card and 5.00 in cash (change 2.70): the DSFinV-K
 * payment rows of its receipt book each tender at what it paid, and they and the TSE-signed
 * process data add up to the bill.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class SplitTenderBookingTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    @Test
    public void eachTenderIsBookedAtWhatItPaid() throws Exception {
        try (GermanTill till = new GermanTill("germany-split-tender", card.getRoot())) {
            Application app = RuntimeEnvironment.getApplication();
            PosMainPage page = till.login.page;
            till.billTwoItems();
            page.findViewById(R.id.pos_totale_btn).performClick();
            PaymentDialog dlg = SaleTest.paymentDialog(page);
            // Keying 2 before tapping the card tender books 2.00 to it, leaving 2.30 open. The 5
            // keyed next for cash covers that, with 2.70 change.
            dlg.getView().findViewById(R.id.key2).performClick();
            // Tender buttons are matched by their names in upper case.
            SaleTest.tapTender(dlg, app.getString(R.string.payments_credit_card).toUpperCase());
            dlg.getView().findViewById(R.id.key5).performClick();
            SaleTest.tapTender(dlg, app.getString(R.string.payments_cash).toUpperCase());

            SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
            String bonId = GermanTill.signedReceipt(db, null);
            // Ordering by name puts the cash row first and the card row second; only the first
            // row's name is asserted.
            try (Cursor c = db.rawQuery("SELECT ZAHLART_NAME, ZAHLWAEH_BETRAG FROM Bonkopf_Zahlarten WHERE BON_ID=? ORDER BY ZAHLART_NAME", new String[]{bonId});
                 Cursor ta = db.rawQuery("SELECT TSE_TA_VORGANGSDATEN FROM TSE_Transaktionen WHERE BON_ID=?", new String[]{bonId})) {
                assertEquals(2, c.getCount());
                c.moveToFirst();
                assertEquals(app.getString(R.string.payments_cash).toUpperCase(), c.getString(0));
                // Cash is booked at 2.30, the 5.00 given less the 2.70 change. With the card's
                // 2.00 that makes the bill's 4.30.
                assertEquals(2.30, c.getDouble(1), 0.001);
                c.moveToNext();
                assertEquals(2.00, c.getDouble(1), 0.001);
                ta.moveToFirst();
                till.login.run.log("signed process data: " + ta.getString(0));
                // The signed process data must end with the full 4.30 paired with Bar, even though
                // part of the bill was paid by card.
                assertTrue(ta.getString(0), ta.getString(0).endsWith("^4.30:Bar"));
            }
        }
    }
}
