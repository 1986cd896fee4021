/*
 * Adds Italian start-up steps to the base Bootstrap, and each phase runs the parent's work first.
 * The early phase then touches the ProgressivoFile singleton and passes the vendor VAT number and
 * fiscal printer index to VendorInfo. The main phase writes fixed GetYourBill and
 * electronic-invoice preference values before creating the scale dialog.
 */
package com.ixvibex.pos.italy;

import android.content.Context;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.ProgressivoFile;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.hw.scale.ScaleDialog0204;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.wsClient.VendorInfo;

public class Bootstrap_C extends Bootstrap {

    @Override
    public void earlyBoot(Context ctx) {
        super.earlyBoot(ctx);
        ProgressivoFile.getInstance();
        // The printer index becomes a string by concatenation, e.g. 3 becomes "3".
        VendorInfo.C(Vendor.C().vatNumber, "" + RCHFiscalPrinterRepository.getFiscalPrinterIndex());
    }

    @Override
    public void mainBoot(Context ctx) {
        super.mainBoot(ctx);
        // Written on every main boot, so these three values replace whatever was stored before.
        PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_SEND_ON, 1);
        // 6 * 60 * 60 = 21600.
        PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_STATUS_INTERVAL, 6 * 60 * 60);
        PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_STATUS_INTERVAL, 6 * 60 * 60);

        // the serial scale that the scales settings page and the weighing read, as the German boot makes it
        new ScaleDialog0204();
    }
}
