/*
 * Builds the check-in request body that Hotel5Stelle serializes with Gson. It holds the stored
 * client token and hotel code, both captured at construction, and a list with one CheckinParams
 * entry. That entry is built either from a movement, whose customers become the guest list, or
 * from a reservation id and a customer id.
 */
package com.ixvibex.pos.httpd.hotel;

import java.util.ArrayList;

public class H5SCkeckin {

	String clientToken;
	String hotelCode;
	ArrayList<CheckinParams> checkins;

	/**
	 * Minimal guest record with name, surname, birth date and customer id. The id defaults to 0.
	 */
	public class CheckinGuest {
		public String birth_date;
		public String surname;
		public String name;
		public int pms_customer_id = 0;

	}
	
	public class CheckinParams {

		String caller_reservation_id;
		String pms_roomstayreservation_id;
		ArrayList<H5SCustomer> guests;
		
		/**
		 * Fills only the missing fields of the movement's own customer objects in place with fixed
		 * placeholder personal data, so the movement passed in is changed as well.
		 */
		public CheckinParams(H5SMovements.Movement movement)
		{
			guests = new ArrayList<>();
			
			// Both CheckinParams constructors set caller_reservation_id to the fixed value abc.
			caller_reservation_id = "abc";
			pms_roomstayreservation_id = movement.pms_roomstayreservation_id;
			// movement.customers and each of its elements must be non-null. The same H5SCustomer
			// objects are added to guests, not copies, so the fields filled above are the ones
			// that get serialized.
			for(int i=0; i<movement.customers.length; i++)
			{
				if (movement.customers[i].birth_date == null) movement.customers[i].birth_date = "1970-09-22";
				if (movement.customers[i].birth_state == null) movement.customers[i].birth_state = "Italia";
				if (movement.customers[i].birth_place == null) movement.customers[i].birth_place = "Jesolo";
				if (movement.customers[i].birth_district == null) movement.customers[i].birth_district = "VE";
				if (movement.customers[i].address == null) movement.customers[i].address = "via Esempio 1";
				if (movement.customers[i].city == null) movement.customers[i].city = "Jesolo";
				if (movement.customers[i].district == null) movement.customers[i].district= "VE";
				if (movement.customers[i].zip == null) movement.customers[i].zip = "30016";
				if (movement.customers[i].document_number == null) movement.customers[i].document_number = "1234567890";
				
				guests.add(movement.customers[i]);
			}
			
		}

		public CheckinParams(String id, int pmscustomerid)
		{
			guests = new ArrayList<>();
			CheckinGuest guest;
			
			caller_reservation_id = "abc";
			pms_roomstayreservation_id = id;
			guest = new CheckinGuest();
			guest.pms_customer_id = pmscustomerid;
			guest.name = "Mario";
			guest.surname = "Rossi";
			guest.birth_date = "1970-09-22";
		}
	}
	
	/**
	 * Both outer constructors read the stored credentials when they run and wrap exactly one
	 * CheckinParams in checkins.
	 */
	public H5SCkeckin(String id, int pmscustomerid)
	{
		checkins = new ArrayList<>();
		clientToken = Hotel5StelleParams.getClientToken();
		hotelCode = Hotel5StelleParams.getHotelCode();
		CheckinParams checkin = new CheckinParams(id, pmscustomerid);
		checkins.add(checkin);
	}
	
	public H5SCkeckin(H5SMovements.Movement movement)
	{
		checkins = new ArrayList<>();
		clientToken = Hotel5StelleParams.getClientToken();
		hotelCode = Hotel5StelleParams.getHotelCode();
		CheckinParams checkin = new CheckinParams(movement);
		checkins.add(checkin);
	}
}
