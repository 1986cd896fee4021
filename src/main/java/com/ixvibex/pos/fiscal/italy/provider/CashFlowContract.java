/*
 * Constants shared with the cash flow provider: column names, the authority and path that form
 * CONTENT_URI, and the two codes the provider's UriMatcher returns for the collection URI and for
 * an item URI with a numeric id.
 */
package com.ixvibex.pos.fiscal.italy.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CashFlowContract {
    private CashFlowContract() {
    }

    public static final class CashFlowColumns implements BaseColumns {
        public static final String SYNCHED = "synched";
        public static final String CREATED_AT = "created_at";
        public static final String XML = "xml";
    }

    public static final String PROVIDER_AUTHORITY = "com.ixvibex.pos.fiscal.italy.provider.cash_flow";
    public static final String PROVIDER_PATH = "cash_flow";
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH);

    public static final int URI_ITEMS = 1;
    public static final int URI_ITEM = 2;
}
