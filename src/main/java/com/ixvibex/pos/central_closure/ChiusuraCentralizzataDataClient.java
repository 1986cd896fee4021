/*
 * Reads one client entry, its index and name, from a JSON object.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataClient {
    public int id;
    public int chiusure_data_id;
    public int index;
    public String name;

    public ChiusuraCentralizzataDataClient(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        index = object.get("index").getAsInt();
        // A JSON null name is stored as an empty string, so name is not left null after
        // construction.
        name = (object.get("name") instanceof  JsonNull) ? "" : object.get("name").getAsString();
    }
}
