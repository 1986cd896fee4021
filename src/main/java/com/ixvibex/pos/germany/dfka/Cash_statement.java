/*
 * Groups the business cases and the payment summary of a closing into one Jackson-serialized
 * object, written as business_cases then payment, with null fields omitted.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Kassenabschluss-Summen: business cases and payments.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "business_cases",
    "payment"
})
public class Cash_statement {

    @JsonProperty("business_cases")
    private List<Business_case> business_cases;
    @JsonProperty("payment")
    private Payment payment;

    // Keeps the list as passed; an empty list is serialized as [] rather than dropped.
    public void setBusiness_cases(List<Business_case> business_cases) {
        this.business_cases = business_cases;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}
