/*
 * Carries the fields of a central closure request plus the session id. error starts null and stays
 * null until a caller assigns a ResultError.
 */
package com.ixvibex.pos.central_closure.Response;

import com.ixvibex.pos.central_closure.ResultError;

public class CentralClosureResponse {

    public int type;
    public int session_id;
    public int operator_id;
    public int group_id;
    public int client_index;
    public int applicant_client_index;
    public ResultError error = null;


    public CentralClosureResponse() {
    }

}
