/*
 * Carries the payload of one transaction: gross total, payment types, amounts per VAT id,
 * free-text notes and the item lines, serialized by Jackson in that order with unset fields
 * omitted.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Daten of a transaction: total, amounts per VAT id, notes, payments and lines.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "full_amount_incl_vat",
    "payment_types",
    "amounts_per_vat_id",
    "notes",
    "lines"
})
public class Data {

    // The setter stores the value as given; nothing here sums lines or amounts_per_vat_id to
    // produce or check it.
    @JsonProperty("full_amount_incl_vat")
    @MultipleOf("0.01")
    private BigDecimal full_amount_incl_vat;
    // Uses Payment_type__1 for transaction-level payments, a different type from the Payment_type
    // list in the closing's Payment.
    @JsonProperty("payment_types")
    private List<Payment_type__1> payment_types;
    @JsonProperty("amounts_per_vat_id")
    private List<Vat_amount_gross_and_net_receipt> amounts_per_vat_id;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("lines")
    private List<Line> lines;

    public void setFull_amount_incl_vat(BigDecimal full_amount_incl_vat) {
        this.full_amount_incl_vat = full_amount_incl_vat;
    }

    public void setPayment_types(List<Payment_type__1> payment_types) {
        this.payment_types = payment_types;
    }

    public void setAmounts_per_vat_id(List<Vat_amount_gross_and_net_receipt> amounts_per_vat_id) {
        this.amounts_per_vat_id = amounts_per_vat_id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }
}
