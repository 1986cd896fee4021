package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * Greek (PC737), printer code table 14.
 */
public class CP737 extends CP {
    public CP737() {
        cpId = 14;
        name = "CP737";
        charset = Charset.forName("x-IBM737");
    }
}
