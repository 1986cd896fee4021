/*
 * Helpers for reading CashLogy settings and converting amounts for the device.
 */
package com.ixvibex.pos.italy.payments;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class CashLogyUtils {

    public static String getIpAddress (){
        final String group = PosPreferences.PREFERENCE_GROUP_CASHLOGY;
        return PosPreferences.Pref.getString(group,
                PosPreferences.PREFERENCE_CL_IP_ADDRESS);
    }

    /**
     * Plain Float text, for example 12.5f becomes "12.5".
     */
    public static String getAmountData(float totalToPay) {
        return Float.toString(totalToPay);
    }

    /**
     * Converts hundredths to units, for example "250" gives 2.5; a non-numeric string throws
     * NumberFormatException.
     */
    public static float getChangeToGive(String response) {
        return (Float.parseFloat(response) / 100);
    }
}
