/*
 * Names for the validation table and its flag column; ValidationEntry also inherits _ID from
 * BaseColumns.
 */
package com.ixvibex.pos.fiscal.italy.validation;

import android.provider.BaseColumns;

public final class ValidationDB {

    private ValidationDB() {}

    public static class ValidationEntry implements BaseColumns {
        public static final String TABLE_VALIDATION = "validation";
        public static final String VALIDATION_CHECK = "validation_check";
    }
}
