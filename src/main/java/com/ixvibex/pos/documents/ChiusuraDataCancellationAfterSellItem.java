/*
 * Holds one cancelled-after-sale document entry of a closure: reason, description, document number
 * and value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataCancellationAfterSellItem {
    public int    id;
    public int chiusure_data_id;
    public int    doc_id;
    public int    cancellation_reason;
    public String description;
    public String doc_num;
    public long   value;
}
