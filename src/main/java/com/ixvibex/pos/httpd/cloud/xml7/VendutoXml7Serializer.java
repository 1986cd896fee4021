/*
 * Converts a Venduto sale line into the JSON object Gson writes for it. Several fields are written
 * under different key names, and the line's varianti are nested as an array of flat objects. When
 * a voucher is present, it is serialized by VoucherSerializer and attached under its own key.
 */
package com.ixvibex.pos.httpd.cloud.xml7;

import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.httpd.cloud.VoucherSerializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class VendutoXml7Serializer implements JsonSerializer<Venduto> {

    public VendutoXml7Serializer() {
    }

    @Override
    public JsonElement serialize(Venduto src, Type typeOfSrc, JsonSerializationContext context) {

        // Created on each call and invoked directly with a null type and a null context, so the
        // voucher output does not go through the adapters registered on this Gson instance.
        VoucherSerializer vouSerializer = new VoucherSerializer();

        JsonObject object = new JsonObject();

        object.addProperty("id",src.id);
        object.addProperty("timestamp",src.timestamp);
        object.addProperty("type",src.type);
        object.addProperty("operator_id",src.operator_id);
        object.addProperty("product_id",src.product_id);
        // The keys differ from the field names: reparto is written as categoria_id, repartoName as
        // categoria, and doc_id below as documento_id.
        object.addProperty("categoria_id",src.reparto);
        object.addProperty("categoria",src.repartoName);
        // descrizione is always written as a string, with a null becoming the empty string.
        object.addProperty("descrizione",src.descrizione!=null?src.descrizione:"");
        object.addProperty("quantita",src.quantita);
        object.addProperty("cost",src.cost);
        object.addProperty("frazionario",src.frazionario);
        object.addProperty("misura",src.misura);
        object.addProperty("documento_id",src.doc_id);
        object.addProperty("list_price",src.list_price);
        object.addProperty("size_id",src.size_id);
        object.addProperty("storno_reason",src.storno_reason);
        object.addProperty("storno_type",src.storno_type);

        object.addProperty("storno_note",src.storno_note);
        // With no voucher the key is left out entirely instead of being written as null.
        if (src.voucher != null) {
            object.add("voucher", vouSerializer.serialize(src.voucher, null, null));
        }

        JsonArray variantiList = new JsonArray();
        // variantiList must not be null. An empty list still produces an empty varianti array.
        for(Venduto v : src.variantiList){
            JsonObject variante = new JsonObject();
            variante.addProperty("id",v.id);
            // timestamp and operator_id come from the parent line src, not from the variant v.
            variante.addProperty("timestamp",src.timestamp);
            variante.addProperty("type",v.type);
            variante.addProperty("operator_id",src.operator_id);
            variante.addProperty("product_id",v.product_id);
            variante.addProperty("categoria_id",v.reparto);
            variante.addProperty("categoria",v.repartoName);
            variante.addProperty("descrizione",v.descrizione!=null?v.descrizione:"");
            variante.addProperty("quantita",v.quantita);
            variante.addProperty("cost",v.cost);
            variante.addProperty("frazionario",v.frazionario);
            variante.addProperty("misura",v.misura);
            variante.addProperty("documento_id",v.doc_id);
            // From here on every value comes from src again, so all variants of one line carry
            // that line's list price, size and storno data.
            variante.addProperty("list_price",src.list_price);
            variante.addProperty("size_id",src.size_id);
            variante.addProperty("storno_reason",src.storno_reason);
            variante.addProperty("storno_type",src.storno_type);
            variante.addProperty("storno_note",src.storno_note);
            variantiList.add(variante);
        }

        object.add("varianti", variantiList);

        return object;
    }
}
