/*
 * Copies the whole room_category link table into a serializable list when the object is
 * constructed, one SerialRoomCategoryItem per row pairing a room id with a category id.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the room_category table: which categories each room shows.
 */
public class SerialRoomCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialRoomCategoryItem> items;

	public SerialRoomCategory() {
		items = new ArrayList<SerialRoomCategoryItem>();

		// Every row is read with no filter, so a room linked to several categories yields several
		// items.
		Cursor cursor = Static.dataBase.query("room_category", new String[] {},
				null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialRoomCategoryItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	class SerialRoomCategoryItem implements Serializable {

		private static final long serialVersionUID = 1L;
		int id;
		int room_id;
		int category_id;

		SerialRoomCategoryItem(Cursor cursor) {
			// id is the link row's own key, separate from the room and category ids read below.
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			room_id = cursor.getInt(cursor.getColumnIndex("room_category_room_id"));
			category_id = cursor.getInt(cursor.getColumnIndex("room_category_category_id"));
		}
	}
}
