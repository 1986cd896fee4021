/*
 * Text values that tell an employee apart from a customer; only the constants are used.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CustomerType {
    String EMPLOYEE = "Mitarbeiter";
    String CUSTOMER = "Kunde";
}
