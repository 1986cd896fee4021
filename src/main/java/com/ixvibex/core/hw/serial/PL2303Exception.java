/*
 * Checked exception for serial errors, built with or without a message.
 */
package com.ixvibex.core.hw.serial;

public class PL2303Exception extends Exception {

	public PL2303Exception () {
		super();
	}

	public PL2303Exception(String message) {
		super(message);
	}

}
