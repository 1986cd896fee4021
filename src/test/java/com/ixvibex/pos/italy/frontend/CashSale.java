package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/**
 * A sale of the sell screen paid with the cash tender (at a cash machine when its procedure names
 * one): the app logged in with a pizza of 12.50 in the catalogue and the cash tender programmed with
 * the procedure; the operator sells the pizza, presses TOTALE, types the amount and presses the cash
 * tender.
 */
public final class CashSale {
    /** Logs in with a pizza of 12.50 in the catalogue, the cash tender paid through procedure and the machine's settings that machine saves. */
    public static SellScreenLogin login(int procedure, Consumer<AppRun> machine) throws Exception {
        return new SellScreenLogin("italy-cash-sale", false, run -> {
            Category pizzeria = new Category();
            pizzeria.setName("Pizzeria");
            pizzeria.setExempted(0);
            pizzeria = CategoryService.INSTANCE.CreateCategory(pizzeria);
            Product pizza = new Product();
            pizza.setName("PIZZA");
            pizza.setCost1(12.50);
            pizza.setCategory(pizzeria.getId().intValue());
            ProductService.INSTANCE.CreateProduct(pizza);
            // the cash tender with the machine's procedure, as the tender programming saves it
            ContentValues cash = new ContentValues();
            cash.put("pagamento_procedura", procedure);
            assertEquals(1, Static.dataBase.update("pagamenti", cash, "pagamento_id = 1", null));
            machine.accept(run);
        });
    }

    /** The pizza on the bill (its category, then its key), then TOTALE, the amount 12.50 on the payment dialog's keypad and its cash tender. */
    public static void sellAPizzaAndPayCash(PosMainPage page) throws Exception {
        sellAPizza(page);
        payCash(page);
    }

    /** The pizza on the bill: its category, then its key. */
    public static void sellAPizza(PosMainPage page) throws Exception {
        ListView categories = page.findViewById(R.id.pos_categories_list);
        for (int i = 0; i < categories.getCount(); i++)
            if (((Category) categories.getItemAtPosition(i)).getName().equals("Pizzeria"))
                categories.performItemClick(categories.getChildAt(i), i, i);
        View grid = page.findViewById(R.id.pos_products_grid);
        AppRun.idleUntil(() -> grid.findViewById(0) != null);
        View pizza = grid.findViewById(0);
        assertNotNull(pizza);
        pizza.performClick();
        assertEquals(12.5, page.posBillItemList.getTotale(), 0.001);
    }

    /** TOTALE, the amount 12.50 on the payment dialog's keypad and its cash tender. */
    public static void payCash(PosMainPage page) throws Exception {
        payCash(page, R.id.key1, R.id.key2, R.id.keyDot, R.id.key5);
    }

    /** TOTALE, the keys of the amount on the payment dialog's keypad and its cash tender. */
    public static void payCash(PosMainPage page, int... keys) throws Exception {
        page.findViewById(R.id.pos_totale_btn).performClick();
        AppRun.idleUntil(() -> tenders(page) != null);
        RecyclerView tenders = tenders(page);
        assertNotNull("TOTALE opened no payment dialog", tenders);
        View dialog = tenders.getRootView();
        for (int key : keys)
            dialog.findViewById(key).performClick();
        String cash = page.getString(R.string.payments_cash).toUpperCase();
        for (int i = 0; i < tenders.getChildCount(); i++) {
            View row = tenders.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_textview)).getText().toString().equals(cash)) {
                tap(tenders, row);
                return;
            }
        }
        throw new AssertionError("no cash tender in the payment dialog");
    }

    /** The tender list of the payment dialog that shows, null while none does. */
    static RecyclerView tenders(PosMainPage page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.payment_dialog_tender_list) != null) {
                RecyclerView list = f.getView().findViewById(R.id.payment_dialog_tender_list);
                return list.getChildCount() > 0 ? list : null;
            }
        return null;
    }

    static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String alertMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.custom_alert_message);
        return message == null ? null : message.getText().toString();
    }

    public static int documents() {
        try (Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM documenti", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
