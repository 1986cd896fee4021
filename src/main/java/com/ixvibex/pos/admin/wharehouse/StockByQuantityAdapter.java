package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*
 * Adattatore per la lista stock, ordinata per quantita' crescente e filtrata con la scelta
 * dello spinner: tutti, critici (sotto la soglia d'allarme) o esauriti.
 */
class StockByQuantityAdapter extends WharehouseItemAdapter<StockItem, StockFilterItem> {

	public StockByQuantityAdapter(Context context) {
		super(context);
	}

	@Override
	public void repopulate() {
		clear();

		ArrayList<StockItem> list = getWharehouseList();
		if (list == null)
			return;

		StockFilterItem filter = getFilterItem();
		StockFilterId filterId = filter == null ? StockFilterId.STOCK_FILTER_NONE : filter.filterId;

		ArrayList<StockItem> shown = new ArrayList<StockItem>();
		for (StockItem stock : list) {
			// same rule as WharehouseManager.getCriticalStockList: an alarm of 0 disables it
			if (filterId == StockFilterId.STOCK_FILTER_CRITICAL && !(stock.alarm > 0 && stock.quantity < stock.alarm))
				continue;
			if (filterId == StockFilterId.STOCK_FILTER_EXAUSTED && stock.quantity > 0)
				continue;
			shown.add(stock);
		}
		Collections.sort(shown, new Comparator<StockItem>() {
			@Override
			public int compare(StockItem a, StockItem b) {
				return Double.compare(a.quantity, b.quantity);
			}
		});
		addAll(shown);
	}

	@Override
	protected ArrayList<StockItem> getWharehouseList() {
		WharehouseManager manager = getWharehouseManager();
		if (manager == null)
			return null;
		return manager.getStockList();
	}
}
