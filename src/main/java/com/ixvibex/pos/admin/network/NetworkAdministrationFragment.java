/*
 * Shows the POS client nodes stored in the network configuration as one card per node, and lets
 * the user pick the account server, remove a node or add this device. The card list is rebuilt
 * from the database by syncConf and loadClients, and every rebuild starts a new round of HTTP
 * probes to each client on port 8081. Each HttpCall runs off the main thread and reports back
 * through setClientStatus, which finds the card by the node_id stored as its tag. runningRequests
 * counts probes still pending so that the status button's label is restored only after the last
 * reply.
 */
package com.ixvibex.pos.admin.network;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkAdministrationFragment extends Fragment {
	
	/**
	 * Container that holds the node cards; it is emptied and refilled on every loadClients call.
	 */
	private ViewGroup client_list;
	/**
	 * Configured nodes as read from NetworkConfiguration; only entries of type
	 * NETWORK_NODE_POS_CLIENT get a card or a probe.
	 */
	private ArrayList<NetworkNode> nodes;
	private ArrayList<NetworkGroup> groups;
	private Button addClientButton;
	private CustomButton testingStatus;
	/**
	 * Address of this device, used by nodeMatch to mark its own card.
	 */
	private String myIP;
	Context ctx;
        View rootView;
	public NetworkAdministrationFragment() {
	}
	
	/**
	 * Number of probes started but not yet reported; testPOSConnection and testOldPOSConnection
	 * raise it, and the status handlers lower it.
	 */
	int runningRequests = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView =
			inflater.inflate(R.layout.clients_network_configuration,
							container, false);
		ctx = getActivity();
                
		FontUtils.setCustomFont(rootView.getRootView());

		addClientButton = (Button)rootView.findViewById(R.id.network_config_add_self);
		// Cancelling the add-client dialog reloads the nodes, so a node added through the dialog
		// appears in the list.
		final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				syncConf();
			}
		};
		addClientButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AddClientDialog(ctx, true, onCancelListener);
			}
		});
		Button syncButton = (Button)rootView.findViewById(R.id.network_config_sync);
		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				syncConf();
			}
		});
		testingStatus = (CustomButton)rootView.findViewById(R.id.testing_status);
		testingStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				testClients();
			}
		});
		client_list = (ViewGroup)rootView.findViewById(R.id.client_list);
		// Runs only after client_list and the buttons are bound, because loadClients uses them.
		loadConf();
		return rootView;
	}
	public void loadConf(){
		nodes = NetworkConfiguration.getNodesFromDB();
		// The card list is built only through syncConf, so it stays empty unless
		// Customization.isMht() is true.
		syncConf();
	}
	private void loadClients() {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		client_list.removeAllViews();
		if ( nodes == null ) {
			return;
		}

		// if the account server node is not set, set it to the server node
		final int accountServerIndex;
		// Example: with no stored preference and a POS client at the server address whose
		// node_index is 3, 3 is saved; if no node matches, 0 is saved.
		if(PosPreferences.exists(PosPreferences.PREF_ACCOUNT_SERVER_INDEX) == false){
			String serverIp = NetworkConfiguration.getServerAddress();
			int serverIndex=0;
			for(int i = 0; i < nodes.size(); i++){
				NetworkNode n = nodes.get(i);
				if(n.node_type == NetworkConfiguration.NETWORK_NODE_POS_CLIENT && n.node_address.equals(serverIp)){
					serverIndex = n.node_index;
					break;
				}
			}
			PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ACCOUNT_SERVER_INDEX, serverIndex);
			accountServerIndex = serverIndex;
		} else {
			accountServerIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ACCOUNT_SERVER_INDEX);
		}

		// Each pass builds one card; nodes that are not POS clients are skipped here, as they are
		// in testClients.
		for(int i = 0; i < nodes.size(); i++){
			final NetworkNode node = nodes.get(i);
			if(node.node_type != NetworkConfiguration.NETWORK_NODE_POS_CLIENT) continue;
			View nodeView = inflater.inflate(R.layout.server_administration_card, null);
			FontUtils.setCustomFont(nodeView.getRootView());
			TextView indexView = (TextView)nodeView.findViewById(R.id.client_index);
			indexView.setText(Integer.toString(node.node_index));
			TextView addressView = (TextView)nodeView.findViewById(R.id.client_address);
			addressView.setText(node.node_address);
			TextView nameView = (TextView)nodeView.findViewById(R.id.client_name);
			nameView.setText(node.node_name);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 5, 0, 5);
			nodeView.setLayoutParams(lp);

			// The node_id tag is the key that setClientStatus uses to find this card when a probe
			// reply arrives.
			nodeView.setTag(node.node_id);
			// account server selection
			CheckBox tableServerView = (CheckBox)nodeView.findViewById(R.id.client_is_table_server);
			if (accountServerIndex == node.node_index) {
				// The box is checked before its listener is attached, so this initial state does
				// not call selectAccountServer.
				tableServerView.setChecked(true);
			}
				
			// Checking or unchecking the box makes this node the account server, and the rebuild
			// that follows leaves only its box checked.
			tableServerView.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selectAccountServer(node);
				}
			});
			// delete button
			ImageButton removeClient = (ImageButton) nodeView.findViewById(R.id.client_remove);
			removeClient.setOnClickListener( new ImageButton.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A node can be removed only when the documenti table has no row with
					// doc_chiusura_id 0; otherwise a reminder alert is shown.
					if (noOpenDocs()) {
						deleteNode(node);
					} else {
						Utils.genericAlert(ctx, R.string.zreport_reminder);
					}
				}
			});
			// node group
			if ( groups != null && groups.size() > 0 ) {
				nodeView.findViewById(R.id.group_section).setVisibility(View.VISIBLE);
				final Spinner groupSpinner = (Spinner) nodeView.findViewById(R.id.network_group);
				// Slot 0 is the "none" entry with id 0, so the names and the ids stay aligned;
				// with two groups, position 2 maps to the second group's _id.
				final String groupsName[] = new String[groups.size() + 1];
				final ArrayList<Integer> groupsIdArr = new ArrayList<Integer>();
				groupsName[0] = ctx.getString(R.string.nessuno);
				groupsIdArr.add(0);
				int groupPos = 1;
				for (NetworkGroup g : groups) {
					groupsName[groupPos++] = g.group_name;
					groupsIdArr.add(g._id);
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (ctx,
						android.R.layout.simple_spinner_item,
						groupsName);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						// Position 0 maps to -1 rather than to the 0 stored in groupsIdArr.
						int groupId = -1;
						if ( pos > 0 )
							groupId = groupsIdArr.get(pos);
						if ( groupId != node.node_group_id ) {
							ContentValues ct = new ContentValues();
							ct.put("node_index", node.node_index);
							ct.put("node_group_id", groupId);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
					
				});
				groupSpinner.setAdapter(dataAdapter);
				// The adapter is set before the selection, because setSelection works on the
				// adapter's positions.
				if ( node.node_group_id > 0 )
					groupSpinner.setSelection(groupsIdArr.indexOf(node.node_group_id));
				else
					groupSpinner.setSelection(0);
			} else { 		// NODE GROUPS
				nodeView.findViewById(R.id.group_section).setVisibility(View.GONE);
			}
			client_list.addView(nodeView);
		}
		// The probes report later on the main thread, after this method has returned, so myIP is
		// set by the time any reply is handled.
		testClients();
		// look for this device among the configured nodes
		myIP = InstallApp.getIPAddress(true);
		boolean myInstanceFound = false;
		for(int i = 0; i < nodes.size(); i++){
			if(nodeMatch(nodes.get(i).node_id,nodes.get(i).node_address,myIP)) {
				myInstanceFound = true;
				// An index already held in Configs.clientIndex is kept; only a 0 value takes this
				// node's node_index.
				if ( Configs.clientIndex == 0 ) {
					Configs.clientIndex = nodes.get(i).node_index;
				}
				break;
			}
		}
		// If this device is not configured, its client index is reset to 0 and the add button is
		// shown so it can register.
		if ( !myInstanceFound ) {
			Configs.clientIndex = 0;
			addClientButton.setVisibility(View.VISIBLE);
		} else {
			addClientButton.setVisibility(View.GONE);
		}
	}

	private void selectAccountServer(NetworkNode node){
		// Saving the index and rebuilding the list is the only way the checked state of the cards
		// changes.
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ACCOUNT_SERVER_INDEX, node.node_index);
		this.loadClients();
	}
	
	/**
	 * Matches when the id equals either device identifier, ignoring case, and the address equals
	 * myIP exactly.
	 */
	private boolean nodeMatch(String node_id,String node_address,String myIP) {
		return ((node_id.equalsIgnoreCase(Configs.deviceID) || node_id.equalsIgnoreCase(Configs.androidID)) &&
			node_address.equals(myIP));
	}

	private boolean noOpenDocs() {
		boolean result = true;
		// Only the first column of the first row is read; an empty cursor leaves the result true.
		Cursor c = Static.dataBase.rawQuery("select count (*) from documenti where doc_chiusura_id=0",null);
		if (c.moveToFirst()) {
			result = c.getInt(0) == 0;
		}
		c.close();
		return result;
	}
	
	protected void deleteNode(NetworkNode node) {
		// Removal happens only when Customization.isMht() is true; single quotes in node_id are
		// doubled so it stays one SQL literal, so a'b becomes 'a''b'.
		if (Customization.isMht()) {
			// delete local DB entry
			Static.deleteDBEntry("network_config", "node_id='" + String.valueOf(node.node_id).replace("'", "''") + "'");
			syncConf();
		}
	}

	private void testClients() {
		// This label stays until setClientStatus lowers runningRequests to 0.
		testingStatus.setText("contacting clients...");
		testingStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		for ( int i = 0; i < nodes.size(); i++ ) {
			if(nodes.get(i).node_type != NetworkConfiguration.NETWORK_NODE_POS_CLIENT) continue;
			// Nodes without an id are not probed, since no card could be matched by their tag.
			if ( nodes.get(i).node_id != null ) {
				testPOSConnection(nodes.get(i).node_id,nodes.get(i).node_address);
			}
		}
	}

	// reload the nodes and refresh the client list
	protected void syncConf() {
		if (Customization.isMht()) {
			nodes = NetworkConfiguration.getNodesFromDB();
			loadClients();
		}
	}
	
	/**
	 * Handles replies to the "status" probe; content is the JSON body, or null when nothing was
	 * received.
	 */
	private void setClientStatus(String node_id, String node_address, boolean active, String content) {
		// Stops when the fragment is detached, before any view or resource is touched.
		if(getActivity() == null) return;
		WebServices.WSNetworkPOS posNetworkMessage = null;
		if(content != null){
			Gson gson = new Gson();
			posNetworkMessage = gson.fromJson(content, WebServices.WSNetworkPOS.class);
		}
		for ( int i = 0; i < client_list.getChildCount(); i++ ) {
			if ( client_list.getChildAt(i).getTag().equals(node_id) ) {
				ImageView imageView = (ImageView) client_list.getChildAt(i).findViewById(R.id.client_status);
				// This device's own card gets a gray circle behind its index.
				if ( nodeMatch(node_id,node_address,myIP) ) {
					client_list.getChildAt(i).findViewById(R.id.client_index).setBackgroundResource(R.drawable.gray_circle);
				}
				if ( active )
					imageView.setImageResource(R.drawable.client_active);
				else
					imageView.setImageResource(R.drawable.client_inactive);

				// working status reported by the POS
				if (posNetworkMessage != null) {
					client_list.getChildAt(i).findViewById(R.id.client_working_status_section).setVisibility(View.VISIBLE);
					TextView workingStatus = (TextView)client_list.getChildAt(i).findViewById(R.id.client_working_status);
					TextView workingOperator = (TextView)client_list.getChildAt(i).findViewById(R.id.client_working_operator);
					// Status 0 shows STANDBY and clears the operator icon, and 1 shows ACTIVE with
					// the operator name; any other value leaves the texts unchanged.
					switch (posNetworkMessage.status) {
						case 0:
							workingStatus.setText("STANDBY");
							workingOperator.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
							workingStatus.setBackgroundColor(getResources().getColor(R.color.lightest_grey));
							workingStatus.setTextColor(getResources().getColor(R.color.dark_grey));
							break;
						case 1:
							workingStatus.setText("ACTIVE");
							workingOperator.setText(posNetworkMessage.operatorName);
							workingOperator.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_gray,0,0,0);
							workingStatus.setBackgroundColor(getResources().getColor(R.color.light_blue));
							workingStatus.setTextColor(getResources().getColor(R.color.white));
							break;
					}
				} else {
					client_list.getChildAt(i).findViewById(R.id.client_working_status_section).setVisibility(View.GONE);
				}
			}
		}
		// The label and refresh icon come back only when the last pending probe has reported.
		if ( --runningRequests == 0 ) {
			testingStatus.setCustomText("update clients status");
			testingStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh, 0, 0, 0);
		}
	}
	
	/**
	 * Handles replies to the "test" probe, which carry no body to parse, so only the active icon
	 * is updated.
	 */
	private void setClientStatus(String node_id, String node_address, boolean active) {
		for ( int i = 0; i < client_list.getChildCount(); i++ ) {
			if ( client_list.getChildAt(i).getTag().equals(node_id) ) {
				ImageView imageView = (ImageView) client_list.getChildAt(i).findViewById(R.id.client_status);
				if ( nodeMatch(node_id,node_address,myIP) ) {
					client_list.getChildAt(i).findViewById(R.id.client_index).setBackgroundResource(R.drawable.gray_circle);
				}
				if ( active )
					imageView.setImageResource(R.drawable.client_active);
				else
					imageView.setImageResource(R.drawable.client_inactive);
			}
		}
		if(--runningRequests == 0){
			testingStatus.setText("update clients status");
			testingStatus.setTextColor(ctx.getResources().getColor(R.color.dark_grey));
			testingStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh, 0, 0, 0);
		}
	}

	
	/**
	 * One GET request per instance; the result string is the response body, or null when the
	 * request failed.
	 */
	private class HttpCall extends AsyncTask<String, Void, String> {

		String ipAddress = null;
		int ipPort = 80;
		boolean active = false;
		String nodeId = null;
		
		/**
		 * Both constructors set this to true when called from this fragment; when it is false,
		 * onPostExecute does nothing.
		 */
		private boolean testingClient = true;
		/**
		 * Starts true, is set to false just before the connection opens, and is set back to true
		 * only after the whole body has been read.
		 */
		private boolean testOK = true;
		private String testResourceName = "status";
		
		public HttpCall(String node_id, String node_address, int port, String testResourceName){
			this.nodeId = node_id;
			ipAddress = node_address;
			ipPort = port;
			this.testingClient = true;
			this.testResourceName = testResourceName;
		}
		
		/**
		 * This constructor leaves testResourceName at "status".
		 */
		public HttpCall(String node_id, String node_address, int port, boolean testConnected) {
			this.nodeId = node_id;
			ipAddress = node_address;
			ipPort = port;
			testingClient = testConnected;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// active is set only for a non-empty body, so an empty 200 reply counts as
				// inactive.
				result = executeGet(ipAddress,ipPort);
				if ( result != null && result.length() > 0 )
					active = true;
			} catch (IOException e) { 
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed "status" probe lowers the counter and starts a "test" probe, which raises
			// it again, so the count stays balanced; a failed "test" probe marks the node
			// inactive.
			if(testingClient == true){
				if(testOK){
					if(testResourceName.equals("status")) setClientStatus(nodeId,ipAddress,active, result);
					else setClientStatus(nodeId,ipAddress,active);
				}
				else {
					// if testing for status
					if(testResourceName.equals("status")) {
						runningRequests--;
						testOldPOSConnection(nodeId, ipAddress);
					}
					else setClientStatus(nodeId, ipAddress, false, null);
				}
			}
		}
	
		private String executeGet(String ipAddress, int ipPort) throws IOException  {
			URL url;
			String strServerUrl;
			strServerUrl = "http://" + ipAddress + ":" + ipPort + "/" + this.testResourceName;
			url = new URL(strServerUrl);
			testOK = false;
			InputStream is = null;
			String contentAsString;
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// The same 10000 ms limit applies to opening the connection and to waiting for
				// data.
				int timeout = 10000;
				conn.setConnectTimeout(timeout);		//10 seconds timeout for connection
				conn.setReadTimeout(timeout);			//10 seconds timeout for response
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				// For error statuses HttpURLConnection makes getInputStream throw an IOException,
				// so testOK stays false.
				conn.getResponseCode();
				is = conn.getInputStream();
				// Convert the InputStream into a string
				contentAsString = Utils.readInputStreamAsString(is);
			} finally {
				if (is != null) {
					is.close(); 
				}
			}
			// Reached only when no exception was thrown.
			testOK = true;
			return contentAsString;
		}
	}	

	/**
	 * Fallback probe of the "test" resource on port 8081, used after a "status" probe fails.
	 */
	protected void testOldPOSConnection(String id, String address) {
		HttpCall httpCall = new HttpCall(id, address, 8081, "test");
		// The thread pool lets probes to several clients run at the same time instead of one after
		// another.
		httpCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		runningRequests++;
	}
	
	/**
	 * Starts the first probe for a node, which asks for the "status" resource on port 8081.
	 */
	protected void testPOSConnection(String id,String address) {
		HttpCall httpCall = new HttpCall(id,address,8081,true);
		httpCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		runningRequests++;
	}

}
