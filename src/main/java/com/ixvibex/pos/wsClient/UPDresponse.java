/*
 * Body of the update-check reply, handed unchanged to UpdListener.
 */
package com.ixvibex.pos.wsClient;

public class UPDresponse {

	public Update_data update_data;
	
	public class Update_data
	{
		public String version_name, url;
		public long version_code;
		public Boolean dealer_check;
	}
	
}
