/*
 * Keeps a one-hour suspension window whose start, in epoch seconds, is stored in preferences;
 * startNow opens it, reset clears it and isSuspended checks it.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class GYBSuspendTime {
    static int limit = 60 * 60;

    public static void startNow() {
        PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME, (int) (System.currentTimeMillis() / 1000));
    }

    public static int getStart() {
        return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME);
    }

    public static boolean isSuspended() {
        int now = (int) (System.currentTimeMillis() / 1000);
        int suspendTime = getStart();
        // Example: start 1000 and now 4000 gives 3000 < 3600, so the window is still open; after
        // reset the start is 0, so any current time is far past the limit.
        return now - suspendTime < limit; /* 1 h */
    }

    public static void reset() {
        PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME, 0);
    }

}
