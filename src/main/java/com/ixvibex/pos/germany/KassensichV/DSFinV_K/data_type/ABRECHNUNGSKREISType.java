/*
 * Text labels for desk, order, table and take-away numbers and their "from" variants, plus a
 * source receipt id, each ending in #; only the constants are used.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ABRECHNUNGSKREISType {
    String DESK_NUMBER = "Theke#";
    String FROM_DESK_NUMBER = "VonTheke#";
    String FROM_ORDER_NUMBER = "VonBestellung#";
    String FROM_TABLE_NUMBER = "VonTisch#";
    String FROM_TA_NUMBER = "VonMitnehmen#";
    String ORDER_NUMBER = "Bestellung#";
    String TABLE_NUMBER = "Tisch#";
    String TA_NUMBER = "Mitnehmen#";
    String VON_BON_NUMBER = "Von_Bon_Id#";
}
