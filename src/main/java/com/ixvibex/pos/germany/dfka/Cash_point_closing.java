/*
 * Forms the top of the closing export: a number and taxonomy version, then the head, security
 * data, cash statement and list of transactions, which Jackson writes in that order. Each
 * reference field left null is omitted, while number is a primitive int and is always written, as
 * 0 if setNumber was never called.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Kassenabschluss: the root of the DFKA export of one closing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "number",
    "taxonomy_version",
    "head",
    "security",
    "cash_statement",
    "transactions"
})
public class Cash_point_closing {

    @JsonProperty("number")
    private int number;
    @JsonProperty("taxonomy_version")
    private String taxonomy_version;
    @JsonProperty("head")
    private Head head;
    @JsonProperty("security")
    private Security security;
    @JsonProperty("cash_statement")
    private Cash_statement cash_statement;
    @JsonProperty("transactions")
    private List<Transaction> transactions;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTaxonomy_version(String taxonomy_version) {
        this.taxonomy_version = taxonomy_version;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    public void setCash_statement(Cash_statement cash_statement) {
        this.cash_statement = cash_statement;
    }

    // Keeps the caller's list itself, so entries added to it afterwards still appear when the
    // object is serialized.
    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }
}
