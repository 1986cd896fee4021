/*
 * Wraps the TSE of a closing, together with its list of modules, under the JSON key "tse"; Jackson
 * leaves the key out while no Tse has been set.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sicherheitseinrichtung of the closing: the TSE.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "tse"
})
public class Security {

    @JsonProperty("tse")
    private Tse tse;

    public void setTse(Tse tse) {
        this.tse = tse;
    }
}
