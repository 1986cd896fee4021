/*
 * Names which list to refresh, groups or clients, through the refresh_type string.
 */
package com.ixvibex.pos.central_closure.Request;

public class SessionRefreshRequest {

    public static final String TYPE_GROUPS = "groups";
    public static final String TYPE_CLIENTS = "clients";

    public String refresh_type; // TYPE_GROUPS or TYPE_CLIENTS

}
