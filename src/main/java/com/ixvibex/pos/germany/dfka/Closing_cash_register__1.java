/*
 * Wraps the id of the register that closes a transaction; Jackson writes an object with a single
 * id key, or an empty object when id is null.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Cash register that closes the transaction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id"
})
public class Closing_cash_register__1 {

    @JsonProperty("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
