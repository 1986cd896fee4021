/*
 * Outcome of moving items to a destination bill, with its type.
 */
package com.ixvibex.pos.httpd.rest.data;

public class WSMoveResult{
	public long contoDestId;
	public int movedItems = 0;
	public String description;
	public int contoType;
}
