/*
 * Holds the custom statistics of one type, loaded from the custom_stat table through the
 * SwitchableDB singleton. Each entry can insert, update or delete its own row. Every database
 * method connects first when the database is remote and disconnects afterwards, returning false if
 * either step fails. Lookups and removals work only on the in-memory list that loadFromDB fills.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

public class CustomStats {

	/**
	 * One custom_stat row. id is the row key, set either when the row is loaded or by saveToDB
	 * from the insert result.
	 */
	public static class CustomStat {
		long id;
		int x;
		int y;
		int z;
		String f;
		boolean predefined;
		String description;
		int type;

		public void update(int x, int y, int z, String f) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.f = f;
		}

		public void update(String description) {
			this.description = description;
		}

		CustomStat(long id, int x, int y, int z, String f, boolean predefined, String description, int type) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.z = z;
			this.f = f;
			this.predefined = predefined;
			this.description = description;
			this.type = type;
		}

		/**
		 * Inserts a new row and stores the returned id, so later update and delete calls target
		 * this row. A false return caused by a failed disconnect does not undo the insert.
		 */
		public boolean saveToDB() {
			SwitchableDB db = SwitchableDB.getInstance();

			if(db.isRemote())
				if(!db.connect())
					return false;

			ContentValues values = new ContentValues();
			values.put("custom_stat_x", x);
			values.put("custom_stat_y", y);
			values.put("custom_stat_z", z);
			values.put("custom_stat_f", f);
			values.put("custom_stat_predefined", predefined);
			values.put("custom_stat_description", description);
			values.put("custom_stat_type", type);
			id = db.insert("custom_stat", null, values);

			if (db.isRemote() && !db.disconnect())
				return false;

			return true;
		}

		public boolean updateToDB() {
			SwitchableDB db = SwitchableDB.getInstance();

			if (db.isRemote()) {
				if (!db.connect()) {
					return false;
				}
			}

			ContentValues values = new ContentValues();
			values.put("custom_stat_x", x);
			values.put("custom_stat_y", y);
			values.put("custom_stat_z", z);
			values.put("custom_stat_f", f);
			values.put("custom_stat_predefined", predefined);
			values.put("custom_stat_description", description);
			// The where clause is built from id, so the entry must already have been saved or
			// loaded.
			db.update("custom_stat", values, "_id=" + id, null);
			values.put("custom_stat_type", type);

			if (db.isRemote()) {
				if (!db.disconnect()) {
					return false;
				}
			}

			return true;
		}

		public boolean deleteFromDB() {
			SwitchableDB db = SwitchableDB.getInstance();

			if(db.isRemote())
				if(!db.connect())
					return false;

			db.delete("custom_stat", "_id=" + id, null);

			if(db.isRemote())
				if(!db.disconnect())
					return false;
			return true;
		}
	}

	ArrayList<CustomStat> items = new ArrayList<CustomStat>();

	public ArrayList<String> getNamesList() {
		ArrayList<String> names = new ArrayList<String>();
		for(CustomStat item: items)
			names.add(item.description);
		return names;
	}
	
	CustomStats() {
	}

	/**
	 * Items are cleared before connecting, so a failed connect leaves the list empty. The cursor
	 * indexes follow the projection order, and any non-zero int is read as predefined.
	 */
	public boolean loadFromDB(int type) {
		items.clear();

		SwitchableDB db = SwitchableDB.getInstance();

		if(db.isRemote())
			if(!db.connect())
				return false;

		Cursor cursor = db.query("custom_stat", new String[]{"_id", "custom_stat_x", "custom_stat_y", "custom_stat_z", "custom_stat_f", "custom_stat_predefined", "custom_stat_description", "custom_stat_type"},
				"custom_stat_type=" + type, null, null, null, null);

		while (cursor.moveToNext())
			items.add(new CustomStat(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5)!=0, cursor.getString(6), cursor.getInt(7)));
		cursor.close();

		if(db.isRemote())
			if(!db.disconnect())
				return false;

		return true;
	}

	/**
	 * Removes only the first entry with this id and returns at once, so the list is never modified
	 * while the loop continues. An unknown id changes nothing.
	 */
	public void removeById(long id) {
		int i = 0;
		for (CustomStat klc : items) {
			if (klc.id == id) {
				items.remove(i);
				return;
			}
			i++;
		}
	}

	/**
	 * Returns null when no loaded entry has this id.
	 */
	public CustomStat getById(long id) {
		for (CustomStat klc : items) {
			if (klc.id == id) {
				return klc;
			}
		}
		return null;
	}

	
}
