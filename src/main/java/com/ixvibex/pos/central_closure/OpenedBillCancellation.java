/*
 * Reads one cancellation on a bill that is still open from a JSON object: client index, timestamp,
 * quantity, description, value and reason. It has no id or chiusure_data_id, unlike the
 * before-sale cancellation record.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class OpenedBillCancellation {
    public int client_index;
    public long timestamp;
    public int quantity;
    public String description;
    public long value;
    public int cancellation_reason;

    public OpenedBillCancellation(JsonObject object) {
        client_index = object.get("client_index").getAsInt();
        // The timestamp is read as an int and widened to long.
        timestamp = object.get("timestamp").getAsInt();
        quantity = object.get("quantity").getAsInt();
        // A JSON null description becomes an empty string. The other members must be non-null
        // numbers.
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        value = object.get("value").getAsInt();
        cancellation_reason = object.get("cancellation_reason").getAsInt();
    }
}
