package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import standin.rt.RtPrinterStandIn;

/**
 * From the PIN login, products picked on the sell screen, TOTALE, the amount typed on the
 * payment dialog's keys and the cash row tapped: the RT printer issues the receipt and the sale is saved.
 * The next bill shows its own lines and total, loses a line through the row's menu and is receipt 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class SaleTest {

    /** A category BAR with a coffee (1.20) and a croissant (1.50), added as the catalogue adds them. */
    public static void addBar(AppRun run) {
        Category bar = new Category();
        bar.setName("BAR");
        bar.setExempted(0);
        bar = CategoryService.INSTANCE.CreateCategory(bar);
        for (String[] p : new String[][]{{"CAFFE", "1.20"}, {"CORNETTO", "1.50"}}) {
            Product product = new Product();
            product.setName(p[0]);
            product.setCost1(Double.parseDouble(p[1]));
            product.setCategory(bar.getId().intValue());
            ProductService.INSTANCE.CreateProduct(product);
        }
    }

    /** Presses the row of the list whose text is name. */
    public static void pressCategory(PosMainPage page, String name) throws InterruptedException {
        ListView list = page.findViewById(R.id.pos_categories_list);
        AppRun.idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.pos_item_dept_text)).getText().toString())) {
                list.getChildAt(i).findViewById(i + list.getFirstVisiblePosition()).performClick();
                return;
            }
        throw new AssertionError("no category " + name);
    }

    /** Presses the product's key on the products grid. */
    public static void pressProduct(PosMainPage page, String name) throws InterruptedException {
        GridView grid = page.findViewById(R.id.pos_products_grid);
        AppRun.idleUntil(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.pos_grid_item_product_text)).getText().toString())) {
                grid.getChildAt(i).findViewById(i + grid.getFirstVisiblePosition()).performClick();
                return;
            }
        throw new AssertionError("no product " + name);
    }

    public static PaymentDialog paymentDialog(PosMainPage page) throws InterruptedException {
        PaymentDialog[] dlg = new PaymentDialog[1];
        AppRun.idleUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments())
                if (f instanceof PaymentDialog && f.getView() != null)
                    dlg[0] = (PaymentDialog) f;
            return dlg[0] != null;
        });
        assertNotNull("no payment dialog", dlg[0]);
        return dlg[0];
    }

    /** Taps the tender row named description, as a finger does. */
    public static void tapTender(PaymentDialog dlg, String description) {
        RecyclerView tenders = dlg.getView().findViewById(R.id.payment_dialog_tender_list);
        for (int i = 0; i < tenders.getChildCount(); i++) {
            View row = tenders.getChildAt(i);
            if (description.equals(((TextView) row.findViewById(R.id.text_textview)).getText().toString())) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                tenders.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                tenders.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no tender " + description);
    }

    @Test
    public void productsPickedOnTheSellScreenArePaidOnThePaymentDialogKeys() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-sale", false, SaleTest::addBar)) {
            PosMainPage page = login.page;
            pressCategory(page, "BAR");
            pressProduct(page, "CAFFE");
            pressProduct(page, "CORNETTO");
            pressProduct(page, "CAFFE");
            page.findViewById(R.id.pos_totale_btn).performClick();
            PaymentDialog dlg = paymentDialog(page);
            for (int key : new int[]{R.id.key5, R.id.key0})
                dlg.getView().findViewById(key).performClick();
            assertEquals("50", ((TextView) dlg.getView().findViewById(R.id.payment_dialog_display)).getText().toString());
            tapTender(dlg, "PAYMENTS CASH");
            AppRun.idleUntil(() -> page.posBillItemList.size() == 0 && TillFixture.count("SELECT COUNT(*) FROM documenti WHERE doc_pagamento_cash <> 0") == 1);
            // receipt 1 of the RT printer, paid in cash (50.00 given for 3.90)
            assertEquals("0001", Static.fiscalPrinter.getProgressivoScontrino());
            try (Cursor c = Static.dataBase.rawQuery("SELECT doc_totale, doc_fiscal_id, doc_fiscal_confirmed, doc_pagamento_cash, doc_type FROM documenti", null)) {
                c.moveToFirst();
                assertEquals(1, c.getCount());
                assertEquals(3.9, c.getDouble(0), 0.001);
                assertEquals(RtPrinterStandIn.SERIAL_NUMBER, c.getString(1));
                assertEquals(1, c.getInt(2));
                assertEquals(3.9, c.getDouble(3), 0.001);
                assertEquals(0, c.getInt(4));
            }

            // the next bill shows its own lines; one deleted from the row's menu leaves its total right
            pressProduct(page, "CORNETTO");
            pressProduct(page, "CORNETTO");
            pressProduct(page, "CAFFE");
            ListView bill = page.findViewById(R.id.pos_conto_list);
            AppRun.idleUntil(() -> bill.getChildCount() == 2);
            assertEquals("CORNETTO CAFFE " + Utils.formatPrice(4.2), rows(page));
            bill.performItemClick(bill.getChildAt(0), 0, 0);
            // the row's menu (QuickAction): its entries in the grid of its scroll view
            ViewGroup menu = (ViewGroup) ((ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView()).getChildAt(0)).getChildAt(0);
            for (int i = 0; i < menu.getChildCount(); i++)
                if (page.getString(R.string.delete).equals(((TextView) menu.getChildAt(i)).getText().toString()))
                    menu.getChildAt(i).performClick();
            AppRun.idleUntil(() -> bill.getChildCount() == 1);
            assertEquals("CAFFE " + Utils.formatPrice(1.2), rows(page));
            page.findViewById(R.id.pos_totale_btn).performClick();
            paymentDialog(page).getView().findViewById(R.id.key2).performClick();
            tapTender(paymentDialog(page), "PAYMENTS CASH");
            AppRun.idleUntil(() -> page.posBillItemList.size() == 0);
            // receipt 2 of the RT printer, for the coffee only
            assertEquals("0002", Static.fiscalPrinter.getProgressivoScontrino());
            assertEquals("5,10", granTotale());
        }
    }

    /** The RT printer's grand total, as the driver reads it: sale receipts add to it, voids don't. */
    public static String granTotale() throws IOException {
        Static.fiscalPrinter.openConnection();
        Static.fiscalPrinter.getGranTotale();
        Static.fiscalPrinter.closeConnection();
        return Static.fiscalPrinter.getGrantotale();
    }

    /** The names of the bill's lines on the sell screen, then the total it shows. */
    private static String rows(PosMainPage page) {
        ListView bill = page.findViewById(R.id.pos_conto_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bill.getChildCount(); i++)
            s.append(((TextView) bill.getChildAt(i).findViewById(R.id.item_name)).getText()).append(' ');
        return s.append(((TextView) page.findViewById(R.id.pos_totale)).getText()).toString();
    }
}
