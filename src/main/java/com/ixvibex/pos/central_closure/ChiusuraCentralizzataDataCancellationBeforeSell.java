/*
 * Holds one cancellation made before a sale, read from a JSON object in a single constructor pass.
 * Unlike the after-sale records, it carries a timestamp and a quantity instead of a document
 * number.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataCancellationBeforeSell {
    public int id;
    public int chiusure_data_id;
    public int client_index;
    public long timestamp;
    public int quantity;
    public String description;
    public long value;
    public int cancellation_reason;

    public ChiusuraCentralizzataDataCancellationBeforeSell(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        client_index = object.get("client_index").getAsInt();
        // The timestamp, like value, is read with getAsInt and widened to long, so the JSON number
        // passes through int before it lands in the long field.
        timestamp = object.get("timestamp").getAsInt();
        quantity = object.get("quantity").getAsInt();
        // A JSON null description becomes an empty string. The other members have no such guard,
        // so each must hold a value.
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        value = object.get("value").getAsInt();
        cancellation_reason = object.get("cancellation_reason").getAsInt();
    }
}
