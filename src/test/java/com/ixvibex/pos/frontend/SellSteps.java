package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.configs.PosKeyFunctions;
import com.ixvibex.pos.admin.configs.keys.KeyFunction;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The Italian sell screen that the PIN login opens (SellScreenLogin), with SaleTest's category BAR
 * (CAFFE 1.20, CORNETTO 1.50) and the function keys that the keypad settings put on its key row;
 * the steps press its views: a product, a function key, TOTALE, the payment dialog's keys and a tender.
 */
public class SellSteps implements AutoCloseable {
    public final SellScreenLogin login;
    public final PosMainPage page;

    /** keys: the function keys of the key row, as id and name pairs; setup: more settings before the login. */
    public SellSteps(String record, Object[] keys, Consumer<AppRun> setup) throws Exception {
        SwitchableDB.clear(); // an earlier test's database may be kept by the shared wrapper (fidelity cards)
        login = new SellScreenLogin(record, false, run -> {
            SaleTest.addBar(run);
            functionKeys(keys);
            if (setup != null)
                setup.accept(run);
        });
        page = login.page;
        settle();
    }

    /** The function keys of the keypads, as id and name pairs, as the keypad settings save them. */
    public static void functionKeys(Object... keys) {
        PosKeyFunctions functions = new PosKeyFunctions(RuntimeEnvironment.getApplication());
        functions.fromJson(null);
        for (int i = 0; i < keys.length; i += 2)
            functions.updateParameters(i / 2, new KeyFunction((Integer) keys[i], null, (String) keys[i + 1], null, false));
        functions.toJson(null);
    }

    /** A printer setting of parametri_printf, as the printer screens save it. */
    public static void printerSetting(String column, int value) {
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        Static.updateDB("parametri_printf", cv, "printf_id=1");
    }

    /** Presses the category BAR, then the product. */
    public void sell(String product) throws InterruptedException {
        SaleTest.pressCategory(page, "BAR");
        SaleTest.pressProduct(page, product);
        settle();
    }

    /** Presses the function key of that name on the key row. */
    public void key(String name) throws InterruptedException {
        key(page, name);
    }

    /** Presses the function key of that name on the key row of that sell screen. */
    public static void key(PosMainPage page, String name) throws InterruptedException {
        // the row of the screen itself: the product keys' layout holds an rvKeyBoard of its own
        RecyclerView row = keyRow(page.getWindow().getDecorView());
        View key = null;
        for (int i = 0; i < row.getChildCount() && key == null; i++) {
            TextView button = row.getChildAt(i).findViewById(R.id.btnFunc);
            if (name.contentEquals(button.getText()))
                key = button;
        }
        assertNotNull("no key " + name, key);
        key.performClick();
        settle();
    }

    private static RecyclerView keyRow(View v) {
        if (v.getId() == R.id.rvKeyBoard && ((RecyclerView) v).getAdapter() != null)
            return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView row = keyRow(((ViewGroup) v).getChildAt(i));
            if (row != null)
                return row;
        }
        return null;
    }

    public void press(int id) throws InterruptedException {
        page.findViewById(id).performClick();
        settle();
    }

    /** TOTALE, the amount handed over typed on the payment dialog's keys, then the tender row. */
    public void pay(String amount, String tender) throws InterruptedException {
        press(R.id.pos_totale_btn);
        tender(amount, tender);
    }

    /** On the payment dialog that is open, the amount handed over typed on its keys, then the tender row. */
    public void tender(String amount, String tender) throws InterruptedException {
        PaymentDialog dlg = SaleTest.paymentDialog(page);
        for (char c : amount.toCharArray())
            dlg.getView().findViewById(R.id.payment_dialog_keyboard).findViewWithTag(String.valueOf(c)).performClick();
        SaleTest.tapTender(dlg, tender);
        settle();
    }

    /** The dialog shown last (ResoDialog, LotteryCodeDlg, the alerts). */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert shown last (CustomAlertDialog), null when none shows. */
    public static String alertMessage() {
        Dialog d = dialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.custom_alert_message);
        return message == null ? null : message.getText().toString();
    }

    /** The main looper runs with the clock, as the printer's and the saving's tasks post to it. */
    public static void settle() throws InterruptedException {
        until(() -> false, 20);
    }

    public static boolean until(BooleanSupplier done, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean())
                return true;
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    @Override
    public void close() throws Exception {
        login.close();
    }
}
