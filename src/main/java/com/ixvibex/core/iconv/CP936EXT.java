package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * The codes that code page 936 has beyond GBK, such as the euro sign at 0x80.
 */
public class CP936EXT extends CP {
    CP936EXT() {
        cpId = -1;
        name = "CP936EXT";
        charset = Charset.forName("x-mswin-936");
    }

    @Override
    public int[] uni2cp(int uni) {
        int[] res = super.uni2cp(uni);
        if (res == null || res[0] < 0x80)
            return null;
        return res;
    }
}
