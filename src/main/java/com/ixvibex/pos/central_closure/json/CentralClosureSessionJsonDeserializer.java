/*
 * Gson adapter that passes a session's JSON object to the CentralClosureSession constructor, which
 * does all the field parsing. getAsJsonObject throws IllegalStateException if the element is not
 * an object.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.CentralClosureSession;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CentralClosureSessionJsonDeserializer implements JsonDeserializer<CentralClosureSession> {

    @Override
    public CentralClosureSession deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // deserialize the retrieved data
        return new CentralClosureSession(jsonObject);
    }

}
