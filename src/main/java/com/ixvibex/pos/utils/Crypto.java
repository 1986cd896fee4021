package com.ixvibex.pos.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects what the program itself writes and reads back: licence records, the activation file,
 * the fidelity card key and flags (AES/CBC/PKCS5, one key for the app, a fixed IV, so the same
 * data always gives the same bytes and stored values can be compared). The *AsString forms work
 * on the Base64 text that the preferences keep.
 *
 * The one-argument forms share one cipher and are serialised; with newInstance the call gets a
 * cipher of its own, as the licence and card paths that run on other threads do.
 */
public class Crypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_SOURCE = "com.ixvibex.pos.utils.Crypto";

	private static Cipher sharedEncoder, sharedDecoder;

	private static byte[] digest() throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
	}

	private static Cipher newCipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException {
		byte[] d = digest();
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		try {
			cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(d, 0, 16), "AES"),
					new IvParameterSpec(Arrays.copyOfRange(d, 16, 32)));
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e);
		}
		return cipher;
	}

	private static byte[] run(Cipher cipher, byte[] data) throws ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int n = cipher.doFinal(data, 0, data.length, out, 0);
		return n == out.length ? out : Arrays.copyOf(out, n);
	}

	public static byte[] encode(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException,
			NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		synchronized (Crypto.class) {
			if (sharedEncoder == null)
				sharedEncoder = newCipher(Cipher.ENCRYPT_MODE);
			return run(sharedEncoder, data);
		}
	}

	public static byte[] encode(byte[] data, boolean newInstance) throws NoSuchAlgorithmException,
			NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, ShortBufferException,
			IllegalBlockSizeException, BadPaddingException {
		if (!newInstance)
			return encode(data);
		return run(newCipher(Cipher.ENCRYPT_MODE), data);
	}

	public static byte[] decode(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException,
			NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		synchronized (Crypto.class) {
			if (sharedDecoder == null)
				sharedDecoder = newCipher(Cipher.DECRYPT_MODE);
			return run(sharedDecoder, data);
		}
	}

	public static byte[] decode(byte[] data, boolean newInstance) throws NoSuchAlgorithmException,
			NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, ShortBufferException,
			IllegalBlockSizeException, BadPaddingException {
		if (!newInstance)
			return decode(data);
		return run(newCipher(Cipher.DECRYPT_MODE), data);
	}

	/** The text encrypted and put in Base64, as the preferences keep it. */
	public static String encodeAsString(String text) throws NoSuchAlgorithmException, NoSuchProviderException,
			NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		return Base64.encodeToString(encode(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	/** The text of a Base64 value made by encodeAsString (or stored as Base64 of encode). */
	public static String decodeAsString(String base64) throws NoSuchAlgorithmException, NoSuchProviderException,
			NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		return new String(decode(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}
}
