package com.zalberio.xnodus.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Byte array helpers of the XLight and XNodus code; every method takes null where it may meet one.
 */
public class ByteUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] cloneArray(byte[] a) {
        return a == null ? null : a.clone();
    }

    public static byte[] copyOfLength(byte[] a, int length) {
        return Arrays.copyOf(a, length);
    }

    public static byte[] copyRange(byte[] a, int offset, int length) {
        return Arrays.copyOfRange(a, offset, offset + length);
    }

    /**
     * A copy cut or zero-padded to size, or size zeros for null.
     */
    public static byte[] copyOrAllocate(byte[] a, int size) {
        return a == null ? new byte[size] : Arrays.copyOf(a, size);
    }

    public static void fillRandom(byte[] a, int offset, int length) {
        byte[] r = new byte[length];
        RANDOM.nextBytes(r);
        System.arraycopy(r, 0, a, offset, length);
    }

    public static void fillRepeating(byte[] a, byte value) {
        if (a != null)
            Arrays.fill(a, value);
    }

    public static int readIntBe(byte[] a, int offset) {
        return (a[offset] & 0xff) << 24 | (a[offset + 1] & 0xff) << 16 | (a[offset + 2] & 0xff) << 8 | (a[offset + 3] & 0xff);
    }

    public static int readIntLe(byte[] a, int offset) {
        return (a[offset + 3] & 0xff) << 24 | (a[offset + 2] & 0xff) << 16 | (a[offset + 1] & 0xff) << 8 | (a[offset] & 0xff);
    }

    public static void writeIntBe(byte[] a, int offset, int value) {
        for (int i = 0; i < 4; i++)
            a[offset + i] = (byte) (value >>> (24 - 8 * i));
    }

    public static void writeIntLe(byte[] a, int offset, int value) {
        for (int i = 0; i < 4; i++)
            a[offset + i] = (byte) (value >>> (8 * i));
    }

    /**
     * n rounded up to a multiple of m.
     */
    public static int roundUp(int n, int m) {
        return (n + m - 1) / m * m;
    }

    /**
     * The Latin-1 bytes of s cut or zero-padded to size; null for null.
     */
    public static byte[] toLatin1Fixed(String s, int size) {
        return s == null ? null : Arrays.copyOf(s.getBytes(StandardCharsets.ISO_8859_1), size);
    }

    /**
     * The Latin-1 text up to the first NUL byte.
     */
    public static String toStringUntilNul(byte[] a) {
        if (a == null)
            return null;
        int n = 0;
        while (n < a.length && a[n] != 0)
            n++;
        return new String(a, 0, n, StandardCharsets.ISO_8859_1);
    }
}
