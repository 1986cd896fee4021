/*
 * Loads closure records from the chiusure table, where one closure is spread over many rows that
 * share chiusura_index and chiusura_timestamp, with one text line in chiusura_row per row. The
 * constructors call populate, which keeps one Chiusura per index and timestamp pair, sorted by
 * timestamp, without any lines. Lines are fetched lazily by Chiusura.getLines. collectSyncable
 * instead replaces the list with the single unsynced closure that has the lowest index, with all
 * its lines loaded. Static helpers read the highest index and reset the cloud-sync flags of one
 * closure.
 */
package com.ixvibex.pos.utils.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;

import java.util.ArrayList;

public class ChiusureList {
	
	/**
	 * In populate any value other than ORDER_ASC sorts descending.
	 */
	public static final int ORDER_ASC = 0;
	public static final int ORDER_DESC = 1;

	/**
	 * Header fields come from one stored row; lines are either added directly or fetched from the
	 * database on the first getLines call.
	 */
	public static class Chiusura {
		public int id = 0; // database id
		public long timestamp = 0;
		public int index = 0;
		public int posIndex = 0;
		public int operatorId;
		
		private ArrayList<String> lines = new ArrayList<String>(); // righe della chiusura
		
		public Chiusura() {}
		public Chiusura (int id, int index, long timestamp, int operatorId) {
			this.id = id;
			this.index = index;
			this.timestamp = timestamp;
			this.operatorId = operatorId;
		}
		public Chiusura (int id, int index, long timestamp, int operatorId, int posIndex) {
			this.id = id;
			this.index = index;
			this.timestamp = timestamp;
			this.operatorId = operatorId;
			this.posIndex = posIndex;
		}
		
		public void addLine(String line) {
			lines.add(line);
		}

		/**
		 * Queries only while the list is empty, so once loaded the lines are cached; a closure
		 * with no stored rows queries again on every call.
		 */
		public ArrayList<String> getLines() {
			if (lines.size() == 0) {
				String query = "select chiusura_row from chiusure where chiusura_index="
						+ index;
				query += " AND chiusura_timestamp=" + timestamp;
				Cursor c = Static.dataBase.rawQuery(query, null);
				while (c.moveToNext()) {
					addLine(c.getString(0));
				}
				c.close();
			}
			return lines;
		}
		
	}

	public ArrayList<Chiusura> clist = new ArrayList<Chiusura>(); // array list di chiusure

	public ChiusureList() {
		populate(ORDER_ASC);
	}
	
	public ChiusureList(int order) {
		populate(order);
	}
	
	public void add(Chiusura c) {
		clist.add(c);
	}
	
	public void clear() {
		clist.clear();
	}
	
	public int getIndex(int pos) {
		return clist.get(pos).index;
	}
	
	public long getChiusuraTimestamp(int pos) {
		return clist.get(pos).timestamp;
	}
	
	public int size() {
		return clist.size();
	}
	
	public Chiusura getItem(int pos) {
		return clist.get(pos);
	}
	
	/**
	 * Returns 0 when no row can be read, so callers see the same value for an empty table as for a
	 * highest index of 0.
	 */
	public static int getLastIndex() {
		int ret = 0;
		String query = "select MAX(chiusura_index) from chiusure";
		Cursor c = Static.dataBase.rawQuery(query, null);
		if (c.moveToFirst())
			ret = c.getInt(0);
		c.close();
		return ret;
	}
	
	/**
	 * Sets the cloud-synced flag back to 0 for this index and the current cash register id, both
	 * on the chiusure rows and on the chiusure_data rows of type 2.
	 */
	public static void unlockCloudSync(long chiusuraIndex) {
		ContentValues values = new ContentValues();
		values.put("chiusura_cloud_synced", 0);
		String cashRegId = DBUtils.getCashRegisterID();
		Static.dataBase.update("chiusure", values, "chiusura_index="+chiusuraIndex+" AND chiusura_fiscal_id = '"+cashRegId+"'", null);
		ContentValues dataValues = new ContentValues();
		dataValues.put("chiusure_data_cloud_synced", 0);
		Static.dataBase.update("chiusure_data", dataValues, "chiusure_data_index="+chiusuraIndex+" AND chiusure_data_type=2 AND chiusure_data_fiscal_id = '"+cashRegId+"'", null);
	}
	
	/**
	 * Example: index 5 with timestamp 1000 gives the entry "5 1000".
	 */
	public String[] getListDescriptionArray() {
		String[] items = new String[size()];
		for (int i=0; i<size(); i++) {
			items[i] = getIndex(i) + " " + getChiusuraTimestamp(i);
		}
		return items;
	}
	
	/**
	 * Grouping collapses the rows of each closure into one result, so _id and chiusura_operator_id
	 * come from one row of that group. The return value is the number of closures, not of lines.
	 * clear() runs first so that repeated calls don't append duplicates.
	 */
	public int populate (int orderBy) {
		
		clear();
		
		String query = "select * from chiusure group by chiusura_index, chiusura_timestamp";
		query += " order by ";
		query += "chiusura_timestamp";
		if (orderBy == ORDER_ASC) query += " asc";
		else query += " desc";
		
		Cursor c = Static.dataBase.rawQuery(query, null);
		if (c.moveToFirst())
			do {
				Chiusura chiusura = new Chiusura();
				chiusura.id = c.getInt(c.getColumnIndex("_id"));
				chiusura.index = c.getInt(c.getColumnIndex("chiusura_index"));
				chiusura.timestamp = c.getLong(c.getColumnIndex("chiusura_timestamp"));
				chiusura.operatorId = c.getInt(c.getColumnIndex("chiusura_operator_id"));
				add(chiusura);
			} while(c.moveToNext());
		int count = c.getCount();
		c.close();
		
		return count;
	}
	
	/**
	 * Linear scan of the loaded list; returns the first closure with that index, or null.
	 */
	public Chiusura findChiusuraByIndex(int index) {
		for (int i=0; i<size(); i++) {
			if (getIndex(i) == index)
				return clist.get(i);
		}
		return null;
	}

	/**
	 * raccogli solo le chiusure che non sono ancora state sincronizzate
	 * 
	 * @return numero di record trovati
     */
	public int collectSyncable() {
		// 0 doubles as "nothing unsynced", so a closure stored with index 0 is never collected.
		int firstIndex = 0;
		
		clear();
		
		//find first, lowest index non-synchronized record
		String sql = "SELECT MIN(chiusura_index) FROM chiusure" + 
				" WHERE chiusura_synced=0";
		Cursor c = Static.dataBase.rawQuery(sql, null);
		if (c.moveToFirst())
			firstIndex = c.getInt(0);
		c.close();
		if (firstIndex == 0)
			return 0;
		
		//get all records with this, lowest non synced index
		c = Static.dataBase.query("chiusure", new String[] {}, 
				"chiusura_index="+firstIndex, null, null, null, null);
		// The header is taken from the first row only; each row, the first included, adds its
		// chiusura_row with single quotes removed.
		boolean first = true;
		Chiusura chiusura = new Chiusura();
		while (c.moveToNext()) {
			if (first) {
				chiusura.id = c.getInt(c.getColumnIndex("_id"));
				chiusura.index = c.getInt(c.getColumnIndex("chiusura_index"));
				chiusura.timestamp = c.getLong(c.getColumnIndex("chiusura_timestamp"));
				chiusura.operatorId = c.getInt(c.getColumnIndex("chiusura_operator_id"));
				chiusura.posIndex = c.getInt(c.getColumnIndex("chiusura_client_index"));
				//add first line
				String line = c.getString(c.getColumnIndex("chiusura_row")).replaceAll("'", "");
				chiusura.addLine(line);
				
				first = false;
			} else {
				//add remaining lines
				String line = c.getString(c.getColumnIndex("chiusura_row")).replaceAll("'", "");
				chiusura.addLine(line);
			}
		}

		add(chiusura);
		// The count is the number of rows read, that is the number of lines, not the number of
		// closures.
		int count = c.getCount();
		c.close();
		
		return count;
	}
	

	/**
	 * Requires a non-empty clist, since it appends to the last Chiusura.
	 */
	private void addLine(String line) {
		clist.get(clist.size()-1).addLine(line);
	}

}
