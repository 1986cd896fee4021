/*
 * Creates random tokens: each call draws 24 new bytes from one shared SecureRandom and returns the
 * string that Sig.signatureBase64Encoded produces from them.
 */
package com.ixvibex.pos.httpd;

import com.ixvibex.pos.utils.db.signature.Sig;

import java.security.SecureRandom;

public class Tokens {

    private final static SecureRandom secureRandom = new SecureRandom();


    public static String generateNewToken() {
        byte[] randomBytes = new byte[24];
        secureRandom.nextBytes(randomBytes);
        return Sig.signatureBase64Encoded(randomBytes);
    }


}
