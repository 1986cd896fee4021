/*
 * Relays account and table events between POS stations over HTTP and hands received events to the
 * local event bus. A station calls broadcast with an event type and a MessageEvent. sendMsg wraps
 * them in an AccountServerNotifyMsg, serializes it with Gson and POSTs it to port 8081
 * /accountnotify on a background executor. A station that is not the server always sends to the
 * server, and the server fans the event out to the network nodes. parseAccountServerNotification
 * is the receiving side: it rebuilds the MessageEvent, has the server forward it to the other
 * nodes, and then posts it with EventBus.
 */
package com.ixvibex.pos.httpd.Notifications;

import android.util.Log;

import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.WSBillCount;
import com.ixvibex.pos.httpd.rest.data.WSKeyValue;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.httpd.rest.data.WSSwitchedAccounts;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServerNotification {

    public AccountServerNotification() {
    }

    /**
     * Event type codes sent as msgEventType; parseAccountServerNotification switches on them to
     * choose the Java type that the msgInfo data is read back into.
     */
    final public static int ACCOUNT_NOTIFY_TABLE_STATUS_CHANGE = 1;
    final public static int ACCOUNT_NOTIFY_TABLE_COUNT_CHANGE = 2;
    final public static int ACCOUNT_NOTIFY_PARK_STATUS_CHANGE = 3;
    final public static int ACCOUNT_NOTIFY_TAKEAWAY_STATUS_CHANGE = 4;
    final public static int ACCOUNT_NOTIFY_BILL_ISSUED = 5;
    final public static int ACCOUNT_NOTIFY_WAITER_ACTION = 6;
    final public static int ACCOUNT_NOTIFY_SERVICE_MESSAGE = 7;
    final public static int ACCOUNT_NOTIFY_BILL_DELETED = 8;
    final public static int ACCOUNT_NOTIFY_TABLE_STATUS_CHANGE_WITH_MESSAGE = 9;

    public void broadcast(int msgEventType, MessageEvent msgInfo) {
        broadcast(msgEventType, msgInfo, false);
    }

     /**
      * Every send runs on its own new single-thread executor, so this returns before any POST has
      * finished and failures show up only in the log. With onlyMeServer true the loopback sends
      * are skipped, leaving only the sends to type-1 nodes.
      */
     public void broadcast(int msgEventType, MessageEvent msgInfo, boolean onlyMeServer) {
        if (ServerAccountsAPIClient.I_AmTheServer()) { // rispondi solo se sei il server
            if (msgInfo.sender == Configs.clientIndex) {
                // se la notifica parte da te la mandi a tutti
                ArrayList<NetworkNode> nodes = NetworkConfiguration.getNodesFromDB();
                for (int i = 0; i < nodes.size(); i++) {
                    if (nodes.get(i).node_type == 1) {
                        // Copied into a final local because the lambda cannot capture the changing
                        // loop index.
                        final int ii = i;
                        Executors.newSingleThreadExecutor().execute(() ->
                                sendMsg(msgEventType, nodes.get(ii).node_address, msgInfo));
                    }
                    else if (!onlyMeServer)
                        // notifica anche la macchina locale
                        Executors.newSingleThreadExecutor().execute(() ->
                                sendMsg(msgEventType, "127.0.0.1", msgInfo));
                }
            }
            else {
                // se la notifica arriva da un altra stazione la mando a tutti quelli che non anno gia1 ricevuta
                // e anche a me stesso
                ArrayList<NetworkNode> nodes = NetworkConfiguration.getNodesFromDB();
                for (int i = 0; i < nodes.size(); i++) {
                    // The original sender is left out since it already has the event; e.g. with
                    // sender 3, a type-1 node whose node_index is 3 gets nothing and every other
                    // type-1 node gets a POST.
                    if (nodes.get(i).node_type == 1 && nodes.get(i).node_index != msgInfo.sender) {
                        final int ii = i;
                        Executors.newSingleThreadExecutor().execute(() ->
                                sendMsg(msgEventType, nodes.get(ii).node_address, msgInfo));
                    }
                    else if (!onlyMeServer)
                        // notifica anche la macchina locale
                        Executors.newSingleThreadExecutor().execute(() ->
                                sendMsg(msgEventType, "127.0.0.1", msgInfo));
                }
            }
        }
        else {
            // se non sei il server rispondi al server in ogni caso
            Executors.newSingleThreadExecutor().execute(() ->
                    sendMsg(msgEventType, NetworkConfiguration.getServerAddress(), msgInfo));
        }
    }
     
     /**
      * Builds the JSON and posts it synchronously on the executor thread that broadcast started.
      */
     private void sendMsg(int msgEventType, String address, MessageEvent msgInfo) {
         Log.d(getClass().getName(),"notifica a "+address);
        String json = buildNotification(msgEventType, msgInfo);
        httpNotify(json, address);
     }

     /**
      * Gson writes msgEventType and msgInfo, with msgInfo holding sender, code and data as nested
      * JSON, which is the shape parseAccountServerNotification reads.
      */
     private String buildNotification(int msgEventType, MessageEvent msgInfo) {
         AccountServerNotifyMsg msg = new AccountServerNotifyMsg(msgEventType, msgInfo);
        Gson gson = new Gson();
        return gson.toJson(msg);
     }

     /**
      * IOExceptions, including connect and read timeouts, are printed and dropped, so a station
      * that cannot be reached is simply skipped.
      */
     private void httpNotify(String msg, String address) {
        try {
            String response = executePost(address, msg);
            if(response != null && response.length() > 0 )
                Log.d("NotificationHttpClient", "response: "+response);
        } catch (IOException e) {
            e.printStackTrace();
        }
     }

     private String executePost(String address, String json_data) throws IOException {

        // The address is a bare host or IP; the receiving station listens on port 8081.
        URL url = new URL("http://" + address + ":8081/accountnotify");
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 5000 ms, which bounds how long a dead
            // node can hold its executor thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            connection.setDoInput(true);
            connection.setDoOutput(true);

            //Send request
            OutputStream wr = connection.getOutputStream();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
            writer.write(json_data);
            writer.flush();
            writer.close();
            // Closing the writer ends the request body; connect() below has no further effect
            // because getOutputStream already opened the connection.
            wr.close();

            connection.connect();

            // Forces the exchange to complete; for an HTTP error status getInputStream then throws
            // an IOException, which httpNotify logs.
            connection.getResponseCode();
            is = connection.getInputStream();

            return Utils.readInputStreamAsString(is);
        } finally {
            // Only the response stream is closed here, and it stays null when the exchange failed
            // before the body was reached.
            if (is != null) {
                is.close();
            }
        }
     }

     /**
      * Fields absent from the JSON, or not parseable as integers, keep their defaults of 0 and
      * empty data, since each NumberFormatException is ignored.
      */
     public void parseAccountServerNotification(String json) throws JSONException {
        JSONObject json_notification = new JSONObject(json);

        int msgEventCode = 0;
        int msgInfoCode = 0;
        String msgInfoData = "";
        int msgInfoSender = 0;

        Iterator keys_mev = json_notification.keys();
        String key_mev = "";
        // Keys are matched by name in whatever order they arrive; unknown keys are skipped.
        while (keys_mev.hasNext()) {
            key_mev = (String) keys_mev.next();

            if (key_mev.equals("msgEventType")) {
                String str = json_notification.optString(key_mev);
                try {
                    msgEventCode = Integer.parseInt(str);
                } catch (NumberFormatException error) {
                }
            } else {
                if (key_mev.equals("msgInfo")) {

                    // optString yields the nested object's JSON text, which is parsed again to
                    // read sender, code and data.
                    String str = json_notification.optString(key_mev);
                    JSONObject msgInfo = new JSONObject(str);

                    Iterator keys_info = msgInfo.keys();
                    String key_info = "";

                    while (keys_info.hasNext()) {
                        key_info = (String) keys_info.next();

                        if (key_info.equals("code")) {
                            str = msgInfo.optString(key_info);
                            try {
                                msgInfoCode = Integer.parseInt(str);
                            } catch (NumberFormatException error) {

                            }
                        } else {
                            if (key_info.equals("data")) {
                                // data is kept as raw JSON text because its Java type is only
                                // known after the switch below.
                                str = msgInfo.optString(key_info);
                                msgInfoData = str;
                            }
                            else {
                                if (key_info.equals("sender")) {
                                    str = msgInfo.optString(key_info);
                                    try {
                                        msgInfoSender = Integer.parseInt(str);
                                    } catch (NumberFormatException error) {

                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        Type type = null;
        // Chooses the Gson target from the event type and, for some types, the info code; e.g.
        // event 1 or 9 with code ACCOUNTS_SWITCHED (9) reads a WSSwitchedAccounts, while any other
        // code reads a WSRoomTable. An event type not listed leaves type null.
        switch (msgEventCode) {
            case ACCOUNT_NOTIFY_TABLE_STATUS_CHANGE:
            case ACCOUNT_NOTIFY_TABLE_STATUS_CHANGE_WITH_MESSAGE:
                if(msgInfoCode == MessageEvent.ACCOUNTS_SWITCHED)
                    type = WSSwitchedAccounts.class;
                else
                    type = WSRoomTable.class;
                break;
            case ACCOUNT_NOTIFY_TABLE_COUNT_CHANGE:
                type = WSBillCount.class;
                break;
            case ACCOUNT_NOTIFY_PARK_STATUS_CHANGE:
                int operation = msgInfoCode;
                // A park deletion carries only an Integer; every other park operation carries a
                // ClienteBanco.
                if(operation == MessageEvent.DELETE_PARK)
                    type = Integer.class;
                else
                    type = DeskClientList.ClienteBanco.class;
                break;
            case ACCOUNT_NOTIFY_TAKEAWAY_STATUS_CHANGE:
                operation = msgInfoCode;
                if (operation == MessageEvent.DELETE_TA_ORDER)
                    type = Integer.class;
                else
                    type = TABooking.class;
                break;
            case ACCOUNT_NOTIFY_BILL_ISSUED:
                type = Conto.class;
                break;
            case ACCOUNT_NOTIFY_BILL_DELETED:
                type = Conto.class;
                break;
            case ACCOUNT_NOTIFY_WAITER_ACTION:
                operation = msgInfoCode;
                // Only NEW_TABLE_WAITER_ORDER carries a WSRoomTable; other waiter actions leave
                // type null.
                if (operation == MessageEvent.NEW_TABLE_WAITER_ORDER)
                    type = WSRoomTable.class;
                else
                    type = null;
                break;
            case ACCOUNT_NOTIFY_SERVICE_MESSAGE:
                type = WSKeyValue.class;
                break;
        }
        // The rebuilt event keeps the original sender, so the check below and broadcast's sender
        // exclusion refer to the first station, not to the one that relayed it.
        MessageEvent messageEvent = new MessageEvent(msgInfoSender, msgInfoCode);
        messageEvent.data = new Gson().fromJson(msgInfoData, type);

        // sei il primo ricevente ma devi ri notificare a tutti gli altri
        if (msgInfoSender != Configs.clientIndex && ServerAccountsAPIClient.I_AmTheServer())
            broadcast(msgEventCode, messageEvent, true);

        // The server relays with onlyMeServer true above, so it receives the event only through
        // this post and not also through a loopback POST.
        issueStatusChangeEvent(messageEvent);
     }

    /**
     * Post a message on the event bus.
     *
     * @param evt {@link MessageEvent} to handle
     */
    private void issueStatusChangeEvent(MessageEvent evt) {
        EventBus.getDefault().post(evt);
    }
}
