/*
 * List adapter that refills itself from the manager's current or history package list; which one
 * is fixed at construction.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adapter per mostrare in una lista i package di magazzino associati ad uno stock.
 */
class PackageAdapter extends WharehouseItemAdapter<PackageItem, StockItem> {

	private boolean history = false;
	
	public PackageAdapter(Context context, boolean history) {
		super(context);
		this.history = history;
	}
	
	@Override
	public void repopulate() {
		// Clears first, so repeated calls do not duplicate rows. A missing manager or list leaves
		// the adapter empty. With no filter stock every package shows; otherwise only packages
		// whose stockId equals the filter's id.
		this.clear();

		ArrayList<PackageItem> wharehouseList = getWharehouseList();
		if(wharehouseList == null) return;

		StockItem item = getFilterItem();
		if(item == null) {
			this.addAll(wharehouseList);
		} else {
			for(PackageItem p : wharehouseList) {
				if(p.stockId == item.id)
					this.add(p);
			}
		}
	}

	@Override
	protected ArrayList<PackageItem> getWharehouseList() {
		
		WharehouseManager manager = getWharehouseManager();
		if(manager == null) return null;
		
		if(history)
			return manager.getPackageHistoryList();
		else
			return manager.getPackageList();
	}
}
