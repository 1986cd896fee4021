/*
 * Captures the category table as a serializable snapshot and writes such a snapshot back into the
 * local database. The constructor turns each row with an _id above 0 into one SerialCategoryItem,
 * using the language list from app resources for translated names. toDB replaces the current
 * categories with the snapshot's items inside one transaction, so either all changes apply or none
 * do.
 */
package com.ixvibex.sync;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialCategory implements Serializable{
	private static final long serialVersionUID = 1L;
	
	ArrayList<SerialCategoryItem> items = new ArrayList<SerialCategoryItem>();
	/**
	 * Entry 0 has no translation column, and each later entry maps to a category_name_ column with
	 * the lowercased name; not transient, so it travels with the snapshot.
	 */
	String[] lingue;
	
	public SerialCategory(Context context)
	{	
		
		ctx = context;
		Cursor c;
		
		lingue = ctx.getResources().getStringArray(R.array.traduzioni_array);
		// The list holds eight fixed names, one per translated language, then category_exempted;
		// with four languages that is 8 + 3 + 1 = 12 names.
		colNames = new ArrayList<String>();
		colNames.add("_id");
		colNames.add("category_name");
		colNames.add("category_secondary_name");
		colNames.add("category_father_id");
		colNames.add("category_index");
		colNames.add("category_enabled");
		colNames.add("category_visible");
		colNames.add("category_default_price");
		
		for (int i = 1; i < lingue.length; i++) {
			colNames.add("category_name_"+lingue[i].toLowerCase());
		}
		colNames.add("category_exempted");
		
		// The condition leaves out rows whose _id is 0 or less.
		c = Static.dataBase.query("category_", new String[0], "_id>0", null, null, null, null);

		if (c.moveToFirst()) {
			do {
				// The first language has no translation, so with three languages each item holds
				// two translations.
				SerialCategoryItem sci = new SerialCategoryItem(c,lingue.length-1);
				items.add(sci);
			} while (c.moveToNext());
		}
		c.close();
	}
	
	ArrayList<String> colNames;
	/**
	 * Transient, so a deserialized snapshot has a null Context; toDB does not use it.
	 */
	transient Context ctx;
	
	CategoryService categoryService;
	
	/**
	 * Deletes every existing category, then recreates each serialized item with its original id. A
	 * transaction is begun, marked successful and ended here.
	 */
	public void toDB(){
		
		// The service is fetched and initialised on each call, before any of its lookups or
		// writes.
		categoryService=CategoryService.INSTANCE;
		categoryService.servicesInit();
		
		Static.dataBase.beginTransaction();
		try {
		
		// deleting category table
		for ( Category categ : categoryService.GetCategories() )
		{
			// Every current category is removed first, so after the rebuild the table holds only
			// the snapshot's items.
			categoryService.DeleteCategory(categ.getId());
		}
		
		
		
		for (int i = 0; i < items.size(); i++) {
			SerialCategoryItem itm = items.get(i);
			Category category=new Category();
			// The serialized id is kept, so father_id links between items still match after the
			// rebuild.
			category.setId(itm.id);
			category.setName(itm.name);
			category.setSecondaryName(itm.secondary_name);
			// father_id is narrowed from long to int here.
			category.setFatherId((int) itm.father_id);
			category.setIndex(itm.index);
			category.setEnabled(itm.enabled);
			category.setVisible(itm.visible);
			category.setDefaultPrice((double) itm.defaultPrice);
			category.setExempted(itm.exempted);
			
			categoryService.CreateCategory(category);
		}
		// Reached only when every delete and create finished without throwing; otherwise
		// endTransaction in finally rolls back and the old categories stay.
		Static.dataBase.setTransactionSuccessful();
		} finally {
		Static.dataBase.endTransaction();
		}
	}
	
	/**
	 * Holds one row as plain fields; as an inner class it reads lingue from the enclosing
	 * snapshot.
	 */
	class SerialCategoryItem implements Serializable{
		private static final long serialVersionUID = 1L;
		
		long id;
		String name;
		String secondary_name;
		long father_id;
		int index;
		int enabled;
		int visible;
		float defaultPrice = 0;
		String[] name_translation;
		int exempted;
		
		SerialCategoryItem(Cursor c,int n_lan){
			// Each value is taken from the cursor's current row by column name, so the column
			// order of the query result does not matter.
			id = c.getLong(c.getColumnIndex("_id"));
			name = c.getString(c.getColumnIndex("category_name"));
			secondary_name = c.getString(c.getColumnIndex("category_secondary_name"));
			father_id = c.getLong(c.getColumnIndex("category_father_id"));
			index = c.getInt(c.getColumnIndex("category_index"));
			enabled = c.getInt(c.getColumnIndex("category_enabled"));
			visible = c.getInt(c.getColumnIndex("category_visible"));
			defaultPrice = c.getFloat(c.getColumnIndex("category_default_price"));
			name_translation = new String[n_lan];
			for (int i = 0; i < n_lan; i++) {
				// Translations are read by column name, one per language beyond the first; a
				// language without a column gets null.
				int col = c.getColumnIndex("category_name_"+lingue[i+1].toLowerCase());
				name_translation[i] = col >= 0 ? c.getString(col) : null;
			}
			exempted = c.getInt(c.getColumnIndex("category_exempted"));
		}
	}
	
}
