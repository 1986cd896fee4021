package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * Hebrew (WPC1255), printer code table 49.
 */
public class CP1255 extends CP {
    public CP1255() {
        cpId = 49;
        name = "CP1255";
        charset = Charset.forName("windows-1255");
    }
}
