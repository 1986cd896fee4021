package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * Western Europe (WPC1252), printer code table 16.
 */
public class CP1252 extends CP {
    public CP1252() {
        cpId = 16;
        name = "CP1252";
        charset = Charset.forName("windows-1252");
    }
}
