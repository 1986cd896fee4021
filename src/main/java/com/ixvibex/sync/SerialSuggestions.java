package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in product_suggested.
 */
public class SerialSuggestions implements Serializable {
	
    private static final long serialVersionUID = 1L;

	ArrayList<SerialSuggestedItem> items;
	
	public SerialSuggestions() {
		items = new ArrayList<SerialSuggestedItem>();
		
		Cursor tmp_cur = Static.dataBase.query("product_suggested", new String[] {},
				null, null, null, null, null);
		if (tmp_cur.moveToFirst()) {
			do {

				SerialSuggestedItem ci = new SerialSuggestedItem(tmp_cur);
				items.add(ci);
			} while (tmp_cur.moveToNext());
		}
		tmp_cur.close();
	}
	
	public void toDB() {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = Static.dataBase;
		// The delete runs before beginTransaction, so it commits on its own; if a later insert
		// fails, the table is left empty.
		db.execSQL("DELETE FROM product_suggested");
		
		db.beginTransaction();
		for (int i=0; i<items.size(); i++) {
			SerialSuggestedItem ci = items.get(i);
			cv.put("_id", ci.id); 
			cv.put("product_suggested_product_id", ci.suggested_product_id); 
			cv.put("product_suggested_price", ci.suggested_product_price);
			db.insertOrThrow("product_suggested", null, cv);
			cv.clear();
		}
		db.setTransactionSuccessful();
		// endTransaction is not in a finally block, so an exception from insertOrThrow leaves the
		// transaction open.
		db.endTransaction();
	}
	
	class SerialSuggestedItem implements Serializable {
		
	    private static final long serialVersionUID = 1L;
		int id;
		int suggested_product_id;
		float suggested_product_price;

		SerialSuggestedItem(Cursor cur) {
			id = cur.getInt(cur.getColumnIndex("_id")); 
			suggested_product_id = cur.getInt(cur.getColumnIndex("product_suggested_product_id")); 
			suggested_product_price = cur.getFloat(cur.getColumnIndex("product_suggested_price"));
		}
	}
}
