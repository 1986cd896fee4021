/*
 * Defines one VAT id with its percentage and description for JSON output; Vat_definition__1
 * extends it without adding fields. The id is a primitive int and is always written. The
 * percentage is a BigDecimal marked @MultipleOf("0.01"), such as 19.00 or 7.00, and null fields
 * are left out.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * USt-Schlüssel with its rate and description.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "percentage",
    "description"
})
public class Vat_definition {

    @JsonProperty("id")
    private int id;
    @JsonProperty("percentage")
    @MultipleOf("0.01")
    private BigDecimal percentage;
    @JsonProperty("description")
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
