package com.ixvibex.pos.central_closure.Request;

import com.ixvibex.pos.central_closure.ResultError;

/**
 * Client reply to a print request for a session, with an optional error.
 */
public class SyncPrintCentralClosureRequest {

    public int client_index;
    public int session_id; // the id of the session sync got for
    public ResultError error;

}
