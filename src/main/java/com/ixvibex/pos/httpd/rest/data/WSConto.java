/*
 * Wraps a Conto for the web service layer, delegating the Lockable methods to it and carrying bill
 * and item lists plus an order id. lockConto and unlockConto broadcast a table notification only
 * when the Conto call succeeds, while unlock called directly sends none.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.order.Lockable;
import com.ixvibex.pos.utils.Configs;

import java.util.ArrayList;

public class WSConto implements Lockable {

	public Conto conto;
	public ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();
    public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();

	public int orderId;
	
	public WSConto() {
	}
	public WSConto(Conto c){
		this.conto = c;
	}
	
	// unique table id 
	// only for notification purpose
	private int getTableId() {
		return conto.getTableId();
	}
	
	@Override
	public int getLockerOperatorId() {
		return conto.getLockerOperatorId();
	}

	@Override
	public boolean unlock() {
		return conto.unlock();
	}

	@Override
	public boolean isLocked() {
		return conto.isLocked();
	}

	public boolean lockConto(int operatorId, String lockedBy) {
		if( conto.lock(operatorId, lockedBy) ) {
			sendLockedTableNotification();
			return true;
		} else
			return false;
	}

	public boolean unlockConto() {
		if( conto.unlock() ) {
			sendUnlockedTableNotification();
			return true;
		}
		else return false;
	}
	
	/**
	 * Builds a fresh WSRoomTable from the database for the bill's table, so each notification runs
	 * a query and needs conto to be set.
	 */
	public void sendLockedTableNotification() {
		new AccountServerNotification().broadcast(1, new MessageEvent(Configs.clientIndex, 1, new WSRoomTable(getTableId())));
	}
	public void sendUnlockedTableNotification() {
		new AccountServerNotification().broadcast(1, new MessageEvent(Configs.clientIndex, 2, new WSRoomTable(getTableId())));
	}
}
