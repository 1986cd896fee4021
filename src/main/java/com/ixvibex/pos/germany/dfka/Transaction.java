/*
 * Groups one transaction for JSON output as head, security data and data, in that order. Each part
 * is a separate object filled through its own setter. The security part carries either the TSE
 * signature data or the TSE error, and any part left null is not written.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Vorgang (one receipt): head, security data and data.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "head",
    "security",
    "data"
})
public class Transaction {

    @JsonProperty("head")
    private Head__1 head;
    @JsonProperty("security")
    private Security__1 security;
    @JsonProperty("data")
    private Data data;

    public void setHead(Head__1 head) {
        this.head = head;
    }

    public void setSecurity(Security__1 security) {
        this.security = security;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
