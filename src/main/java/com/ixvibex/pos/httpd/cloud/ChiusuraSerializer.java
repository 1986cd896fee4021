/*
 * Converts one closure into a Gson JsonObject. Scalar fields are copied under snake_case keys, and
 * the row strings and closed document ids are expanded into JSON arrays. The type and context
 * arguments are never read, which is why ChiusureSerializer and DocumentoSerializer can call it
 * directly with null.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.documents.Chiusura;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ChiusuraSerializer implements JsonSerializer<Chiusura> {

    @Override
    public JsonElement serialize(Chiusura chiusura, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        object.addProperty("id", chiusura.id);
        object.addProperty("index", chiusura.index);
        object.addProperty("timestamp", chiusura.timestamp);
        object.addProperty("operator_id", chiusura.operator_id);
        object.addProperty("fiscal_id", chiusura.fiscal_id);
        object.addProperty("signature", chiusura.signature);
        object.addProperty("synced", chiusura.synced);
        object.addProperty("cloud_synced", chiusura.cloud_synced);
        object.addProperty("operator_name", chiusura.operatorName);

        JsonArray rowsArray = new JsonArray();
        // Both lists are dereferenced, so rowsList and closedDocumentsId must be non-null. An
        // empty list yields an empty array, so the key is still present.
        for(String row: chiusura.rowsList) {
            rowsArray.add(row);
        }
        object.add("rows", rowsArray);

        JsonArray closedDocumentsIdArray = new JsonArray();
        // List order is kept, and a null Integer element becomes a JSON null entry in the array.
        for(Integer id: chiusura.closedDocumentsId) {
            closedDocumentsIdArray.add(id);
        }
        object.add("closed_documents_id", closedDocumentsIdArray);

        return object;
    }
}
