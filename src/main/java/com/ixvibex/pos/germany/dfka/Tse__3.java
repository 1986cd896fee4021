/*
 * Carries, under "error_description", the error text of a transaction the TSE did not sign; while
 * the text is null the object is written as an empty {}.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * TSE error of a transaction the TSE did not sign.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "error_description"
})
public class Tse__3 {

    @JsonProperty("error_description")
    private String error_description;

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
