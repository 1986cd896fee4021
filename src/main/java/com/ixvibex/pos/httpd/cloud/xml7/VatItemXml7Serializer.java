/*
 * Writes one VatItem as a five-key JSON object, renaming its fields, for example vatIndex becomes
 * "index" and vatDescriptor becomes "descrizione". VatItemsXml7Serializer calls it with null type
 * and context, and it reads neither.
 */
package com.ixvibex.pos.httpd.cloud.xml7;

import com.ixvibex.pos.fiscalprinter.VatItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class VatItemXml7Serializer implements JsonSerializer<VatItem>{

    @Override
    public JsonElement serialize(VatItem ai, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();
        obj.addProperty("index", ai.vatIndex);
        obj.addProperty("descrizione", ai.vatDescriptor);
        obj.addProperty("value", ai.vatValue);
        obj.addProperty("free", ai.vatFree);
        obj.addProperty("natura", ai.vatNatura);
        return obj;
    }
}
