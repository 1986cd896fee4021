/*
 * Count of bills of one type within one room.
 */
package com.ixvibex.pos.httpd.rest.data;

public class WSBillCount {
	public int roomId = 0;
	public int type = 0;
	public int count = 0;
}
