/*
 * Holds one table reservation and persists it to the "booking" table through the shared
 * SwitchableDB instance. Each persistence method copies the fields into a ContentValues row and
 * connects only when the database is remote. It then runs one statement and disconnects only if it
 * made that connection. saveToDB inserts the row and takes the generated key into id, while
 * updateToDB and deleteFromDB target the row whose _id equals id, so id must already be set by
 * saveToDB or by loading. If a remote connect fails, each method returns without writing and
 * without reporting it.
 */
package com.ixvibex.pos.booking;

import android.content.ContentValues;

import com.ixvibex.pos.utils.db.SwitchableDB;

public class Booking {
	/**
	 * Values kept in booking_status; Bookings.closeBooking writes STATUS_SERVED for a whole
	 * table's bookings.
	 */
	public static final int STATUS_PENDING = 0, STATUS_TABLE = 1, STATUS_SERVED = 2, STATUS_DROPPED = 3;
	/**
	 * Values for the sitting field, which Bookings.getSeats uses to split seat totals per sitting.
	 */
	public static final int BOOKING_SITTING_LAUNCH = 0, BOOKING_SITTING_DINNER = 1;
	int id, status, provider;
	String firstName, lastName, tel;
	int seats;
	
	/**
	 * day is a day id on the same scale as CalendarUtils.getNowDayId, which BookingActivity steps
	 * in units of 86400, and Bookings filters and groups on it; hour and minute give the time
	 * within that day.
	 */
	int year, month, dayOfMonth, day, hour, minute;
	String table;
	String note;
	int sitting;
	/**
	 * Bookings.closeBooking matches a row on both of these columns together.
	 */
	int posId, contoId;
	
	Booking(int i_id, int i_status, int i_provider, String i_firstName, String i_lastName, String i_tel, int i_seat, int i_year, int i_month,
			int i_dayOfMonth, int i_day, int i_hour, int i_minute,String i_table, String i_note,
			int i_sitting, int i_posId, int i_contoId) {
		super();
		id = i_id;
		status = i_status;
		provider = i_provider;
		firstName = i_firstName;
		lastName = i_lastName;
		tel = i_tel;
		seats = i_seat;
		
		year = i_year;
		month = i_month;
		dayOfMonth = i_dayOfMonth;
		day = i_day;
		hour = i_hour;
		minute = i_minute;
	
		table = i_table;
		
		note = i_note;
		
		sitting = i_sitting;
		posId = i_posId;
		contoId = i_contoId;

	}

	/**
	 * Leaves every int at 0 and every String at null until the caller fills the fields.
	 */
	Booking(){
		// default constructor
	}

	/**
	 * Inserts a new row and then adopts its generated key, so the instance can later be updated or
	 * deleted.
	 */
	void saveToDB() {
		ContentValues insRow = new ContentValues();
		insRow.put("booking_status", status);
		insRow.put("booking_provider", provider);
		insRow.put("booking_first_name", firstName);
		insRow.put("booking_last_name", lastName);
		insRow.put("booking_tel", tel);
		insRow.put("booking_seats", seats);
		
		insRow.put("booking_year", year);
		insRow.put("booking_month", month);
		insRow.put("booking_day_of_month", dayOfMonth);
		insRow.put("booking_day", day);
		insRow.put("booking_hour", hour);
		insRow.put("booking_minute", minute);
		
		insRow.put("booking_table", table);
		
		insRow.put("booking_note", note);
		
		insRow.put("booking_sitting", sitting);
		
		insRow.put("booking_table_conto_id", contoId);
		insRow.put("booking_table_pos_id", posId);
		
		SwitchableDB db = SwitchableDB.getInstance();
		// True only when this call opened the connection, so a local database is never
		// disconnected here.
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
        	
		db.insert("booking", null, insRow);
		// Reads the generated key before disconnecting; later updateToDB and deleteFromDB calls
		// rely on it.
		id = (int) db.lastInsertId();

        if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }		
	}
	
	/*
	* Delete corresponding entry from booking table based on the current instance id
	* */
	void deleteFromDB(){

		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;

		if(db.isRemote()) {
			if(!db.connect())
				return;

			doDisconnect = true;
		}

		db.delete("booking", "_id=" + id, null);

		if(doDisconnect) {
			SwitchableDB.getInstance().disconnect();
		}
	}

	/**
	 * Rewrites every data column of the row with the current field values; _id is not in the row,
	 * so the key stays the same.
	 */
	void updateToDB() {
		ContentValues insRow = new ContentValues();
		insRow.put("booking_status", status);
		insRow.put("booking_provider", provider);
		insRow.put("booking_first_name", firstName);
		insRow.put("booking_last_name", lastName);
		insRow.put("booking_tel", tel);
		insRow.put("booking_seats", seats);
		
		insRow.put("booking_year", year);
		insRow.put("booking_month", month);
		insRow.put("booking_day_of_month", dayOfMonth);
		insRow.put("booking_day", day);
		insRow.put("booking_hour", hour);
		insRow.put("booking_minute", minute);
		
		insRow.put("booking_table", table);
		
		insRow.put("booking_note", note);
		
		insRow.put("booking_sitting", sitting);
		insRow.put("booking_table_conto_id", contoId);
		insRow.put("booking_table_pos_id", posId);
		
		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
        
        db.update("booking", insRow, "_id=" + id, null);

        if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }	
	}
	
}
