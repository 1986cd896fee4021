/*
 * Stock list filters; fromInteger maps an ordinal back, and any out-of-range number to
 * STOCK_FILTER_NONE.
 */
package com.ixvibex.pos.admin.wharehouse;

enum StockFilterId {
	STOCK_FILTER_NONE,
	STOCK_FILTER_CRITICAL,
	STOCK_FILTER_EXAUSTED;
	
	public static StockFilterId fromInteger(int i){
		StockFilterId[] array = values();
		if(i<0 || i>=array.length)
			return STOCK_FILTER_NONE;
		return array[i];
	}
}
