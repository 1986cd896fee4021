/*
 * Chains each 16-byte block with the previous ciphertext block, starting from a zero block, and
 * calls AesCipher.block once per block.
 */
package com.zalberio.xnodus.util;

import javax.crypto.Cipher;

/**
 * CBC with a zero IV over AesCipher; length is a multiple of 16 and in and out may be the same.
 */
public class CbcModes {

    public static void encrypt(AesCipher aes, byte[] in, int inOffset, int length, byte[] out, int outOffset) {
        byte[] chain = new byte[16];
        for (int at = 0; at < length; at += 16) {
            for (int i = 0; i < 16; i++)
                chain[i] ^= in[inOffset + at + i];
            aes.block(Cipher.ENCRYPT_MODE, chain, 0, chain, 0);
            System.arraycopy(chain, 0, out, outOffset + at, 16);
        }
    }

    public static void decrypt(AesCipher aes, byte[] in, int inOffset, int length, byte[] out, int outOffset) {
        byte[] chain = new byte[16], block = new byte[16];
        for (int at = 0; at < length; at += 16) {
            // The ciphertext block is saved before out is written, so decrypting in place still
            // has it to chain into the next block.
            System.arraycopy(in, inOffset + at, block, 0, 16);
            aes.block(Cipher.DECRYPT_MODE, block, 0, out, outOffset + at);
            for (int i = 0; i < 16; i++)
                out[outOffset + at + i] ^= chain[i];
            System.arraycopy(block, 0, chain, 0, 16);
        }
    }
}
