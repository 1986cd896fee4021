/*
 * Holds one cancelled-before-sale entry of a closure: reason, description, quantity, timestamp and
 * value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataCancellationBeforeSell {
    public int    id;
    public int    chiusure_data_id;
    public int    cancellation_reason;
    public String description;
    public int    quantity;
    public long   timestamp;
    public long   value;
}
