/*
 * Holds one financial summary line made of a type code, a description and a value. It can be built
 * either directly from values or from a JSON object.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataFinancial {
    /**
     * Public codes that callers can compare the type field against. Neither constructor checks
     * type against them.
     */
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_NUMBER = 2;

    public int id;
    public int chiusure_data_id;
    public int type;
    public String description;
    public long value;

    /**
     * Builds a line in memory only. Nothing here sets id or chiusure_data_id, so both stay at
     * their default of 0.
     */
    public ChiusuraCentralizzataDataFinancial(int type, String description, long value) {
        this.type = type;
        this.description = description;
        this.value = value;
    }

    public ChiusuraCentralizzataDataFinancial(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        type = object.get("type").getAsInt();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        // The value is read with getAsInt and widened to long. A JSON null description becomes an
        // empty string.
        value = object.get("value").getAsInt();
    }
}
