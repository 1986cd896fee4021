/*
 * Tells the other POS stations that shared settings have changed. Each change is a bit flag; a
 * sendBroadcast overload builds a POSMessage with this station's index and one or more NotifyMsg
 * entries, serializes it with Gson and starts one NotificationHttpClient per network node of type
 * 1. The client POSTs the JSON to port 8081 /notify on Android's thread pool, so the calls return
 * at once and the response is discarded. A network change also resets the central closure manager
 * when that customization is enabled.
 */
package com.ixvibex.pos.httpd.Notifications;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.central_closure.CentralClosureManager;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Notification {

	/**
	 * Change flags are distinct powers of two from 1 up to 1048576, so they can be OR-ed into one
	 * mask; NOTIFY_TICKET_CHANGE is 512*2 = 1024, while NOTIFY_OPERATOR_CHANGE takes 512.
	 */
	final public static int NOTIFY_CATEGORY_CHANGE = 1;
	final public static int NOTIFY_PRODUCT_CHANGE = 2;
	public final static int NOTIFY_VARIANT_CHANGE = 4;
	final public static int NOTIFY_CUSTOMER_CHANGE = 8;
	final public static int NOTIFY_CONFIG_CHANGE = 16;
	final public static int NOTIFY_NETWORK_CHANGE = 32;
	final public static int NOTIFY_PRINTER_CHANGE = 64;
	final public static int NOTIFY_VAT_CHANGE = 128;
	final public static int NOTIFY_TENDER_CHANGE = 256;
	final public static int NOTIFY_TICKET_CHANGE = 512*2;
	final public static int NOTIFY_OPERATOR_CHANGE = 512;
	final public static int NOTIFY_WHAREHOUSE_CHANGE = 2048;
	final public static int NOTIFY_COVERCHARGE_CHANGE = 4096;
	final public static int NOTIFY_PFAND_CHANGE = 8192;
	final public static int NOTIFY_SALES_CAMPAIGN_CHANGE = 16384;
	final public static int NOTIFY_MENU_CHANGE = 32768;
	final public static int NOTIFY_TAG_CHANGE = 65536;
	final public static int NOTIFY_HAPPY_HOURS_CHANGE = 131072;
	final public static int NOTIFY_PROGRAMMAZIONE_PRINTF_CHANGE = 262144;
	final public static int NOTIFY_ATECO_CHANGE = 262144*2;
	final public static int NOTIFY_ROOM_CHANGE = 262144*4;

	/**
	 * Equals the highest bit position in use: NOTIFY_ROOM_CHANGE is 262144*4 = 1048576 = 2^20.
	 */
	final public static int NOTIFY_MAX_INDEX = 20;

    /**
     * Used to show the confirmation, with its string resource, before the stations are contacted.
     */
    Context context;

	public Notification(Context _context) {
		context = _context;
	}

	/**
	 * Sends one POST per type-1 node, carrying a single entry whose selectiveId is 0.
	 */
	public void sendBroadcast(int change) {
        // auto reset if central closure
        if( change ==NOTIFY_NETWORK_CHANGE && Customization.manageCentralClosure ) {
        	// Runs before any node is contacted, and only when change equals NOTIFY_NETWORK_CHANGE
        	// (32) exactly; a mask such as 32|64 = 96 does not trigger it.
        	CentralClosureManager.getInstance().reset();
		}
        Utils.genericConfirmation(context, context.getString(R.string.contacting_clients), 2, 0); 
		ArrayList<NetworkNode> nodes = NetworkConfiguration.getNodesFromDB();
		for (int i = 0; i < nodes.size(); i++) {
			// Only nodes of type 1 are contacted; an empty node list sends nothing.
			if (nodes.get(i).node_type == 1) {
				sendMsg(change, nodes.get(i).node_address);
			}
		}
	}

	/**
	 * Packs every change into one message per node, so each node receives a single POST that lists
	 * them all; the reset check uses contains, so 32 anywhere in the list triggers it.
	 */
	public void sendBroadcast(ArrayList<Integer> changes) {
		// auto reset if central closure
		if( changes.contains(NOTIFY_NETWORK_CHANGE) &&
				Customization.manageCentralClosure ) {
			CentralClosureManager.getInstance().reset();
		}
		Utils.genericConfirmation(context, context.getString(R.string.contacting_clients), 2, 0);
		ArrayList<NetworkNode> nodes = NetworkConfiguration.getNodesFromDB();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).node_type == 1) {
				sendMsgs(changes, nodes.get(i).node_address);
			}
		}
	}

	/**
	 * Like the single-change form, but the entry carries the given selectiveId instead of 0.
	 */
	public void sendBroadcast(int change, long selectiveId) {
        // auto reset if central closure
        if( change ==NOTIFY_NETWORK_CHANGE && Customization.manageCentralClosure ) {
        	CentralClosureManager.getInstance().reset();
		}
        Utils.genericConfirmation(context, context.getString(R.string.contacting_clients), 2, 0); 
		ArrayList<NetworkNode> nodes = NetworkConfiguration.getNodesFromDB();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).node_type == 1) {
				sendMsg(change, selectiveId, nodes.get(i).node_address);
			}
		}
	}
	
	private void sendMsg(int change, long selectiveId, String address) {
        NotificationHttpClient httpNotify = new NotificationHttpClient(buildNotification(change, selectiveId), address);
        // THREAD_POOL_EXECUTOR runs the posts in parallel rather than on AsyncTask's default
        // serial executor, so one slow node does not hold up the others.
        httpNotify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	private void sendMsgs(ArrayList<Integer> changes, String address) {
		NotificationHttpClient httpNotify = new NotificationHttpClient(buildNotification(changes), address);
		httpNotify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

    private void sendMsg(int change, String address) {
        NotificationHttpClient httpNotify = new NotificationHttpClient(buildNotification(change), address);
        httpNotify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Produces JSON whose sender is this station's index and whose msgs list holds exactly one
     * entry.
     */
    private String buildNotification(int change, long selectiveId) {
		POSMessage msg = new POSMessage();
		msg.sender = NetworkConfiguration.myOwnIndex();
		msg.msgs.add(new NotifyMsg(change,selectiveId) );
        Gson gson = new Gson();
        return gson.toJson(msg);
    }

	private String buildNotification(ArrayList<Integer> changes) {
		POSMessage msg = new POSMessage();
		msg.sender = NetworkConfiguration.myOwnIndex();
		// One entry per list element, in list order; an empty list yields a message with no
		// entries.
		for ( int i=0; i<changes.size(); i++)
			msg.msgs.add(new NotifyMsg(changes.get(i)) );
		Gson gson = new Gson();
		return gson.toJson(msg);
	}

	private String buildNotification(int change) {
		POSMessage msg = new POSMessage();
		msg.sender = NetworkConfiguration.myOwnIndex();
		msg.msgs.add(new NotifyMsg(change,0) );
		Gson gson = new Gson();
		return gson.toJson(msg);
	}
    
    /**
     * Each instance gets its body and address from the constructor and posts them once in
     * doInBackground.
     */
    private class NotificationHttpClient extends AsyncTask<String, Void,  String > {
        private String ipAddress = null;
        private String json = null;

        public NotificationHttpClient( String _json, String _ipAddress) {
            json = _json;
            ipAddress = _ipAddress;

        }

        /**
         * Runs on a pool thread; an IOException is printed, the task still completes normally, and
         * the result is null in every case.
         */
        @Override
        protected String doInBackground(String... urls) {
			try {
				executePost(ipAddress, json);
			} catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }

        private String executePost(String address, String json_data) throws IOException {

            // Receivers listen on port 8081; this path is separate from the /accountnotify
            // endpoint used for account events.
            URL url = new URL("http://" + address + ":8081/notify");
            HttpURLConnection connection = null;
            InputStream is = null;
            try {

                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Accept", "application/json");

                //Send request
                OutputStream wr = connection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(json_data);
                writer.flush();
                writer.close();
				wr.close();

                connection.connect();

				// Forces the exchange to complete; for an HTTP error status getInputStream throws,
				// and doInBackground prints the exception.
				connection.getResponseCode();
                is = connection.getInputStream();

                return Utils.readInputStreamAsString(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
    }


}
