/*
 * Lists the manager's stocks, in its order, leaving out those the filter variant's Distinta2 list
 * already links to it. With no filter variant or no Distinta2 list every stock is shown; with no
 * manager the list stays empty.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/*
 * Adattatore per la lista degli stock che si possono ancora aggiungere alla distinta della
 * variante filtro. Analogo a StockByProductAdapter.
 */
class StockByVariantAdapter extends WharehouseItemAdapter<StockItem, VariantItem> {

	public StockByVariantAdapter(Context context) {
		super(context);
	}

	@Override
	public void repopulate() {
		clear();

		ArrayList<StockItem> list = getWharehouseList();
		if (list == null)
			return;

		VariantItem vi = getFilterItem();
		// The manager is not null here, because getWharehouseList returns null when it is missing.
		ArrayList<Distinta2Item> distinta = getWharehouseManager().getDistinta2List();
		for (StockItem stock : list) {
			boolean used = false;
			if (vi != null && distinta != null)
				for (Distinta2Item item : distinta)
					if (item.variantId == vi.id && item.stockId == stock.id) {
						used = true;
						break;
					}
			if (!used)
				add(stock);
		}
	}

	@Override
	protected ArrayList<StockItem> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if (manager == null)
			return null;
		return manager.getStockList();
	}
}
