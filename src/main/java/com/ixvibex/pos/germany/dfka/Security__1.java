package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Security data of a transaction: the TSE data (Tse__2) or the TSE error (Tse__3).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "tse"
})
public class Security__1 {

    @JsonProperty("tse")
    private Object tse;

    public void setTse(Object tse) {
        this.tse = tse;
    }
}
