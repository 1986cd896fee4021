/*
 * Holds the timetable exceptions loaded for a day range and looks them up by day id. The days list
 * is created only inside loadFromDB, after a successful connection, so add and remove need a prior
 * load. getEceptionForDay checks for that and returns null instead.
 */
package com.ixvibex.pos.booking;

import android.database.Cursor;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

public class Exceptions {
	ArrayList<Exception> days;

	void add(Exception i_day) {
		days.add(i_day);
	}

	/**
	 * Matches on day rather than id and removes only the first match, stopping right after
	 * removal.
	 */
	void remove(Exception i_day) {
		int index = 0;
		for (Exception ii : days) {
			if (ii.day == i_day.day) {
				days.remove(index);
				break;
			}
			index++;
		}
	}

	/**
	 * Loads exceptions with firstDay <= day <= lastDay, ordered by _id; the four flag columns
	 * become booleans by a non-zero test.
	 */
	void loadFromDB(int firstDay, int lastDay) {

		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
        	
		Cursor c = db.query(
	    		"exceptions_timetable",
                new String[] {"_id", "exceptions_timetable_day", "exceptions_timetable_launch_flag",
                              "exceptions_timetable_dinner_flag", "exceptions_timetable_external_provider_launch_seats",
                              "exceptions_timetable_external_provider_dinner_seats", "exceptions_timetable_external_provider_launch_blocked",
                              "exceptions_timetable_external_provider_dinner_blocked"},
	    		"exceptions_timetable_day>=" + firstDay + " AND exceptions_timetable_day<=" + lastDay ,
	    		null, null, null, "_id");
		
		// A new list replaces any earlier entries on each successful load.
		days = new ArrayList<Exception>();
		
		while (c.moveToNext()) {
			days.add(new Exception(c.getInt(0), c.getInt(1), c.getInt(2) != 0, c.getInt(3) != 0,
					c.getInt(4), c.getInt(5), c.getInt(6) != 0, c.getInt(7) != 0));

		}
		c.close();
		
		
		if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }
	}

	/**
	 * Returns the first exception for that day in _id order, or null when none matches or nothing
	 * was loaded.
	 */
	public Exception getEceptionForDay(int dayId) {
		if(days == null)
			return null;
		for(Exception ii: days) {
			if(ii.day == dayId)
				return ii;
		}
		return null;
	}
	
}
