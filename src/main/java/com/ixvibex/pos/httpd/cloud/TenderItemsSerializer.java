package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Serializes every tender in the list, in order; an empty list gives an empty array.
 */
public class TenderItemsSerializer implements JsonSerializer<ArrayList<TenderItem>> {

	/**
	 * Gson invokes this call-back method during serialization when it encounters a field of the
	 * specified type.
	 */
	public JsonArray serialize(ArrayList<TenderItem> src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
		TenderItemSerializer serTender = new TenderItemSerializer();
		JsonArray tenders = new JsonArray();
		for (TenderItem tender : src) {
			tenders.add(serTender.serialize(tender, null, null));
		}
		return tenders;
	}
}
