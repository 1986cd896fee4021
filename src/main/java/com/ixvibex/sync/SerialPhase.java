/*
 * Copies every row of the phase table into a serializable list when the object is constructed. The
 * constructor walks a cursor over the whole table and turns each row into a SerialPhaseItem
 * holding its id, index and description.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the phase table (the order phases).
 */
public class SerialPhase implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialPhaseItem> items;

	public SerialPhase() {
		items = new ArrayList<SerialPhaseItem>();

		// No selection, grouping or ordering is given, so the items keep the order in which the
		// database returns the rows.
		Cursor cursor = Static.dataBase.query("phase", new String[] {},
				null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialPhaseItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	class SerialPhaseItem implements Serializable {

		private static final long serialVersionUID = 1L;
		int id;
		int index;
		String descr;

		SerialPhaseItem(Cursor cursor) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			index = cursor.getInt(cursor.getColumnIndex("phase_index"));
			descr = cursor.getString(cursor.getColumnIndex("phase_descr"));
		}
	}
}
