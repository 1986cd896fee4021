/*
 * Flattens a document into one JSON object. It first writes the header, VAT, payment, adjustment
 * and sync fields under fixed keys, then an optional nested customer and closure, and finally a
 * venduto array with one object per line item. The nested parts come from calling
 * CustomerSerializer, ChiusuraSerializer and VendutoSerializer directly with null type and
 * context, not through Gson's context. Most keys match the field names, with a few renamed.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

public class DocumentoSerializer implements JsonSerializer<Documento> {

    @Override
    public JsonElement serialize(Documento src, Type typeOfSrc, JsonSerializationContext context) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // One VendutoSerializer instance is reused for every line item in the loop near the end.
        VendutoSerializer vendutoSerializer = new VendutoSerializer();

        Documento document = src;

        JsonObject object = new JsonObject();

        object.addProperty("id", document.id);
        object.addProperty("timestamp", document.timestamp);
        object.addProperty("type", document.type);
        object.addProperty("progressivo", document.progressivo);
        // The key drops the underscore of progressivo_2, so readers must look for progressivo2.
        object.addProperty("progressivo2", document.progressivo_2);
        object.addProperty("table", document.table);
        object.addProperty("operator_id", document.operator_id);
        object.addProperty("operator_name", document.operatorName);
        object.addProperty("totale", document.totale);

        /* vat details
         ----------------------*/

        object.addProperty("iva1", document.iva1);
        object.addProperty("iva2", document.iva2);
        object.addProperty("iva3", document.iva3);
        object.addProperty("iva4", document.iva4);
        object.addProperty("iva5", document.iva5);
        object.addProperty("iva6", document.iva6);
        object.addProperty("iva7", document.iva7);
        object.addProperty("iva8", document.iva8);
        object.addProperty("iva9", document.iva9);
        object.addProperty("iva10", document.iva10);
        object.addProperty("iva11", document.iva11);
        object.addProperty("iva12", document.iva12);
        // iva_esente follows the twelve numbered VAT slots, which gives thirteen VAT keys in every
        // object.
        object.addProperty("iva_esente", document.iva_esente);

        // The ten payment slots pagamento1 to pagamento10 are written as fixed keys whatever their
        // values, followed by non_riscossi and pagamento_seconda_valuta.
        object.addProperty("pagamento1", document.pagamento1);
        object.addProperty("pagamento2", document.pagamento2);
        object.addProperty("pagamento3", document.pagamento3);
        object.addProperty("pagamento4", document.pagamento4);
        object.addProperty("pagamento5", document.pagamento5);
        object.addProperty("pagamento6", document.pagamento6);
        object.addProperty("pagamento7", document.pagamento7);
        object.addProperty("pagamento8", document.pagamento8);
        object.addProperty("pagamento9", document.pagamento9);
        object.addProperty("pagamento10", document.pagamento10);
        object.addProperty("non_riscossi", document.non_riscossi);
        object.addProperty("pagamento_seconda_valuta", document.pagamento_seconda_valuta);
        object.addProperty("id_cliente", document.id_cliente);
        object.addProperty("resi", document.resi);
        object.addProperty("abbuoni", document.abbuoni);
        object.addProperty("sconti", document.sconti);
        object.addProperty("maggiorazioni", document.maggiorazioni);
        object.addProperty("buoni_pasto", document.buoni_pasto);
        object.addProperty("vouchers", document.vouchers);
        object.addProperty("nfc", document.nfc);
        object.addProperty("service_charge", document.service_charge);
        object.addProperty("chiusura_id", document.chiusura_id);
        object.addProperty("client_index", document.client_index);
        object.addProperty("fiscal_id", document.fiscal_id);
        object.addProperty("riepilogativa_id", document.riepilogativa_id);
        object.addProperty("exported_smb", document.exported_smb);
        object.addProperty("synced", document.synced);
        object.addProperty("cloud_synced", document.cloud_synced);
        object.addProperty("signature", document.signature);
        object.addProperty("storno_reason", document.storno_reason);
        object.addProperty("storno_note", document.storno_note);
        object.addProperty("location", document.location);
        object.addProperty("tx_id", document.tx_id);
        // The seven tax slots keep their underscores as tax_1 to tax_7, unlike progressivo2.
        object.addProperty("tax_1", document.tax_1);
        object.addProperty("tax_2", document.tax_2);
        object.addProperty("tax_3", document.tax_3);
        object.addProperty("tax_4", document.tax_4);
        object.addProperty("tax_5", document.tax_5);
        object.addProperty("tax_6", document.tax_6);
        object.addProperty("tax_7", document.tax_7);
        // resoDoc and resoType keep camelCase keys, while the other keys are snake_case or single
        // words.
        object.addProperty("resoDoc", document.resoDoc);
        object.addProperty("resoType", document.resoType);

        // The customer and chiusura keys are left out entirely when null, so consumers must treat
        // them as optional. A present customer always uses the full CustomerSerializer form, which
        // includes null members.
        if(document.customer != null) {
            object.add("customer", new CustomerSerializer().serialize(document.customer, null, null));
        }

        if(document.chiusura != null) {
            object.add("chiusura", new ChiusuraSerializer().serialize(document.chiusura, null, null));
        }

        // list of venduto
        JsonArray vendutoArray = new JsonArray();

        // vendutoList must be non-null. An empty list still yields an empty array, so the venduto
        // key is present in every output.
        for(Venduto v: document.vendutoList) {
            JsonElement vendutoObj = vendutoSerializer.serialize(v, null, null);
            vendutoArray.add(vendutoObj);
        }

        object.add("venduto", vendutoArray);

        return object;
    }
}
