/*
 * Holds one package of a stock item, with a unit quantity, a count, a unit price and an optional
 * date, linked to its stock through stockId. A package is built either from explicit values or
 * from a database cursor. The cursor path leaves stockItem null until setStockPointer resolves it
 * against a stock list. getValues writes the same package_* columns that loadFromCursor reads, and
 * the three get*Text methods build the display strings.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class PackageItem extends WharehouseItem {	
	
	/**
	 * A value of -1 means no linked stock, and setStockPointer then clears stockItem without
	 * searching.
	 */
	protected long stockId = -1;
	protected double quantity;
	protected int number;
	protected String date = "";
	protected double price;
	protected StockItem stockItem = null;
	protected int newNumber = 0; 
	
	public PackageItem(String tableName, double quant, double unitPrice, int number, StockItem item, String expirationDate) {
		name = "";
		if (expirationDate != null)
			date = expirationDate;
		else
			date = "";
		this.tableName = tableName;
		this.quantity = quant;
		this.number = number;
		this.price = unitPrice;
		// stockId mirrors item.id so that getValues stores the link; a null item stores -1.
		if (item != null) {
			this.stockId = item.id;
		} else {
			this.stockId = -1;
		}
		this.stockItem = item;
	}
	
	public PackageItem(String tableName, Cursor cursor) {
		this.tableName = tableName;
		loadFromCursor(cursor);
		stockItem = null;
		// newNumber is 0 for packages built from values and -1 for packages loaded from the
		// database.
		newNumber = -1;
	}

	/**
	 * Linear search by id: with stockId 7, the first list entry with id 7 is kept, and if none
	 * matches, stockItem ends up null.
	 */
	protected void setStockPointer(ArrayList<StockItem> list) {
		
		if (stockId == -1) {
			stockItem = null;
			return;
		}
		
		for (StockItem item : list) {
			if (item.id == stockId) {
				stockItem = item;
				return;
			}
		}
		
		stockItem = null;
	}
	
	@Override
	protected void loadFromCursor(Cursor cursor) {
		id = super.getIdFromCursor(cursor);
		name =  cursor.getString(cursor.getColumnIndex("package_descriprion"));		
		quantity = cursor.getDouble(cursor.getColumnIndex("package_unit_quantity"));
		date = cursor.getString(cursor.getColumnIndex("package_date"));
		number = cursor.getInt(cursor.getColumnIndex("package_number"));		
		price = cursor.getDouble(cursor.getColumnIndex("package_unit_price"));
		stockId = cursor.getLong(cursor.getColumnIndex("package_stock_id"));
	}

	@Override
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put("package_descriprion", name);
		values.put("package_stock_id", stockId);
		values.put("package_unit_quantity", quantity);
		values.put("package_date", date);
		values.put("package_number", number);
		values.put("package_unit_price", price);
		return values;
	}

	@Override
	protected String getTopText(Context context) {
		String toret = context.getString(R.string.pack) + " ";
		// Example: quantity 6 with an empty date yields the pack label followed by " 6.0", with no
		// parenthesised date.
		toret += quantity;
		if (date != null && !date.isEmpty()) {
			toret += " (" + date + ")";
		}
		return toret;
	}

	@Override
	protected String getBottomText(Context context) {
		String toret = context.getString(R.string.prezzo) + ": " ;
		toret += Utils.formatPriceWithCurrency((float)price);
		return toret;
	}

	@Override
	protected String getRightText(Context context) {
		return String.valueOf(number);
	}

	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_PACKAGE;
	}

}
