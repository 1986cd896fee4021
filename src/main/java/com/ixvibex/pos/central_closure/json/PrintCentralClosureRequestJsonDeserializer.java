/*
 * Reads a PrintCentralClosureRequest. It takes the scalar fields directly from the JSON object and
 * delegates the nested chiusura_centralizzata_data object to a Gson instance that has
 * ChiusuraCentralizzataDataJsonDeserializer registered. action, type, session_id and operator_id
 * must be present and numeric.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.ChiusuraCentralizzataData;
import com.ixvibex.pos.central_closure.Request.PrintCentralClosureRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PrintCentralClosureRequestJsonDeserializer implements JsonDeserializer<PrintCentralClosureRequest> {

    @Override
    public PrintCentralClosureRequest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // Gson instance able to read the nested closure data
        GsonBuilder builder = new GsonBuilder();
        // A new Gson is built on every call with this adapter, so the nested object is parsed
        // through the ChiusuraCentralizzataData JsonObject constructor rather than by reflection.
        builder.registerTypeAdapter(ChiusuraCentralizzataData.class, new ChiusuraCentralizzataDataJsonDeserializer());
        Gson gson = builder.create();

        PrintCentralClosureRequest pcc_request = new PrintCentralClosureRequest();
        pcc_request.action = jsonObject.get("action").getAsInt();
        pcc_request.type = jsonObject.get("type").getAsInt();
        pcc_request.session_id = jsonObject.get("session_id").getAsInt();
        pcc_request.operator_id = jsonObject.get("operator_id").getAsInt();
        // Only an explicit JSON null maps to 0. A missing key returns Java null, which is not a
        // JsonNull, so the key must always be sent.
        pcc_request.group_id = jsonObject.get("group_id") instanceof JsonNull ? 0 : jsonObject.get("group_id").getAsInt();
        pcc_request.client_index = jsonObject.get("client_index") instanceof JsonNull ? 0 : jsonObject.get("client_index").getAsInt();

        // An explicit null leaves chiusura_centralizzata_data null. Any other value must be a JSON
        // object, because getAsJsonObject throws IllegalStateException on it otherwise.
        pcc_request.chiusura_centralizzata_data = jsonObject.get("chiusura_centralizzata_data") instanceof JsonNull ?
                null : gson.fromJson(jsonObject.get("chiusura_centralizzata_data").getAsJsonObject(), ChiusuraCentralizzataData.class);

        return pcc_request;

    }

}
