package com.ixvibex.pos.central_closure.Request;

import com.ixvibex.pos.documents.ChiusuraData;

/**
 * Client reply carrying its local closure data for the given session.
 */
public class LocalClosureSyncRequest {

    public int client_index;
    public int session_id; // the id of the session sync got for

    public ChiusuraData chiusura_data;

}
