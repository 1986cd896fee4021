/*
 * Collects DeletedItem records in insertion order and exposes each one's order-line fields by
 * index: printers, description, variant lines, note, phase and sent flag.
 */
package com.ixvibex.pos.order;

import android.content.Context;

import com.ixvibex.pos.bills.Conto;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class DeletedItemList {

	private Conto currentConto;
	private Context ctx;
	private ArrayList<DeletedItem> deletedItems;
	private String floor;
	private Operator operator;

	public DeletedItemList() {
		deletedItems = new ArrayList<DeletedItem>();
	}
	
	public DeletedItemList(Context ctx, Conto currentConto, String floor, Operator operator) {
		deletedItems = new ArrayList<DeletedItem>();
		this.ctx = ctx;
		this.currentConto = currentConto;
		this.floor = floor;
		this.operator = operator;
	}

	/**
	 * Wraps comandaData's line item. DeletedItem does not override equals, so indexOf matches by
	 * identity and returns the position just appended.
	 */
	public int addItems(ComandaData comandaData, int quantity, int stornoReason, String stornoNote) {
		DeletedItem deletedItem = new DeletedItem(comandaData.item, quantity, stornoReason, stornoNote);
		deletedItems.add(deletedItem);
		return deletedItems.indexOf(deletedItem);
	}
	
	public void clear() {
		deletedItems.clear();
	}
	public int size() {
		return deletedItems.size();
	}
	public int[] getPrinter(int index) {
		// Returns the line item's own printer array, so any change to it affects the stored item.
		return deletedItems.get(index).comandaDataItem.printerId;
	}
	public DeletedItem get(int index) {
		return deletedItems.get(index);
	}

	public void add(DeletedItem deletedItem) {
		deletedItems.add(deletedItem);		
	}

	public int getQuantity(int index) {
		return deletedItems.get(index).quantity;
	}

	public String getDescription(int index) {
		return deletedItems.get(index).comandaDataItem.descr;
	}
	public String getSecondaryDescription(int index) {
		return deletedItems.get(index).comandaDataItem.secondaryDescr;
	}
	
	/**
	 * Returns null rather than an empty list when the line has no variants. Each entry is prefixed
	 * with two spaces. When type1 is 1, a type2 of 0 gives "  - " and any other type2 gives "  +
	 * ".
	 */
	public ArrayList<String> getVariants(int index) {
		ComandaData.ComandaDataItem comandaDataItem = deletedItems.get(index).comandaDataItem;
		ArrayList<String> variantStringList = null;
		if(comandaDataItem.variant.size() > 0) {
			variantStringList = new ArrayList<String>();
			for(int pos = 0; pos < comandaDataItem.variant.size(); pos++) {
				ComandaData.ComandaVariantItem comandaVariantItem = comandaDataItem.variant.get(pos);
				String type = "  ";
				if(comandaVariantItem.type1 == 1) {
					if(comandaVariantItem.type2 == 0)
						type = "  - ";
					else
						type = "  + ";
				}
				variantStringList.add(type + comandaVariantItem.descr);
			}
		}
		return variantStringList;
	}

	public String getNota(int index) {
		return deletedItems.get(index).comandaDataItem.note;
	}

	/**
	 * Returns the smallest phaseId, starting from 1000. An empty list, or phases that are all 1000
	 * or higher, yields 1000.
	 */
	public int getMinPhase() {
		int minPhase = 1000;
		for(int pos = 0; pos < size(); pos++)
			if (deletedItems.get(pos).comandaDataItem.phaseId < minPhase)
				minPhase = deletedItems.get(pos).comandaDataItem.phaseId;
		return minPhase;
	}
	public boolean isSent(int index) {
		return deletedItems.get(index).comandaDataItem.sent;
	}

	public String getStornoNote(int index) {
		return deletedItems.get(index).stornoNote;
	}
}
