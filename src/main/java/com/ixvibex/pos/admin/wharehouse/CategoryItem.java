package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.database.Cursor;

/*
 * Questa classe rappresenta la/le categoria/e di un prodotto.
 */
public class CategoryItem extends WharehouseItem {
	
	/*
	 * Costruttore "predefinito", load = true.
	 */
	public CategoryItem(String tableName, Cursor c) {
		this.tableName = tableName;
		
		loadFromCursor(c);
	}
	
	/*
	 * Costruttore semplificato, load = false.
	 */
	public CategoryItem(String tableName, String name){
		this.tableName = tableName;
		
		this.name = name;
	}
	
	@Override
	protected void loadFromCursor(Cursor c) {
		// The id is read through the shared base helper, so only the name column is specific to
		// categories.
		this.id = super.getIdFromCursor(c);
		
		this.name = c.getString(c.getColumnIndex("category_name"));	
	}

	@Override
	public ContentValues getValues() {
		// Always returns null, so a category produces no values to write back.
		return null;
	}
	
	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_CATEGORY;
	}

}
