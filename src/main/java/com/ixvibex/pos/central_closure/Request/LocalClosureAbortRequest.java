/*
 * Holds a local closure abort request. LocalClosureAbortRequestDeserializer fills it, including a
 * map from each client index to its last valid chiusura_data_index.
 */
package com.ixvibex.pos.central_closure.Request;

import java.util.HashMap;

public class LocalClosureAbortRequest {

    public int type;
    public int operator_id;
    public int group_id;
    public int client_index;
    public int applicant_client_index;
    public int session_id;

    public HashMap<Integer, Integer> last_valid_indexes_for_clients;

}
