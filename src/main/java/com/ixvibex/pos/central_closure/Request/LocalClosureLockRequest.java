/*
 * Carries a request to lock or unlock a local closure in a session. The ACTION_LOCK and
 * ACTION_UNLOCK constants give the two values for action.
 */
package com.ixvibex.pos.central_closure.Request;

public class LocalClosureLockRequest {

    public static final int ACTION_LOCK = 1, ACTION_UNLOCK = 2;

    public int action;
    public int type;
    public int operator_id;
    public int group_id;
    public int client_index;
    public int applicant_client_index;
    public int session_id;

}
