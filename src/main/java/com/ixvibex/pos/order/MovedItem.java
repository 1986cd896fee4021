/*
 * Holds one entry of a move: the comanda item it refers to, the quantity moved, and the storno
 * reason code and note, all set by the constructor.
 */
package com.ixvibex.pos.order;

public class MovedItem {

    public ComandaData.ComandaDataItem comandaDataItem;
    public double quantity;
    public int stornoReason;
    public String stornoNote;

    MovedItem(ComandaData.ComandaDataItem comandaDataItem, double quantity, int stornoReason, String stornoNote) {
        this.comandaDataItem = comandaDataItem;
        this.quantity = quantity;
        this.stornoReason = stornoReason;
        this.stornoNote = stornoNote;
    }
}
