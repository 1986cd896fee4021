/*
 * Produces transaction numbers from a counter kept as text in POS preferences, with the fiscal
 * printer index in the upper 32 bits.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class GYBTransaction {

    public long get() {

      String cont_string = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
          PosPreferences.PREFERENCE_GET_YOUR_BILL_TRANSACTION);
      // With nothing stored, the counter starts at 1 and is bumped before use, so the first result
      // is 2 plus index<<32. For index 1 that is 4294967298.
      long cont = cont_string == null ? 1 : Long.parseLong(cont_string);
      cont++;
      PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
          PosPreferences.PREFERENCE_GET_YOUR_BILL_TRANSACTION, ""+cont);

      return cont + ((long)RCHFiscalPrinterRepository.getFiscalPrinterIndex()<<32);
    }
}
