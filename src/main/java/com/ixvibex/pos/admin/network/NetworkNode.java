/*
 * Public holder for one network node's settings; enabled defaults to 1, group to -1.
 */
package com.ixvibex.pos.admin.network;

public class NetworkNode {

	public String node_id;
	public String node_name;
	public String node_address;
	public String node_port;
	public int node_type;
	public int node_index;
	public int    node_enabled = 1;
	public int    node_group_id = -1;
	
}
