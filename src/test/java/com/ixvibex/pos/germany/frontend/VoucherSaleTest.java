package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.SellSteps;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.admin.fiscal.TenderProgrammingTest;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A store-credit voucher on the German sell screen (GermanTill), in a class of its own as it
 * programs a tender: sold with the gift key of the key row, printed after the receipt, then paid
 * with on a later bill through a tender bound to the voucher procedure, which uses it up.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class VoucherSaleTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private static final String VOUCHER = "SELECT voucher_code, voucher_issue_document_id, voucher_document_id, voucher_cashed_timestamp FROM voucher WHERE voucher_amount = ?";

    @Test
    public void aVoucherSoldPaysALaterBillAndIsUsedUp() throws Exception {
        String gift = RuntimeEnvironment.getApplication().getString(R.string.gift);
        try (GermanTill till = new GermanTill("germany-voucher", card.getRoot(), run -> SellSteps.functionKeys(R.id.custom_key_regalo, gift))) {
            PosMainPage page = till.login.page;
            FiscalOptionsActivity fiscal = AdminMenu.tab(till.login, AdminMenu.open(till.login, R.string.configs), "fiscale", FiscalOptionsActivity.class);
            TenderProgrammingTest.programTender(fiscal, "Gutschein", 2, R.id.pagamento_custom_4); // the type that shows the voucher box

            String code = sellVoucher(till, gift);

            // a later bill of 4.30 paid with it through the voucher tender
            till.billTwoItems();
            payWithVoucher(page, code);
            AppRun.idleUntil(() -> {
                try (Cursor c = Static.dataBase.rawQuery(VOUCHER, new String[]{"5"})) {
                    return c.moveToFirst() && c.getLong(3) > 0;
                }
            });
            try (Cursor c = Static.dataBase.rawQuery(VOUCHER, new String[]{"5"});
                 Cursor doc = Static.dataBase.rawQuery("SELECT MAX(_id) FROM documenti", null)) {
                assertTrue(c.moveToFirst() && doc.moveToFirst());
                assertTrue("voucher not used up", c.getLong(3) > 0);
                assertEquals(doc.getLong(0), c.getLong(2));
                till.login.run.log("voucher used up by document " + c.getLong(2));
            }
        }
    }

    /** A voucher of 5.00 sold with the gift key and paid in cash; its code once stored with the sale and printed. */
    static String sellVoucher(GermanTill till, String gift) throws InterruptedException {
        SellSteps.key(till.login.page, gift);
        Dialog sell = ShadowDialog.getLatestDialog();
        sell.findViewById(R.id.key5).performClick();
        sell.findViewById(R.id.keyOk).performClick();
        sell.findViewById(R.id.voucher_confirm).performClick();
        till.payFive();
        String[] code = new String[1];
        AppRun.idleUntil(() -> {
            try (Cursor c = Static.dataBase.rawQuery(VOUCHER + " AND voucher_issue_document_id = (SELECT MAX(_id) FROM documenti)", new String[]{"5"})) {
                return c.moveToFirst() && (code[0] = c.getString(0)) != null;
            }
        });
        assertTrue("no voucher stored", code[0] != null);
        String printed = RuntimeEnvironment.getApplication().getString(R.string.voucher) + " " + code[0];
        AppRun.idleUntil(() -> till.bills.getLines().stream().anyMatch(l -> l.trim().equals(printed)));
        assertTrue(till.bills.getLines().toString(), till.bills.getLines().stream().anyMatch(l -> l.trim().equals(printed)));
        till.login.run.log("voucher sold and printed: " + code[0]);
        return code[0];
    }

    /** TOTALE, the voucher tender, and the voucher of that code picked on the voucher picker. */
    static void payWithVoucher(PosMainPage page, String code) throws Exception {
        page.findViewById(R.id.pos_totale_btn).performClick();
        pickVoucher(page, code);
    }

    /** On the open tenders: 5.00 typed, the voucher tender, and the voucher of that code picked. */
    static void pickVoucher(PosMainPage page, String code) throws Exception {
        PaymentDialog payment = SaleTest.paymentDialog(page);
        payment.getView().findViewById(R.id.key5).performClick(); // the customer's voucher of 5.00
        SaleTest.tapTender(payment, "GUTSCHEIN");
        SellSteps.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.voucher_code_filter)).setText(code);
        SellSteps.settle();
        AdminMenu.pressRow(picker.findViewById(R.id.payment_voucher_list), 0);
        picker.findViewById(R.id.payment_select_voucher).performClick();
    }
}
