/*
 * Converts a Java string to CP850 bytes, one byte per char index. uni2cp850 leaves ASCII
 * unchanged, maps Latin-1 0xa0–0xff and box drawing 0x2500–0x25a7 through tables, and maps three
 * single code points directly. Any other code point becomes a space. filter then turns any byte
 * below 0x20 into a space, and cp850 appends the filtered bytes in order.
 */
package com.ixvibex.pos.ui;

public class Cp850Conv {

	/* 0xa0 - 0xff */
	static byte[] cp850_page00 = {
		(byte) 0xff, (byte) 0xad, (byte) 0xbd, (byte) 0x9c, (byte) 0xcf, (byte) 0xbe, (byte) 0xdd, (byte) 0xf5,
		(byte) 0xf9, (byte) 0xb8, (byte) 0xa6, (byte) 0xae, (byte) 0xaa, (byte) 0xf0, (byte) 0xa9, (byte) 0xee,
		(byte) 0xf8, (byte) 0xf1, (byte) 0xfd, (byte) 0xfc, (byte) 0xef, (byte) 0xe6, (byte) 0xf4, (byte) 0xfa,
		(byte) 0xf7, (byte) 0xfb, (byte) 0xa7, (byte) 0xaf, (byte) 0xac, (byte) 0xab, (byte) 0xf3, (byte) 0xa8,
		(byte) 0xb7, (byte) 0xb5, (byte) 0xb6, (byte) 0xc7, (byte) 0x8e, (byte) 0x8f, (byte) 0x92, (byte) 0x80,
		(byte) 0xd4, (byte) 0x90, (byte) 0xd2, (byte) 0xd3, (byte) 0xde, (byte) 0xd6, (byte) 0xd7, (byte) 0xd8,
		(byte) 0xd1, (byte) 0xa5, (byte) 0xe3, (byte) 0xe0, (byte) 0xe2, (byte) 0xe5, (byte) 0x99, (byte) 0x9e,
		(byte) 0x9d, (byte) 0xeb, (byte) 0xe9, (byte) 0xea, (byte) 0x9a, (byte) 0xed, (byte) 0xe8, (byte) 0xe1,
		(byte) 0x85, (byte) 0xa0, (byte) 0x83, (byte) 0xc6, (byte) 0x84, (byte) 0x86, (byte) 0x91, (byte) 0x87,
		(byte) 0x8a, (byte) 0x82, (byte) 0x88, (byte) 0x89, (byte) 0x8d, (byte) 0xa1, (byte) 0x8c, (byte) 0x8b,
		(byte) 0xd0, (byte) 0xa4, (byte) 0x95, (byte) 0xa2, (byte) 0x93, (byte) 0xe4, (byte) 0x94, (byte) 0xf6,
		(byte) 0x9b, (byte) 0x97, (byte) 0xa3, (byte) 0x96, (byte) 0x81, (byte) 0xec, (byte) 0xe7, (byte) 0x98
	};

	/* 0x2500 - 0x25a7 */
	static byte[] cp850_page25 = {
		(byte) 0xc4, 0, (byte) 0xb3, 0, 0, 0, 0, 0,
		0, 0, 0, 0, (byte) 0xda, 0, 0, 0,
		(byte) 0xbf, 0, 0, 0, (byte) 0xc0, 0, 0, 0,
		(byte) 0xd9, 0, 0, 0, (byte) 0xc3, 0, 0, 0,
		0, 0, 0, 0, (byte) 0xb4, 0, 0, 0,
		0, 0, 0, 0, (byte) 0xc2, 0, 0, 0,
		0, 0, 0, 0, (byte) 0xc1, 0, 0, 0,
		0, 0, 0, 0, (byte) 0xc5, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		(byte) 0xcd, (byte) 0xba, 0, 0, (byte) 0xc9, 0, 0, (byte) 0xbb,
		0, 0, (byte) 0xc8, 0, 0, (byte) 0xbc, 0, 0,
		(byte) 0xcc, 0, 0, (byte) 0xb9, 0, 0, (byte) 0xcb, 0,
		0, (byte) 0xca, 0, 0, (byte) 0xce, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		(byte) 0xdf, 0, 0, 0, (byte) 0xdc, 0, 0, 0,
		(byte) 0xdb, 0, 0, 0, 0, 0, 0, 0,
		0, (byte) 0xb0, (byte) 0xb1, (byte) 0xb2, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		(byte) 0xfe, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * Worked cases: 'A' (65) returns 65 and 0x2017 returns 0xf2, while an unmapped code point such
	 * as 0x100, or any from 0x80 to 0x9f, returns 32.
	 */
	static byte uni2cp850(int in) {
		byte cp850 = 0;
		if (in < 128) {
			return (byte) in;
		} else if (in >= 0xa0 && in < 0x100) {
			cp850 = cp850_page00[in - 0xa0];
		} else if (in == 0x131) {
			cp850 = (byte) 0xd5;
		} else if (in == 0x192) {
			cp850 = (byte) 0x9f;
		} else if (in == 0x2017) {
			cp850 = (byte) 0xf2;
		} else if (in >= 0x2500 && in < 0x25a8) {
			return cp850_page25[in - 0x2500];
		}

		return (0 == cp850) ? 32 : cp850;
	}

	static byte filter(int in) {
		byte p = uni2cp850(in);
		// Table bytes are signed, so the 0xff mask is needed before comparing: 0xc4 is -60 as a
		// byte and would otherwise count as below 0x20.
		int b_unsigned = p;
		b_unsigned &= 0xff;
		// Only control bytes below 0x20 are blanked. The range 0x80 to 0x9f holds many accented
		// letters from the Latin-1 table, so those are kept as they are.
		if (b_unsigned < 0x20)
			p = 32;
		return p;
	}

	public static byte[] cp850(String in) {
		byte[] res = {};
		// A code point above 0xffff gives two spaces, because the next iteration reads its
		// trailing low surrogate on its own.
		for (int i = 0; i < in.length(); i++)
			res = cat(res, filter(in.codePointAt(i)));

		return res;
	}

	public static byte[] cat(byte[] x, byte elem) {
		byte[] res = new byte[x.length + 1];
		System.arraycopy(x, 0, res, 0, x.length);
		res[x.length] = elem;
		return res;
	}

}
