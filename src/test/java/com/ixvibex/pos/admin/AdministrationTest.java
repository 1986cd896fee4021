package com.ixvibex.pos.admin;

import static org.junit.Assert.assertEquals;

import android.app.TabActivity;
import android.view.View;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.licenses.DeviceLicensesListActivity;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Device licences: the administration, opened from the sell screen's menu, has the waiter
 * devices' licences tab for a restaurant (the demo vertical chosen as the demo settings store it):
 * the count of this device's licences and the list of licensed devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class AdministrationTest {

    @Test
    public void deviceLicencesTabShowsTheLicencesAndTheDevices() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-admin-licences", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES"))) {
            TabActivity admin = AdminMenu.open(login, R.string.configs);
            DeviceLicensesListActivity licences = AdminMenu.tab(login, admin, "device_licenses_list", DeviceLicensesListActivity.class);
            TextView count = licences.findViewById(R.id.license_number);
            View none = licences.findViewById(R.id.no_devices);
            AppRun.idleUntil(() -> count.getText().length() > 0 && none.getVisibility() == View.VISIBLE);
            assertEquals("0", count.getText().toString());
            assertEquals(View.VISIBLE, none.getVisibility());
            login.run.log("device licences: " + count.getText() + ", no licensed devices");
        }
    }
}
