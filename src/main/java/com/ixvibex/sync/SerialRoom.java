/*
 * Copies every row of the room table into a serializable list when the object is constructed, one
 * SerialRoomItem per row with the room's id, colour, background image and description.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the room table.
 */
public class SerialRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialRoomItem> items;

	public SerialRoom() {
		items = new ArrayList<SerialRoomItem>();

		Cursor cursor = Static.dataBase.query("room", new String[] {},
				null, null, null, null, null, null);
		// moveToFirst is false on an empty table, so items then stays an empty list rather than
		// null.
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialRoomItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	class SerialRoomItem implements Serializable {

		private static final long serialVersionUID = 1L;
		int id;
		int color;
		String bg_image;
		String descr;

		/**
		 * Each column is located by name, so the item does not depend on the table's column order.
		 */
		SerialRoomItem(Cursor cursor) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			color = cursor.getInt(cursor.getColumnIndex("room_color"));
			bg_image = cursor.getString(cursor.getColumnIndex("room_bg_image"));
			descr = cursor.getString(cursor.getColumnIndex("room_descr"));
		}
	}
}
