/*
 * Stand-in for kobjects' Base64 of ksoap2-android (not served by Maven Central): standard
 * Base64 on one line, through android.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
