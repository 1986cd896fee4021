package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * GB18030 for the printer's Chinese mode: ASCII in one byte, GBK in two, GB1830UNI in four;
 * what neither maps (the two-byte additions of GB18030, the planes above the BMP) the charset does.
 * It selects no table with ESC t: see Iconv.addOrRemoveChineseEsc.
 */
public class GB18030 extends CP {
    CP gbk;
    CP gb1830uni;

    GB18030() {
        cpId = -1;
        name = "GB18030";
        charset = Charset.forName("GB18030");
        gbk = new GBK();
        gb1830uni = new GB1830UNI();
    }

    @Override
    public int[] uni2cp(int uni) {
        if (uni < 0x80)
            return new int[]{uni};
        int[] res = gbk.uni2cp(uni);
        if (res != null)
            return res;
        res = gb1830uni.uni2cp(uni);
        if (res != null)
            return res;
        return super.uni2cp(uni);
    }
}
