/*
 * Encodes a Unicode code point as a two-byte GBK code by trying its tables in order: GB2312 with
 * both bytes raised by 0x80, an extension table, small roman numerals, a CP936 extension, then two
 * fixed compatibility mappings, and returns null when none of them match.
 */
package com.ixvibex.core.iconv;

public class GBK extends CP {
    CP gb2312;
    CP gbkext_inv;
    CP cp936ext;

    GBK(){
        super();
        cpId = -1;
        name = "GBK";
        gb2312 = new GB2312();
        gbkext_inv = new GBKEXT_INV();
        cp936ext = new CP936EXT();
    }

	@Override
	public int[] uni2cp(int uni) {
		/*
		 * Convert from unicode to cp
		 */
		int[] res = null;
        // U+30FB and U+2015 skip the GB2312 table, so the later tables decide their codes.
        if (!(uni == 0x30FB || uni == 0x2015)) {
            res = gb2312.uni2cp(uni);
            if (res != null) {
                res[0] += 0x80; /* shift values between GB2312 and GBK */
                res[1] += 0x80;
                return res;
            }
        }

        res = gbkext_inv.uni2cp(uni);
        if (res != null) {
            return res;
        }
        
        // For example, U+2173 gives {0xA2, 0xA4}.
        if(uni>=0x2170 && uni<=0x2179) {
            /* small roman numerals */
            return new int [] {0xA2,0xA1+(uni-0x2170)};
        }

		res = cp936ext.uni2cp(uni);
        if (res != null) {
            return res;
        }

        /*
         * Remaining Cp936 compatibility mappings
		 */

		if (uni==0x00B7) {
			return new int[] {0xA1, 0xA4};
		} else if (uni == 0x2014) {
			return new int[] {0xA1, 0xAA};
		}
		return null;
	}

}
