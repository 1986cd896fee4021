package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.SellSteps;
import com.ixvibex.pos.frontend.keypadconfigurable.KeyConfigurableAdapter;
import com.ixvibex.pos.frontend.keypadconfigurable.KeyPadConfigurableFragment;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.rt.RtPrinterStandIn;

/**
 * A coffee of today's receipt taken back from the sell screen: the return key of the side
 * keypad, the receipt's references typed into the return dialog, the coffee, TOTALE and the amount
 * on the payment dialog: the RT stand-in issues the credit note, saved against receipt 1. The next
 * coffee, and the one after a void (the void key the keypad settings add), are sale receipts again.
 */
@RunWith(RobolectricTestRunner.class)
// the till's screen, on which the side keypad has room
@Config(application = PosApplication_C.class, qualifiers = "w1280dp-h800dp-land")
public class ReturnTest {

    private static void pay(PosMainPage page, int... keys) throws InterruptedException {
        page.findViewById(R.id.pos_totale_btn).performClick();
        for (int key : keys)
            SaleTest.paymentDialog(page).getView().findViewById(key).performClick();
        SaleTest.tapTender(SaleTest.paymentDialog(page), "PAYMENTS CASH");
        AppRun.idleUntil(() -> page.posBillItemList.size() == 0);
    }

    /** Presses the key of the side keypad that does the function (a page of the pager at a time). */
    private static void pressSideKey(PosMainPage page, int function) throws InterruptedException {
        if (!page.keyboardConfigVisible)
            page.findViewById(R.id.pos_keypad_conf_btn).performClick();
        ViewPager pager = page.findViewById(R.id.pos_keypad_pager);
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            pager.setCurrentItem(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : page.getSupportFragmentManager().getFragments())
                if (f instanceof KeyPadConfigurableFragment && f.isVisible()) {

                    RecyclerView keys = f.getView().findViewById(R.id.rvGrid);
                    KeyConfigurableAdapter adapter = (KeyConfigurableAdapter) keys.getAdapter();
                    for (int i = 0; i < adapter.getItemCount(); i++)
                        if (adapter.getItemsList().get(i).getKey() == function && keys.findViewHolderForAdapterPosition(i) != null) {
                            keys.findViewHolderForAdapterPosition(i).itemView.performClick();
                            return;
                        }
                }
        }
        throw new AssertionError("no side key for " + function);
    }

    @Test
    public void aCoffeeOfTodaysReceiptIsTakenBackAsACreditNote() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-return", false, run -> {
            SaleTest.addBar(run);
            SellSteps.functionKeys(R.id.custom_key_annullo_scontrino, RuntimeEnvironment.getApplication().getString(R.string.cancel));
        })) {
            PosMainPage page = login.page;
            SaleTest.pressCategory(page, "BAR");
            SaleTest.pressProduct(page, "CAFFE");
            pay(page, R.id.key5);

            pressSideKey(page, R.id.custom_key_reso);
            // the references printed on the receipt: the printer's serial number, document 0001-0001
            references("1");
            SaleTest.pressProduct(page, "CAFFE");
            pay(page, R.id.key1, R.id.keyDot, R.id.key2);

            try (Cursor c = Static.dataBase.rawQuery("SELECT doc_type, doc_totale, doc_fiscal_confirmed, doc_reso_doc FROM documenti ORDER BY _id DESC LIMIT 1", null)) {
                c.moveToFirst();
                assertEquals(6, c.getInt(0));
                assertEquals(1.2, c.getDouble(1), 0.001);
                assertEquals(1, c.getInt(2));
                assertEquals(1, c.getInt(3));
            }

            // the next customer's coffee is a sale receipt again: the RT printer's grand total takes
            // it (as it took the credit note, which the driver opens with no command the stand-in knows)
            SaleTest.pressProduct(page, "CAFFE");
            pay(page, R.id.key2);
            assertEquals("3,60", SaleTest.granTotale());
            // and so after a void of that receipt, which the grand total does not take
            pressSideKey(page, R.id.custom_key_annullo_scontrino);
            references(Static.fiscalPrinter.getProgressivoScontrino());
            SaleTest.pressProduct(page, "CAFFE");
            pay(page, R.id.key2);
            SaleTest.pressProduct(page, "CAFFE");
            pay(page, R.id.key2);
            assertEquals("4,80", SaleTest.granTotale());
        }
    }

    /** The return dialog the key opened, given the references of today's document number and confirmed. */
    private static void references(String number) {
        Dialog reso = ShadowDialog.getLatestDialog();
        assertNotNull(reso.findViewById(R.id.reso_dialog_reso));
        assertEquals(RtPrinterStandIn.SERIAL_NUMBER, ((EditText) reso.findViewById(R.id.reso_dialog_fiscal_id)).getText().toString());
        ((EditText) reso.findViewById(R.id.reso_dialog_chiusura)).setText("1");
        ((EditText) reso.findViewById(R.id.reso_dialog_progressivo)).setText(number);
        reso.findViewById(R.id.reso_dialog_reso).performClick();
    }
}
