/*
 * Groups open bills under one room id and description; the list starts empty for callers to fill.
 */
package com.ixvibex.pos.httpd.rest.data;

import java.util.ArrayList;

public class OpenedBillsRoom {
	public int roomId = 0;
	public String roomDescr;
	public ArrayList<OpenedBill> openedBills = new ArrayList<>();
	
	public OpenedBillsRoom(int roomId, String roomDescr){
		this.roomId = roomId;
		this.roomDescr = roomDescr;
	}
}
