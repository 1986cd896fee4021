/*
 * Holds one row of network_groups_config. Two groups are equal when their _id values match, and
 * any other object falls back to Object equality.
 */
package com.ixvibex.pos.admin.network;

public class NetworkGroup {
	public int _id;
	public String group_name;
	public int group_numero_chiusure;
	public int group_numero_letture;
	public String group_fiscal_id;
	
	@Override
	public boolean equals(Object o) {
		boolean retVal = false;
		
		if (o instanceof NetworkGroup){
			retVal = _id == ((NetworkGroup) o)._id;
		}
		else
			return super.equals(o);
		
		return retVal;
	}
	
}
