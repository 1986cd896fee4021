/*
 * Runtime annotation giving a field's number of decimal places, which setDecimalPrecision in
 * Zchild uses as the rounding scale.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldDigitsPrecision {
    int precision();
}
