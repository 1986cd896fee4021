/*
 * Maps one JSON record of a cancellation made after a sale, keyed by document number, onto public
 * fields. The constructor reads every member eagerly, so the object is complete once it is built.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataCancellationAfterSellDoc {
    public int id;
    public int chiusure_data_id;
    public int client_index;
    public String doc_num;
    public String description;
    public long value;
    public int cancellation_reason;

    public ChiusuraCentralizzataDataCancellationAfterSellDoc(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        client_index = object.get("client_index").getAsInt();
        doc_num = object.get("doc_num").getAsString();
        // A JSON null description is stored as an empty string. A null in any other member makes
        // its getAsInt or getAsString call throw.
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        value = object.get("value").getAsInt();
        cancellation_reason = object.get("cancellation_reason").getAsInt();
    }
}
