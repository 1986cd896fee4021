/*
 * Reads one VAT summary line from a JSON object: a group code, a rate index and rate value, the
 * taxable amount and the tax.
 */
package com.ixvibex.pos.central_closure;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ChiusuraCentralizzataDataVat {
    /**
     * The group codes 1, 2 and 4 are distinct single bits.
     */
    public static final int VAT_GROUP_ALL = 1;
    public static final int VAT_GROUP_VOUCHERS = 2;
    public static final int VAT_GROUP_NFC_CARDS = 4;

    public int id;
    public int chiusure_data_id;
    /**
     * This VAT_GROUP_ALL initializer runs first, but the constructor always replaces it with the
     * group from the JSON. An object built here therefore holds 1 only when the JSON sends 1.
     */
    public int group = VAT_GROUP_ALL;
    public String description;
    public int vat_index;
    public long vat_value;
    public long taxable;
    public long tax;

    public ChiusuraCentralizzataDataVat(JsonObject object) {
        id = object.get("id").getAsInt();
        chiusure_data_id = object.get("chiusure_data_id").getAsInt();
        group = object.get("group").getAsInt();
        description = (object.get("description") instanceof  JsonNull) ? "" : object.get("description").getAsString();
        vat_index = object.get("vat_index").getAsInt();
        // vat_value, taxable and tax each pass through getAsInt before being stored as long, so
        // each JSON number is taken as its int value.
        vat_value = object.get("vat_value").getAsInt();
        taxable = object.get("taxable").getAsInt();
        tax = object.get("tax").getAsInt();
    }
}
