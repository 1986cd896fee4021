/*
 * Converts a Java string to CP1252 bytes, one byte per char index. uni2cp maps each code point
 * through direct ranges, three lookup tables and two single characters, and gives a space for
 * anything unmapped. filter then moves the euro's 0x80 to 0x7f and turns control values and
 * 0x80–0x9f into spaces.
 */
package com.ixvibex.pos.ui;

import android.util.Log;

public class CP1252Conv {
    /**
     * Each page table is indexed by code point minus its range start: page01 covers 0x150–0x197,
     * page02 0x2c0–0x2df and page20 0x2010–0x203f. A zero entry means no mapping.
     */
    static int cp1252_page01[] = {
        0, 0, 140, 156, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        138, 154, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 159, 0, 0, 0, 0, 142, 158, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 131, 0, 0, 0, 0, 0
    };

    static int cp1252_page02[] = {
        0, 0, 0, 0, 0, 0, 136, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 152, 0, 0, 0
    };

    static int cp1252_page20[] = {
        0, 0, 0, 150, 151, 0, 0, 0, 145, 146, 130, 0, 147,
        148, 132, 0, 134, 135, 149, 0, 0, 0, 133, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 137, 0, 0, 0, 0, 0, 0, 0, 0, 139,
        155, 0, 0, 0, 0, 0
    };

    static byte uni2cp(int unicode) {
        byte cp = 0;
        if (unicode < 128) {
            return (byte) unicode;
        } else if ((unicode >= 160) && (unicode < 256)) {
            cp = (byte) unicode;
        } else if ((unicode >= 0x0150) && (unicode < 0x0198)) {
            cp = (byte) cp1252_page01[unicode - 0x0150];
        } else if ((unicode >= 0x02c0) && (unicode < 0x02e0)) {
            cp = (byte) cp1252_page02[unicode - 0x02c0];
        } else if ((unicode >= 0x2010) && (unicode < 0x2040)) {
            cp = (byte) cp1252_page20[unicode - 0x2010];
        } else if (unicode == 0x20ac) {
            /* euro currency sign */
            cp = (byte) 0x80;
        } else if (unicode == 0x2122) {
            /* trade mark sign */
            cp = (byte) 0x99;
        }
        return (0 == cp) ? 0x20 : cp;
    }

    static byte filter(int in) {
        byte b = uni2cp(in);
        // Masking with 0xff is needed because the byte is signed; 0xe9 would otherwise be -23 and
        // count as below 0x20.
        int b_unsigned = b;
        b_unsigned &= 0xff;
        if (b_unsigned == 0x80)
            b_unsigned = 0x7f; // euro symbol
        // non printable characters
        if ((b_unsigned < 0x20 || b_unsigned >= 0x80) && b_unsigned < 0xa0) {
            Log.d("", "filrered " + b_unsigned);
            b_unsigned = 0x20;

        }
        return (byte) b_unsigned;
    }

    public static byte[] cp1252(String in) {
        byte[] res = {};
        // Reading codePointAt at every char index gives two spaces for a character above 0xffff:
        // one for the full code point and one for its trailing low surrogate.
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
