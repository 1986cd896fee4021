/*
 * Holds the constants and static settings for talking to the hotel server. These are the result
 * codes, the default and debug host and API path, the port, and the names of two properties. The
 * two getters read the client token and hotel code from the POS preference group and fall back to
 * empty strings when nothing is stored.
 */
package com.ixvibex.pos.httpd.hotel;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class Hotel5StelleParams {

	public static final String ACTIVE = "active";
	public static final String INACTIVE = "inactive";
	
	/**
	 * Distinct status codes from 1 to 5, so a caller can tell each outcome apart with a plain int
	 * comparison.
	 */
	public static final int UPDATE_SUCCESSFUL = 1;
	public static final int DEFAULT_PRODUCT_NOT_SET = 2;
	public static final int NO_CHECK_IN = 3;
	public static final int DATE_OLDER = 4;
	public static final int SERVER_ERROR = 5;
	
	public static final String HOTELSERVER_ADDRESS = "api.hotelcinquestelle.cloud";
	public static final String HOTELSERVER_API_PATH = "/hotelProxy/";
	
	/**
	 * Mutable statics that start from the constants above and can be reassigned at run time; the
	 * port starts at 80.
	 */
	public static String serverAddress = HOTELSERVER_ADDRESS;
	public static String serverApiPath = HOTELSERVER_API_PATH;
	public static int serverPort = 80;

	public static String DEBUG_HOTELSERVER_ADDRESS = "pcsandbox.hotelcinquestelle.cloud";
	public static final String DEBUG_HOTELSERVER_API_PATH = "/HotelEndpoint/";
	
	public static final String clientTokenProperty = "clientToken";
	public static final String clientToken = "";

	/**
	 * Reads the stored client token; when no value has been saved, the empty clientToken constant
	 * is returned instead.
	 */
	public static String getClientToken() {
		return PosPreferences.Pref.getString(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_H5S_CLIENT_TOKEN,
				clientToken
		);
	}

	public static final String hotelCodeProperty = "hotelCode";
	public static final String hotelCode = "";

	/**
	 * Same lookup as getClientToken but for the hotel code, again defaulting to an empty string.
	 */
	public static String getHotelCode() {
		return PosPreferences.Pref.getString(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_H5S_HOTEL_CODE,
				hotelCode
		);
	}
}
