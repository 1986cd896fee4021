/*
 * Runs the RT installation screen against an RT printer served over TCP on this machine by
 * RtPrinterStandIn. setUp starts that server, points printer settings row 1 at it, builds the
 * fiscal printer from those settings and opens the installation item. activate confirms the
 * dialog, fills the operator's and service centre's form, chooses immediate service and waits for
 * the result toast. Both tests check that toast, and the success case also checks what the server
 * received and the printer's new mode and state.
 */
package com.ixvibex.pos.admin.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.utils.Static;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.rt.RtPrinterStandIn;

/**
 * RT installation from the fiscal options (item "installazione RT"): a registered printer is
 * activated with the operator's and the service centre's data and put in service at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class RTInstallazioneTest {
    private RtPrinterStandIn rt;
    private FiscalOptionsActivity activity;

    @Before
    public void setUp() throws Exception {
        // registeredOnly makes the printer start not yet activated, as both tests' first checks
        // expect; the port is read back with getPort() after start.
        rt = new RtPrinterStandIn("127.0.0.1", 0).registeredOnly();
        rt.start();
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        // Connection type 1 with this address and port; the row must be updated before the fiscal
        // printer below is built from it.
        ContentValues lan = new ContentValues();
        lan.put("printf_connection_type", 1);
        lan.put("printf_ip_address", "127.0.0.1");
        lan.put("printf_ip_port", rt.getPort());
        Static.dataBase.update("parametri_printf", lan, "printf_id=1", null);
        // Built from the repository's values, so it uses the LAN settings just written.
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinterRepository.getPrintFType(),
                RCHFiscalPrinterRepository.getConnectionParameters());
        activity = Robolectric.buildActivity(FiscalOptionsActivity.class,
                new Intent().putExtra(FiscalOptionsActivity.USER_ID, 0)).setup().get();
        activity.onItemSelected("item_installazione_rt");
        // A non-empty status means the printer's answer has reached the screen.
        waitFor(() -> text(R.id.rt_activation_status).length() > 0);
    }

    @After
    public void tearDown() throws Exception {
        if (Static.fiscalPrinter != null)
            Static.fiscalPrinter.closeConnection();
        rt.close();
    }

    /**
     * At most 200 rounds of idle plus 50 ms, about 10 seconds; it never fails on its own, and the
     * caller's assertions report a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        TextView v = activity.findViewById(id);
        // An empty string for a missing view keeps waitFor's conditions from throwing while a
        // layout is being swapped.
        return v == null ? "" : v.getText().toString();
    }

    private void activate(String pivaGestore) throws InterruptedException {
        activity.findViewById(R.id.rt_activation_btn).performClick();
        // The confirmation dialog's yes button leads to the activation form filled in below.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.paese_gestore)).setText("IT");
        ((EditText) activity.findViewById(R.id.piva_gestore)).setText(pivaGestore);
        ((EditText) activity.findViewById(R.id.cod_fisc_installatore)).setText("RSRLWX43Y41X667P");
        ((EditText) activity.findViewById(R.id.paese_centro_assistenza)).setText("IT");
        ((EditText) activity.findViewById(R.id.piva_centro_assistenza)).setText("07643520567");
        activity.findViewById(R.id.messa_servizio_subito_radio).performClick();
        // Cleared so the wait below sees only the toast from this activation.
        ShadowToast.reset();
        // Called directly with a null view, as the button's handler would be.
        activity.doActivation(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aRegisteredPrinterIsActivatedAndPutInService() throws Exception {
        assertEquals(activity.getString(R.string.rt_activation_not_done), text(R.id.rt_activation_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rt_activation_btn).getVisibility());

        activate("01234567890");

        assertEquals(activity.getString(R.string.rt_activation_done), ShadowToast.getTextOfLatestToast());
        // The server received the five fields in the form's order: operator's country and VAT
        // number, installer's fiscal code, service centre's country and VAT number.
        assertEquals(Arrays.asList("IT", "01234567890", "RSRLWX43Y41X667P", "IT", "07643520567"), rt.getActivationData());
        // Mode and state show only after the printer is queried again, so they are waited for
        // separately.
        waitFor(() -> text(R.id.rt_status).length() > 0);
        assertEquals(activity.getString(R.string.rt_mode_rt), text(R.id.mode));
        assertEquals(activity.getString(R.string.rt_state_operative), text(R.id.rt_status));
    }

    @Test
    public void activationWithoutTheOperatorsVatNumberIsRefused() throws Exception {
        // An empty operator's VAT number is sent, which the printer answers with the activation
        // error.
        activate("");

        assertEquals(activity.getString(R.string.rt_activation_error), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.piva_gestore)); // the form stays up to be corrected
        // Aborting closes the form, and the status is read again to confirm the printer is still
        // not activated.
        activity.abortActivation(null);
        waitFor(() -> text(R.id.rt_activation_status).length() > 0);
        assertEquals(activity.getString(R.string.rt_activation_not_done), text(R.id.rt_activation_status));
    }
}
