/*
 * Warehouse item for a variant, built from a database row, with the id taken through the base
 * helper and the name from variant_name, or from a table and name alone, which sets no id.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.database.Cursor;

public class VariantItem extends WharehouseItem {
	
	public VariantItem(String table, Cursor cursor) {
		
		super();
		
		tableName = table;		
		loadFromCursor(cursor);
	}
	
	public VariantItem(String table, String itemName) {
		
		super();
		tableName = table;
		name = itemName;
	}
	
	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_VARIANT;
	}

	@Override
	protected void loadFromCursor(Cursor cursor) {
		
		id = super.getIdFromCursor(cursor);		
		name = cursor.getString(cursor.getColumnIndex("variant_name"));
	}

	@Override
	public ContentValues getValues() {
		return null;
	}
}
