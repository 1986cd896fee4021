/*
 * Stores the POS network layout in two SQLite tables through the shared Static.dataBase handle:
 * network_config for nodes and network_groups_config for groups. The parse methods turn a JSON
 * array into objects with Gson. When that array is non-empty, they replace the matching table in
 * one transaction. The read methods rebuild NetworkNode or NetworkGroup objects from cursor rows,
 * and the server and client helpers insert, update or delete single rows. A node's node_type
 * separates the database server (0) from POS clients (1). myOwnIndex and myself find this device's
 * row by comparing node_id with Configs.deviceID and Configs.androidID.
 */
package com.ixvibex.pos.admin.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class NetworkConfiguration {

	/**
	 * Values stored in the node_type column: 0 marks the database server row and 1 marks a POS
	 * client row.
	 */
	public static final int NETWORK_NODE_DB_SERVER = 0;
	public static final int NETWORK_NODE_POS_CLIENT = 1;
	
	/**
	 * Returns an empty list for text that is not valid JSON, and null for valid JSON that is not
	 * an array. For an empty array the table is left untouched. nodes and jsonNodes refer to the
	 * same list, so the returned list holds the parsed nodes.
	 */
	public static ArrayList<NetworkNode> parseNodeList(String nodesString) {
		
		Gson gson = new Gson();
		ArrayList<NetworkNode> jsonNodes = new ArrayList<NetworkNode>();
		ArrayList<NetworkNode> nodes = jsonNodes;
		JsonParser jsonParser = new JsonParser();
		JsonArray jansonNodes;
		
		int i = 0;
		
		try {
			jansonNodes = jsonParser.parse(nodesString).getAsJsonArray();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return nodes;
		}
		catch(IllegalStateException e){
			e.printStackTrace();
			return null;
		}
		// Gson maps each array element field by field onto a NetworkNode.
		for (i = 0; i < jansonNodes.size(); i++)
			jsonNodes.add(gson.fromJson(jansonNodes.get(i), NetworkNode.class));
		
		if (jsonNodes.size() > 0) {

			// The delete and the inserts share one transaction. If insertOrThrow fails,
			// endTransaction runs without setTransactionSuccessful, so the old rows stay and the
			// exception propagates to the caller.
			try {

				Static.dataBase.beginTransaction();

				Static.dataBase.delete("network_config", null, null);

				// One ContentValues is reused for every row, and clear() after each insert stops
				// values carrying over into the next row.
				ContentValues val = new ContentValues();
				for (i = 0; i < jsonNodes.size(); i++) {
					val.put("node_index",	   jsonNodes.get(i).node_index);
					val.put("node_enabled",    jsonNodes.get(i).node_enabled);
					val.put("node_name",       jsonNodes.get(i).node_name);
					val.put("node_type",       jsonNodes.get(i).node_type);
					val.put("node_address",    jsonNodes.get(i).node_address);
					val.put("node_port",       jsonNodes.get(i).node_port);
					val.put("node_id",         jsonNodes.get(i).node_id);
					val.put("node_group_id",   jsonNodes.get(i).node_group_id);
					Static.dataBase.insertOrThrow("network_config", null, val);
					val.clear();
				}

				Static.dataBase.setTransactionSuccessful();

			} finally {
				Static.dataBase.endTransaction();
			}

		}
			
		return nodes;
	}
	
	/**
	 * Follows the same flow as parseNodeList, but for network_groups_config. It returns an empty
	 * list on a syntax error and null when the JSON is not an array, and it replaces the table
	 * only when at least one group was parsed.
	 */
	public static ArrayList<NetworkGroup> parseNetworkGroups(String groupsString) {
		
		Gson gson = new Gson();
		ArrayList<NetworkGroup> jsonGroups = new ArrayList<NetworkGroup>();
		ArrayList<NetworkGroup> groups = jsonGroups;
		JsonParser jsonParser = new JsonParser();
		JsonArray jansonGroups;
		
		int i = 0;
		
		try {
			jansonGroups = jsonParser.parse(groupsString).getAsJsonArray();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return groups;
		}
		catch(IllegalStateException e){
			e.printStackTrace();
			return null;
		}
		for (i = 0; i < jansonGroups.size(); i++)
			jsonGroups.add(gson.fromJson(jansonGroups.get(i), NetworkGroup.class));
		
		if (jsonGroups.size() > 0) {

			try {

				Static.dataBase.beginTransaction();

				Static.dataBase.delete("network_groups_config", null, null);

				ContentValues val = new ContentValues();
				for (i = 0; i < jsonGroups.size(); i++) {
					val.put("_id",                          jsonGroups.get(i)._id);
					val.put("group_name",                   jsonGroups.get(i).group_name);
					val.put("group_numero_chiusure",        jsonGroups.get(i).group_numero_chiusure);
					val.put("group_numero_letture",         jsonGroups.get(i).group_numero_letture);
					val.put("group_fiscal_id",              jsonGroups.get(i).group_fiscal_id);
					Static.dataBase.insertOrThrow("network_groups_config", null, val);
					val.clear();
				}

				Static.dataBase.setTransactionSuccessful();

			} finally {
				Static.dataBase.endTransaction();
			}

		}
			
		return groups;
	}
	
	public static ArrayList<NetworkNode> getNodesFromDB() {
		
		ArrayList<NetworkNode> nodes = new ArrayList<NetworkNode>();
		
		// An empty column array makes the query return every column.
		Cursor c = Static.dataBase.query("network_config", new String[]{}, null, null, null, null, null);
		
		// Rows come back in the table's natural order, and myOwnIndex and myself rely on that
		// order when they scan for this device.
		while (c.moveToNext()) {
			NetworkNode node = new NetworkNode();
			node.node_index        = c.getInt(c.getColumnIndex("node_index"));
			node.node_address      = c.getString(c.getColumnIndex("node_address"));
			node.node_port         = c.getString(c.getColumnIndex("node_port"));
			node.node_id           = c.getString(c.getColumnIndex("node_id"));
			node.node_enabled      = c.getInt(c.getColumnIndex("node_enabled"));
			node.node_name         = c.getString(c.getColumnIndex("node_name"));
			node.node_type         = c.getInt(c.getColumnIndex("node_type"));
			node.node_group_id     = c.getInt(c.getColumnIndex("node_group_id"));
			
			nodes.add(node);
		}
		
		c.close();
		
		return nodes;
	}
	
	public static NetworkGroup getGroupFromDB(int id) {
		
		// Stays null when the cursor returns no row; when there are several rows, the last one
		// read is returned.
		NetworkGroup group = null;
		
		String query;
		
		// The id is passed as the query's selection clause, or the text null when the id is -1.
		if(id != -1)
			query = "" + id;
		else
			query = "null";
		
		Cursor c = Static.dataBase.query(
				"network_groups_config",
				new String[]{},
				query,
				null, null, null, null
			);
		
		while (c.moveToNext()) {
			group = new NetworkGroup();
			group._id            = c.getInt(c.getColumnIndex("_id"));
			group.group_name     = c.getString(c.getColumnIndex("group_name"));
			group.group_numero_chiusure     = c.getInt(c.getColumnIndex("group_numero_chiusure"));
			group.group_numero_letture      = c.getInt(c.getColumnIndex("group_numero_letture"));
			group.group_fiscal_id           = c.getString(c.getColumnIndex("group_fiscal_id"));
		}
		
		c.close();
		
		return group;
	}
	
	/**
	 * Joins the node_name of every node in group id with commas. The comma is added before the
	 * name is checked, so the names A, null, B give "A,,B", while an empty first name adds
	 * nothing.
	 */
	public static String getGroupClientNames(int id) {
		String ret = "";
		
		String query = "SELECT node_name FROM network_config WHERE node_group_id = " + id;
		
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		
		while(cursor.moveToNext()) {
			if(ret.length() > 0)
				ret += ",";
			String clientName = cursor.getString(cursor.getColumnIndex("node_name"));
			if(clientName != null && clientName.length() > 0)
				ret += clientName;
		}
		
		cursor.close();
		
		return ret;
	}
	
	/**
	 * Reads every row but keeps only those whose node_type is NETWORK_NODE_POS_CLIENT.
	 */
	public static ArrayList<NetworkNode> getPOSListFromDB() {
		
		ArrayList<NetworkNode> nodes = new ArrayList<NetworkNode>();
		
		Cursor c = Static.dataBase.query("network_config", new String[]{}, null, null, null, null, null);
		
		while (c.moveToNext()) {
			NetworkNode node = new NetworkNode();
			node.node_index        = c.getInt(c.getColumnIndex("node_index"));
			node.node_address      = c.getString(c.getColumnIndex("node_address"));
			node.node_port         = c.getString(c.getColumnIndex("node_port"));
			node.node_id           = c.getString(c.getColumnIndex("node_id"));
			node.node_enabled      = c.getInt(c.getColumnIndex("node_enabled"));
			node.node_name         = c.getString(c.getColumnIndex("node_name"));
			node.node_type         = c.getInt(c.getColumnIndex("node_type"));
			node.node_group_id     = c.getInt(c.getColumnIndex("node_group_id"));
			if(node.node_type == NETWORK_NODE_POS_CLIENT)
				nodes.add(node);
		}
		
		c.close();
		
		return nodes;
	}
	
	/**
	 * Works like getPOSListFromDB but also leaves out the node whose index equals this device's
	 * own index.
	 */
	public static ArrayList<NetworkNode> getExclusivePOSListFromDB() {
		
		ArrayList<NetworkNode> nodes = new ArrayList<NetworkNode>();
		
		Cursor c = Static.dataBase.query("network_config", new String[]{}, null, null, null, null, null);
		
		while (c.moveToNext()) {
			int n_index = c.getInt(c.getColumnIndex("node_index"));
			int n_type = c.getInt(c.getColumnIndex("node_type"));
			// myOwnIndex() is called once per row. Outside table-server mode, each call reads the
			// whole table again through getNodesFromDB.
			if(n_index != myOwnIndex() && n_type == NETWORK_NODE_POS_CLIENT) {
				NetworkNode node = new NetworkNode();
				node.node_index        = n_index;
				node.node_address      = c.getString(c.getColumnIndex("node_address"));
				node.node_port         = c.getString(c.getColumnIndex("node_port"));
				node.node_id           = c.getString(c.getColumnIndex("node_id"));
				node.node_enabled      = c.getInt(c.getColumnIndex("node_enabled"));
				node.node_name         = c.getString(c.getColumnIndex("node_name"));
				node.node_type         = n_type;
				node.node_group_id     = c.getInt(c.getColumnIndex("node_group_id"));
				nodes.add(node);
			}
		}
		
		c.close();
		
		return nodes;
	}

	/**
	 * Writes the address and port of the server row. When no server row exists, it creates one
	 * with index 0 and with id and name set to "server"; otherwise every server row is updated.
	 * Returns true when the insert or update result is positive.
	 */
	public static boolean saveServerAddress(String serverIP, String serverPort) {
		boolean result = false;
		int countserver = 0;
		// count existing server nodes
		Cursor c = Static.dataBase.rawQuery("select count(*) from network_config where node_type=" + NETWORK_NODE_DB_SERVER, null);
		if (c.moveToFirst())
			countserver = c.getInt(0);
		c.close();
		int upd;
		ContentValues val = new ContentValues();
		val.put("node_address", serverIP);
		val.put("node_port", serverPort);
		// update or insert server node
		if(countserver == 0) {
			val.put("node_type", NETWORK_NODE_DB_SERVER);
			val.put("node_id", "server");
			val.put("node_name", "server");
			val.put("node_index", 0);
			upd = (int)Static.insertDB("network_config", val);
		}
		else
			upd = Static.updateDB("network_config", val, "node_type=" + NETWORK_NODE_DB_SERVER);
		if (upd > 0) result = true;
		return result;
	}
	
	/**
	 * Returns the address of the first server row, or null when there is no server row.
	 */
	public static String getServerAddress() {

		String address = null;
		
		Cursor cursor = Static.dataBase.query("network_config", new String[]{}, "node_type=" + NETWORK_NODE_DB_SERVER, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			address = cursor.getString(cursor.getColumnIndex("node_address"));
		}
		
		cursor.close();
		
		return address;
	}
	
	/**
	 * In table-server mode (preference table_server_enabled equal to 1) the index comes from
	 * Configs.clientIndex. Otherwise it is the node_index of the first node whose node_id matches
	 * deviceID or androidID, ignoring case, and 0 when none matches.
	 */
	public static int myOwnIndex() {
		
		if(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1) {
			return Configs.clientIndex;
		}
		
		ArrayList<NetworkNode> nodes = getNodesFromDB();

		// the search stops at the first node without an id
		for (int i = 0; i < nodes.size() && nodes.get(i) != null && nodes.get(i).node_id != null; i++) {
			// Within one node deviceID is tested before androidID, but the order of the nodes
			// decides which match wins.
			if(nodes.get(i).node_id.equalsIgnoreCase(Configs.deviceID))
				return nodes.get(i).node_index;
			else if(nodes.get(i).node_id.equalsIgnoreCase(Configs.androidID))
				return nodes.get(i).node_index;
		}
		
		return 0;
	}
	
	/**
	 * Returns the first node whose node_id matches deviceID or androidID, ignoring case, or null
	 * when none does. Unlike myOwnIndex, it does not check the table-server preference.
	 */
	public static NetworkNode myself() {
		NetworkNode posNode = null;
		
		ArrayList<NetworkNode> nodes = getNodesFromDB();

		for (int i = 0; i < nodes.size(); i++) {
			if(nodes.get(i).node_id.equalsIgnoreCase(Configs.deviceID)) {
				posNode = nodes.get(i);
				break;
			} else if(nodes.get(i).node_id.equalsIgnoreCase(Configs.androidID)) {
				posNode = nodes.get(i);
				break;
			}
		}
		
		return posNode;
	}
	
	/**
	 * Returns the address of the first row with this node_index, or null when no row has it;
	 * getPOSName does the same for the name.
	 */
	public static String getPOSIpAddress(int index) {
		
		String address = null;
		
		Cursor cursor = Static.dataBase.query("network_config", new String[]{}, "node_index=" + index, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			address = cursor.getString(cursor.getColumnIndex("node_address"));
		}
		
		cursor.close();
		
		return address;
	}
	
	public static String getPOSName(int index) {
		
		String name = null;
		
		Cursor cursor = Static.dataBase.query("network_config", new String[]{}, "node_index=" + index, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("node_name"));
		}
		
		cursor.close();
		
		return name;
	}
	
	/**
	 * Builds a node from the first server row only, and returns null when the table has no server
	 * row.
	 */
	public static NetworkNode getServerFromDB() {
		
		ArrayList<NetworkNode> nodes = new ArrayList<NetworkNode>();
		
		NetworkNode node = null;
		
		Cursor c = Static.dataBase.query("network_config", new String[]{}, "node_type=" + NETWORK_NODE_DB_SERVER, null, null, null, null);
		
		if (c.moveToFirst()) {
			node = new NetworkNode();
			node.node_index        = c.getInt(c.getColumnIndex("node_index"));
			node.node_address      = c.getString(c.getColumnIndex("node_address"));
			node.node_port         = c.getString(c.getColumnIndex("node_port"));
			node.node_id           = c.getString(c.getColumnIndex("node_id"));
			node.node_enabled      = c.getInt(c.getColumnIndex("node_enabled"));
			node.node_name         = c.getString(c.getColumnIndex("node_name"));
			node.node_type         = c.getInt(c.getColumnIndex("node_type"));
			node.node_group_id     = c.getInt(c.getColumnIndex("node_group_id"));
		}
		
		c.close();
		
		return node;
	}

	/**
	 * Returns the index of the node with this address. When the address is not yet present, it
	 * inserts a new enabled client on port 8081. Rows are read by descending node_index: the first
	 * row sets nodeIndex to the highest index, then each non-matching row adds one.
	 */
	public static int addNode(String address) {

		int nodeIndex = 1;
		boolean isNew = true;
		Cursor cursor = Static.dataBase.rawQuery("SELECT node_index, node_address FROM network_config ORDER BY node_index DESC", null);
		while (cursor.moveToNext()) {
			if (cursor.getPosition() == 0) {
				nodeIndex = cursor.getInt(cursor.getColumnIndex("node_index"));
			}
			if (cursor.getString(cursor.getColumnIndex("node_address")).equals(address)) {
				nodeIndex = cursor.getInt(cursor.getColumnIndex("node_index"));
				isNew = false;
				break;
			}
			// Example: with indexes 3, 2, 1 and no matching address, the new node gets 3+1+1+1 =
			// 6. A match on the second row returns that row's own index, 2. An empty table gives
			// 1.
			nodeIndex++;
		}
		cursor.close();

		if (isNew) {
			ContentValues val = new ContentValues();
			val.put("node_index", nodeIndex);
			val.put("node_enabled", 1);
			val.put("node_name", "ATS CLIENT " + nodeIndex);
			val.put("node_type", NETWORK_NODE_POS_CLIENT);
			val.put("node_address", address);
			val.put("node_port", 8081);
			Static.dataBase.insertOrThrow("network_config", null, val);
		}
		
		return nodeIndex;
	}

	/**
	 * Returns the node_index of the first row with this address, or 0 when there is none. The
	 * address is bound as a selection argument, and String.valueOf turns a null address into the
	 * text "null".
	 */
	public static int getClientIndex(String address) {

		int index = 0;

		Cursor cursor = Static.dataBase.query("network_config", new String[]{}, "node_address = ?", new String[]{String.valueOf(address)}, null, null, null);

		if (cursor.moveToFirst()) {
			index = cursor.getInt(cursor.getColumnIndex("node_index"));
		}

		cursor.close();

		return index;
	}

	/**
	 * Deletes every node that is not of the server type, leaving server rows in place.
	 */
	public static void clearClientsNode() {
		final ContentValues posNode = new ContentValues();
		posNode.put("node_enabled", 1);
		posNode.put("node_name", "server");
		Static.dataBase.update("network_config", posNode, "node_enabled = 'server'", null);
		Static.dataBase.delete("network_config", "node_type <> " + NETWORK_NODE_DB_SERVER, null);
	}

}
