/*
 * One bill line in the management-server export, with its item and category ids and names,
 * quantity, price and timestamp; Gson serializes these fields by name.
 */
package com.ixvibex.pos.httpd.hotel.connect;

public class ExportItem {
    long itemId;
    String itemName;
    long categoryId;
    String categoryName;
    int quantity;
    double price;
    long timestamp;
    public ExportItem(long itemId, String itemName, long categoryId, String categoryName, int quantity, double price, long timestamp){
        this.itemName = itemName;
        this.itemId = itemId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.quantity = quantity;
        this.price = price;
        this.timestamp = timestamp;
    }
}
