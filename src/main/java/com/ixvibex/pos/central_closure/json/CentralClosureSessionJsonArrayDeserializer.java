/*
 * Turns a JSON array of session objects into a map of sessions. Each element that is an object is
 * parsed by CentralClosureSession's JsonObject constructor and then stored under a key that
 * depends on whether the session belongs to a group. getAsJsonArray throws IllegalStateException
 * when the element is not an array.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.CentralClosureSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CentralClosureSessionJsonArrayDeserializer implements JsonDeserializer<HashMap<String, CentralClosureSession>> {

    @Override
    public HashMap<String, CentralClosureSession> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonArray jsonObject = json.getAsJsonArray();

        HashMap<String, CentralClosureSession> CentralClosureSessionHashMap = new HashMap<String, CentralClosureSession>();

        // Elements that are not JSON objects, such as nulls or numbers, are skipped without error.
        for (Object sessionObject : jsonObject) {
            if( sessionObject instanceof JsonObject) {
                CentralClosureSession session = new CentralClosureSession((JsonObject) sessionObject);
                // group sessions are keyed by group id, the others by client index
                if (session.group_id > 0) {
                    // For example, group_id 4 gives the key "g_4", while group_id 0 with
                    // client_index 2 gives "c_2". A later element with the same key replaces the
                    // earlier one in the map.
                    CentralClosureSessionHashMap.put("g_" + session.group_id, session);
                } else {
                    CentralClosureSessionHashMap.put("c_" + session.client_index, session);
                }
            }
        }

        return CentralClosureSessionHashMap;
    }

}
