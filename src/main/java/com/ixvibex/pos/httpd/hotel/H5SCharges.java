/*
 * Request body for posting charges: the stored client token and hotel code, read at construction,
 * plus the list of charges.
 */
package com.ixvibex.pos.httpd.hotel;

import java.util.ArrayList;

public class H5SCharges {
	String clientToken;
	String hotelCode;
	ArrayList<H5SCharge> charges;
	
	public H5SCharges()
	{
		this.clientToken = Hotel5StelleParams.getClientToken();
		this.hotelCode = Hotel5StelleParams.getHotelCode();
		charges = new ArrayList<>();
	}
	
	public void add(H5SCharge charge)
	{
		charges.add(charge);
	}
}
