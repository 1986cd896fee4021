/*
 * Keeps a send counter in preferences. increment wraps 9999999 to 1. get pads the fiscal printer
 * index to 3 digits and the counter to 7, so index 2 and counter 45 give "0020000045".
 */
package com.ixvibex.pos.fiscalprinter;

import com.ixvibex.pos.utils.preferences.PosPreferences;

/**
 * Manage progressive Invio file
 */
public class ProgressivoInvio {
	
	public ProgressivoInvio() {}
	
	public void increment() {
		int progr = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, 
				PosPreferences.PREFERENCE_FATT_EL_PROGR_INVIO);
		progr = progr+1;
		if(progr >= 10000000)
			progr = 1;
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, 
				PosPreferences.PREFERENCE_FATT_EL_PROGR_INVIO, progr);
	}
	
	public String get() {
		return String.format("%03d%07d", 
				Integer.valueOf(RCHFiscalPrinterRepository.getFiscalPrinterIndex()),
				Integer.valueOf(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, 
						PosPreferences.PREFERENCE_FATT_EL_PROGR_INVIO)));
	}
	
}
