/*
 * Request body shared by the update and message checks. It holds the installed version, two build
 * labels, the customer module, the device ANDROID_ID and a client_server flag.
 */
package com.ixvibex.pos.wsClient;

public class UPDrequest {

	long version_code;
	String version_name;
	String build_type;
	String build_buyer;
	String customer;
	String android_id;
	boolean client_server;

	public UPDrequest(long version_code, String version_name, String build_type, String build_buyer, String customer, String android_id, boolean client_server)
	{
		this.version_code = version_code;
		this.version_name = version_name;
		this.build_type = build_type;
		this.build_buyer = build_buyer;
		this.customer = customer;
		this.android_id = android_id;
		this.client_server = client_server;
	}
}
