/*
 * Lists Distinta2 rows from the warehouse manager: all of them when no variant filter is set,
 * otherwise only rows whose variantId equals the filter variant's id.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/*
 * Adattatore per Distinta2List. 
 * Analogo a DistintaAdapter.
 */
class Distinta2Adapter extends 
	WharehouseItemAdapter< Distinta2Item, VariantItem > {

	
	public Distinta2Adapter(Context ctx) {
		super(ctx);
	}

	@Override
	public void repopulate() {
		clear();
		
		ArrayList<Distinta2Item> list = getWharehouseList();
		if (list == null)
			return;
		
		VariantItem vi = getFilterItem();
		if (vi == null) {
			addAll(list);
			return;
		}
		
		// The ids are primitive longs, so == compares their values exactly.
		for (Distinta2Item dflice : list)
			if (dflice.variantId == vi.id)
				add(dflice);
	}

	@Override
	protected ArrayList<Distinta2Item> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if (manager == null)
			return null;
		
		return manager.getDistinta2List();
	}
	
}
