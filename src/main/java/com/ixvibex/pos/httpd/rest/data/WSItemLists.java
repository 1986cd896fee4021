/*
 * Holds three item lists; none is created here, so each may be null.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.bills.POSBillItem;

import java.util.ArrayList;

public class WSItemLists {
	public ArrayList<POSBillItem> blist;
	public ArrayList<POSBillItem> slist;
	public ArrayList<POSBillItem> slistHistory;
}
