/*
 * Carries the installer username and password as the body of the Token request.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

public class GYBInstaller {

	String username;
	String password;

	public GYBInstaller(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

}
