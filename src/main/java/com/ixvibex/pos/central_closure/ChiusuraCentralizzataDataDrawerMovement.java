/*
 * Reads one cash-drawer movement from a JSON object: the operator who made it, its type code, a
 * description and an amount.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataDrawerMovement {
    /**
     * These type codes are private, so only this class can refer to them. The constructor stores
     * type as received and does not check it against them.
     */
    private static final int MOVEMENT_TYPE_DEPOSIT = 1;
    private static final int MOVEMENT_TYPE_WITHDRAWAL = 2;
    private static final int MOVEMENT_TYPE_EMPTY = 3;

    public int id;
    public int chiusure_data_id;
    public int operator_id;
    public String operator_name;
    public int type;
    public String description;
    public long value;

    public ChiusuraCentralizzataDataDrawerMovement(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        operator_id = object.get("operator_id").getAsInt();
        // Unlike description, operator_name has no JsonNull guard, so a JSON null here makes
        // getAsString throw.
        operator_name = object.get("operator_name").getAsString();
        type = object.get("type").getAsInt();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        // The amount passes through getAsInt before it is stored in the long field.
        value = object.get("value").getAsInt();
    }
}
