/*
 * Holds one tender total; the CSV builder prints its quantity, description and thousandths value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataPayment {
    public int    id;
    public int chiusure_data_id;
    public int    payment_index;
    public String description;
    public long   value;
    public int quantity;
}
