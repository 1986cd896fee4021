/*
 * Copies every product_suggested row into a serializable list and writes that list back. The
 * constructor reads all rows with their _id, product id and price. toDB clears the table and
 * reinserts the held rows with the same _id values within one transaction.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialSuggestions implements Serializable {
	
    private static final long serialVersionUID = 1L;

	ArrayList<SerialSuggestedItem> items;
	
	public SerialSuggestions() {
		items = new ArrayList<SerialSuggestedItem>();
		
		// The empty column array selects every column, so each column the item reads by name is
		// present.
		Cursor tmp_cur = Static.dataBase.query("product_suggested", new String[] {},
				null, null, null, null, null);
		// moveToFirst fails on an empty table, leaving items empty; toDB then just empties the
		// table.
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
		db.beginTransaction();
		try {
		// The delete runs inside the transaction, so a failed insert rolls it back and the
		// table keeps its rows.
		db.execSQL("DELETE FROM product_suggested");
		
		for (int i=0; i<items.size(); i++) {
			SerialSuggestedItem ci = items.get(i);
			// The captured _id is reused, and cv is cleared after each insert because it serves
			// every row.
			cv.put("_id", ci.id); 
			cv.put("product_suggested_product_id", ci.suggested_product_id); 
			cv.put("product_suggested_price", ci.suggested_product_price);
			db.insertOrThrow("product_suggested", null, cv);
			cv.clear();
		}
		db.setTransactionSuccessful();
		} finally {
		// endTransaction is in a finally block, so an exception from insertOrThrow still closes
		// the transaction.
		db.endTransaction();
		}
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
