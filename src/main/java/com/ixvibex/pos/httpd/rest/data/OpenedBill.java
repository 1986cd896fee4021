/*
 * Flat record of one open bill on a table: amount, persons, lock flags and a time value.
 */
package com.ixvibex.pos.httpd.rest.data;

public class OpenedBill{
	public long contoId = 0;
	public int tableId = 0;
	public String tableDescr = null;
	public boolean split = false;
	public String nickname = null;
	public int nPersone = 0;
	public long comanda_time = 0;
	public double contoAmount = 0;
	public int contoLock = 0;
	public int tableLocked = 0;
}
