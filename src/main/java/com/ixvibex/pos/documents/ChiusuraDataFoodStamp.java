/*
 * Holds a closure's food-stamp line: description, value and quantity.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataFoodStamp {
    public int    id;
    public int chiusure_data_id;
    public String description;
    public long   value;
    public int quantity;
}
