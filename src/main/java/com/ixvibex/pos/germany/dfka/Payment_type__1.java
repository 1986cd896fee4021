/*
 * Holds one payment of a transaction for JSON output: its type, name, currency code, foreign
 * amount and amount. Jackson writes the private fields under their @JsonProperty names in the
 * listed order and leaves out any field that is still null. The setters are the only way to fill
 * them.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Payment of a transaction: type, name, currency, amounts.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "name",
    "currency_code",
    "foreign_amount",
    "amount"
})
public class Payment_type__1 {

    @JsonProperty("type")
    private Payment_type.Payment_type_enum type;
    @JsonProperty("name")
    private String name;
    @JsonProperty("currency_code")
    private Cash_register.Currency currency_code;
    // Both amount fields are BigDecimal values marked @MultipleOf("0.01"): 12.50 is a multiple of
    // 0.01, while 12.505 is not.
    @JsonProperty("foreign_amount")
    @MultipleOf("0.01")
    private BigDecimal foreign_amount;
    @JsonProperty("amount")
    @MultipleOf("0.01")
    private BigDecimal amount;

    public void setType(Payment_type.Payment_type_enum type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency_code(Cash_register.Currency currency_code) {
        this.currency_code = currency_code;
    }

    public void setForeign_amount(BigDecimal foreign_amount) {
        this.foreign_amount = foreign_amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
