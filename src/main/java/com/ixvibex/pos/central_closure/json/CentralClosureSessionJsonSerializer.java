/*
 * Writes a CentralClosureSession, and each of its client entries, as JSON objects. Timestamps are
 * formatted as "yyyy-MM-dd HH:mm:ss", and at both levels the more recent of the two timestamps is
 * sent in created_at. The session's ids, status and error fields are copied as they stand, and the
 * client entries are gathered into a clients_data array.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.CentralClosureSession;
import com.ixvibex.pos.central_closure.CentralClosureSessionClientData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

public class CentralClosureSessionJsonSerializer implements JsonSerializer<CentralClosureSession> {
    @Override
    public JsonElement serialize(CentralClosureSession src, Type typeOfSrc, JsonSerializationContext context) {

        // A new formatter is created on every call. SimpleDateFormat instances are not
        // thread-safe, so this avoids sharing one between concurrent serializations. The output
        // uses the JVM's default time zone.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String created_at = null;
        if( src.created_at != null) {
            created_at = isoDateFormat.format(src.created_at);
        }

        // Precedence for the session timestamp: updated_at if it is set, otherwise created_at,
        // otherwise null. Only a session with both timestamps null writes created_at as JSON null.
        String updated_at = created_at;
        if( src.updated_at != null) {
            updated_at = isoDateFormat.format(src.updated_at);
        }

        JsonObject json = new JsonObject();
        json.addProperty("id", src.id);
        json.addProperty("type", src.type);
        json.addProperty("status", src.status);
        json.addProperty("operator_id", src.operator_id);
        json.addProperty("group_id", src.group_id);
        json.addProperty("client_index", src.client_index);
        json.addProperty("applicant_client_index", src.applicant_client_index);
        json.addProperty("error_code", src.error_code);
        json.addProperty("error_message", src.error_message);
        json.addProperty("error_description", src.error_description);
        json.addProperty("created_at", updated_at);
        json.addProperty("updated_at", (String)null); // the latest timestamp travels in created_at

        JsonArray data_array = new JsonArray();
        // clientsData is iterated without a null check, so it must be a list (possibly empty)
        // before serialization.
        for (CentralClosureSessionClientData data : src.clientsData) {

            String data_created_at = null;
            if( data.created_at != null) {
                data_created_at = isoDateFormat.format(data.created_at);
            }

            // Each client entry uses the same precedence as the session: a set updated_at
            // overwrites the formatted created_at. An entry created at one time and updated later
            // therefore goes out with the later time in created_at.
            if( data.updated_at != null) {
                data_created_at = isoDateFormat.format(data.updated_at);
            }

            JsonObject data_obj = new JsonObject();
            data_obj.addProperty("client_index", data.client_index);
            data_obj.addProperty("client_name", data.client_name);
            data_obj.addProperty("status", data.status);
            data_obj.addProperty("error_code", data.error_code);
            data_obj.addProperty("error_message", data.error_message);
            data_obj.addProperty("error_description", data.error_description);
            data_obj.addProperty("created_at", data_created_at);
            data_obj.addProperty("updated_at", (String)null); // the latest timestamp travels in created_at
            data_array.add(data_obj);
        }

        json.add("clients_data", data_array);

        return json;
    }
}
