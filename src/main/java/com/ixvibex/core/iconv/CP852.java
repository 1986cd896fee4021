package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * Latin 2 (PC852), printer code table 18.
 */
public class CP852 extends CP {
    public CP852() {
        cpId = 18;
        name = "CP852";
        charset = Charset.forName("IBM852");
    }
}
