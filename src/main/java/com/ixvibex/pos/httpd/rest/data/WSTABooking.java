/*
 * Take-away booking paired with its item lists, which start empty.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.take_away.TABooking;

public class WSTABooking {
	public TABooking booking  = null;
	public WSItemLists itemLists = new WSItemLists();
}
