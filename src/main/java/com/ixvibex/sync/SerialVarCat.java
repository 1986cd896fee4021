/*
 * Copies the whole var_cat table into a serializable list when the object is constructed, one
 * SerialVarCatItem per row pairing a variant id with a category id.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the var_cat table: which variants each category offers.
 */
public class SerialVarCat implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialVarCatItem> items;

	public SerialVarCat() {
		items = new ArrayList<SerialVarCatItem>();

		Cursor cursor = Static.dataBase.query("var_cat", new String[] {},
				null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialVarCatItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	class SerialVarCatItem implements Serializable {

		private static final long serialVersionUID = 1L;
		long variant_id;
		long category_id;

		SerialVarCatItem(Cursor cursor) {
			// Both ids are read as long, unlike the int ids of the phase and room snapshots, and
			// this item keeps no row id of its own.
			variant_id = cursor.getLong(cursor.getColumnIndex("var_cat_var"));
			category_id = cursor.getLong(cursor.getColumnIndex("var_cat_cat"));
		}
	}
}
