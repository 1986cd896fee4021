/*
 * Forms the head of a closing: when it was created, the first and last ids it covers, and the
 * company with its location and register.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * Kopf des Kassenabschlusses: creation date, first and last receipt id, the company.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "creation_date",
    "first_id",
    "last_id",
    "company"
})
public class Head {

    // No format annotation is present, so how this date appears depends on the mapper's date
    // settings.
    @JsonProperty("creation_date")
    private Date creation_date;
    // first_id and last_id are plain strings set independently; nothing here checks their order.
    @JsonProperty("first_id")
    private String first_id;
    @JsonProperty("last_id")
    private String last_id;
    @JsonProperty("company")
    private Company company;

    public void setCreation_date(Date creation_date) {
        this.creation_date = creation_date;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
