/*
 * Copies each row of the device table from Static.dataBase into a Serializable list when
 * constructed, so the whole device setup can be serialized as one object. SerialDeviceItem holds
 * one row, reading its columns by name, so the order of columns in the table does not matter.
 */
package com.ixvibex.sync;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Snapshot of every row in the device table (printers, displays and the other configured devices).
 */
public class SerialDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<SerialDeviceItem> items;

	public SerialDevice() {
		items = new ArrayList<SerialDeviceItem>();

		// An empty column array makes SQLite select every column, and with no selection or
		// ordering every row comes back in the table's own order.
		Cursor cursor = Static.dataBase.query("device", new String[] {},
				null, null, null, null, null, null);
		// moveToFirst is false on an empty table, which leaves items empty.
		if (cursor.moveToFirst()) {
			do {
				items.add(new SerialDeviceItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * As a non-static inner class, each item keeps a reference to its outer SerialDevice, which is
	 * Serializable too, so it serializes along with it.
	 */
	class SerialDeviceItem implements Serializable {

		private static final long serialVersionUID = 1L;
		int id;
		int index;
		int enabled;
		String name;
		int type;
		int connection_type;
		int port;
		int beep;
		int printer_width;
		int printer_char;
		int baud_rate;
		int com_port;
		String address;
		String secondary_address;
		int upside_down;

		/**
		 * Reads the row the cursor is on now; the caller moves the cursor.
		 */
		SerialDeviceItem(Cursor cursor) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			index = cursor.getInt(cursor.getColumnIndex("device_index"));
			enabled = cursor.getInt(cursor.getColumnIndex("device_enabled"));
			name = cursor.getString(cursor.getColumnIndex("device_name"));
			type = cursor.getInt(cursor.getColumnIndex("device_type"));
			connection_type = cursor.getInt(cursor.getColumnIndex("device_connection_type"));
			port = cursor.getInt(cursor.getColumnIndex("device_port"));
			beep = cursor.getInt(cursor.getColumnIndex("device_beep"));
			printer_width = cursor.getInt(cursor.getColumnIndex("device_printer_width"));
			printer_char = cursor.getInt(cursor.getColumnIndex("device_printer_char"));
			baud_rate = cursor.getInt(cursor.getColumnIndex("device_baud_rate"));
			com_port = cursor.getInt(cursor.getColumnIndex("device_com_port"));
			address = cursor.getString(cursor.getColumnIndex("device_address"));
			secondary_address = cursor.getString(cursor.getColumnIndex("device_secondary_address"));
			upside_down = cursor.getInt(cursor.getColumnIndex("device_upside_down"));
		}
	}
}
