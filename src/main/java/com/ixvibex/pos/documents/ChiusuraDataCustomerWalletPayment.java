/*
 * Holds one customer wallet payment total of a closure, keyed by payment_id.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataCustomerWalletPayment {
    public int    id;
    public int chiusure_data_id;
    public int    payment_id;
    public String description;
    public long   value;
}
