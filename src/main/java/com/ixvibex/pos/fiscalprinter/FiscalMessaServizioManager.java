/*
 * Process-wide singleton that holds the put-into-service status and the time of the last operator
 * answer. The activity writes both, and the polling service reads them to decide whether to show
 * the screen.
 */
package com.ixvibex.pos.fiscalprinter;

public class FiscalMessaServizioManager {
	
	private static final String LOG_TAG = "FiscalMessaServizioManager";
	
	private static final FiscalMessaServizioManager sInstance = new FiscalMessaServizioManager();
	
	public static final int STATUS_IDLE = 1;
	public static final int STATUS_REQUEST = 2;
	public static final int STATUS_IN_PROGRESS = 3;
	
	private int status = STATUS_IDLE;
	
	/**
	 * Epoch milliseconds. At 0 the service's first time check always passes.
	 */
	public long lastRequest = 0;
	
	private FiscalMessaServizioManager() {}
	
	public static FiscalMessaServizioManager getInstance() {
		return sInstance;
	}
	
	public void startMessaServizio() {
		status = STATUS_IN_PROGRESS;
	}
	
	public void stopMessaServizio() {
		status = STATUS_IDLE;
	}
	
	public int getStatus() {
		return status;
	}
	
}
