/*
 * Reads one payment-method total from a JSON object into public fields: its payment index,
 * description and amount.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataPayment {
    public int id;
    public int chiusure_data_id;
    public int payment_index;
    public String description;
    public long value;

    public ChiusuraCentralizzataDataPayment(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        payment_index = object.get("payment_index").getAsInt();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        // The amount goes through getAsInt before it is widened to long, so the JSON number is
        // taken as its int value.
        value = object.get("value").getAsInt();
    }
}
