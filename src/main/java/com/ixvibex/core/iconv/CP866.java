package com.ixvibex.core.iconv;

import java.nio.charset.Charset;

/**
 * Cyrillic (PC866), printer code table 17.
 */
public class CP866 extends CP {
    public CP866() {
        cpId = 17;
        name = "CP866";
        charset = Charset.forName("IBM866");
    }
}
