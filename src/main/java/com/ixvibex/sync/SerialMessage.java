/*
 * Copies each row of the message table, its id and text, into a Serializable list when
 * constructed, with the same whole-table query as SerialDevice.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the message table (the preset order messages).
 */
public class SerialMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialMessageItem> items;

	public SerialMessage() {
		items = new ArrayList<SerialMessageItem>();

		Cursor cursor = Static.dataBase.query("message", new String[] {},
				null, null, null, null, null, null);
		// An empty table leaves items empty instead of failing.
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialMessageItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	class SerialMessageItem implements Serializable {

		private static final long serialVersionUID = 1L;
		int id;
		String text;

		/**
		 * Columns are found by name, so their order in the table does not matter.
		 */
		SerialMessageItem(Cursor cursor) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			text = cursor.getString(cursor.getColumnIndex("message_text"));
		}
	}
}
