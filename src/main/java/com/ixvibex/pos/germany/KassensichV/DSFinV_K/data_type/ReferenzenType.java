/*
 * Text values for a reference kind: an internal transaction, or an external delivery note, invoice
 * or other document.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReferenzenType {
    String TRANSACTION = "Transaktion";
    String EXTERNAL_DELIVERY = "ExternerLieferschein";
    String EXTERNAL_ACCOUNT = "ExterneRechnung";
    String EXTERNAL_OTHER = "ExterneSonstige";
}
