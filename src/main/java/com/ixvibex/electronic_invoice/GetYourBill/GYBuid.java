/*
 * Gives one identifier that lasts across restarts. get returns the value stored in POS
 * preferences, or first creates a random UUID and saves it.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.UUID;

public class GYBuid {

    static GYBuid instance = null;

    public static GYBuid getInstance() {
        if(instance==null)
            instance = new GYBuid();
        return instance;
    }

    String get() {
        String uid = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
                PosPreferences.PREFERENCE_GET_YOUR_UID);
        // Only a missing entry causes a new UUID, so any value already stored is returned as is.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
                    PosPreferences.PREFERENCE_GET_YOUR_UID, uid);
        }
        return uid;
    }
}
