/*
 * Data holder for a movements reply: the date range plus an array of Movement records, each
 * describing a room stay with its dates, prices, meal flags, customers and extras.
 */
package com.ixvibex.pos.httpd.hotel;

public class H5SMovements {
	public Movement[] movements;
	public String date_from;
	public String date_to;

	public class Movement {
		public String pms_reservation_id;
		public String pms_roomstayreservation_id;

		public String room_code;
		public String room_number;

		public double room_price;
		
		public int stay_id;
		public	String stay_code;
		public	String stay_description;
		public H5SDayPrice[] day_prices;

		public	String checkin_date;
		public String checkout_date;
		public boolean checkin_effective;
		public boolean checkout_effectiv;

		public String option_date;

		public boolean breakfast;
		public boolean lunch;
		public boolean dinner;
		public boolean all_inclusive;

		public String master_reservation_id;

		public String last_modification_date;
		public String reservation_date;
		public String reservation_status;
		public int expected_number_of_guests;

		/**
		 * These objects are reused by H5SCkeckin, which fills their missing fields in place and
		 * sends them as guests.
		 */
		public	H5SCustomer[] customers;
		public H5SCustomer[] reservation_holders;
		public H5SExtra[] extra;
		public double extra_total_amount;
	}
}
