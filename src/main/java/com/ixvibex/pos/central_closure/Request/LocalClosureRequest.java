/*
 * Asks a client to create or close a local closure within a session, using the ACTION_CREATE and
 * ACTION_CLOSE values. It also carries a ChiusuraDataOperatorFilter in operator_filter.
 */
package com.ixvibex.pos.central_closure.Request;

import com.ixvibex.pos.documents.ChiusuraDataOperatorFilter;

public class LocalClosureRequest {

    public static final int ACTION_CREATE = 1, ACTION_CLOSE = 2;

    public int type;
    public int action;
    public int operator_id;
    public int group_id;
    public int client_index;
    public int session_id;

    public ChiusuraDataOperatorFilter operator_filter;

}
