/*
 * Shows a dialog that registers this device as a POS client in the network configuration. The
 * constructor fills the address field with the device IP and shows the dialog, so creating the
 * object displays it. The add button checks both fields and builds a NetworkNode. Only when
 * Customization.isMht() is true does it write the node to the network_config table and cancel the
 * dialog.
 */
package com.ixvibex.pos.admin.network;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

public class AddClientDialog extends Dialog {

	Context ctx;
	private TextView clientAddress;
	private TextView clientName;

	protected AddClientDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		ctx = context;
		setContentView(R.layout.server_administration_add_pos);

		clientAddress = (TextView) findViewById(R.id.client_address);
		clientName = (TextView) findViewById(R.id.client_name);
		
		clientAddress.setText(InstallApp.getIPAddress(true));
		
		Button addClient = (Button) findViewById(R.id.client_add);

		addClient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addThisDeviceToConf();
			}
		});
		
		setTitle(R.string.add_this_pos);
		show();
	}

	protected void addThisDeviceToConf() {
		String address = clientAddress.getEditableText().toString();
		String name = clientName.getEditableText().toString();
		// An empty address or name, or an address rejected by Utils.isAddressValid, leaves the
		// dialog open with nothing stored.
		if(address == null || address.length() == 0 ||
				name == null || name.length() == 0)
			return;
		else
		{
			if(!Utils.isAddressValid(address))
				return;
			
			NetworkNode insertNode = new NetworkNode();
			insertNode.node_address =  address;
			insertNode.node_id = Configs.deviceID;
			insertNode.node_index = 0;
			insertNode.node_name = name;
			insertNode.node_type = NetworkConfiguration.NETWORK_NODE_POS_CLIENT;
			insertNode.node_group_id = -1;

			// In every other case the node is built but not stored, and the dialog stays open.
			if(Customization.isMht()) {
				fakeInsert(insertNode);
				cancel();
			}

			// Runs in both branches and hides the keyboard once a valid entry is made.
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(clientAddress.getWindowToken(), 0);
		}
	}

	private void fakeInsert(NetworkNode insertNode) {
		ContentValues values = new ContentValues();

		values.put("node_index", insertNode.node_index);
		values.put("node_enabled", insertNode.node_enabled);
		values.put("node_name", insertNode.node_name);
		values.put("node_type", insertNode.node_type);
		values.put("node_address", insertNode.node_address);
		values.put("node_port", insertNode.node_port);
		values.put("node_id", insertNode.node_id);

		// insertOrThrow raises SQLException on failure instead of returning -1. The exception
		// leaves the click handler before cancel() runs.
		Static.dataBase.insertOrThrow("network_config", null, values);
	}
}
