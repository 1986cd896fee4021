/*
 * Carries one client's abort status for a session, along with an optional ResultError.
 */
package com.ixvibex.pos.central_closure.Request;

import com.ixvibex.pos.central_closure.ResultError;

public class LocalClosureAbortSyncRequest {

    public int client_index;
    public int session_id;
    public int status;
    public ResultError error;

}
