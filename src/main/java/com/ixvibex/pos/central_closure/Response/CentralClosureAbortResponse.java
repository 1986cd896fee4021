/*
 * Answers a central closure abort with the operator id and session id. error stays null until a
 * caller sets it.
 */
package com.ixvibex.pos.central_closure.Response;

import com.ixvibex.pos.central_closure.ResultError;

public class CentralClosureAbortResponse {

    public int operator_id;
    public int session_id;
    public ResultError error = null;

    public CentralClosureAbortResponse() {
    }

}
