package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * The two-byte codes of GBK; GBK asks GB2312 first, so this answers for what GBK adds.
 */
public class GBKEXT_INV extends CP {
    GBKEXT_INV() {
        cpId = -1;
        name = "GBKEXT_INV";
        charset = Charset.forName("GBK");
    }

    @Override
    public int[] uni2cp(int uni) {
        int[] res = super.uni2cp(uni);
        if (res == null || res.length != 2)
            return null;
        return res;
    }
}
