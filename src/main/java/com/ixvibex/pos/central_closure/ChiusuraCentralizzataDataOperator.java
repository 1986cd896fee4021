/*
 * Reads one per-operator total from a JSON object: a quantity and value, tagged with a group code
 * and the operator's id and name.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataOperator {
    /**
     * The group codes 1, 2 and 4 are distinct single bits. The constructor stores group as
     * received and does not check it against them.
     */
    public static final int OPERATOR_GROUP_SALES = 1;
    public static final int OPERATOR_GROUP_ORDERS = 2;
    public static final int OPERATOR_GROUP_COMMISSIONS = 4;

    public int id;
    public int chiusure_data_id;
    public int group;
    public int operator_id;
    public String name;
    public int quantity;
    public long value;

    public ChiusuraCentralizzataDataOperator(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        group = object.get("group").getAsInt();
        operator_id = object.get("operator_id").getAsInt();
        // A JSON null name becomes an empty string. Every other member must be a non-null number,
        // or getAsInt throws.
        name = (object.get("name") instanceof  JsonNull) ? "" : object.get("name").getAsString();
        quantity = object.get("quantity").getAsInt();
        value = object.get("value").getAsInt();
    }
}
