package com.ixvibex.pos.admin.wharehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J30: in the warehouse the administrator adds a stock item; a second one of the same name is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class MagazzinoTest {
    private Magazzino magazzino;

    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        magazzino = Robolectric.buildActivity(Magazzino.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addStock(String name) {
        magazzino.findViewById(R.id.list_frame).findViewById(R.id.wharehouse_listview_rightbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) magazzino.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) dialog.findViewById(R.id.stockadd_dialog_name)).setText(name);
        dialog.findViewById(R.id.stockadd_dialog_okbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String name) {
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM stock WHERE stock_name = ?", new String[]{name})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void newStockItemIsStored() {
        addStock("Farina");
        assertEquals(1, count("Farina"));
    }

    @Test
    public void sameNameIsNotStoredTwice() {
        addStock("Zucchero");
        addStock("Zucchero");
        assertEquals(1, count("Zucchero"));
    }
}
