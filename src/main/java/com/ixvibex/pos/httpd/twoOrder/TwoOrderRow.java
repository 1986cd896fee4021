/*
 * One order line: item id, description, quantity, unit and line prices.
 */
package com.ixvibex.pos.httpd.twoOrder;

public class TwoOrderRow {

    public int id_item;
    public String description;
    public int qty;
    public double price_unit;
    public double price_qty;
    public String subline;
}
