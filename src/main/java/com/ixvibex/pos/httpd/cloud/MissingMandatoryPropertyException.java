/*
 * Checked exception for a missing mandatory property, optionally wrapping the underlying cause.
 */
package com.ixvibex.pos.httpd.cloud;

public class MissingMandatoryPropertyException extends Exception {

	public MissingMandatoryPropertyException(Exception e) {
		super(e);
	}
	
	public MissingMandatoryPropertyException() {
		super();
	}	
}
