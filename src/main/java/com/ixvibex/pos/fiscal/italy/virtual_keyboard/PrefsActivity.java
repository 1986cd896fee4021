/*
 * Shows the preference screen in a fragment. When the activity is destroyed, it copies five
 * endpoint URLs from the default shared preferences into the shared RCHFiscalPrinter instance, so
 * edits made on the screen reach the printer object after the screen closes.
 */
package com.ixvibex.pos.fiscal.italy.virtual_keyboard;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;

public class PrefsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content fills the whole window with the fragment, with no layout
        // of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // update the RCH object with the stored URLs
        String dispositiviUrlPref = PreferenceManager.getDefaultSharedPreferences(this).getString("DISPOSITIVI_URL", null);
        String eventoUrlPref = PreferenceManager.getDefaultSharedPreferences(this).getString("EVENTO_URL", null);
        String corrispettiviUrlPref = PreferenceManager.getDefaultSharedPreferences(this).getString("CORRISPETTIVI_URL", null);
        String lotteriaUrlPref = PreferenceManager.getDefaultSharedPreferences(this).getString("LOTTERIA_URL", null);
        String bigstoreUrlPref = PreferenceManager.getDefaultSharedPreferences(this).getString("BIGSTORE_URL", null);
        // A key that was never saved yields null, and that null is passed to the matching setter
        // unchanged.
        RCHFiscalPrinter rchFiscalPrinter = RCHFiscalPrinter.getInstance();
        rchFiscalPrinter.setInvioTelematicoDispositiviUrl(dispositiviUrlPref);
        rchFiscalPrinter.setInvioTelematicoEventoUrl(eventoUrlPref);
        rchFiscalPrinter.setInvioTelematicoCorrispettiviUrl(corrispettiviUrlPref);
        rchFiscalPrinter.setInvioTelematicoLotteriaUrl(lotteriaUrlPref);
        rchFiscalPrinter.setRchBigStoreUrl(bigstoreUrlPref);
    }

}
