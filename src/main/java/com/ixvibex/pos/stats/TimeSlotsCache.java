/*
 * Keeps the named time slots of a day as minute ranges loaded from the time_slot_of_day table
 * through SwitchableDB. Callers share one static instance, edit it in memory and write it back
 * with saveToDB. When the database is remote, each load and save connects and then disconnects.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TimeSlotsCache {

	public static class TimeSlot {
		/**
		 * start and stop are minutes after midnight, for example 545 for 09:05; index is the
		 * slot's 1-based position after add sorts the list.
		 */
		int index, start, stop;
		String name;
		
		public TimeSlot(int index, int start, int stop, String name) {
			this.index = index;
			this.start = start;
			this.stop = stop;
			this.name = name;
		}
		
		/**
		 * Pads both parts to two digits, so 545 gives 9 and 5 and then "09:05".
		 */
		public String getStartString() {
			int startH = start / 60;
			int startM = start % 60;
			String sh = startH + "";
			if(startH < 10) sh = "0" + sh;
			String sm = startM + "";
			if(startM < 10) sm = "0" + sm;
			return sh + ":" + sm;
		}
		
		public String getStopString() {
			int stopH = stop / 60;
			int stopM = stop % 60;
			String sh = stopH + "";
			if(stopH < 10) sh = "0" + sh;
			String sm = stopM + "";
			if(stopM < 10) sm = "0" + sm;
			return sh + ":" + sm;
		}
		
		public int getStartH() {
			return start / 60;			
		}
		
		public int getStartM() {
			return start % 60;			
		}
		
		public int getStopH() {
			return stop / 60;			
		}
		
		public int getStopM() {
			return stop % 60;			
		}
		
		public int getStart() {
			return start;			
		}
		
		public int getStop() {
			return stop;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setStart(int start) {
			this.start = start;
		}
		
		public void setStop(int stop) {
			this.stop = stop;
		}
		
		public int getIndex() {
			return index;
		}
	}
	
	public class TimeSlotComparator implements Comparator<TimeSlot> {
		@Override
		public int compare(TimeSlot lhs, TimeSlot rhs) {
			// A negative result puts the earlier start first, so sorting is ascending by start.
			return lhs.start-rhs.start;
		}		
	}
	
	static TimeSlotsCache instance = null;
	ArrayList<TimeSlot> items = new ArrayList<TimeSlot>();
	
	public void clear() {		
		items.clear();
	}
	
	/**
	 * Removes the slot whose index matches; the remaining indexes keep their values until the next
	 * add renumbers them.
	 */
	public void remove(int index) {
		if(items == null)
			return;
		
		int i = 0;		
		for(TimeSlot item: items) {
			if(item.index == index) {
				break;
			}
			i++;			
		}
		items.remove(i);
	}
	
	public static TimeSlotsCache getInstance() {
		// An empty cache counts as not loaded, so each call rebuilds from the database until at
		// least one slot exists.
		if(instance == null || instance.items.size() == 0) {
			instance = new TimeSlotsCache();	
		}
		return instance;
	}
		
	public static void setInstance(TimeSlotsCache newInstance)  {
		instance = newInstance;		
	}
	
	/**
	 * Converts the time to minutes, so 9:05 becomes 545. Both bounds are inclusive and the first
	 * covering slot in list order wins; the result is -1 when no slot covers the time.
	 */
	int getTimeSlotIndex(int hour, int minute) {
		int time = hour*60+minute;
		for(TimeSlot slot : items) {
			if(time>=slot.start && time<=slot.stop)
				return slot.index;
		}
		Log.d("", "");
		return -1;
	}
	
	public int getCount() {
		if(items == null)
			return 0;
		return items.size();
	}

	public TimeSlot get(int position) {
		return items.get(position);
	}
	
	/**
	 * Sorts by start and renumbers from 1 after each insert, so adding an earlier slot shifts the
	 * index of later ones.
	 */
	public void add(TimeSlot timeSlot) {
		items.add(timeSlot);		
		// sorting items ascending
		Collections.sort(items, new TimeSlotComparator());
		// indexing
		int index = 1;
		for(TimeSlot item : items) {
			item.index = index;
			index++;
		}
	}
	
	public TimeSlotsCache() {
		SwitchableDB dbHandle = SwitchableDB.getInstance();
		// A remote connection that fails leaves the cache empty, which makes getInstance build a
		// new one on its next call.
		if(dbHandle.isRemote() && !dbHandle.connect())
			return;
		String[] columns = new String[] { "time_slot_of_day_index", "time_slot_of_day_start", "time_slot_of_day_stop", "time_slot_of_day_name"};
		// Rows come in index order; getInt and getString positions follow the columns array.
		Cursor cursor = dbHandle.query("time_slot_of_day", columns, null, null, null, null, "time_slot_of_day_index");
		
		while(cursor.moveToNext()){
			items.add(new TimeSlot(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3)));
		}
		cursor.close();
		if(dbHandle.isRemote())
			dbHandle.disconnect();
	}

	public boolean saveToDB() {
		SwitchableDB dbHandle = SwitchableDB.getInstance();
		if(dbHandle.isRemote() && !dbHandle.connect())
			return false;
		
		// Replaces the whole table: every row is deleted, then each item is inserted. One
		// ContentValues is reused and cleared per row. The method returns false only when a remote
		// connection fails.
		dbHandle.delete("time_slot_of_day", null, null);

		ContentValues values = new ContentValues();
		for (TimeSlot item : items) {

			values.put("time_slot_of_day_index", item.index);
			values.put("time_slot_of_day_start", item.start);
			values.put("time_slot_of_day_stop", item.stop);
			values.put("time_slot_of_day_name", item.name);
			dbHandle.insert("time_slot_of_day", null, values);
			values.clear();
		}
		if(dbHandle.isRemote())
			dbHandle.disconnect();
		return true;
	}
}
