/*
 * Reads the Cash System settings saved in the preferences (key, connection type) and turns the
 * status byte of a device reply into error text. Replies are checked only at index 4, where 0xF0
 * means success.
 */
package com.ixvibex.pos.italy.payments;

import android.content.Context;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.nio.charset.Charset;

public class CashSystemUtils {
    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    /**
     * Checks whether a 24-character key is saved
     */
    public static boolean isValidKeySaved() {
        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CASHSYSTEM, PosPreferences.PREFERENCE_CS_KEY);
        return (key!=null && key.length()==24);
    }

    public static int getConnectionType() {
        // Without a stored value the connection type is 0.
        return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_CASHSYSTEM, PosPreferences.PREFERENCE_CS_CONNECTION_TYPE, 0);
    }

    public static byte[] getCashSystemKey() {
        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CASHSYSTEM, PosPreferences.PREFERENCE_CS_KEY);
        // Null when no key is stored; unlike isValidKeySaved, the key's length is not checked
        // here.
        return (key!=null ? key.getBytes(US_ASCII) : null);
    }

    /**
     * Reads the status code from byte index 4 of the response; an empty string marks success.
     */
    public static String getTransactionErrors(Context context, byte[] responseBuffer) {
        // A reply shorter than 5 bytes has no status byte, so it gets the generic error instead of
        // an index exception.
        if (responseBuffer == null || responseBuffer.length < 5)
            return context.getString(R.string.cash_system_error);

        switch(responseBuffer[4]) {
            // The casts are needed because bytes are signed: 0xF0 as a byte is -16.
            case (byte) 0xF0: return "";
            case (byte) 0xF2: return "RESP_UNKNOWN";
            case (byte) 0xF3: return "RESP_WRONG_NO_PARAMETERS";
            case (byte) 0xF4: return "RESP_PARAMETER_OUT_OF_RANGE";
            case (byte) 0xF5: return "RESP_COMMAND_CANNOT_BE_PROCESSED";
            case (byte) 0xF7: return "RESP_RESPONSE_CHECKSUM_ERROR";
            // Any other code, such as 0xF1 or 0xF6, gets the generic error text.
            default: return context.getString(R.string.cash_system_error);
        }
    }
}
