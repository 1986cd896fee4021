package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/*
 * Adattatore per DistintaList (popolata da tutti gli elementi di distinta
 * con un certo product_id se presente come filtro).
 */
class DistintaAdapter extends WharehouseItemAdapter< DistintaItem, ProductItem > {

	public DistintaAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	public void repopulate() {
		clear();
		
		ArrayList<DistintaItem> list = getWharehouseList();
		if (list == null)
			return;
		
		ProductItem pi = getFilterItem();
		// With no filter product all rows are shown; otherwise only rows with a matching
		// productId.
		if (pi == null) {
			addAll(list);
			return;
		}
		
		// itero e aggiungo solo quelli che corrispondono
		for (DistintaItem dign : list)
			if (dign.productId == pi.id)
				add(dign);
	}

	@Override
	protected ArrayList<DistintaItem> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if (manager == null)
			return null;
		
		return manager.getDistintaList();
	}
}
