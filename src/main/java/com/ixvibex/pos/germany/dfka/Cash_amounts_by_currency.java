/*
 * Pairs one currency with the cash amount held in it; Jackson writes the currency as its code
 * string and omits null fields.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Cash amount of one currency.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "currency_code",
    "amount"
})
public class Cash_amounts_by_currency {

    @JsonProperty("currency_code")
    private Cash_register.Currency currency_code;
    @JsonProperty("amount")
    @MultipleOf("0.01")
    private BigDecimal amount;

    public void setCurrency_code(Cash_register.Currency currency_code) {
        this.currency_code = currency_code;
    }

    // Stores the BigDecimal exactly as given, without rounding or rescaling it to two places.
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
