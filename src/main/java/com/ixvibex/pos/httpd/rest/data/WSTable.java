/*
 * Table summary with room name, seats and lock and split flags.
 */
package com.ixvibex.pos.httpd.rest.data;

public class WSTable {
	public int id;
	public String room;
	public int tableSeats;
	public String descr;
	public boolean tableLocked = false;
	public boolean tableSplit = false;
}
