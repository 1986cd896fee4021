/*
 * Answer to a client's closure sync, holding the client index, the session id and an optional
 * ResultError.
 */
package com.ixvibex.pos.central_closure.Response;

import com.ixvibex.pos.central_closure.ResultError;

public class LocalClosureSyncResponse {

    public int client_index;
    public int session_id;
    public ResultError error;

}
