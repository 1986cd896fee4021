/*
 * Jackson-mapped business case of a single line. It reuses Business_case's type enum, so the same
 * type texts are written and accepted.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Geschäftsvorfall of a line: type, agency and the amounts per VAT id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "purchaser_agency_id",
    "amounts_per_vat_id"
})
public class Business_case_line {

    @JsonProperty("type")
    private Business_case.Business_case_type type;
    // A primitive int is never null, so NON_NULL never omits it; an agency id that was never set
    // is written as 0.
    @JsonProperty("purchaser_agency_id")
    private int purchaser_agency_id;
    @JsonProperty("amounts_per_vat_id")
    private List<Vat_amounts_gross_or_net> amounts_per_vat_id;

    public Business_case.Business_case_type getType() {
        return type;
    }

    public void setType(Business_case.Business_case_type type) {
        this.type = type;
    }

    public void setPurchaser_agency_id(int purchaser_agency_id) {
        this.purchaser_agency_id = purchaser_agency_id;
    }

    public void setAmounts_per_vat_id(List<Vat_amounts_gross_or_net> amounts_per_vat_id) {
        this.amounts_per_vat_id = amounts_per_vat_id;
    }
}
