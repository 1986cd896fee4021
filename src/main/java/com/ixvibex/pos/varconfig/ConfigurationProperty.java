/*
 * Keeps one shared instance that holds the started flag, plus integer codes;
 * DemoManagementActivity uses RESULT_REBOOT_CLEAR as its activity result.
 */
package com.ixvibex.pos.varconfig;

/**
 * Singleton for storing application layer configuration parameters for the
 * current user session.
 */
public class ConfigurationProperty {

	//------------------------------------------------------------------
	// STATIC FIELDS
	// ------------------------------------------------------------------
	public static final String USER_ID = "userId";
	public static final int RESULT_REBOOT_CLEAR = 12;
	public static final int WALLPAPER_SELECT = 2;
	
	private static ConfigurationProperty instance = null;
	public static final int RESULT_REBOOT = 11;
	public static final int RESULT_EXPIRED = 10;
	/**
	 * Starts false; the SecureStart activities read it and redirect to Main while it is false.
	 */
	public boolean started;

	public static ConfigurationProperty getInstance() {
		// Created on the first call; later calls return that same object.
		if (instance == null) {
			instance = new ConfigurationProperty();
		    return instance;
		}
		else { 
			return instance;
		}
	}
	
}
