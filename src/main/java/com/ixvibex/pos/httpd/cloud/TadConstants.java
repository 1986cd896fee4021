/*
 * Shared constants for the cloud connection: the endpoint host and port, the broadcast action and
 * extra key for status intents, and the string values for sync and service states.
 */
package com.ixvibex.pos.httpd.cloud;

public class TadConstants {
	
	public static final String TAD_ADDRESS = "pos-cloud.example";
	/**
	 * 443 is the standard HTTPS port.
	 */
	public static final int TAD_PORT = 443;
	
	// Defines a custom Intent action
    public static final String BROADCAST_ACTION =
        "com.ixvibex.pos.BROADCAST";
    // Defines the key for the status "extra" in an Intent
    public static final String EXTENDED_DATA_STATUS =
        "com.ixvibex.pos.STATUS";
    
    public static final String SYNC_OK = "sync_ok";
    public static final String SYNC_WARNING = "sync_warning";
    public static final String SYNC_KO = "sync_ko";
    public static final String SYNC_ACTIVE = "active";
    public static final String SYNC_INACTIVE = "inactive";
    public static final String SYNC_DISABLED = "sync_disabled";

    public static final String SERVICE_STOPPED = "service_stopped";
    public static final String SERVICE_STARTED = "service_started";
}
