package com.ixvibex.pos.admin.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.print.TicketingParams;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J34: in the general settings (the Italian screen the app maps) the administrator turns on the logo on documents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class ConfigsListActivityTest {
    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
    }

    @After
    public void tearDown() {
        VerticalsManager.invalidateInstance();
    }

    private ConfigsListActivity open(int option) {
        Class<? extends ConfigsListActivity> screen = Injector.I().getActualClass(ConfigsListActivity.class);
        ConfigsListActivity configs = Robolectric.buildActivity(screen, new Intent().putExtra(ConfigsListActivity.USER_ID, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        configs.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return configs;
    }

    @Test
    public void documentLogoSettingIsStoredAndLoaded() {
        ConfigsListActivity configs = open(R.id.print_options);
        CheckBox logo = configs.findViewById(R.id.config_stampa_logo);
        logo.setChecked(!logo.isChecked());
        logo.setChecked(true);

        assertEquals(1, DBUtils.getConfigsParameterAsInt("config", "config_stampa_logo"));
        assertTrue(Configs.stampa_logo);
    }

    /** Tallons come with the _TIK module: here a demo module, chosen as the demo settings store it. */
    @Test
    public void ticketingSettingsAreSaved() {
        VerticalsManager.getInstance().checkLicenses(null);
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_TIK");
        ConfigsListActivity configs = open(R.id.ticketing_options);
        ((CheckBox) configs.findViewById(R.id.ticketing_enabled)).setChecked(true);
        ((CheckBox) configs.findViewById(R.id.ticketing_print_prices)).setChecked(true);
        configs.findViewById(R.id.ticketing_save).performClick();

        TicketingParams saved = new TicketingParams();
        assertTrue(saved.ticketingOn);
        assertTrue(saved.stampaPrezzi);
    }
}
