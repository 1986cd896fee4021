/*
 * One row of the variant bill of materials: a stock item and the quantity of it that a variant
 * uses, stored by ids in the distinta_base_2 columns. Rows loaded from a cursor carry only ids,
 * which setStockPointer and setVariantPointer then resolve against loaded lists, while the
 * simplified constructor sets ids and pointers together. The display texts come from the linked
 * stock item and are empty until it is resolved.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/*
 * Distinta2. Analogo alla DistintaItem.
 */
public class Distinta2Item extends WharehouseItem {
	
	protected long variantId = -1;
	protected long stockId = -1;
	
	protected double quantity = 0;

	/*
	 * Costruttore "predefinito", load = true.
	 */
	public Distinta2Item(String tableName, Cursor c) {
		super();
		
		this.tableName = tableName;
		loadFromCursor(c);
	}

	/*
	 * Costruttore semplificato, load = false.
	 */
	protected Distinta2Item(String tableName, VariantItem vi, StockItem si, double q) {
		if (tableName == null)
			this.tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_DISTINTA_2);
		else
			this.tableName = tableName;
		
		// A missing variant or stock is stored as id -1, the same value the pointer setters treat
		// as unset.
		if (vi != null)
			this.variantId = vi.id;
		else
			this.variantId = -1;
		
		if (si != null)
			this.stockId = si.id;
		else
			this.stockId = -1;
		
		this.quantity = q;

		variantItem = vi;
		stockItem = si;
	}
	
	protected StockItem stockItem = null;
	/**
	 * Linear search by id; an id of -1, or one absent from the list, sets the pointer to null, so
	 * an earlier pointer is never kept.
	 */
	protected void setStockPointer(ArrayList<StockItem> stockItems) {
		if (stockId == -1) {
			stockItem = null;
			return;
		}
		
		for (StockItem si : stockItems) {
			if (si.id == stockId) {
				stockItem = si;
				return;
			}
		}
		stockItem = null;
	}
	
	protected VariantItem variantItem = null;
	protected void setVariantPointer(ArrayList<VariantItem> variantItems) {
		if (variantId == -1) {
			variantItem = null;
			return;
		}
		
		for (VariantItem vi : variantItems) {
			if (vi.id == variantId) {
				variantItem = vi;
				return;
			}
		}
		variantItem = null;
	}
	
	@Override
	protected void loadFromCursor(Cursor c) {
		this.id = super.getIdFromCursor(c);
		
		this.variantId = c.getLong(c.getColumnIndex("distinta_base_2_variant_id"));
		this.stockId = c.getLong(c.getColumnIndex("distinta_base_2_stock_id"));
		
		this.quantity = c.getDouble(c.getColumnIndex("distinta_base_2_quantity"));
	}

	@Override
	protected ContentValues getValues() {
		ContentValues values = new ContentValues();
		
		values.put("distinta_base_2_variant_id", variantId);
		values.put("distinta_base_2_stock_id", stockId);
		
		values.put("distinta_base_2_quantity", quantity);
		
		return values;
	}
	
	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_DISTINTA_2;
	}
	
	@Override
	protected String getTopText(Context ctx) {
		if (stockItem != null)
			return stockItem.getTopText(ctx);
		else
			return "";
	}
	
	@Override
	protected String getRightText(Context ctx) {
		if (stockItem == null)
			return "";
		
		// String.valueOf keeps the full double text, so quantity 2 with a unit text u gives "2.0
		// u".
		return String.valueOf(quantity) + " " + stockItem.getUnitString(ctx);
	}
}
