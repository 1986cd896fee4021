/*
 * Reads one category total from a JSON object into public fields: a quantity and value stored
 * under a category index and its father's index.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataCategory {
    public int id;
    public int chiusure_data_id;
    public int father_category_index;
    public int category_index;
    public String description;
    public int quantity;
    public long value;

    public ChiusuraCentralizzataDataCategory(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        // This index has no null guard, so the JSON must hold a number here. A null makes getAsInt
        // throw.
        father_category_index = object.get("father_category_index").getAsInt();
        category_index = object.get("category_index").getAsInt();
        // A JSON null description is stored as an empty string.
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        quantity = object.get("quantity").getAsInt();
        value = object.get("value").getAsInt();
    }
}
