/*
 * Groups byte and bit sizes for RSA keys, ciphertext and plaintext at four key lengths, with each
 * byte size following from the bit length by a fixed rule.
 */
package com.zalberio.xnodus.xnodus;

/**
 * RSA-related size constants for XNodus devices.
 *
 * <p>This class groups common RSA key and ciphertext/plaintext sizes used by the device API.
 */
public class XNodusRSAConst {
    /**
     * Key lengths in bits; the byte sizes below derive from these via a modulus of bits / 8 bytes,
     * e.g. 1024 / 8 = 128.
     */
    public static final int RSA_512_BIT_SIZE = 512;
    public static final int RSA_1024_BIT_SIZE = 1024;
    public static final int RSA_2048_BIT_SIZE = 2048;
    public static final int RSA_4096_BIT_SIZE = 4096;

    /**
     * Modulus bytes plus 4, e.g. 512 / 8 + 4 = 68; these are the same values as the public key
     * sizes.
     */
    public static final int RSA_512_PRIV_KEY_PQE_SIZE = 68;
    public static final int RSA_1024_PRIV_KEY_PQE_SIZE = 132;
    public static final int RSA_2048_PRIV_KEY_PQE_SIZE = 260;
    public static final int RSA_4096_PRIV_KEY_PQE_SIZE = 516;

    /**
     * Twice the modulus bytes plus 4, e.g. 2 * 128 + 4 = 260 for 1024 bits.
     */
    public static final int RSA_512_PRIV_KEY_SIZE = 132;
    public static final int RSA_1024_PRIV_KEY_SIZE = 260;
    public static final int RSA_2048_PRIV_KEY_SIZE = 516;
    public static final int RSA_4096_PRIV_KEY_SIZE = 1028;

    /**
     * Private key size plus 12 (132 + 12 = 144, 260 + 12 = 272); only 512 and 1024 bits have a
     * wrapped size here.
     */
    public static final int RSA_512_WRAPPED_KEY_SIZE = 144;
    public static final int RSA_1024_WRAPPED_KEY_SIZE = 272;

    /**
     * Equal to the modulus in bytes, as are the plaintext sizes below.
     */
    public static final int RSA_512_CIPHERTEXT_SIZE = 64;
    public static final int RSA_1024_CIPHERTEXT_SIZE = 128;
    public static final int RSA_2048_CIPHERTEXT_SIZE = 256;
    public static final int RSA_4096_CIPHERTEXT_SIZE = 512;

    public static final int RSA_512_PUB_KEY_SIZE = 68;
    public static final int RSA_1024_PUB_KEY_SIZE = 132;
    public static final int RSA_2048_PUB_KEY_SIZE = 260;
    public static final int RSA_4096_PUB_KEY_SIZE = 516;

    public static final int RSA_512_PLAINTEXT_SIZE = 64;
    public static final int RSA_1024_PLAINTEXT_SIZE = 128;
    public static final int RSA_2048_PLAINTEXT_SIZE = 256;
    public static final int RSA_4096_PLAINTEXT_SIZE = 512;
}
