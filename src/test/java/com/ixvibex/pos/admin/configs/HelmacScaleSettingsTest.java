package com.ixvibex.pos.admin.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.helmac.HelmacScaleStandIn;

/**
 * The Helmac scale settings, LAN at the address typed in (here the stand-in scale on this
 * machine): "send" loads the weighed products of the catalogue into the scale's PLU table after
 * setting its operativity and QR mask and clearing its PLUs and totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class HelmacScaleSettingsTest {
    private HelmacScaleStandIn scale;

    @After
    public void tearDown() {
        scale.close();
    }

    private static void product(int code, String name, double price, int quantitySale) {
        Product p = new Product();
        p.setCode(code);
        p.setName(name);
        p.setCost1(price);
        p.setQuantitySale(quantitySale);
        ProductService.INSTANCE.CreateProduct(p, true);
    }

    private static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.custom_alert_message);
        return message == null ? null : message.getText().toString();
    }

    /** The settings screen with the scale on the LAN at this machine's address; "send" pressed. */
    private Application sendToScaleWithId(char networkId) throws Exception {
        scale = new HelmacScaleStandIn(networkId, "127.0.0.1");
        scale.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        ((PosApplication) app).initDBData(null);
        ProductService.INSTANCE.servicesInit();
        product(12, "Mozzarella", 12.5, 1);
        product(345, "Pane", 3.9, 1);
        product(7, "Acqua", 1.0, 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HelmacScaleSettingsFragment()).commitNow();

        activity.findViewById(R.id.enableScaleCheckbox).performClick();
        activity.findViewById(R.id.helmac_lan_radio).performClick();
        ((EditText) activity.findViewById(R.id.cl_ip_address)).setText("127.0.0.1");
        activity.findViewById(R.id.save_scale_settings).performClick();
        activity.findViewById(R.id.sync_scale_data).performClick();
        return app;
    }

    /** Runs the main looper, its clock going with the real one, until the alert shows the message. */
    private static void idleUntilAlert(String message) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!message.equals(alertMessage()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(message, alertMessage());
    }

    @Test
    public void theWeighedProductsGoToTheScale() throws Exception {
        Application app = sendToScaleWithId('1');

        idleUntilAlert(app.getString(R.string.helmac_confirm_send_prod));
        Map<String, String> plu = new LinkedHashMap<>();
        plu.put("0012", "12.50 Mozzarella");
        plu.put("0345", "3.90 Pane");
        assertEquals(plu, scale.getPlu());
        assertEquals(0, scale.getTotals());
        assertEquals("[2]G02A04P06", scale.getQrMask());
        assertTrue(scale.getSettings().endsWith("030"));
    }

    /** No scale with the screen's network id answers: after the timeout the sending error shows. */
    @Test
    public void aScaleThatDoesNotAnswerIsAnError() throws Exception {
        Application app = sendToScaleWithId('2');

        idleUntilAlert(app.getString(R.string.helmac_error_sending));
        assertTrue(scale.getPlu().isEmpty());
    }
}
