/*
 * Asks for a central closure print or an unsubscribe, using ACTION_PRINT or ACTION_UNSUBSCRIBE.
 * PrintCentralClosureRequestJsonDeserializer fills it and leaves chiusura_centralizzata_data null
 * when the JSON value is null.
 */
package com.ixvibex.pos.central_closure.Request;

import com.ixvibex.pos.central_closure.ChiusuraCentralizzataData;

public class PrintCentralClosureRequest {

    public static final int ACTION_PRINT = 1, ACTION_UNSUBSCRIBE = 2;

    public int action;
    public int type;
    public int session_id;
    public int operator_id;
    public int group_id;
    public int client_index;

    public ChiusuraCentralizzataData chiusura_centralizzata_data;

}
