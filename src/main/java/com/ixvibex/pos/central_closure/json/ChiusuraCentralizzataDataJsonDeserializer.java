/*
 * Gson adapter that passes the JSON object to the ChiusuraCentralizzataData constructor, which
 * does all the parsing. A non-object element makes getAsJsonObject throw IllegalStateException.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.ChiusuraCentralizzataData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ChiusuraCentralizzataDataJsonDeserializer implements JsonDeserializer<ChiusuraCentralizzataData> {

    @Override
    public ChiusuraCentralizzataData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // deserialize the retrieved data
        return new ChiusuraCentralizzataData(jsonObject);
    }

}
