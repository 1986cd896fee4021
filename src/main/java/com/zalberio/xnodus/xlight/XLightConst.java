/*
 * Collects the fixed sizes and counts that XLight code shares: key, label, password and bank
 * lengths, bank and counter counts, and RSA buffer sizes for each key length. Each one is a static
 * final int with a constant initializer, so the compiler copies its value into every class that
 * reads it; after changing one, recompile all its users or they keep the old number.
 */
package com.zalberio.xnodus.xlight;

// Constants
public class XLightConst {
    public static final int KEY_SIZE = 32;
    public static final int LABEL_SIZE = 64;
    public static final int PASSWORD_SIZE = 32;
    public static final int SESSION_NUMBER_OF_KEYS = 8;
    public static final int DISK_PASSWORD_SIZE = 32;
    public static final int BANK_SIZE = 64;
    public static final int NUMBER_OF_BANKS = 7;
    public static final int LOCKED_BANK_DATA_LENGTH = 48;
    public static final int COUNTERS_NUM = 4;
    public static final int DEVICE_MAX = 16;
    public static final int DEVICE_EXT_MAX = 17;

    /**
     * The 512-bit and 1024-bit groups list the same kinds of size, so code that switches key
     * length can pick the matching constant from the other group by name.
     */
    public static final int RSA_512_BIT_SIZE = 512;
    public static final int RSA_512_PUB_KEY_SIZE = 68;
    public static final int RSA_512_PRIV_KEY_SIZE = 132;
    public static final int RSA_512_PLAINTEXT_SIZE = 64; // RSA_512_BIT_SIZE / 8
    public static final int RSA_512_CIPHERTEXT_SIZE = 64; // RSA_512_PLAINTEXT_SIZE = RSA_512_CIPHERTEXT_SIZE
    public static final int RSA_512_WRAPPED_KEY_SIZE = 144;

    public static final int RSA_1024_BIT_SIZE = 1024;
    public static final int RSA_1024_PUB_KEY_SIZE = 132;
    public static final int RSA_1024_PRIV_KEY_SIZE = 260;
    public static final int RSA_1024_PLAINTEXT_SIZE = 128; // RSA_1024_BIT_SIZE / 8
    public static final int RSA_1024_CIPHERTEXT_SIZE = 128; // RSA_1024_PLAINTEXT_SIZE = RSA_1024_CIPHERTEXT_SIZE
    public static final int RSA_1024_WRAPPED_KEY_SIZE = 272;

    public static final int CIPHERTEXT_SIZE = 16;
    public static final int LOCKED_TRANSFER_DATA = 80;
    public static final int MODULE_SET_KEY_CMD_LEN = 272;
}
