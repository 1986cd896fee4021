/*
 * Hands out transaction numbers from a counter persisted in preferences, combined with the fiscal
 * printer index.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class GYBTransaction {

    public GYBTransaction() {
    }

    public long get() {
        String transaction = PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_TRANSACTION);
        long counter = (transaction == null) ? 1 : Long.parseLong(transaction);
        counter++;
        PosPreferences.Pref.setString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_TRANSACTION, ""+counter);
        // The printer index fills the upper 32 bits and the counter the lower ones: index 3 with
        // counter 5 gives 12884901893. With no stored value, the first number uses counter 2.
        return (((long)RCHFiscalPrinterRepository.getFiscalPrinterIndex())<<32) + counter;
    }
}
