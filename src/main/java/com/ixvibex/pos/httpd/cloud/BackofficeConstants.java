/*
 * Shared constants for the cloud backoffice sync: server addresses for three environments, integer
 * codes for a closure's cloud sync state, a sync period in days, a force-sync value, and the
 * string values for broadcasts and status reporting. Everything is static and final, with no
 * behaviour.
 */
package com.ixvibex.pos.httpd.cloud;

public class BackofficeConstants {

	public static final String BACKOFFICE_ADDRESS = "www.backoffice.example";

	public static final String BACKOFFICE_STAGE_ADDRESS = "preprod.backoffice.example";

	public static final String BACKOFFICE_DEV_ADDRESS = "preprod.backoffice.example";

	// fields for closures sync state
	public static final int CLOUD_NOT_SYNCED = 0, CLOUD_SYNCED = 1, CLOUD_AVOID_SYNC = 2;

	// marks a sync that must not go through
	public static final int CLOUD_LOCK_SYNC = -1;

	//  closures sync period
	public static final int CLOUD_SYNC_DAYS = 31;

	//  value for capturing all dates
	public static final int CLOUD_FORCE_SYNC = 999;

	public static final String BROADCAST_ACTION = "com.ixvibex.pos.BROADCAST";

	public static final String EXTENDED_DATA_STATUS = "com.ixvibex.pos.STATUS";

	public static final String SERVICE_STARTED = "service_started";
	public static final String SERVICE_STOPPED = "service_stopped";

	/**
	 * The SYNC_ values are distinct string literals, so comparisons against them should use equals
	 * rather than identity.
	 */
	public static final String SYNC_ACTIVE = "active";
	public static final String SYNC_INACTIVE = "inactive";
	public static final String SYNC_OK = "sync_ok";
	public static final String SYNC_WARNING = "sync_warning";
	public static final String SYNC_KO = "sync_ko";
	public static final String SYNC_DISABLED = "sync_disabled";

}
