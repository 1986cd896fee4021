/*
 * Client accounts endpoint: builds reopen-document requests under /api/client/accounts/ on the
 * shared server address and hands the results to the base client's listeners.
 */
package com.ixvibex.pos.httpd.rest;

import android.content.Context;

import com.google.gson.JsonObject;

public class ClientAccountsAPIClient extends AccountsAPIClient {
    public ClientAccountsAPIClient(Context context, int index) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "http://" + serverAddress + ":" + serverPort + "/api/client/accounts/";
    }

    public void reopenDocument(OnSuccessListener onSuccessListener, OnErrorListener onErrorListener, int doc_id, int operator_id) {
        reopenDocument(onSuccessListener, onErrorListener, doc_id, operator_id, -1);
    }

    /**
     * For doc_id 12 and operator 3 with the default table, the URL ends
     * "reopendocument?doc_id=12&op=3&tableId=-1". It is sent as an asynchronous GET, and its
     * payload is parsed as a JsonObject.
     */
    public void reopenDocument(OnSuccessListener onSuccessListener,
                               OnErrorListener onErrorListener,
                               int doc_id,
                               int operator_id,
                               int tableId) {
        String url = getPath() + "reopendocument";
        url += "?doc_id=" + doc_id;
        url += "&op=" + operator_id;
        url += "&tableId=" + tableId;
        call(url, JsonObject.class, onSuccessListener, onErrorListener);
    }
}
