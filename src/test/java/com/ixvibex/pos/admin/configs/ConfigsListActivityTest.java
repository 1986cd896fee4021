package com.ixvibex.pos.admin.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.TicketingParams;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;


/**
 * The general settings, the administration's "varie" tab opened from the sell screen's menu
 * (the Italian screen the app maps) of a restaurant with the fidelity, warehouse and ticketing
 * modules (the demo settings): each page of its list opens; on the print page the logo on
 * documents is turned on; the ticketing page of the _TIK module saves its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ConfigsListActivityTest {

    private static ConfigsListActivity open(SellScreenLogin login) throws Exception {
        TabActivity admin = AdminMenu.open(login, R.string.configs);
        return AdminMenu.tab(login, admin, "varie", ConfigsListActivity.class);
    }

    private static View page(ConfigsListActivity configs, int option) {
        configs.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = configs.getSupportFragmentManager().findFragmentById(R.id.options_container);
        return f == null ? null : f.getView();
    }

    @Test
    public void everySettingsPageOpens() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-settings", false, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_FID,_WHO,_TIK");
        })) {
            ConfigsListActivity configs = open(login);
            ViewGroup list = configs.findViewById(R.id.button_set);
            StringBuilder failed = new StringBuilder();
            int opened = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View b = list.getChildAt(i);
                if (!(b instanceof Button) || b.getVisibility() != View.VISIBLE)
                    continue;
                String name = configs.getResources().getResourceEntryName(b.getId());
                try {
                    View shown = page(configs, b.getId());
                    assertTrue(name + " shows no page", shown != null && shown.getParent() != null);
                    opened++;
                    login.run.log("settings page " + name + ": " + configs.getSupportFragmentManager().findFragmentById(R.id.options_container).getClass().getSimpleName());
                } catch (Throwable t) {
                    StringBuilder where = new StringBuilder(t.toString());
                    for (StackTraceElement e : t.getStackTrace())
                        if (e.getClassName().startsWith("com.ixvibex"))
                            where.append(" at ").append(e);
                    failed.append(name).append(": ").append(where).append('\n');
                }
            }
            assertEquals("", failed.toString());
            login.run.log("settings pages opened: " + opened);

            View print = page(configs, R.id.print_options);
            CheckBox logo = print.findViewById(R.id.config_stampa_logo);
            logo.setChecked(!logo.isChecked());
            logo.setChecked(true);
            assertEquals(1, DBUtils.getConfigsParameterAsInt("config", "config_stampa_logo"));
            assertTrue(Configs.stampa_logo);
        }
    }

    /** Tallons come with the _TIK module: here a demo module, chosen as the demo settings store it. */
    @Test
    public void ticketingSettingsAreSaved() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-settings-ticketing", false, run ->
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_TIK"))) {
            View ticketing = page(open(login), R.id.ticketing_options);
            ((CheckBox) ticketing.findViewById(R.id.ticketing_enabled)).setChecked(true);
            ((CheckBox) ticketing.findViewById(R.id.ticketing_print_prices)).setChecked(true);
            ticketing.findViewById(R.id.ticketing_save).performClick();

            TicketingParams saved = new TicketingParams();
            assertTrue(saved.ticketingOn);
            assertTrue(saved.stampaPrezzi);
        }
    }

    /** The Ingenico page of the Italian list with its port field emptied: save keeps the stored settings and the screen goes on. */
    @Test
    public void anEmptyIngenicoPortIsNotSaved() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-settings-ingenico", false, null)) {
            View ingenico = page(open(login), R.id.ingenico_options);
            ((EditText) ingenico.findViewById(R.id.cl_ip_address)).setText("192.168.0.7");
            ((EditText) ingenico.findViewById(R.id.cl_port)).setText("");
            ingenico.findViewById(R.id.config_save).performClick();

            assertEquals("192.168.0.100", PosPreferences.Pref.getString(PosPreferences.PREFERENCE_INGENICO_KEY, PosPreferences.PREFERENCE_INGENICO_IP_ADDRESS, "192.168.0.100"));
            assertEquals(1000, PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_INGENICO_KEY, PosPreferences.PREFERENCE_INGENICO_PORT_COM, 1000));
        }
    }

    /** The Evronix page, with TECS over TCP and its timeout emptied: save writes none of its settings and the screen goes on. */
    @Test
    public void anEmptyEvronixTimeoutIsNotSaved() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-settings-evronix", false, run ->
                // the build of a country with Evronix terminals (Customization.setCustomParameters)
                Customization.evronix = true)) {
            View evronix = page(open(login), R.id.evronix_options);
            ((EditText) evronix.findViewById(R.id.hb_tecs_terminal_id)).setText("12345678");
            ((EditText) evronix.findViewById(R.id.hb_tecs_time_out)).setText("");
            evronix.findViewById(R.id.config_save).performClick();

            assertNull(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_ID));
        }
    }

    /** The customer display page with the remote display turned on: adb is started through the shell, and the root check of it leaves no su shell running. */
    @Test
    public void theRemoteDisplayLeavesNoRootShellRunning() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-settings-remote-display", false, null)) {
            View display = page(open(login), R.id.customer_display_options);
            display.findViewById(R.id.use_remote_display).performClick();
            assertTrue(((Switch) display.findViewById(R.id.use_remote_display)).isChecked());

            for (ProcessHandle su : ProcessHandle.current().children().filter(p -> p.info().command().orElse("").endsWith("/su")).toList())
                assertTrue("su still running: " + su.pid(), su.onExit().completeOnTimeout(null, 5, TimeUnit.SECONDS).get() != null);
        }
    }
}
