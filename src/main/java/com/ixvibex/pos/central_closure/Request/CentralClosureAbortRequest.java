/*
 * Carries the operator id and session id of a central closure abort as public fields.
 */
package com.ixvibex.pos.central_closure.Request;

public class CentralClosureAbortRequest {

    public int operator_id;
    public int session_id;

}
