/*
 * Reads the IP address and a 24-character key for this connection from its preference group, and
 * turns the status byte of a response into a readable error. The key is returned as ASCII bytes,
 * or null when none is stored. A response is only inspected when it has at least five bytes.
 */
package com.ixvibex.pos.italy.payments;

import android.content.Context;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.nio.charset.Charset;

public class PayPrintUtils {
    /**
     * String.getBytes with US-ASCII replaces any non-ASCII character with "?", so each character
     * yields exactly one byte.
     */
    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    /**
     * Checks whether a 24-character key is saved
     */
    public static boolean isValidKeySaved() {
        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_PAYPRINT, PosPreferences.PREFERENCE_PAYPRINT_KEY);
        // Only the length in chars is checked, not the content, so a 23- or 32-character value
        // returns false.
        return (key!=null && key.length()==24);
    }

    public static String getIpAddress() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_PAYPRINT, PosPreferences.PREFERENCE_PAYPRINT_IP_ADDRESS);
    }

    public static int getConnectionType() {
        // Always 0, whatever is stored.
        return 0;
    }

    public static byte[] getPayPrintKey() {
        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_PAYPRINT, PosPreferences.PREFERENCE_PAYPRINT_KEY);
        return (key!=null ? key.getBytes(US_ASCII) : null);
    }

    public static String getTransactionErrors(Context context, byte[] responseBuffer) {
        // Shorter buffers have no index 4 to read, so the localized generic error is returned.
        if (responseBuffer == null || responseBuffer.length < 5)
            return context.getString(R.string.payprint_error);

        // The byte casts are required because Java bytes are signed: 0xF0 is 240 as an int, while
        // (byte) 0xF0 is -16. An empty string is returned for 0xF0.
        switch(responseBuffer[4]) {
            case (byte) 0xF0: return "";
            case (byte) 0xF2: return "RESP_UNKNOWN";
            case (byte) 0xF3: return "RESP_WRONG_NO_PARAMETERS";
            case (byte) 0xF4: return "RESP_PARAMETER_OUT_OF_RANGE";
            case (byte) 0xF5: return "RESP_COMMAND_CANNOT_BE_PROCESSED";
            case (byte) 0xF7: return "RESP_RESPONSE_CHECKSUM_ERROR";
            default: return context.getString(R.string.payprint_error);
        }
    }
}
