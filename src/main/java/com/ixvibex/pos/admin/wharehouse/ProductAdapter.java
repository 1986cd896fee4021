package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists products, optionally restricted to the category chosen in the filter adapter.
 */
class ProductAdapter extends WharehouseItemAdapter<ProductItem, CategoryItem> {
	
	public ProductAdapter(Context context) {
		super(context);
	}	
	
	@Override
	public void repopulate() {
		
		// Clearing first means that a null list or manager leaves the adapter empty rather than
		// stale.
		clear();
		
		//take the list
		ArrayList<ProductItem> list = getWharehouseList();
		if (list == null)
			return;
		
		//take the filter item
		CategoryItem categoryItem = getFilterItem();
		// A null filter or a category id of -1 both mean "all categories".
		if (categoryItem == null ||
			categoryItem.id == -1) {
			//no filter so taking all items			
			addAll(list);
			return;
		}
		
		//insert the items of the category given by categoryItem
		for (ProductItem item : list) {
			if (item.categoryId == categoryItem.id) {
				add(item);
			}
		}
	}
	
	@Override
	protected ArrayList<ProductItem> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if (manager == null)
			return null;
		else
			return manager.getProductList();
	}
	
}
