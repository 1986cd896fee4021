/*
 * Base result holding a success flag, defaulting to false, and an error message; IsError is the
 * negation of IsSuccess.
 */
package com.ixvibex.pos.httpd.rest;

public abstract class AbstractResult {
	
	public boolean IsSuccess = false;
	public String ErrorMessage = null;
	
	public boolean IsError(){
		return !IsSuccess;
	}
	
}
