package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.services.payment.PaymentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.escpos.EscPosPrinterStandIn;

/**
 * Store-credit vouchers on the Italian sell screen (SellSteps), in a class of its own: one sold
 * with the gift key, then paid with through a tender bound to the voucher procedure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class VoucherTest {

    /** On the voucher picker that shows, the code typed in its filter: the list of the vouchers it offers then. */
    private static ListView offered(String code) throws Exception {
        Dialog picker = SellSteps.dialog();
        ((EditText) picker.findViewById(R.id.voucher_code_filter)).setText(code);
        ListView list = picker.findViewById(R.id.payment_voucher_list);
        assertTrue(SellSteps.until(() -> list.getAdapter() != null, 50));
        return list;
    }

    /** The code of the one voucher row that answers where, its amounts as parameters. */
    private static String voucher(String where, String... values) {
        try (Cursor c = Static.dataBase.rawQuery("SELECT voucher_code FROM voucher WHERE " + where, values)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * A voucher of 7.50 sold with the gift key and paid in cash is stored with its receipt and
     * printed on the bill printer; it pays a bill of 2.70 through the voucher tender, is then used
     * up by that receipt and offered no more, and the 4.80 left is a change voucher, stored and printed.
     */
    @Test
    public void aVoucherSoldPaysALaterBillAndLeavesAChangeVoucher() throws Exception {
        String gift = RuntimeEnvironment.getApplication().getString(R.string.gift);
        EscPosPrinterStandIn bills = new EscPosPrinterStandIn("127.0.0.1", 0);
        bills.start();
        try (SellSteps sell = new SellSteps("italy-vouchers", new Object[]{R.id.custom_key_regalo, gift}, run -> {
            // the bill printer, as its settings save it
            ContentValues printer = new ContentValues();
            printer.put("device_address", "127.0.0.1");
            printer.put("device_port", bills.getPort());
            printer.put("device_connection_type", 0);
            printer.put("device_enabled", 1);
            Static.dataBase.update("device", printer, "device_type=" + DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER, null);
            // the tender programming gives tender 3 the voucher procedure
            Payment tender = PaymentService.INSTANCE.GetPaymentByIndex(3);
            tender.setProcedura(4);
            PaymentService.INSTANCE.UpdatePayment(tender, true);
        })) {
            sell.key(gift);
            Dialog amount = SellSteps.dialog();
            for (int key : new int[]{R.id.key7, R.id.keyDot, R.id.key5, R.id.keyOk})
                amount.findViewById(R.id.voucher_value_input).findViewById(key).performClick();
            amount.findViewById(R.id.voucher_confirm).performClick();
            SellSteps.settle();
            sell.pay("10", SellStepsTest.cash());
            assertTrue(SellSteps.until(() -> SellStepsTest.documents().size() == 1 && SellStepsTest.count("SELECT COUNT(*) FROM voucher") == 1, 100));
            String code = voucher("voucher_issue_document_id = (SELECT MAX(_id) FROM documenti) AND voucher_amount = ?", "7.5");
            assertTrue(SellSteps.until(() -> bills.getLines().toString().contains(code), 100));

            String voucherTender = new TenderTable().getTenderByIndex(3).paymentDescription;
            sell.sell("CAFFE");
            sell.sell("CORNETTO");
            sell.pay("2.70", voucherTender);
            ListView offered = offered(code);
            assertEquals(1, offered.getCount());
            AdminMenu.pressRow(offered, 0);
            SellSteps.dialog().findViewById(R.id.payment_select_voucher).performClick();
            assertTrue(SellSteps.until(() -> sell.page.posBillItemList.size() == 0
                    && SellStepsTest.count("SELECT COUNT(*) FROM voucher WHERE voucher_cashed_timestamp > 0 OR voucher_reissued = 1") == 2, 100));
            assertEquals(List.of("0 7.50", "0 2.70"), SellStepsTest.documents());
            assertEquals(code, voucher("voucher_document_id = (SELECT MAX(_id) FROM documenti) AND voucher_cashed_timestamp > 0"));
            String change = voucher("voucher_issue_document_id = (SELECT MAX(_id) FROM documenti) AND voucher_reissued = 1 AND ROUND(voucher_amount, 2) = ROUND(?, 2)", "4.8");
            assertTrue(SellSteps.until(() -> bills.getLines().toString().contains(change), 100));

            sell.sell("CAFFE");
            sell.pay("1.20", voucherTender);
            assertEquals(0, offered(code).getCount());
        } finally {
            bills.close();
        }
    }
}
