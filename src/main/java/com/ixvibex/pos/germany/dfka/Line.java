/*
 * Represents one item line of a transaction: business case, in-house and storno flags, source
 * register, text, item, id, references and voucher id. Jackson writes them in the listed order;
 * null references are left out, while the two boolean flags are primitives and always appear.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Position of a transaction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "business_case",
    "in_house",
    "source_cash_register",
    "storno",
    "text",
    "item",
    "id",
    "references",
    "voucher_id"
})
public class Line {

    @JsonProperty("business_case")
    private Business_case_line business_case;
    // Defaults to false, which is what gets written if setIn_house is never called.
    @JsonProperty("in_house")
    private boolean in_house;
    @JsonProperty("source_cash_register")
    private Source_cash_register__1 source_cash_register;
    @JsonProperty("storno")
    private boolean storno;
    @JsonProperty("text")
    private String text;
    @JsonProperty("item")
    private Item item;
    @JsonProperty("id")
    private String id;
    // Typed as Reference like the list in Head__1, so a line and a transaction head share one
    // reference shape.
    @JsonProperty("references")
    private List<Reference> references;
    @JsonProperty("voucher_id")
    private String voucher_id;

    public void setBusiness_case(Business_case_line business_case) {
        this.business_case = business_case;
    }

    public void setIn_house(boolean in_house) {
        this.in_house = in_house;
    }

    public void setSource_cash_register(Source_cash_register__1 source_cash_register) {
        this.source_cash_register = source_cash_register;
    }

    public void setStorno(boolean storno) {
        this.storno = storno;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Stores the list reference itself, without copying.
    public void setReferences(List<Reference> references) {
        this.references = references;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }
}
