/*
 * Reads one product sales line from a JSON object: its category index, product code, description,
 * quantity and value.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataProduct {
    public int id;
    public int chiusure_data_id;
    public int category_index;
    public int product_code;
    public String description;
    public int quantity;
    public long value;

    public ChiusuraCentralizzataDataProduct(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        // When the JSON holds null, category_index and product_code default to 0, so 0 stands in
        // for an absent index or code. Quantity and value have no such guard and must be numbers.
        category_index = (object.get("category_index") instanceof JsonNull) ? 0 : object.get("category_index").getAsInt();
        product_code = (object.get("product_code") instanceof JsonNull) ? 0 : object.get("product_code").getAsInt();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        quantity = object.get("quantity").getAsInt();
        value = object.get("value").getAsInt();
    }
}
