/*
 * Reports one client's lock or unlock outcome for a session, with a status and an optional
 * ResultError. Its action constants have the same values as those in LocalClosureLockRequest.
 */
package com.ixvibex.pos.central_closure.Request;

import com.ixvibex.pos.central_closure.ResultError;

public class LocalClosureLockSyncRequest {

    public static final int ACTION_LOCK = 1, ACTION_UNLOCK = 2;

    public int action;
    public int client_index;
    public int session_id;
    public int status;
    public ResultError error;


}
