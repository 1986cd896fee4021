/*
 * Holds the state of one central closure session and builds it from one of four sources: a server
 * JSON object, a lock request, an abort request or a central closure response. Only the JSON
 * constructor fills status, the error strings, the two timestamps and the per-client list, turning
 * each JSON object in clients_data into a CentralClosureSessionClientData. The other three
 * constructors copy only the six identifying numbers. Fields are public, so callers read and
 * update them directly after construction.
 */
package com.ixvibex.pos.central_closure;

import com.ixvibex.pos.central_closure.Request.LocalClosureAbortRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureLockRequest;
import com.ixvibex.pos.central_closure.Response.CentralClosureResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CentralClosureSession implements Serializable {

    /**
     * Session status codes kept in status; the JSON constructor copies the number as sent without
     * checking it against this list, and the request constructors leave it at 0, which equals
     * STATUS_UNDEFINED.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_UNDEFINED = 0;
    public static final int STATUS_WAITING_FOR_CLIENTS_LOCK = 1;

    public static final int STATUS_CLIENTS_LOCKED = 2;
    public static final int STATUS_WAITING_FOR_LOCAL_CLOSURE = 3;
    public static final int STATUS_LOCAL_CLOSURE_MADE = 4;
    public static final int STATUS_WAITING_FOR_LOCAL_CLOSURE_SAVE = 5;
    public static final int STATUS_LOCAL_CLOSURE_SAVED = 6;
    public static final int STATUS_WAITING_FOR_CENTRAL_CLOSURE_PRINT = 7;
    public static final int STATUS_CENTRAL_CLOSURE_PRINTED = 8;
    public static final int STATUS_WAITING_FOR_CLIENTS_UNLOCK = 9;
    public static final int STATUS_WAITING_FOR_CLIENTS_ABORT = 10;
    public static final int STATUS_WAITING_ABORT = 11;
    public static final int STATUS_ABORTED = 12;
    public static final int STATUS_FINISHED = 100;

    public static final int TYPE_X_REPORT = 1;
    public static final int TYPE_Z_REPORT = 2;

    public int id;
    public int type;
    public int operator_id;
    public int group_id;
    public int client_index;
    public int applicant_client_index;
    public int status;

    public String error_code;
    public String error_message;
    public String error_description;

    public Date created_at;
    public Date updated_at;

    /**
     * Initialized here so that constructors that never touch it, including the response
     * constructor's early return, still leave an empty list rather than null.
     */
    public ArrayList<CentralClosureSessionClientData> clientsData = new ArrayList<CentralClosureSessionClientData>();

    public CentralClosureSession(JsonObject jsonObject) {
        this.id = jsonObject.get("id").getAsInt();
        this.type = jsonObject.get("type").getAsInt();
        this.operator_id = jsonObject.get("operator_id").getAsInt();
        // A JSON null group_id or client_index becomes 0, so afterwards it cannot be told apart
        // from an explicit zero.
        this.group_id = jsonObject.get("group_id") instanceof JsonNull ? 0 : jsonObject.get("group_id").getAsInt();
        this.client_index = jsonObject.get("client_index") instanceof JsonNull ? 0 : jsonObject.get("client_index").getAsInt();
        this.applicant_client_index = jsonObject.get("applicant_client_index").getAsInt();
        this.status = jsonObject.get("status").getAsInt();

        // JSON nulls in the error fields become empty strings, so callers can compare or print
        // them without a null check.
        this.error_code = jsonObject.get("error_code") instanceof JsonNull ? "" : jsonObject.get("error_code").getAsString();
        this.error_message = jsonObject.get("error_message") instanceof JsonNull ? "" : jsonObject.get("error_message").getAsString();
        this.error_description = jsonObject.get("error_description") instanceof JsonNull ? "" : jsonObject.get("error_description").getAsString();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // Each date is parsed only when its key is present and not JSON null, otherwise it
            // stays null. Both parses share one try block, so if created_at fails to parse,
            // updated_at is skipped and stays null while the exception is swallowed.
            if (!(jsonObject.get("created_at") instanceof JsonNull) && jsonObject.get("created_at") != null) {
                this.created_at = format.parse(jsonObject.get("created_at").getAsString());
            }

            if (!(jsonObject.get("updated_at") instanceof JsonNull) && jsonObject.get("updated_at") != null) {
                this.updated_at = format.parse(jsonObject.get("updated_at").getAsString());
            }
        } catch (ParseException e) {

        }

        JsonArray clientsDataJson = jsonObject.getAsJsonArray("clients_data");

        // Entries of clients_data that are not JSON objects are skipped, so the list can be
        // shorter than the array.
        this.clientsData = new ArrayList<CentralClosureSessionClientData>();
        for (Object clientDataItem : clientsDataJson) {
            if (!(clientDataItem instanceof JsonObject)) {
                continue;
            }

            CentralClosureSessionClientData clientData = new CentralClosureSessionClientData((JsonObject) clientDataItem);
            clientsData.add(clientData);
        }
    }

    /**
     * Status, error strings, dates and clientsData keep their defaults here: 0, null, null and an
     * empty list.
     */
    public CentralClosureSession(LocalClosureLockRequest request) {
        this.id = request.session_id;
        this.type = request.type;
        this.operator_id = request.operator_id;
        this.group_id = request.group_id;
        this.client_index = request.client_index;
        this.applicant_client_index = request.applicant_client_index;
    }

    public CentralClosureSession(LocalClosureAbortRequest request) {
        this.id = request.session_id;
        this.type = request.type;
        this.operator_id = request.operator_id;
        this.group_id = request.group_id;
        this.client_index = request.client_index;
        this.applicant_client_index = request.applicant_client_index;
    }

    /**
     * When the response carries an error nothing is copied, so every number stays 0 and
     * clientsData stays empty; a caller must check response.error itself to tell this from a
     * session whose id is 0.
     */
    public CentralClosureSession(CentralClosureResponse response) {
        if (response.error != null) {
            return;
        }

        this.id = response.session_id;
        this.type = response.type;
        this.operator_id = response.operator_id;
        this.group_id = response.group_id;
        this.client_index = response.client_index;
        this.applicant_client_index = response.applicant_client_index;
    }
}
