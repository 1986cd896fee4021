/*
 * Groups two checked exception types, Empty and Invalid, that have no members of their own.
 */
package com.ixvibex.electronic_invoice.commonapi;

public class CustomerCodeException {
	public static class Empty extends Exception { }

	public static class Invalid extends Exception { }
}
