/*
 * Holds the gross, net and VAT amounts of one VAT id on a receipt; its fields, order and
 * annotations match Vat_amount_gross_and_net field for field. Each amount is set on its own, and
 * none is computed from the others.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Amounts of one VAT id of a receipt: gross, net and VAT.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "incl_vat",
    "excl_vat",
    "vat"
})
public class Vat_amount_gross_and_net_receipt {

    // This is a primitive long, so NON_NULL never leaves it out, and an unset id appears as 0.
    @JsonProperty("id")
    private long id;
    // Like excl_vat and vat, this field is marked @MultipleOf("0.01"): 7.00 and 0.49 fit, while
    // 0.495 does not.
    @JsonProperty("incl_vat")
    @MultipleOf("0.01")
    private BigDecimal incl_vat;
    @JsonProperty("excl_vat")
    @MultipleOf("0.01")
    private BigDecimal excl_vat;
    @JsonProperty("vat")
    @MultipleOf("0.01")
    private BigDecimal vat;

    public void setId(long id) {
        this.id = id;
    }

    public void setIncl_vat(BigDecimal incl_vat) {
        this.incl_vat = incl_vat;
    }

    public void setExcl_vat(BigDecimal excl_vat) {
        this.excl_vat = excl_vat;
    }

    public void setVat(BigDecimal vat) {
        this.vat = vat;
    }
}
