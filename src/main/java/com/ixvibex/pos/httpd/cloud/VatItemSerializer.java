package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.fiscalprinter.VatItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes index, description and value for one VAT rate.
 */
public class VatItemSerializer implements JsonSerializer<VatItem> {

	/**
	 * Gson invokes this call-back method during serialization when it encounters a field of the
	 * specified type.
	 */
	public JsonElement serialize(VatItem src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject tender = new JsonObject();
		tender.addProperty("index", src.vatIndex);
		tender.addProperty("descrizione", src.vatDescriptor);
		tender.addProperty("value", src.vatValue);
		return tender;
	}
}
