/*
 * Answer to a client's lock sync, filled by LocalClosureLockSyncResponseDeserializer. error may
 * remain null.
 */
package com.ixvibex.pos.central_closure.Response;

import com.ixvibex.pos.central_closure.ResultError;

public class LocalClosureLockSyncResponse {

    public int client_index;
    public int session_id;
    public ResultError error;

}
