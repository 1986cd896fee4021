/*
 * Subclass of VendorInfo whose only constructor passes both arguments unchanged to the parent.
 */
package com.ixvibex.pos.italy.wsClient;

import com.ixvibex.pos.wsClient.VendorInfo;

public class VendorInfo_C extends VendorInfo {

	
	public VendorInfo_C(String databaseName, String address) {
		super(databaseName, address);
	}

}
