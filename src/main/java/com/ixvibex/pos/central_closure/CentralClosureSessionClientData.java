/*
 * Holds one client's progress inside a central closure session, built from one element of the
 * session's clients_data JSON array. client_index, client_name and status are read directly, while
 * chiusura_id, the error strings and the two timestamps accept both a missing key and a JSON null.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CentralClosureSessionClientData {

    /**
     * Per-client status codes kept in status; the number is copied from JSON without checking it
     * against this list.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_UNDEFINED = 0;
    public static final int STATUS_WAITING_FOR_LOCK = 1;
    public static final int STATUS_WAITING_FOR_CONFIRMATION_LOCK = 2;
    public static final int STATUS_LOCKED = 3;
    public static final int STATUS_WAITING_FOR_LOCAL_CLOSURE = 4;
    public static final int STATUS_LOCAL_CLOSURE_DONE = 5;
    public static final int STATUS_WAITING_FOR_LOCAL_CLOSURE_SAVE = 6;
    public static final int STATUS_LOCAL_CLOSURE_SAVED = 7;
    public static final int STATUS_WAITING_FOR_UNLOCK = 8;
    public static final int STATUS_UNLOCKED = 9;
    public static final int STATUS_WAITING_FOR_ABORT = 10;
    public static final int STATUS_ABORTED = 11;

    public int client_index;
    public int chiusura_id;
    public String client_name;

    public int status;

    public String error_code;
    public String error_message;
    public String error_description;

    public Date created_at;
    public Date updated_at;

    public CentralClosureSessionClientData(JsonObject jsonObject) {
        this.client_index = jsonObject.get("client_index").getAsInt();
        this.client_name = jsonObject.get("client_name").getAsString();
        this.status = jsonObject.get("status").getAsInt();

        // A missing or null chiusura_id becomes 0 and a missing or null error_code becomes an
        // empty string, but error_message and error_description become null, so only those last
        // two need a null check by callers.
        this.chiusura_id = jsonObject.get("chiusura_id") instanceof JsonNull || jsonObject.get("chiusura_id") == null ?
                0 : jsonObject.get("chiusura_id").getAsInt();

        this.error_code = jsonObject.get("error_code") instanceof JsonNull || jsonObject.get("error_code") == null ?
                "" : jsonObject.get("error_code").getAsString();

        this.error_message = jsonObject.get("error_message") instanceof JsonNull || jsonObject.get("error_message") == null ?
                null : jsonObject.get("error_message").getAsString();

        this.error_description = jsonObject.get("error_description") instanceof JsonNull || jsonObject.get("error_description") == null ?
                null : jsonObject.get("error_description").getAsString();

        // Dates use the pattern yyyy-MM-dd HH:mm:ss in the JVM default time zone, each is set only
        // when present, and a parse failure on created_at leaves updated_at unparsed and null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            if (!(jsonObject.get("created_at") instanceof JsonNull) && jsonObject.get("created_at") != null) {
                this.created_at = format.parse(jsonObject.get("created_at").getAsString());
            }

            if (!(jsonObject.get("updated_at") instanceof JsonNull) && jsonObject.get("updated_at") != null) {
                this.updated_at = format.parse(jsonObject.get("updated_at").getAsString());
            }
        } catch (ParseException e) {

        }
    }

}
