/*
 * Holds static REST endpoint settings: path prefixes, protocol, host, port, and connect and read
 * timeouts in milliseconds. loadDBAddressAndPort overwrites the host and port from the
 * network_config row with node_type 0.
 */
package com.ixvibex.pos.httpd.rest;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class RestApiParams {
    public static String baseURL = "/poss/";
    public static String apiURL = "/api";

    public static String serverProtocol = "http";
    public static String serverAddress = "192.168.1.101";
    public static int serverPort = 80;

    public static int restConnectTimeout = 5000;//5s
    public static int restReadTimeout    = 30000;//30s

    public static void loadDBAddressAndPort() {
        /*loading IP Address and Port from database*/
        Cursor cursor = Static.dataBase.query("network_config", new String[]{}, "node_type=0", null, null, null, null);
        if(cursor.moveToFirst()) {
            serverAddress = cursor.getString(cursor.getColumnIndex("node_address"));
            // A stored port of 0 is replaced with 8081; with no matching row, the defaults remain.
            if ((serverPort = cursor.getInt(cursor.getColumnIndex("node_port"))) == 0) {
                serverPort = 8081;
            }
        }
        cursor.close();
    }
}
