/*
 * Keeps in memory the bookings whose day falls in a range and answers per-day questions over that
 * list. It computes seat totals per sitting, counts, positional lookups and a time-sorted list.
 * add and remove change only the in-memory list, while row persistence stays in Booking. The
 * static closeBooking marks a table's bookings as served in the database on a background task.
 */
package com.ixvibex.pos.booking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Bookings {
	
	ArrayList<Booking> list;

	Bookings() {
		list = new ArrayList<Booking>();
	}

	/**
	 * Matches by id and removes only the first match; the loop breaks right after removing, so the
	 * for-each never advances past the change. A booking that is not in the list leaves it
	 * unchanged.
	 */
	void remove(Booking booking) {
		int index = 0;
		for (Booking ii : list) {
			if (ii.id == booking.id) {
				list.remove(index);
				break;
			}
			index++;
		}
	}

	public void add(Booking booking) {
		list.add(booking);
	}

	/**
	 * Appends the bookings with firstDay <= day <= lastDay, ordered by _id; if a remote connect
	 * fails, nothing is added.
	 */
	void loadFromDB(int firstDay, int lastDay) {

		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
		
		Cursor c = SwitchableDB.getInstance().query(
	    		"booking", 
                new String[] {"_id", "booking_status", "booking_provider", "booking_first_name", "booking_last_name",
                		"booking_tel", "booking_seats", "booking_year", "booking_month", "booking_day_of_month", "booking_day", 
                		"booking_hour", "booking_minute", "booking_table", "booking_note",
                		"booking_sitting", "booking_table_conto_id", "booking_table_pos_id" }, 
	    		"booking_day>=" + firstDay + " AND booking_day<=" + lastDay , 
	    		null, null, null, "_id");

		while (c.moveToNext()) {
			// Cursor getters read by position in the projection above, so a column that is added
			// or moved there must move in this constructor call as well.
			list.add(new Booking(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c
					.getString(4), c.getString(5), c.getInt(6), c.getInt(7), c.getInt(8),
					c.getInt(9), c.getInt(10), c.getInt(11),
					c.getInt(12), c.getString(13), c.getString(14),
					c.getInt(15), c.getInt(16), c.getInt(17)));
		}
		c.close();
		
		if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }
		
	}

	/**
	 * Sums seats, not bookings: a 4-seat and a 2-seat booking for the same day, sitting and
	 * provider give 6.
	 */
	public int getSeats(int day, int sitting, int provider) {
		int count = 0;
		for (Booking ii : list) {
			if (ii.day == day && ii.sitting == sitting && ii.provider == provider)
				count += ii.seats;
		}
		return count;
	}

	public int getSeats(int day, int sitting) {
		int count = 0;
		for (Booking ii : list) {
			if (ii.day == day && ii.sitting == sitting)
				count += ii.seats;
		}
		return count;
	}

	int count(int day) {
		int counter = 0;
		for (Booking ii : list) {
			if (ii.day == day)
				counter++;
		}
		return counter;
	}

	/**
	 * Returns the pos-th booking of the day in list order (load order by _id, then add order),
	 * which is not the time order of getBookings, or null when pos is past the last one.
	 */
	Booking getBooking(int day, int pos) {
		int counter = 0;
		for (Booking ii : list) {
			if(ii.day == day) {
				if(counter == pos) return ii;
				else counter++;
			}
		}
		return null;
	}
	
	ArrayList<Booking> getBookings(int day) {
		ArrayList<Booking> out = new ArrayList<Booking>();
		for (Booking ii : list) {
			if (ii.day == day) {
				out.add(ii);
			}
		}
		Collections.sort(out, new BookingComparator());
		return out;
	}

	class BookingComparator implements Comparator<Booking>{

		@Override
		public int compare(Booking lhs, Booking rhs) {
			// For 20:30 the value is day + 72000 + 1800 = day + 73800; a later time always gives a
			// larger value.
			int lhsTime =  lhs.day + lhs.hour*3600 + lhs.minute*60;
			int rhsTime =  rhs.day + rhs.hour*3600 + rhs.minute*60;
			if(lhsTime == rhsTime)
				return 0;
			else if(lhsTime < rhsTime)
				return -1;
			else
				return 1;
		}
	}

	/**
	 * Sets STATUS_SERVED on every booking row whose table conto and pos ids match, in the
	 * background with no post step.
	 */
	public static void closeBooking(Context context, final int posId, final long contoId) {
		BookingAsyncTask closeTask = new BookingAsyncTask(context, new Runnable() {

			@Override
			public void run() {
				ContentValues args = new ContentValues();
	 			args.put("booking_status", Booking.STATUS_SERVED);
	 			SwitchableDB db = SwitchableDB.getInstance();
				boolean doDisconnect = false;
				
				if(db.isRemote()) {
					// On a failed remote connect the update is skipped and nothing is reported to
					// the caller.
					if(!db.connect())
						return;
					
					doDisconnect = true;
				}
	 			db.update("booking", args, "booking_table_conto_id=" + contoId + " AND booking_table_pos_id=" + posId, null);
				if(doDisconnect) {
		        	SwitchableDB.getInstance().disconnect();
		        }
			}
		});
 			
		closeTask.execute();
	}
	
}
