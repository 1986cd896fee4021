/*
 * Empty marker annotation kept at runtime, so reflective code can check for it on a declaration.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExcludeFromSignature {
}
