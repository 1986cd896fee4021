/*
 * Summarizes the payments of a closing: full amount, cash amount, cash split by currency and
 * totals per payment type, serialized in that order with null fields left out.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Zahlungen of the closing: full and cash amount, cash per currency, payment types.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "full_amount",
    "cash_amount",
    "cash_amounts_by_currency",
    "payment_types"
})
public class Payment {

    @JsonProperty("full_amount")
    @MultipleOf("0.01")
    private BigDecimal full_amount;
    // Stored independently of full_amount and of the per-currency list; nothing here sums
    // cash_amounts_by_currency to fill it.
    @JsonProperty("cash_amount")
    @MultipleOf("0.01")
    private BigDecimal cash_amount;
    @JsonProperty("cash_amounts_by_currency")
    private List<Cash_amounts_by_currency> cash_amounts_by_currency;
    // Uses Payment_type, whose type field takes the Zahlart strings such as "Bar" or "Unbar".
    @JsonProperty("payment_types")
    private List<Payment_type> payment_types;

    public void setFull_amount(BigDecimal full_amount) {
        this.full_amount = full_amount;
    }

    public void setCash_amount(BigDecimal cash_amount) {
        this.cash_amount = cash_amount;
    }

    // Keeps the caller's list without copying.
    public void setCash_amounts_by_currency(List<Cash_amounts_by_currency> cash_amounts_by_currency) {
        this.cash_amounts_by_currency = cash_amounts_by_currency;
    }

    public void setPayment_types(List<Payment_type> payment_types) {
        this.payment_types = payment_types;
    }
}
