/*
 * Request body for the movements call: the stored client token and hotel code, plus a
 * get_movements object holding the date range and two flags. Gson names the JSON keys after these
 * fields.
 */
package com.ixvibex.pos.httpd.hotel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class H5SGetMovements {
	
	MovementsParam get_movements;
	String clientToken;
	String hotelCode;
	
	public H5SGetMovements(Calendar dateFrom, Calendar dateTo, boolean checkins, boolean extra)
	{
		this.clientToken = Hotel5StelleParams.getClientToken();
		this.hotelCode = Hotel5StelleParams.getHotelCode();
		get_movements = new MovementsParam(dateFrom, dateTo, checkins, extra);
	}

	public class MovementsParam {
		String date_from;
		String date_to;
		boolean active_checkins_only;
		boolean add_extra;
		
		public MovementsParam(Calendar dateFrom, Calendar dateTo, boolean checkins, boolean extra)
		{
			// Dates are formatted as yyyy-MM-dd in the default time zone, so only the calendar day
			// of each Calendar is sent.
			SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
			add_extra = extra;
			date_from = date_format.format(dateFrom.getTime());
			date_to = date_format.format(dateTo.getTime());
			active_checkins_only = checkins;
		}
	}

}
