package com.ixvibex.pos.documents;

/**
 * Holds one ChiusuraDataOmaggi row of a closure: description, value and quantity.
 */
public class ChiusuraDataOmaggi {
    public int    id;
    public int chiusure_data_id;
    public String description;
    public long   value;
    public int quantity;
}
