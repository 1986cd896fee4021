/*
 * Lists the stock filter choices from the wharehouse manager; repopulate clears the adapter first
 * and leaves it empty when there is no manager or no list.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

class StockFilterAdapter extends WharehouseItemAdapter<StockFilterItem, StockFilterItem>{	
		
	public StockFilterAdapter(Context context) {
		super(context);
	}

	@Override
	protected ArrayList<StockFilterItem> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if(manager==null)
			return null;
		return manager.getStockFilterList();
	}

	@Override
	public void repopulate() {
		clear();
		ArrayList<StockFilterItem> list = getWharehouseList();
		if(list==null)
			return;
		addAll(list);
	}
		
}
