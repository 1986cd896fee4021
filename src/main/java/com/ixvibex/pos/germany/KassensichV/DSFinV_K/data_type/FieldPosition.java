/*
 * Runtime annotation giving a field's order number; the Zchild header takes 1 to 3, and the
 * subclass fields shown start at 5.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldPosition {
    int pos();
}
