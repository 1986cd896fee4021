/*
 * German text values for receipt kinds: a plain receipt and AV kinds such as abort, order,
 * reversal, bill, non-cash benefit, training, transfer and other.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BonType {
    String RECEIPT = "Beleg";
    String RECEIPT_ABRUPTION = "AVBelegabbruch";
    String ORDER = "AVBestellung";
    String DOCUMENT_REVERSAL = "AVBelegstorno";
    String BILL = "AVRechnung";
    String NON_CASH_REMUNERATION = "AVSachbezug";
    String TRAINING = "AVTraining";
    String TRANSFER = "AVTransfer";
    String OTHER = "AVSonstige";
}
