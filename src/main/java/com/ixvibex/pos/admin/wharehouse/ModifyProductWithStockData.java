/*
 * Carries a product, a stock item and a stock name for a product-with-stock task. The name is the
 * value that gets logged.
 */
package com.ixvibex.pos.admin.wharehouse;

class ModifyProductWithStockData {

	ProductItem item = null;
	StockItem stockItem = null;
	String stockName = null;

	public ModifyProductWithStockData(ProductItem item, StockItem stockItem, String stockName) {
		this.item = item;
		this.stockItem = stockItem;
		this.stockName = stockName;
	}
}
