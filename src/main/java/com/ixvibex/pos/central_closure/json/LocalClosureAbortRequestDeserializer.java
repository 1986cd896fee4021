/*
 * Reads a LocalClosureAbortRequest from JSON key by key. The scalar ids are read first, and then
 * the optional array of client and chiusura_data_index pairs is turned into a map. Values that are
 * absent or malformed in the required keys surface as runtime exceptions from Gson accessors and
 * are not wrapped in JsonParseException.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.Request.LocalClosureAbortRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LocalClosureAbortRequestDeserializer implements JsonDeserializer<LocalClosureAbortRequest> {

    @Override
    public LocalClosureAbortRequest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        LocalClosureAbortRequest pcc_request = new LocalClosureAbortRequest();

        // type, session_id, operator_id and applicant_client_index must be present and numeric. A
        // missing key makes get return null, and getAsInt then fails.
        pcc_request.type = jsonObject.get("type").getAsInt();
        pcc_request.session_id = jsonObject.get("session_id").getAsInt();
        pcc_request.operator_id = jsonObject.get("operator_id").getAsInt();
        // An explicit JSON null for group_id or client_index maps to 0. The key itself must still
        // be present, because isJsonNull is called on the result of get.
        pcc_request.group_id = jsonObject.get("group_id").isJsonNull() ? 0 : jsonObject.get("group_id").getAsInt();
        pcc_request.client_index = jsonObject.get("client_index").isJsonNull() ? 0 : jsonObject.get("client_index").getAsInt();
        pcc_request.applicant_client_index = jsonObject.get("applicant_client_index").getAsInt();

        // The map is always created, so the field is empty rather than null when the array is
        // absent, null or not an array.
        pcc_request.last_valid_indexes_for_clients = new HashMap<>();
        if(jsonObject.get("last_valid_indexes_for_clients") != null && jsonObject.get("last_valid_indexes_for_clients").isJsonArray()) {
            JsonArray pair_array = jsonObject.get("last_valid_indexes_for_clients").getAsJsonArray();
            for(JsonElement item: pair_array) {
                JsonObject pair_obj  = item.getAsJsonObject();
                // For example, [{"client_index":3,"chiusura_data_index":17}] gives {3=17}. A
                // repeated client_index keeps the last pair, and every array item must be an
                // object with both keys.
                pcc_request.last_valid_indexes_for_clients.put(
                        pair_obj.get("client_index").getAsInt(),
                        pair_obj.get("chiusura_data_index").getAsInt());
            }
        }

        return pcc_request;
    }

}
