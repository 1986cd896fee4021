/*
 * German text values for transaction kinds: opening balance, sales, discounts and surcharges,
 * deposits and deposit refunds, employee tips, multi-purpose voucher purchase and redemption,
 * claims raised and cleared, salary payments, private deposits and withdrawals, money transit,
 * target-actual difference, payouts and pay-ins. The annotation has SOURCE retention, so it is
 * gone after compilation and only these constants matter.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GVType {
    String OPENING_BALANCE = "Anfangsbestand";
    String SALES = "Umsatz";
    String DISCOUNT = "Rabatt";
    String SURCHARGE = "Aufschlag";
    String DEPOSIT_REFUND = "PfandRueckzahlung";
    String DEPOSIT = "Pfand";
    String TIP_EMPLOYEE = "TrinkgeldAN";
    String PAYMENT_MULTI_PURPOSE_VOUCHER = "MehrzweckgutscheinEinloesung";
    String CLAIM_RAISE = "Forderungsentstehung";
    String CLAIR_CLEARANCE = "Forderungsaufloesung";
    String SALE_MULTI_PURPOSE_VOUCHER = "MehrzweckgutscheinKauf";
    String SALARY_PAYMENTS = "Lohnzahlung";
    String PRIVATE_INSERT = "Privateinlage";
    String PERSONAL_DRAWING = "Privatentnahme";
    String MONEY_TRANSIT = "Geldtransit";
    String DIFFERENCE_TARGET_ACTUAL = "DifferenzSollIst";
    String PAYOUT = "Auszahlung";
    String PAYMENT_IN = "Einzahlung";
}
