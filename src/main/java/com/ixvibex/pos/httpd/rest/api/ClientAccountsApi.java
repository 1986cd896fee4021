/*
 * Handles client-account requests, of which only reopendocument is recognised; anything else is
 * answered by WebServices.return404. The reopen handler reads doc_id, op and tableId from the
 * query, loads and serialises the document only when the table has no entries in listaConti, and
 * wraps the outcome in an ApiResult sent with status 200.
 */
package com.ixvibex.pos.httpd.rest.api;

import android.content.Context;

import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.cloud.DocumentoSerializer;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

public class ClientAccountsApi {

    Context context = null;

    public ClientAccountsApi(Context _context) {
        context = _context;
    }

    public Response serve(IHTTPSession session) {
        // the method name follows the route prefix
        String methodName = session.getUri().substring(21);
        if(methodName.equalsIgnoreCase("reopendocument")){
            return handleReopenDocumentRequest(session);
        } else {
			return WebServices.return404();
        }
    }

    //region reopen document handling
    private Response handleReopenDocumentRequest(IHTTPSession session) {
        Map<String, String> parms = session.getParms();

        long receiptId = -1;
        int receiptOperation = -1;
        int roomTableId = -1;

        // One try covers all three parses, so a missing or non-numeric value leaves it and every
        // later one at -1; Long.parseLong(null) also throws NumberFormatException.
        try {
            receiptId = Long.parseLong(parms.get("doc_id"));
            receiptOperation = Integer.parseInt(parms.get("op"));
            roomTableId = Integer.parseInt(parms.get("tableId"));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        List listaConti = null;
        if(roomTableId > 0) {
            WSRoomTable roomTable = new WSRoomTable(roomTableId);
            listaConti = roomTable.listaConti;
        }


        Documento doc = null;
        JsonElement responseData = null;
        boolean canReopen = false;

        // Example: doc_id=42&tableId=5 where table 5 has two entries loads nothing and answers
        // fail; with no tableId the document is loaded.
        if(receiptId != -1 && (listaConti == null || listaConti.size() == 0)){
            try {
                doc = DocumentUtils.loadDocument(receiptId, false);
                if(doc != null)
                {
                    JsonElement jdoc = new DocumentoSerializer().serialize(doc, null, null);
                    canReopen = true;
                    responseData = jdoc;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Code 0 with ok and the document on success, -1 with fail otherwise; the HTTP status
        // stays 200 either way.
        ApiResult result = new ApiResult(canReopen ? 0 : -1, canReopen ? "ok" : "fail");
        if(canReopen){
            result.setResponseData(responseData);
        }

        String resultJson = result.toJson();

        return Response.newFixedLengthResponse(Status.OK, "application/json", resultJson);
    }
    //endregion
}
