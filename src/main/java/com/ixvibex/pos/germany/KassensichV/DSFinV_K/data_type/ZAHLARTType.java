/*
 * Text values for payment types, from none and cash through cards and vouchers to electronic
 * payment providers; the last constant holds English text, unlike the German values before it.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ZAHLARTType {
    String NONE = "Keine";
    String CASH = "Bar";
    String NON_CASH = "Unbar";
    String CREDIT_CARD = "Kreditkarte";
    String EC_CARD = "ECKarte";
    String VOUCHER = "Guthabenkarte";
    String ELECTRONIC_PAYMENT_SERVICE_PROVIDER = "ElZahlungsdienstleister";
    String INDIVIDUALIZATION_OR_FURTHER_SUBDIVISION = "More details";
}
