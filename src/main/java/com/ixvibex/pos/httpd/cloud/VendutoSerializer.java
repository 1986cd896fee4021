/*
 * Builds the JSON object for one sold line (Venduto), with each field under a fixed key. When a
 * voucher is attached, it nests a voucher object built by calling VoucherSerializer directly with
 * null type and context. It then appends a "varianti" array with one object per entry of the
 * line's variant list. Each variant object takes some fields from the variant and copies others
 * from the parent line, so those keys always repeat the parent's values. Neither typeOfSrc nor
 * context is read.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.documents.Venduto;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class VendutoSerializer implements JsonSerializer<Venduto> {
	
    @Override
    public JsonElement serialize(Venduto v, Type typeOfSrc, JsonSerializationContext context) {
    	// Created per call and invoked directly rather than through the Gson context, which is why
    	// passing null for type and context works here.
    	VoucherSerializer vouchSerializer = new VoucherSerializer();
        JsonObject obj = new JsonObject();
    
        obj.addProperty("id", v.id);
        obj.addProperty("timestamp", v.timestamp);
        obj.addProperty("type", v.type);
        obj.addProperty("operator_id", v.operator_id);
        obj.addProperty("product_id", v.product_id);
        // The reparto id and name go out under the "categoria_id" and "categoria" keys, so
        // consumers see the category naming, not the field names.
        obj.addProperty("categoria_id", v.reparto);
        obj.addProperty("categoria", v.repartoName);
        // A null description becomes an empty string, so the key always holds a string rather than
        // JSON null.
        obj.addProperty("descrizione", v.descrizione!=null?v.descrizione:"");
        obj.addProperty("quantita", v.quantita);
        obj.addProperty("cost", v.cost);
        obj.addProperty("frazionario", v.frazionario);
        obj.addProperty("misura", v.misura);
        obj.addProperty("documento_id", v.doc_id);
        obj.addProperty("aliquota_iva", v.aliquota_iva);
        obj.addProperty("iva_esente", v.iva_esente);
        obj.addProperty("list_price", v.list_price);
        obj.addProperty("size_id", v.size_id);
        obj.addProperty("storno_reason", v.storno_reason);
        obj.addProperty("storno_type", v.storno_type);
        obj.addProperty("storno_note", v.storno_note);
        obj.addProperty("natura", v.natura);
        // When there is no voucher the "voucher" key is left out entirely, not written as null.
        if(v.voucher != null){
        	obj.add("voucher", vouchSerializer.serialize(v.voucher, null, null));
        }
        
        JsonArray varArray = new JsonArray();
        // The variant list is iterated without a null check. An empty list still produces an empty
        // "varianti" array, so the key is present on every line.
        for(Venduto vr:v.variantiList){
        	JsonObject objv = new JsonObject();
        	
        	objv.addProperty("id", vr.id);
        	// Timestamp and operator come from the parent line v, not from the variant vr.
        	objv.addProperty("timestamp", v.timestamp);
        	objv.addProperty("type", vr.type);
        	objv.addProperty("operator_id", v.operator_id);
        	objv.addProperty("product_id", vr.product_id);
        	objv.addProperty("categoria_id", vr.reparto);
        	objv.addProperty("categoria", vr.repartoName);
        	objv.addProperty("descrizione", vr.descrizione!=null?vr.descrizione:"");
        	objv.addProperty("quantita", vr.quantita);
        	objv.addProperty("cost", vr.cost);
        	objv.addProperty("frazionario", vr.frazionario);
        	objv.addProperty("misura", vr.misura);
        	objv.addProperty("documento_id", vr.doc_id);
        	// VAT rate, exemption, list price, size and all storno fields are also copied from the
        	// parent. A variant object never carries "natura" or "voucher".
        	objv.addProperty("aliquota_iva", v.aliquota_iva);
        	objv.addProperty("iva_esente", v.iva_esente);
        	objv.addProperty("list_price", v.list_price);
        	objv.addProperty("size_id", v.size_id);
        	objv.addProperty("storno_reason", v.storno_reason);
        	objv.addProperty("storno_type", v.storno_type);
        	objv.addProperty("storno_note", v.storno_note);

        	varArray.add(objv);
        }
        obj.add("varianti", varArray);

        return obj;
    }
}
