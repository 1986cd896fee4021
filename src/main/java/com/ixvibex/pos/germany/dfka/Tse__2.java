/*
 * Carries the TSE data of one signed transaction: the module id, the transaction number, and the
 * start and finish records. Jackson writes them in that order and drops the start or finish object
 * while it is null.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * TSE data of a signed transaction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "module_id",
    "transaction_number",
    "start_transaction",
    "finish_transaction"
})
public class Tse__2 {

    // Both numbers are primitive ints, so NON_NULL never removes them and an unset one is written
    // as 0.
    @JsonProperty("module_id")
    private int module_id;
    @JsonProperty("transaction_number")
    private int transaction_number;
    @JsonProperty("start_transaction")
    private Start_transaction start_transaction;
    @JsonProperty("finish_transaction")
    private Finish_transaction finish_transaction;

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public void setTransaction_number(int transaction_number) {
        this.transaction_number = transaction_number;
    }

    public void setStart_transaction(Start_transaction start_transaction) {
        this.start_transaction = start_transaction;
    }

    public void setFinish_transaction(Finish_transaction finish_transaction) {
        this.finish_transaction = finish_transaction;
    }
}
