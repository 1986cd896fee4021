/*
 * Holds the user-role codes 0, 1 and 2 as instance constants, so reading them needs an object.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

public class TSEUserId {

	public final int USER_UNAUTHENTICATED = 0;
	public final int USER_ADMIN = 1;
	public final int USER_TIME_ADMIN = 2;

	public TSEUserId() {
		
	}
}
