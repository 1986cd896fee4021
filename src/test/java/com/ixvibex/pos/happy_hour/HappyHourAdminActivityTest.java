package com.ixvibex.pos.happy_hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

/** J31: the administrator adds a happy hour, ticks its days (first and third), saves the rules and opens a promotion on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class HappyHourAdminActivityTest {
    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
    }

    @Test
    public void happyHourDaysAreSaved() {
        HappyHourAdminActivity admin = Robolectric.buildActivity(HappyHourAdminActivity.class).setup().get();
        admin.findViewById(R.id.new_happy_hour_button).performClick();
        ListView list = admin.findViewById(R.id.happy_hour_listview);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((CheckBox) row.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) row.findViewById(R.id.checkBox3)).setChecked(true);
        ((CheckBox) row.findViewById(R.id.checkBox3)).setChecked(false);
        ((CheckBox) row.findViewById(R.id.checkBox3)).setChecked(true);
        admin.findViewById(R.id.save_happy_hours_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor c = Static.dataBase.rawQuery("SELECT happy_hour_week_mask FROM happy_hour", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(0b101, c.getInt(0));
        }

        // a promotion goes to the happy hour whose row is checked
        list.performItemClick(row, 0, 0);
        admin.findViewById(R.id.new_happy_hour_promotion_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HappyHourPromotionDlg);
        assertEquals(1, ((ListView) admin.findViewById(R.id.happy_hour_promotion_listview)).getAdapter().getCount());
    }
}
