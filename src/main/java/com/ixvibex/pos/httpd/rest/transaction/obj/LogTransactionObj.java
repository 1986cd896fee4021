/*
 * Batch of logged transaction entries, each pairing id, type, amount and execution date with a
 * TransactionObj.
 */
package com.ixvibex.pos.httpd.rest.transaction.obj;

public class LogTransactionObj {
    public DataObj[] data;

    public static class DataObj {
        public String transaction_id;
        public String type;
        public int amount;
        public TransactionObj transaction_data;
        public String execution_date;
    }
}
