package com.ixvibex.pos.booking;

import android.database.Cursor;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

/**
 * The booking sources in id order; the database seeds two, with ids 0 and 1, so an index is also
 * the provider id.
 */
public class BookingProviders {
	/**
	 * Null until loadFromDB creates it past a successful connection.
	 */
	ArrayList<BookingProvider> providers;

	BookingProvider get(int index) {
		return providers.get(index);
	}

	void loadFromDB() {

		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;

		if(db.isRemote()) {
			if(!db.connect())
				return;

			doDisconnect = true;
		}

		Cursor c = db.query(
				"booking_provider",
				new String[] {"_id", "booking_provider_name", "booking_provider_email",
						"booking_provider_telephone", "booking_provider_seats_per_booking",
						"booking_provider_seats_reserved", "booking_provider_seats_for_two",
						"booking_provider_mean_time"},
				null, null, null, null, "_id");

		providers = new ArrayList<BookingProvider>();

		while (c.moveToNext()) {
			providers.add(new BookingProvider(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
					c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7)));
		}
		c.close();

		if(doDisconnect) {
			SwitchableDB.getInstance().disconnect();
		}
	}
}
