/*
 * Base result holding a success flag, false by default, and an error message; IsError is the
 * negated flag.
 */
package com.ixvibex.pos.payments;

public abstract class AbstractResult {
	public boolean IsSuccess = false;
	public String ErrorMessage = null;
	public boolean IsError(){
		return !IsSuccess;
	}

}
