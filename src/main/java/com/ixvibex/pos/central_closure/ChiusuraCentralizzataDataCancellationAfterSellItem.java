/*
 * Reads one JSON record of an item-level cancellation made after a sale into public fields. It has
 * the same members and the same parsing as the document-level record.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataCancellationAfterSellItem {
    public int id;
    public int chiusure_data_id;
    public int client_index;
    public String doc_num;
    public String description;
    public long value;
    public int cancellation_reason;

    public ChiusuraCentralizzataDataCancellationAfterSellItem(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        client_index = object.get("client_index").getAsInt();
        doc_num = object.get("doc_num").getAsString();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        // The value is parsed with getAsInt and then widened into the long field, so the JSON
        // number passes through its int value first.
        value = object.get("value").getAsInt();
        cancellation_reason = object.get("cancellation_reason").getAsInt();
    }
}
