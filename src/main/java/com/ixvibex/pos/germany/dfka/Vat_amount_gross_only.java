/*
 * Holds only the gross amount of one VAT id, adding id and incl_vat to the empty
 * Vat_amounts_gross_or_net type it extends. The id is a primitive long and is always written;
 * incl_vat is omitted while it is null.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Gross amount of one VAT id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "incl_vat"
})
public class Vat_amount_gross_only extends Vat_amounts_gross_or_net {

    @JsonProperty("id")
    private long id;
    @JsonProperty("incl_vat")
    @MultipleOf("0.01")
    private BigDecimal incl_vat;

    public void setId(long id) {
        this.id = id;
    }

    public void setIncl_vat(BigDecimal incl_vat) {
        this.incl_vat = incl_vat;
    }
}
