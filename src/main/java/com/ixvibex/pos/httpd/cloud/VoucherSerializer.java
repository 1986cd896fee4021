/*
 * Maps a Voucher to a flat JSON object with one snake_case key per field. VendutoSerializer calls
 * it directly with null type and context, and this method reads neither.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.vouchers.Voucher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class VoucherSerializer implements JsonSerializer<Voucher> {
	
	@Override
    public JsonElement serialize(Voucher v, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();
    
        obj.addProperty("id", v.id);
        obj.addProperty("code", v.code);
        obj.addProperty("operator_id", v.operatorId);
        obj.addProperty("issue_document_id", v.issueDocumentId);
        obj.addProperty("document_id", v.documentId);
        // The timestamps are copied exactly as stored, with no unit conversion or formatting.
        obj.addProperty("issue_timestamp", v.issueTimestamp);
        obj.addProperty("expiration_timestamp", v.expirationTimestamp);
        obj.addProperty("amount", v.amount);
        obj.addProperty("cashed_timestamp", v.cashedTimestamp);
        obj.addProperty("reissued", v.reissued);

        return obj;
	}

}
