/*
 * Writes a CentralClosureRequest as a JSON object built field by field. The five int fields go out
 * as numbers, and header is converted by a plain Gson instance. Each Operator in operators_filter
 * is reduced to an object holding only its id and name, so no other Operator state reaches the
 * JSON.
 */
package com.ixvibex.pos.central_closure.json;

import com.ixvibex.pos.central_closure.Request.CentralClosureRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lorlarix.ats.persistence.models.Operator;

import java.lang.reflect.Type;

public class CentralClosureRequestJsonSerializer implements JsonSerializer<CentralClosureRequest> {
    @Override
    public JsonElement serialize(CentralClosureRequest src, Type typeOfSrc, JsonSerializationContext context) {

        Gson g = new Gson();

        JsonObject json = new JsonObject();
        json.addProperty("type", src.type);
        json.addProperty("operator_id", src.operator_id);
        json.addProperty("group_id", src.group_id);
        json.addProperty("client_index", src.client_index);
        json.addProperty("applicant_client_index", src.applicant_client_index);

        // Gson's toJsonTree turns a null list into JsonNull, so a missing header is sent as
        // "header": null and not omitted.
        JsonElement header_array = g.toJsonTree(src.header);
        json.add("header", header_array);

        // data_array stays null for both a null and an empty filter. JsonObject.add stores a null
        // value as JSON null, so both cases produce "operators_filter": null and never an empty
        // array.
        JsonArray data_array = null;
        if (src.operators_filter != null) {
            if (src.operators_filter.size() > 0) {
                data_array = new JsonArray();
                for (Operator operator : src.operators_filter) {
                    JsonObject data_obj = new JsonObject();
                    // getId() is unboxed with intValue(), so every operator in the filter must
                    // have a non-null id.
                    data_obj.addProperty("id", operator.getId().intValue());
                    data_obj.addProperty("name", operator.getName());
                    data_array.add(data_obj);
                }
            }
        }
        json.add("operators_filter", data_array);

        return json;
    }
}
