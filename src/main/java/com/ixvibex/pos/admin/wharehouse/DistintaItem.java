/*
 * Holds one ingredient row of a product: a product id, a stock id, a single quantity and six
 * per-size quantities. These are read from and written to the same distinta_base_* columns. Only
 * the ids are stored in the table. The stockItem and productItem references are found afterwards
 * by the pointer setters, from lists the caller supplies. Both text methods read only the stock
 * reference, so they return empty text until setStockPointer has found a match.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

/**
 * Ingrediente di un prodotto.
 */
public class DistintaItem extends WharehouseItem {
	
	/**
	 * -1 marks an unset link. The constructors use it for a null product or stock, and the pointer
	 * setters treat it as "no link".
	 */
	protected long productId = -1;
	protected long stockId = -1;
	protected double quantity = 0;
	/**
	 * Six slots matching columns t1 to t6. getRightText reads the first N of them, where N is the
	 * product's size count.
	 */
	protected double[] quantity_t = {0, 0, 0, 0, 0, 0};
	
	protected StockItem stockItem = null;
	protected ProductItem productItem = null;

	/**
	 * Builds the item from the current cursor row. The references stay null until the pointer
	 * setters run.
	 */
	public DistintaItem(String tableName, Cursor dbCursor) {
		this.tableName = tableName;
		loadFromCursor(dbCursor);
	}

	/**
	 * @param productItem: prodotto
	 * @param stockItem: stock
	 * @param quantity: quantità consumata
	 */
	protected DistintaItem(String tableName, ProductItem productItem, StockItem stockItem, double quantity) {
		// A null table name falls back to the manager's default distinta table.
		if(tableName == null)
			this.tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_DISTINTA);
		else
			this.tableName = tableName;

		if(productItem != null) 
			this.productId = productItem.id;
		else
			this.productId = -1;

		if(stockItem != null) 
			this.stockId = stockItem.id;
		else
			this.stockId = -1;

		// Only the single quantity is set here, so quantity_t keeps its six zeros.
		this.quantity = quantity;

		this.productItem = productItem;
		this.stockItem = stockItem;
	}

	protected DistintaItem(String tableName, ProductItem productItem, StockItem stockItem, double quantity_t[]) {
		if(tableName == null)
			this.tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_DISTINTA);
		else
			this.tableName = tableName;

		if(productItem != null) 
			this.productId = productItem.id;
		else
			this.productId = -1;

		if(stockItem != null) 
			this.stockId = stockItem.id;
		else
			this.stockId = -1;

		// The caller's array reference is stored directly. getValues reads indexes 0 to 5 from it,
		// so it needs at least six entries.
		this.quantity_t = quantity_t;

		this.productItem = productItem;
		this.stockItem = stockItem;
	}


	/**
	 * Linear search by id; the first match wins. An id of -1, or an id not in the list, sets
	 * stockItem to null, so an earlier pointer is not kept.
	 */
	protected void setStockPointer(ArrayList<StockItem> stockList) {
		if(stockId == -1) {
			stockItem = null;
			return;
		}

		for(StockItem s :  stockList) {
			if(s.id == stockId) {
				stockItem = s;
				return;
			}
		}

		stockItem = null;
	}

	protected void setProductPointer(ArrayList<ProductItem> productList) {
		if(productId == -1) {
			productItem = null;
			return;
		}

		for(ProductItem p : productList) {
			if(p.id == productId) {
				productItem = p;
				return;
			}
		}

		productItem = null;
	}

	@Override
	protected void loadFromCursor(Cursor dbCursor) {
		id = super.getIdFromCursor(dbCursor);
		// Each column is looked up by name, so the column order in the query does not matter.
		productId = dbCursor.getLong(dbCursor.getColumnIndex("distinta_base_product_id"));
		stockId = dbCursor.getLong(dbCursor.getColumnIndex("distinta_base_stock_id"));
		quantity = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity"));
		// Fills the existing array in place rather than replacing it.
		quantity_t[0] = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity_t1"));
		quantity_t[1] = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity_t2"));
		quantity_t[2] = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity_t3"));
		quantity_t[3] = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity_t4"));
		quantity_t[4] = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity_t5"));
		quantity_t[5] = dbCursor.getDouble(dbCursor.getColumnIndex("distinta_base_quantity_t6"));
	}

	@Override
	protected ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put("distinta_base_product_id", productId);
		values.put("distinta_base_stock_id", stockId);
		values.put("distinta_base_quantity", quantity);
		values.put("distinta_base_quantity_t1", quantity_t[0]);
		values.put("distinta_base_quantity_t2", quantity_t[1]);
		values.put("distinta_base_quantity_t3", quantity_t[2]);
		values.put("distinta_base_quantity_t4", quantity_t[3]);
		values.put("distinta_base_quantity_t5", quantity_t[4]);
		values.put("distinta_base_quantity_t6", quantity_t[5]);
		return values;
	}

	@Override
	protected String getTopText(Context ctx) {
		if(stockItem == null) return "";
		return stockItem.getTopText(ctx);
	}

	@Override
	protected String getRightText(Context ctx) {
		if(stockItem == null) return "";
		String text;
		String distintaText="";
		// Looks up the product by id to learn how many sizes it has. A product that is not found
		// counts as zero sizes.
		Product prod=ProductList.getProductById(productId);
		int numQuantity=0;
		if(prod!=null)
			numQuantity=ProductList.getSizeQuantityIfExist(prod);
		// Example: with no sizes and quantity 2.5 the text is "2.5 " plus the unit. With 3 sizes
		// and quantity_t {1,2,3,...} it is "1.0 2.0 3.0 " plus the unit, each value followed by a
		// space.
		if(numQuantity==0) {
			text = String.valueOf(quantity) + " " + stockItem.getUnitString(ctx);
		}
		else {
			for(int i=0;i<numQuantity;i++){
				distintaText+=(quantity_t[i])+" ";
			}
			text = distintaText + stockItem.getUnitString(ctx);
		}

		return text;
	}

	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_DISTINTA;
	}

	public long getProductId() {
		return productId;
	}

	public long getStockId() {
		return stockId;
	}

	/**
	 * The quantity the linked stock holds now, as the manager keeps it after consumption.
	 */
	public double getStockQuantity() {
		// Returns 0 when no stock is linked, so an empty stock and a missing link look the same
		// here.
		return stockItem != null ? stockItem.quantity : 0;
	}
}
