/*
 * Snapshots every row of the translation table into a serializable list of items and can later
 * write that list back in place of the table's contents. The constructor queries all six columns
 * through the shared Static.dataBase and builds one inner item per row. toDB clears the table and
 * reinserts each item inside one transaction. Both steps need Static.dataBase to be open.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialTranslations implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	ArrayList<SerialTranslation> items = new ArrayList<SerialTranslations.SerialTranslation>();

	/**
	 * Transient, so it is not serialized and is null after deserialization; toDB does not read it.
	 */
	transient Context ctx;
	
	public SerialTranslations(Context ctx) {
		
		this.ctx = ctx;
		Cursor cursor = Static.dataBase.query("translation", 
				new String[]{"_id","translation_lang","translation_product_id",
				"translation_product_name","translation_product_short_desc","translation_product_long_desc"},
				null, null, null, null, null);
	
		// On an empty table moveToFirst is false, so items stays empty and the cursor is still
		// closed below.
		if (cursor.moveToFirst())
			do {
				SerialTranslation st = new SerialTranslation(cursor);
				items.add(st);
			} while (cursor.moveToNext());
		cursor.close();
	}
	
	public void toDB() {
		ContentValues values = new ContentValues();
		// Every existing row is deleted before the rows are rebuilt, so the table ends up holding
		// exactly the rows in items. This delete runs inside the transaction below, so it is
		// undone if an insert then fails.
		Static.dataBase.beginTransaction();
		try {
		Static.dataBase.execSQL("DELETE FROM translation");

		SerialTranslation st;
		for (int i = 0; i < items.size(); i++) {
			st = items.get(i);
			values.put("_id", st.id);
			values.put("translation_lang", st.langId);
			values.put("translation_product_id", st.productId);
			values.put("translation_product_name", st.name);
			values.put("translation_product_short_desc", st.shortDescr);
			values.put("translation_product_long_desc", st.longDescr);
		
			// insertOrThrow throws on a failed insert, such as two items sharing an _id, so
			// setTransactionSuccessful is skipped.
			Static.dataBase.insertOrThrow("translation", null, values);
			// values is reused for every row, and clearing it stops one row's columns from
			// carrying into the next insert.
			values.clear();
		}
		Static.dataBase.setTransactionSuccessful();
		} finally {
		Static.dataBase.endTransaction();
		}
		
	}
	
	/**
	 * A non-static inner class, so each item holds a reference to its enclosing SerialTranslations
	 * and is serialized along with it.
	 */
	class SerialTranslation implements Serializable {

		private static final long serialVersionUID = 1L;

		int id, langId, productId;
		String name, shortDescr, longDescr;
		
		/**
		 * Columns are looked up by name, so the column order of the query does not matter.
		 */
		SerialTranslation(Cursor cursor) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			langId = cursor.getInt(cursor.getColumnIndex("translation_lang"));
			productId = cursor.getInt(cursor.getColumnIndex("translation_product_id"));
			name = cursor.getString(cursor.getColumnIndex("translation_product_name"));
			shortDescr = cursor.getString(cursor.getColumnIndex("translation_product_short_desc"));
			longDescr = cursor.getString(cursor.getColumnIndex("translation_product_long_desc"));
		}
		
	}
}
