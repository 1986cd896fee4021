/*
 * Order header fields: id, acceptance times, table, notes, customer name and total price.
 */
package com.ixvibex.pos.httpd.twoOrder;

public class TwoOrderHeadings {

    public int id_order;
    public String accepted_time;
    public String accepted_time_iso;
    public String id_table;
    public String notes;
    public String nominative;
    public double price_total;
}
