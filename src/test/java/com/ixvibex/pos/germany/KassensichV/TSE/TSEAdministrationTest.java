/*
 * Each test here runs the same path: setUp fixes the device ID, builds the database, sets two
 * DSFinV_K preferences to 0 and plugs a fresh temporary folder in as the card. bootAndInitialize
 * then boots through Bootstrap, fills the registration dialog and waits for a toast. The toast
 * marks the end of initialisation. Its text and the state read back through the TSEHardwareManager
 * singleton are what the tests check.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.hw.block_devices.ShadowBlkDev;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * TSE administration at the start of the German app: a new TSE card in the till is found by its
 * label, initialised with the PUK and admin PIN the operator gives, and this till registered as
 * its client.
 */
@RunWith(GermanApp.class)
@Config(application = com.ixvibex.pos.germany.PosApplication_C.class)
public class TSEAdministrationTest {
    /**
     * A fresh folder for each test, deleted afterwards, so no card content is carried from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private PosApplication app;

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        // A fixed device ID, stored before the database is built and before the boot, so each run
        // sees the same value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_training_mode", 0);
        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_external_storage", 0);
        // The card folder is given an empty TSE_INFO.DAT before it is plugged in.
        new File(card.getRoot(), "TSE_INFO.DAT").createNewFile();
        ShadowBlkDev.plugIn("SWISSBIT", card.getRoot().getPath()); // the TSE card, by its volume label
    }

    /** Boots with the card in, and answers the registration dialog with this PUK and PIN. */
    private void bootAndInitialize(String puk, String adminPin) throws InterruptedException {
        Bootstrap boot = Bootstrap.getInstance();
        // Background boot first, then foreground boot on an activity taken through its whole
        // lifecycle by setup(). The registration dialog is looked for only after both.
        boot.earlyBootBackground(app);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        boot.earlyBootForeground(main);
        // If no TSERegistrationDialog was shown, get() throws here and the test fails before any
        // field is filled.
        Dialog registration = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof TSERegistrationDialog).findFirst().get();
        ((EditText) registration.findViewById(R.id.tse_admin_puk)).setText(puk);
        ((EditText) registration.findViewById(R.id.tse_admin_pin)).setText(adminPin);
        registration.findViewById(R.id.tse_initialize).performClick();
        // Polls at most 200 times with 50 ms sleeps, about 10 s, idling the main looper each time
        // so posted work runs. Leaving without a toast is not a failure here; the caller's toast
        // assertion catches it.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aNewTseIsInitialisedAndThisTillRegisteredAsItsClient() throws Exception {
        bootAndInitialize("123456", "24680");

        assertEquals(app.getString(R.string.tse_initialization_successfull), ShadowToast.getTextOfLatestToast());
        TSEHardwareManager tse = TSEHardwareManager.getInstance();
        TSEInfo info = tse.getTseInfo();
        assertTrue(info.getInitializationState_Is_INITIALIZED());
        // All three changed flags must be set by the one initialisation.
        assertTrue(info.getHasChangedPuk() && info.getHasChangedAdminPin() && info.getHasChangedTimeAdminPin());
        assertTrue(info.getHasValidTime());
        // Exactly one registered client, equal to the app's config_application_record_number.
        assertArrayEquals(new String[]{DBUtils.getConfigsParameterAsString("config_application",
                "config_application_record_number")}, tse.getRegisteredClients(true));
        assertTrue(tse.verifyAdminPin("24680".getBytes()));
    }

    @Test
    public void aPukOfTheWrongLengthLeavesTheTseUninitialised() throws Exception {
        // A four-digit PUK against the six digits of the passing test.
        bootAndInitialize("1234", "24680");

        assertEquals(app.getString(R.string.tse_initialization_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(TSEHardwareManager.getInstance().getTseInfo().getInitializationState_Is_INITIALIZED());
    }
}
