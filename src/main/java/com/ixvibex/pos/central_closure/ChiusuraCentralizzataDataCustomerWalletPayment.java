/*
 * Reads one customer-wallet payment line from a JSON object into public fields: its payment id,
 * description and amount.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataCustomerWalletPayment {
    public int id;
    public int chiusure_data_id;
    public int payment_id;
    public String description;
    public long value;

    public ChiusuraCentralizzataDataCustomerWalletPayment(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        // Unlike description, payment_id is read without a null check, so it must be numeric in
        // the JSON.
        payment_id = object.get("payment_id").getAsInt();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        // The amount is read as an int and widened to long.
        value = object.get("value").getAsInt();
    }

}
