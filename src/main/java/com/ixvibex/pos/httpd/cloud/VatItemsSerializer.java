package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.fiscalprinter.VatItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Serializes each VAT item in list order; an empty list gives an empty array.
 */
public class VatItemsSerializer implements JsonSerializer<ArrayList<VatItem>> {

	/**
	 * Gson invokes this call-back method during serialization when it encounters a field of the
	 * specified type.
	 */
	public JsonArray serialize(ArrayList<VatItem> src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
		VatItemSerializer serTender = new VatItemSerializer();
		JsonArray tenders = new JsonArray();
		for (VatItem tender : src) {
			tenders.add(serTender.serialize(tender, null, null));
		}
		return tenders;
	}
}
