package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * The GB2312 set as row and cell, each 0x21..0x7E; GBK adds 0x80 to both.
 */
public class GB2312 extends CP {
    GB2312() {
        cpId = -1;
        name = "GB2312";
        charset = Charset.forName("GB2312");
    }

    @Override
    public int[] uni2cp(int uni) {
        int[] res = super.uni2cp(uni);
        if (res == null || res.length != 2)
            return null;
        res[0] -= 0x80;
        res[1] -= 0x80;
        return res;
    }
}
