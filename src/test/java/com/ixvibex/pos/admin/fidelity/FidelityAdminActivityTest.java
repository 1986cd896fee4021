package com.ixvibex.pos.admin.fidelity;

import static com.ixvibex.pos.order.Views.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.After;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** In the archives' cards tab (the fidelity module, as the demo settings store it), opened from the sell screen's menu, the administrator makes a fidelity profile, names it and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class FidelityAdminActivityTest {
    private SellScreenLogin login;
    private FidelityAdminActivity admin;

    @After
    public void tearDown() throws Exception {
        login.close();
    }

    @Before
    public void setUp() throws Exception {
        SwitchableDB.clear(); // an earlier test's database may be kept by the shared wrapper (fidelity profiles)
        login = new SellScreenLogin("italy-fidelity", false, run -> PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_FID"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        admin = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "cards", FidelityAdminActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newProfileIsSaved() {
        admin.findViewById(R.id.new_profile).performClick();
        // the form's name field, where the user types: not one of the lists' rows
        EditText name = (EditText) find(admin.getWindow().getDecorView(), v -> {
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
                if (p instanceof AdapterView)
                    return false;
            return v.getId() == R.id.profilo_name;
        });
        name.requestFocus();
        shadowOf(admin).setCurrentFocus(name); // the window's focus, which Robolectric's activity reports only when told
        name.setText("Platino");
        admin.findViewById(R.id.save_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM fidelity_profile WHERE fidelity_name = ?", new String[]{"Platino"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void deletedProfileStaysDeleted() {
        ListView profiles = admin.findViewById(R.id.profiles_list);
        int silver = 1; // the demo's profiles by id: Standard, Silver, Gold, Platinum
        profiles.performItemClick(profiles.getAdapter().getView(silver, null, profiles), silver, profiles.getItemIdAtPosition(silver));
        admin.findViewById(R.id.delete_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the cards' check asks once more
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        admin.findViewById(R.id.save_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM fidelity_profile WHERE fidelity_name = ?", new String[]{"Silver"})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
