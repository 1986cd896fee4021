/*
 * Unit names for quantities; the piece unit uses a Unicode escape for its u-umlaut.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EINHEITType {
    String STUCK = "St\u00fcck";
    String KG = "Kg.";
    String LITER = "Liter";
    String METER = "Meter";
}
