/*
 * Source and destination of an account switch: table or parked desk client, with a type.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.utils.data.DeskClientList;

public class WSSwitchedAccounts {
	public WSRoomTable srcTable;
	public int srcType;
	public DeskClientList.ClienteBanco srcPark;
	public WSRoomTable dstTable;
	public int dstType;
	public DeskClientList.ClienteBanco dstPark;
}
