/*
 * Holds one category row of a closure; the CSV builder prints its quantity, description and
 * thousandths value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataCategory {
    public int    id;
    public int chiusure_data_id;
    public int    quantity;
    public long   value;
    public String description;
    public int    category_index;
    public int    father_category_index;
}
