/*
 * Text values for how a price was reached: base price, discount or surcharge.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PreisfindungType {
    String BASE_PRICE = "Basispreis";
    String DISCOUNT= "Rabatt";
    String SURCHARGE = "Zuschlag";
}
