package com.ixvibex.pos.admin.fiscal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.services.vat.VatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J25: the administrator programs the VAT rates (fiscal options, no licence stored: demo). The
 * fiscal printer object is made as the start screen makes it from the printer settings; it is not
 * connected, so only the database takes the rates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class ProgrammazioneIVAFragmentTest {
    private ProgrammazioneIVAFragment vats;

    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        VerticalsManager.getInstance().checkLicenses(null);
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinterRepository.getPrintFType(),
                RCHFiscalPrinterRepository.getConnectionParameters());
        FiscalOptionsActivity activity = Robolectric.buildActivity(FiscalOptionsActivity.class,
                new Intent().putExtra(FiscalOptionsActivity.USER_ID, 1)).setup().get();
        activity.onItemSelected(FiscalListFragment.ITEM_PROGRAM_VATS);
        shadowOf(Looper.getMainLooper()).idle();
        vats = (ProgrammazioneIVAFragment) activity.getFragmentManager().findFragmentById(R.id.fiscal_detail_container);
    }

    @After
    public void tearDown() {
        VerticalsManager.invalidateInstance();
        Static.fiscalPrinter = null;
    }

    private PosEditText rate(int position) {
        return vats.rootView.findViewById(vats.ids[position]);
    }

    private int stored(int position) {
        return VatService.INSTANCE.GetVatByIndex(vats.vatTable.getVatIndexByPosition(position)).getValue();
    }

    @Test
    public void newRateIsStored() {
        rate(1).setText("5.5");
        vats.rootView.findViewById(R.id.do_program_vat).performClick();
        assertEquals(550, stored(1));
    }

    @Test
    public void twoEqualRatesAreRefused() {
        int before = stored(1);
        rate(1).setText(rate(0).getText().toString());
        vats.rootView.findViewById(R.id.do_program_vat).performClick();
        assertEquals(before, stored(1));
    }
}
