/*
 * Keeps the lunch and dinner flags for each weekday, read from and written to the weekly_timetable
 * table through SwitchableDB. loadFromDB must run first: until it does, days is null and every
 * getter returns false. A remote connection is opened and closed around each database method, and
 * if connecting fails the method returns and leaves the data as it was.
 */
package com.ixvibex.pos.booking;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.Calendar;

public class WeeklyTimetable {

	private class Day {
		int dayOfWeek;
		boolean launch, dinner;
	}

	Day[] days;
	
	void loadFromDB() {
		SwitchableDB db = SwitchableDB.getInstance();
		if(db.isRemote() && !db.connect())
			return;
        Cursor cursor = SwitchableDB.getInstance().query("weekly_timetable",
        		new String[] {
        		"weekly_timetable_day_of_week",
        		"weekly_timetable_launch_flag",
        		"weekly_timetable_dinner_flag",
        		}, null, null, null, null, "_id");
        // One Day per row in _id order; dayOfWeek is matched against Calendar.DAY_OF_WEEK values
        // in the getters.
        days = new Day[cursor.getCount()];
        int counter = 0;
        while(cursor.moveToNext()) {
        	days[counter] = new Day();
        	days[counter].dayOfWeek = cursor.getInt(0);
        	days[counter].launch = cursor.getInt(1) != 0;
        	days[counter].dinner = cursor.getInt(2) != 0;
        	++counter;
        }
        cursor.close();
		if(db.isRemote())
			db.disconnect();
	}
	
	void updateToDB() {
		SwitchableDB db = SwitchableDB.getInstance();
		if(db.isRemote() && !db.connect())
			return;
        // One ContentValues is reused for every row; each put overwrites the same two keys, so
        // each update sends only that day's flags.
        ContentValues cValues = new ContentValues();
		for(Day day : days) {
	        cValues.put("weekly_timetable_launch_flag", day.launch?1:0);
	        cValues.put("weekly_timetable_dinner_flag", day.dinner?1:0);
	        db.update("weekly_timetable", cValues, "weekly_timetable_day_of_week=" + day.dayOfWeek, null);
		}
		if(db.isRemote())
			db.disconnect();
	}
	
	boolean getLaunchForDay(int day) {
		return getLaunch(CalendarUtils.getCalendarFromDayId(day)
				.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Returns the first matching day's flag, and false when no row has that weekday.
	 */
	boolean getLaunch(int dayOfWeek) {
		if(days == null)
			return false;
		for(Day day : days) {
			if(day.dayOfWeek == dayOfWeek) {
				return day.launch;
			}
		}
		return false;
	}

	/**
	 * Sets every entry with that weekday in memory only; updateToDB persists it.
	 */
	void setLaunch(int dayOfWeek, boolean launch) {
		if(days == null)
			return;
		for(Day day : days) {
			if(day.dayOfWeek == dayOfWeek) {
				day.launch = launch;
			}
		}
	}

	boolean getDinnerForDay(int day) {
		return getDinner(CalendarUtils.getCalendarFromDayId(day)
				.get(Calendar.DAY_OF_WEEK));
	}

	boolean getDinner(int dayOfWeek) {
		if(days == null)
			return false;
		for(Day day : days) {
			if(day.dayOfWeek == dayOfWeek) {
				return day.dinner;
			}
		}
		return false;
	}

	void setDinner(int dayOfWeek, boolean dinner) {
		if(days == null)
			return;
		for(Day day : days) {
			if(day.dayOfWeek == dayOfWeek) {
				day.dinner = dinner;
			}
		}
	}
}
