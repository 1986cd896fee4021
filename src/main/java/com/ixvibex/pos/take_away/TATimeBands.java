/*
 * Holds time bands in one shared instance, with start and end in minutes, read from "ta_time_band"
 * ordered by start. match reports whether a minute of the day falls in any band, including bands
 * that wrap past midnight. saveToDB deletes the whole table and inserts every band again, ids
 * included.
 */
package com.ixvibex.pos.take_away;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class TATimeBands {
	
	public static class TATimeBand {
		public int id;
		public int start;
		public int end;
		
		public TATimeBand(int id, int start, int end) {
			this.id = id;
			this.start = start;
			this.end = end;
		}
	}
	
	static TATimeBands instance = null;
	public ArrayList<TATimeBand> bands;
	
	public static TATimeBands getInstance() {
		if(instance == null) {
 			instance = new TATimeBands();
 			// The load result is ignored; a failed load leaves the list empty.
 			instance.loadFromDB();
		}
		return instance;
	}
	
	public int getNewId() {
		if(bands == null || bands.size() == 0)
			return 1;
		// Adds one to the id of the last element in the list. The list is ordered by start, so
		// this is not always the largest id.
		return bands.get(bands.size()-1).id + 1; 
	}
	
	public int size() {
		return bands.size();
	}
	
	TATimeBands() {
		bands = new ArrayList<TATimeBands.TATimeBand>();
	}

	/**
	 *	returns true if t is between start and end time.
	 */
	boolean match(int t) {
		// The first band that fits returns true; an empty list gives false. Bounds are reduced to
		// 0 to 1439, so t is expected in that range too.
		for(TATimeBand b : bands) {
			// Reduced modulo 1440: a stored 1500 becomes 60.
			int start = b.start % (60 * 24);
			int end = b.end % (60 * 24);
			// A band with equal start and end covers the whole day.
			if(start == end) {
				return true;
			} else if(start <= t  && end >= t) {
				return true;
			} else if(start > end) {
				if(t >= start || t <= end)
					return true;
			}
		}
		return false;
	}
	
	boolean loadFromDB() {
		Cursor cursor = Static.dataBase.query("ta_time_band", new String[] {
				"_id",
				"ta_time_band_start",	
				"ta_time_band_end",
		}, null, null, null, null, "ta_time_band_start");
		if(cursor == null) return false;
		
		while(cursor.moveToNext()) {
			bands.add(new TATimeBand(
					cursor.getInt(0),
					cursor.getInt(1),
					cursor.getInt(2)));
		}
		cursor.close();
		return true;
	}

	public void remove(int position) {
		bands.remove(position);
	}
	
	public boolean saveToDB(final Activity activity) {
		// Deleting every row first means bands removed from the list vanish from the table.
		Static.dataBase.delete("ta_time_band", null, null);
		ContentValues cv = new ContentValues();
		for(TATimeBand b : bands) {
			cv.put("_id", b.id);
			cv.put("ta_time_band_start", b.start);
			cv.put("ta_time_band_end", b.end);			
			Static.dataBase.insert("ta_time_band", null, cv);
			cv.clear();
		}
		return true;
	}

}
