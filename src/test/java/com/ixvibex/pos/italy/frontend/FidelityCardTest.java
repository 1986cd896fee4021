package com.ixvibex.pos.italy.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fidelity.FidelityCardDialog;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A fidelity card read on the NFC reader of the sell screen that the PIN login opens: a card
 * the till does not know opens the fidelity card dialog for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class FidelityCardTest {

    /** The PN533 NFC reader on the USB port. */
    public static void plugReader() {
        UsbDevice reader = new UsbDevice.Builder("/dev/bus/usb/001/002", 1228, 9523, 0, 0, 0, "SCM", "PN533", "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "1";
            }
        });
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, true);
    }

    /**
     * The card's block as the reader passes it on (SANFCExtended.fire) once the licence's
     * fidelity module (_FID) holds, which no licence here gives: the licensed step taken by the test.
     */
    public static void swipe(String code) throws Exception {
        Field listeners = SANFCExtended.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        for (Object l : ((Map<?, ?>) listeners.get(SANFCExtended.getInstance())).values())
            ((SANFCExtended.NFCListener) l).onCardSwiped(code);
    }

    /** The card's dialog that the swipe of code opens on the sell screen. */
    private static FidelityCardDialog dialogOf(SellScreenLogin login, String code) throws Exception {
        swipe(code);
        DialogFragment[] shown = new DialogFragment[1];
        AppRun.idleUntil(() -> (shown[0] = (DialogFragment) login.page.getSupportFragmentManager().findFragmentByTag("fidelity")) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        assertNotNull("no fidelity card dialog", shown[0]);
        FidelityCardDialog dlg = (FidelityCardDialog) shown[0];
        assertEquals(FidelityCard.getShortCode(code), ((TextView) dlg.getDialog().findViewById(R.id.cardCode)).getText().toString());
        assertEquals(View.VISIBLE, dlg.getDialog().findViewById(R.id.cardNew).getVisibility());
        return dlg;
    }

    /** The new card is created with the dialog's OK; a second unknown card opens its own dialog. */
    @Test
    public void aNewCardSwipedOnTheSellScreenOpensItsDialog() throws Exception {
        plugReader();
        try (SellScreenLogin login = new SellScreenLogin("italy-fidelity", false, null)) {
            FidelityCardDialog first = dialogOf(login, "00000000000000000000000012345678");
            ((AlertDialog) first.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            AppRun.idleUntil(() -> login.page.fidelityCard != null && first.getDialog() == null);
            assertEquals("00000000000000000000000012345678", login.page.fidelityCard.getCode());

            dialogOf(login, "00000000000000000000000087654321");
        }
    }

    /** Credit typed on a new card, then OK with the RT printer not answering: the reload fails and the card keeps no credit. */
    @Test
    public void aReloadThePrinterFailsLeavesNoCreditOnTheCard() throws Exception {
        plugReader();
        String code = "00000000000000000000000011223344";
        SwitchableDB.clear(); // an earlier test's database may be kept by the shared wrapper
        try (SellScreenLogin login = new SellScreenLogin("italy-fidelity-reload", false, null)) {
            FidelityCardDialog dlg = dialogOf(login, code);
            ((EditText) dlg.getDialog().findViewById(R.id.cardAmount)).setText("25,00");
            login.rt.close();
            ((AlertDialog) dlg.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            String failed = login.page.getString(R.string.cannot_save_fidelity_operation);
            AppRun.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            AppRun.idleUntil(() -> cardAmount(code) == 0.0);
            assertEquals(0.0, cardAmount(code), 0.001);
            // the sell screen closed, its card reader listener goes with it (PosMainPage.onDestroy)
            login.screen.pause().stop().destroy();
        }
    }

    private static double cardAmount(String code) {
        try (Cursor c = Static.dataBase.rawQuery("SELECT card_amount FROM fidelity_card WHERE card_code = ?", new String[]{code})) {
            return c.moveToFirst() ? c.getDouble(0) : -1;
        }
    }
}
