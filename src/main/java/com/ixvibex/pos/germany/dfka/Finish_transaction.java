/*
 * Records the end of a TSE transaction: log time, process type, signature counter, signature and
 * process data, all stored as given and written by Jackson with null fields left out.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * End of a TSE transaction with its signature.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "log_time",
    "process_type",
    "signature_counter",
    "signature",
    "process_data"
})
public class Finish_transaction {

    // With Jackson's default settings a java.util.Date is written as epoch milliseconds; the log
    // time format named in Module is not applied by this class.
    @JsonProperty("log_time")
    private Date log_time;
    @JsonProperty("process_type")
    private String process_type;
    // A primitive int, so it is always written, as 0 when never set.
    @JsonProperty("signature_counter")
    private int signature_counter;
    @JsonProperty("signature")
    private String signature;
    @JsonProperty("process_data")
    private String process_data;

    public void setLog_time(Date log_time) {
        this.log_time = log_time;
    }

    public void setProcess_type(String process_type) {
        this.process_type = process_type;
    }

    public void setSignature_counter(int signature_counter) {
        this.signature_counter = signature_counter;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setProcess_data(String process_data) {
        this.process_data = process_data;
    }
}
