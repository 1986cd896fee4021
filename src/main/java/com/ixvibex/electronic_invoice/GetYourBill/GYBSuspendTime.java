/*
 * Keeps a one-hour suspension window as epoch seconds in POS preferences. startNow records the
 * current second, isSuspended compares the seconds elapsed with limit, and reset writes 0.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class GYBSuspendTime {

  static int limit = 3600;

  public static void startNow() {
    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
        PosPreferences.PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME, (int)
        (System.currentTimeMillis() / 1000));
  }

  public static int getStart() {
    return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
        PosPreferences.PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME);
  }

  public static boolean isSuspended() {
    // Example: start 1000 and now 4599 give 3599 < 3600, so it is suspended. After reset, the
    // elapsed value is the whole current epoch second, so it is not suspended.
    return (int) (System.currentTimeMillis() / 1000) - getStart() < limit;
  }

  public static void reset() {
    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
        PosPreferences.PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME, 0);
  }
}
