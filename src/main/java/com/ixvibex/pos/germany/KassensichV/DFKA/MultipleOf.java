/*
 * Field annotation that is kept at runtime so reflection can read its single string value.
 */
package com.ixvibex.pos.germany.KassensichV.DFKA;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface MultipleOf {
    public String value();
}
