package com.ixvibex.pos.httpd.rest;

/**
 * Public fields hold the caller IP and auth code as plain strings.
 */
public class Authentication {

	public String authIpAddress;
	public String authCode;	
}
