/*
 * Holds one flag asking the next status refresh to ignore its time window and interval;
 * ElInvThread.updateInvoicesStatus reads and clears it.
 */
package com.ixvibex.pos.italy.electronic_invoice;

public class ElInvThreadManager{

	private static ElInvThreadManager instance = null;

	private boolean forceRefreshInvoiceStatus = false;


	private ElInvThreadManager(){
		
	}

	public static ElInvThreadManager getInstance() {
		if (instance == null) {
			synchronized (ElInvThreadManager.class) {
				if (instance == null) {
					instance = new ElInvThreadManager();
				}
			}
		}
		return instance;
	}

    public void setForceRefreshInvoiceStatus(boolean bln) {
		this.forceRefreshInvoiceStatus = bln;
	}
	/**
	 * Returns the flag and resets it, so one request forces one refresh.
	 */
	public boolean consumeForceRefreshInvoiceStatus() {
		boolean ret = this.forceRefreshInvoiceStatus;
		this.forceRefreshInvoiceStatus = false;
		return ret;
	}
}
