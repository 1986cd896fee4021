/*
 * Fills the list with every category held by the warehouse manager, with no filter; repopulate
 * clears first, so repeated calls never duplicate rows.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/*
 * Adattatore per CategoryList.
 */
class CategoryAdapter extends WharehouseItemAdapter< CategoryItem, CategoryItem > {

	public CategoryAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	public void repopulate() {
		clear();
		
		ArrayList<CategoryItem> list = getWharehouseList();
		// With no manager or no list, the adapter stays empty after the clear.
		if (list == null)
			return;
		
		// aggiungo tutti gli elementi
		addAll(list);
	}

	@Override
	protected ArrayList<CategoryItem> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if (manager == null)
			return null;
		
		return manager.getCategoryList();
	}	
}
