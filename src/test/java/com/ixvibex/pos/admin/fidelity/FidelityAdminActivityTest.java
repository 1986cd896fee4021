package com.ixvibex.pos.admin.fidelity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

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

/** J28: the administrator makes a fidelity profile, names it and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class FidelityAdminActivityTest {
    private FidelityAdminActivity admin;

    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        admin = Robolectric.buildActivity(FidelityAdminActivity.class, new Intent().putExtra(FidelityAdminActivity.USER_ID, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newProfileIsSaved() {
        admin.findViewById(R.id.new_profile).performClick();
        EditText name = admin.findViewById(R.id.profilo_name);
        name.requestFocus();
        name.setText("Gold");
        admin.findViewById(R.id.save_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM fidelity_profile WHERE fidelity_name = ?", new String[]{"Gold"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
}
