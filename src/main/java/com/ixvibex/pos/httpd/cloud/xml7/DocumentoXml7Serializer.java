/*
 * Maps a Documento to a JSON object. Scalar fields go under fixed keys, a "chiusura" object is
 * built by ChiusuraSerializer when the document has a closure, and a "venduto" array holds one
 * entry per sold line, produced by VendutoXml7Serializer. DocumentiXml7Serializer calls this once
 * per document and then edits the "venduto" array, so renaming that key breaks the VAT grafting
 * there. Type and context are not read, and the nested serializers are called directly with nulls.
 */
package com.ixvibex.pos.httpd.cloud.xml7;

import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.httpd.cloud.ChiusuraSerializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DocumentoXml7Serializer implements JsonSerializer<Documento> {
	
    @Override
    public JsonElement serialize(Documento d, Type typeOfSrc, JsonSerializationContext context) {
    	// One sold-line serializer is created per document and reused for every line in the loop
    	// below.
    	VendutoXml7Serializer vendSerializer = new VendutoXml7Serializer();
        JsonObject obj = new JsonObject();
  
        obj.addProperty("id", d.id);
        obj.addProperty("timestamp", d.timestamp);
        obj.addProperty("type", d.type);
        obj.addProperty("progressivo", d.progressivo);
        // The field progressivo_2 is emitted under the key "progressivo2".
        obj.addProperty("progressivo2", d.progressivo_2);
        obj.addProperty("table", d.table);
        obj.addProperty("operator_id", d.operator_id);
        obj.addProperty("operator_name", d.operatorName);
        obj.addProperty("totale", d.totale);
        obj.addProperty("non_riscossi", d.non_riscossi);
        obj.addProperty("pagamento_seconda_valuta", d.pagamento_seconda_valuta);
        obj.addProperty("id_cliente", d.id_cliente);
        obj.addProperty("resi", d.resi);
        obj.addProperty("abbuoni", d.abbuoni);
        obj.addProperty("sconti", d.sconti);
        obj.addProperty("maggiorazioni", d.maggiorazioni);
        obj.addProperty("buoni_pasto", d.buoni_pasto);
        obj.addProperty("vouchers", d.vouchers);
        obj.addProperty("nfc", d.nfc);
        obj.addProperty("service_charge", d.service_charge);
        obj.addProperty("chiusura_id", d.chiusura_id);
        obj.addProperty("client_index", d.client_index);
        obj.addProperty("fiscal_id", d.fiscal_id);
        obj.addProperty("riepilogativa_id", d.riepilogativa_id);
        obj.addProperty("exported_smb", d.exported_smb);
        obj.addProperty("synced", d.synced);
        obj.addProperty("cloud_synced", d.cloud_synced);
        obj.addProperty("signature", d.signature);
        obj.addProperty("storno_reason", d.storno_reason);
        obj.addProperty("storno_note", d.storno_note);
        obj.addProperty("location", d.location);
        obj.addProperty("tx_id", d.tx_id);
        obj.addProperty("external_id", d.external_id);
        // These two keys keep camelCase, unlike the snake_case keys above.
        obj.addProperty("resoDoc", d.resoDoc);
        obj.addProperty("resoType", d.resoType);
        
        // With no closure the "chiusura" key is omitted rather than set to null.
        if(d.chiusura != null) {
        	obj.add("chiusura", (new ChiusuraSerializer()).serialize(d.chiusura, null, null));
        }
        
        JsonArray vendArray = new JsonArray();
        // The sold-line list is iterated without a null check. An empty list still yields an empty
        // "venduto" array, which addVatVens needs to find.
        for(Venduto v: d.vendutoList) {
        	vendArray.add(vendSerializer.serialize(v, null, null));
        }
        obj.add("venduto", vendArray);
        return obj;
    }
}
