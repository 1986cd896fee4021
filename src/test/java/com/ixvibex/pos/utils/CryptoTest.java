/*
 * Checks Crypto both ways: byte arrays sealed and opened with the shared ciphers or with new ones,
 * strings carried through Base64, and two damaged inputs. Equal input has to give equal output on
 * every path, so encoding is deterministic and a shared cipher keeps no state between calls.
 */
package com.ixvibex.pos.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crypto: the app's fixed-key AES, as the preferences and the license files use it (Base64 by android.util). */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	/**
	 * This is 23 bytes in UTF-8, with two- and three-byte characters, so the sealed form fills two
	 * 16-byte blocks (32 bytes).
	 */
	private static final byte[] TEXT = "PIN 1234 – ÄÖÜ €".getBytes(StandardCharsets.UTF_8);

	@Test
	public void bytesComeBack() throws Exception {
		byte[] sealed = Crypto.encode(TEXT);
		assertFalse(Arrays.equals(TEXT, sealed));
		assertEquals(0, sealed.length % 16);
		assertArrayEquals(TEXT, Crypto.decode(sealed));
	}

	@Test
	public void sharedAndNewCiphersAgree() throws Exception {
		byte[] shared = Crypto.encode(TEXT);
		assertArrayEquals(shared, Crypto.encode(TEXT, true));
		assertArrayEquals(shared, Crypto.encode(TEXT, false));
		assertArrayEquals(TEXT, Crypto.decode(shared, true));
		// the shared ciphers stay usable after each call
		assertArrayEquals(TEXT, Crypto.decode(Crypto.encode(TEXT)));
	}

	@Test
	public void emptyInputIsOnePaddingBlock() throws Exception {
		byte[] sealed = Crypto.encode(new byte[0]);
		assertEquals(16, sealed.length);
		assertEquals(0, Crypto.decode(sealed).length);
	}

	@Test
	public void stringsComeBackThroughBase64() throws Exception {
		String sealed = Crypto.encodeAsString("admin:secret");
		assertNotEquals("admin:secret", sealed);
		assertFalse(sealed.contains("\n"));
		assertEquals("admin:secret", Crypto.decodeAsString(sealed));
	}

	@Test
	public void aTruncatedBlockIsRefused() throws Exception {
		// Dropping one byte leaves 31, which is not a multiple of 16, so the cipher refuses the
		// input before it looks at any padding.
		byte[] sealed = Crypto.encode(TEXT);
		try {
			Crypto.decode(Arrays.copyOf(sealed, sealed.length - 1), true);
			fail();
		} catch (IllegalBlockSizeException expected) {
		}
	}

	@Test
	public void aChangedLastBlockDoesNotGiveTheText() throws Exception {
		byte[] sealed = Crypto.encode(TEXT);
		// Either outcome passes: the padding check may throw, or the flipped byte may give other
		// bytes. Only getting TEXT back fails the test.
		sealed[sealed.length - 1] ^= 0x5A;
		try {
			assertFalse(Arrays.equals(TEXT, Crypto.decode(sealed, true)));
		} catch (java.security.GeneralSecurityException expected) {
			// bad padding
		}
	}
}
