package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.SellSteps;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.admin.fiscal.TenderProgrammingTest;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.ui.components.PaymentDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A bill of 8.60 on the German sell screen paid with a voucher of 5.00 and the 3.60 left with
 * 5.00 in cash (change 1.40), then one paid with cash first and a voucher worth more than is
 * left, in a class of its own as it programs a tender: the voucher's redemption is signed at
 * what it paid and the signed data adds up to the cash paid.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class VoucherChangeTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    @Test
    public void aVoucherWithCashGivingChangeIsSignedAtItsAmount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String gift = app.getString(R.string.gift);
        try (GermanTill till = new GermanTill("germany-voucher-change", card.getRoot(), run -> SellSteps.functionKeys(R.id.custom_key_regalo, gift))) {
            PosMainPage page = till.login.page;
            FiscalOptionsActivity fiscal = AdminMenu.tab(till.login, AdminMenu.open(till.login, R.string.configs), "fiscale", FiscalOptionsActivity.class);
            TenderProgrammingTest.programTender(fiscal, "Gutschein", 2, R.id.pagamento_custom_4);
            String code = VoucherSaleTest.sellVoucher(till, gift);
            SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
            String voucherSale = GermanTill.signedReceipt(db, null);

            till.billTwoItems();
            till.billTwoItems();
            VoucherSaleTest.payWithVoucher(page, code);
            PaymentDialog rest = SaleTest.paymentDialog(page); // the tenders open again for 3.60
            rest.getView().findViewById(R.id.key5).performClick();
            SaleTest.tapTender(rest, app.getString(R.string.payments_cash).toUpperCase());

            String bonId = GermanTill.signedReceipt(db, voucherSale);
            assertSigned(till, db, bonId, 3.60, "_-5.00^3.60:Bar");

            // 8.60 again: 4.00 in cash first, then a 5.00 voucher for the 4.60 left, which gives a
            // change voucher of 0.40 and no money back: the voucher is signed at the 4.60 it paid
            code = VoucherSaleTest.sellVoucher(till, gift);
            voucherSale = GermanTill.signedReceipt(db, bonId);
            till.billTwoItems();
            till.billTwoItems();
            page.findViewById(R.id.pos_totale_btn).performClick();
            PaymentDialog cash = SaleTest.paymentDialog(page);
            cash.getView().findViewById(R.id.key4).performClick();
            SaleTest.tapTender(cash, app.getString(R.string.payments_cash).toUpperCase());
            SellSteps.settle(); // the tenders open again for 4.60
            VoucherSaleTest.pickVoucher(page, code);
            assertSigned(till, db, GermanTill.signedReceipt(db, voucherSale), 4.00, "_-4.60^4.00:Bar");
        }
    }

    private static void assertSigned(GermanTill till, SQLiteDatabase db, String bonId, double gross, String end) {
        try (Cursor bon = db.rawQuery("SELECT UMS_BRUTTO FROM Bonkopf WHERE BON_ID=?", new String[]{bonId});
             Cursor ta = db.rawQuery("SELECT TSE_TA_VORGANGSDATEN FROM TSE_Transaktionen WHERE BON_ID=?", new String[]{bonId})) {
            assertTrue(bon.moveToFirst() && ta.moveToFirst());
            till.login.run.log("signed process data: " + ta.getString(0));
            assertEquals(gross, bon.getDouble(0), 0.001);
            assertTrue(ta.getString(0), ta.getString(0).endsWith(end));
        }
    }
}
