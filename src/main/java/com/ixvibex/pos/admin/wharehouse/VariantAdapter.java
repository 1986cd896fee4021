/*
 * Adapter listing the WharehouseManager's variants. repopulate clears first so repeated calls
 * don't duplicate rows, and a missing manager or list leaves the adapter empty.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

class VariantAdapter extends WharehouseItemAdapter<VariantItem, CategoryItem> {

	public VariantAdapter(Context context) {
		super(context);		
	}	
	
	@Override
	public void repopulate() {
		
		clear();
		
		ArrayList<VariantItem> items = getWharehouseList();
		if(items == null)
			return;		
		this.addAll(items);				
	}	
	
	@Override
	protected ArrayList<VariantItem> getWharehouseList() {
		
		WharehouseManager manager = getWharehouseManager();
		
		if(manager == null)
			return null;
		
		return manager.getVariantList();
	}
}
