/*
 * Runtime marker that ZList reads through ModuleCache: fields carrying it are not filled from a
 * column, except a field named signature.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraDSFinV_K {
}
