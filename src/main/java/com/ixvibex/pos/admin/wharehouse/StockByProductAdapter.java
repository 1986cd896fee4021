package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;

/*
 * Adattatore per la lista degli stock che si possono ancora aggiungere alla distinta del
 * prodotto filtro: tutti gli stock tranne quelli gia' presenti nella sua distinta.
 */
class StockByProductAdapter extends WharehouseItemAdapter<StockItem, ProductItem> {

	public StockByProductAdapter(Context context) {
		super(context);
	}

	@Override
	public void repopulate() {
		clear();

		ArrayList<StockItem> list = getWharehouseList();
		if (list == null)
			return;

		ProductItem pi = getFilterItem();
		ArrayList<DistintaItem> distinta = getWharehouseManager().getDistintaList();
		for (StockItem stock : list) {
			boolean used = false;
			if (pi != null && distinta != null)
				for (DistintaItem item : distinta)
					if (item.productId == pi.id && item.stockId == stock.id) {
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
