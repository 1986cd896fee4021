/*
 * Username and password sent as the body of authenticateInstaller.
 */
package com.ixvibex.pos.italy.GetYourBill;

public class GYBInstaller {
	
	String username;
	String password;
	
	public GYBInstaller(String user, String pass) {
		username = user;
		password = pass;
	}
}
