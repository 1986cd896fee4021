/*
 * Holds one product total of a closure, with its category_index and product_code.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataProduct {
    public int    id;
    public int chiusure_data_id;
    public String description;
    public long   value;
    public int    quantity;
    public int    category_index;
    public int product_code;
}
