/*
 * Holds a booking provider's contact details and default seat figures, and writes them to the
 * booking_provider table. Unlike Booking, these methods call SwitchableDB directly without a
 * connect or disconnect around the statement. saveToDB inserts using the in-memory id as the key,
 * and updateToDB rewrites every other column of the row with that id.
 */
package com.ixvibex.pos.booking;

import android.content.ContentValues;

import com.ixvibex.pos.utils.db.SwitchableDB;

class BookingProvider {
	int id;
	String name;
	String email, telephone;
	
	// default
	int seatsPerBooking;
	int seatsReserved, seatsForTwo;
	int meanTime;
	
	BookingProvider(int i_id, String i_name, String i_email, String i_telephone, 
			int i_seatsPerBooking, int i_seatsReserved, int i_seatsForTwo, int i_meanTime) {
		id = i_id;
		name = i_name;
		email = i_email;
		telephone = i_telephone;
		seatsPerBooking = i_seatsPerBooking;
		seatsReserved = i_seatsReserved;
		seatsForTwo = i_seatsForTwo;
		meanTime = i_meanTime;
	}

	public void saveToDB() {
		ContentValues insRow = new ContentValues();
		
		// The key comes from the field rather than from the database, and no generated id is read
		// back.
		insRow.put("_id", id);
		
		insRow.put("booking_provider_name", name);
		
		insRow.put("booking_provider_email", email);
		insRow.put("booking_provider_telephone", telephone);
		
		insRow.put("booking_provider_seats_per_booking", seatsPerBooking);
		
		insRow.put("booking_provider_seats_reserved", seatsReserved);
		insRow.put("booking_provider_seats_for_two", seatsForTwo);
		insRow.put("booking_provider_mean_time", meanTime);
        
        SwitchableDB.getInstance().insert("booking_provider", null, insRow);
	}

	/**
	 * _id is left out so only the data columns of the matching row change.
	 */
	public void updateToDB() {
		ContentValues insRow = new ContentValues();
		
		insRow.put("booking_provider_name", name);
		
		insRow.put("booking_provider_email", email);
		insRow.put("booking_provider_telephone", telephone);
		
		insRow.put("booking_provider_seats_per_booking", seatsPerBooking);
		
		insRow.put("booking_provider_seats_reserved", seatsReserved);
		insRow.put("booking_provider_seats_for_two", seatsForTwo);
		insRow.put("booking_provider_mean_time", meanTime);
        
        SwitchableDB.getInstance().update("booking_provider", insRow, "_id=" + id, null);
	}
}
