package com.zalberio.xnodus.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.security.GeneralSecurityException;

/**
 * AES on single 16-byte blocks. toggleKey XORs key words into the key; a second call with the
 * same words gives the key back.
 */
public class AesCipher {
    private final byte[] key;

    private AesCipher(byte[] key) {
        this.key = key.clone();
    }

    public static AesCipher create(byte[] key) {
        return new AesCipher(key);
    }

    public void toggleKey(int[] words) {
        for (int i = 0; i < words.length && 4 * i + 3 < key.length; i++) {
            key[4 * i] ^= (byte) (words[i] >>> 24);
            key[4 * i + 1] ^= (byte) (words[i] >>> 16);
            key[4 * i + 2] ^= (byte) (words[i] >>> 8);
            key[4 * i + 3] ^= (byte) words[i];
        }
    }

    void block(int mode, byte[] in, int inOffset, byte[] out, int outOffset) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(key, "AES"));
            c.doFinal(in, inOffset, 16, out, outOffset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
