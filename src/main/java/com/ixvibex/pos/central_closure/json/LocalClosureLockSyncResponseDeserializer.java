/*
 * Reads a LocalClosureLockSyncResponse in the same way as the abort sync response. client_index
 * and session_id are mandatory, and a ResultError is built only from an error object.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.Response.LocalClosureLockSyncResponse;
import com.ixvibex.pos.central_closure.ResultError;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LocalClosureLockSyncResponseDeserializer implements JsonDeserializer<LocalClosureLockSyncResponse> {

    @Override
    public LocalClosureLockSyncResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        LocalClosureLockSyncResponse pcc_request = new LocalClosureLockSyncResponse();

        pcc_request.client_index = jsonObject.get("client_index").getAsInt();
        pcc_request.session_id = jsonObject.get("session_id").getAsInt();

        // A missing key, a null value or a non-object value for "error" all leave error null.
        // Inside an error object, all three string keys are required.
        if(jsonObject.get("error") != null && jsonObject.get("error").isJsonObject()) {
            JsonObject json_error = jsonObject.get("error").getAsJsonObject();
            pcc_request.error = new ResultError(
                json_error.get("code").getAsString(),
                json_error.get("message").getAsString(),
                json_error.get("description").getAsString()
            );
        }

        return pcc_request;

    }

}
