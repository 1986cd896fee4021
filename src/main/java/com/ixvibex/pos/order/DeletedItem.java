/*
 * Records one removed order line together with the number of units removed and the storno reason
 * code and note entered for it.
 */
package com.ixvibex.pos.order;

public class DeletedItem {
	public ComandaData.ComandaDataItem comandaDataItem;
	public int quantity = 0;
	public int stornoReason;
	public String stornoNote;
	
	DeletedItem(ComandaData.ComandaDataItem comandaDataItem, int quantity, int stornoReason, String stornoNote) {
		this.comandaDataItem = comandaDataItem;
		this.quantity = quantity;
		this.stornoReason = stornoReason;
		this.stornoNote = stornoNote;
	}
}
