/*
 * Supplies one installation identifier through a lazily created singleton.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.UUID;

public class GYBuid {
    static GYBuid instance;

    public static GYBuid getInstance() {
        if (instance == null)
            instance = new GYBuid();
        return instance;
    }

    /**
     * Returns the UUID stored in preferences, generating and saving a random one the first time,
     * so later calls return the same value.
     */
    String get() {
        String uid = PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_UID);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            PosPreferences.Pref.setString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_UID, uid);
        }
        return uid;
    }
}
