/*
 * Static shortcuts into the Evronix preference group. They read the stored client id and client
 * secret, and save and read the payment value under one shared key. Each read uses the
 * two-argument getString, so no default is supplied here.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class EvronixPaymentUtils {
    public static String getEvronixClientId() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,PosPreferences.PREFERENCE_HB_CLIENT_ID);
    }

    public static String getEvronixClientSecret() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,PosPreferences.PREFERENCE_HB_CLIENT_SECRET);
    }

    public static void saveEvronixPaymentValue(String evronixPaymentValue) {
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,PosPreferences.PREFERENCE_HB_PAYMENT_VALUE,evronixPaymentValue);
    }

    public static String getEvronixPaymentValue() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,PosPreferences.PREFERENCE_HB_PAYMENT_VALUE);
    }
}
