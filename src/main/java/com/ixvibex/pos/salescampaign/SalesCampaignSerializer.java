/*
 * Turns a SalesCampaign into a flat JSON object with the keys saveRemoteToLocal reads, writing
 * only the campaign's own fields and no product or category lists.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SalesCampaignSerializer implements JsonSerializer<SalesCampaign> {

	@Override
	public JsonElement serialize(SalesCampaign src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject object = new JsonObject();
		object.addProperty("id", src.id);
		object.addProperty("type", src.type);
		object.addProperty("description", src.description);
		object.addProperty("limit", src.limit);
		object.addProperty("limit2", src.limit2);
		object.addProperty("price", src.price);
		object.addProperty("discount", src.discount);
		object.addProperty("active", src.active);
		// The replacement product is reduced to its id, and a missing one is written as 0.
		object.addProperty("id_replace_product", src.replaceProduct != null ? src.replaceProduct.getId().longValue() : 0L);
		return object;
	}
	
}
