/*
 * Copies the whole var_prod table into a serializable list when the object is constructed, one
 * SerialVarProdItem per row pairing a variant id with a product id.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the var_prod table: which variants each product offers.
 */
public class SerialVarProd implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialVarProdItem> items;

	public SerialVarProd() {
		items = new ArrayList<SerialVarProdItem>();

		Cursor cursor = Static.dataBase.query("var_prod", new String[] {},
				null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialVarProdItem(cursor));
			} while (cursor.moveToNext());
		}
		// The cursor can be closed here because each item has already copied its values out of it.
		cursor.close();
	}

	class SerialVarProdItem implements Serializable {

		private static final long serialVersionUID = 1L;
		long variant_id;
		long product_id;

		SerialVarProdItem(Cursor cursor) {
			variant_id = cursor.getLong(cursor.getColumnIndex("var_prod_var"));
			product_id = cursor.getLong(cursor.getColumnIndex("var_prod_prod"));
		}
	}
}
