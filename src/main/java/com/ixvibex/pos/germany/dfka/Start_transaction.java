/*
 * Records when a TSE transaction was started, as a Date under "log_time"; Jackson omits the key
 * while the time is null.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * Start of a TSE transaction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "log_time"
})
public class Start_transaction {

    @JsonProperty("log_time")
    private Date log_time;

    public void setLog_time(Date log_time) {
        this.log_time = log_time;
    }
}
