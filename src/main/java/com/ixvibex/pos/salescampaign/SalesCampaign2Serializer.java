/*
 * Adds the campaign's one product to the base serializer's JSON object as a single-id "products"
 * array; a null product leaves the key out.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public class SalesCampaign2Serializer extends SalesCampaignSerializer {

	@Override
	public JsonElement serialize(SalesCampaign salesCampaign_, Type type, JsonSerializationContext jsc) {
		SalesCampaign2 salesCampaign = (SalesCampaign2)salesCampaign_;
		JsonObject campaignObj = (JsonObject)super.serialize(salesCampaign, type, jsc);
		
		// A product with id 7 becomes "products": [7], the same array form the list-based types 3,
		// 5 and 6 write.
		if (salesCampaign.product != null) {
			JsonArray productsArray = new JsonArray();

			productsArray.add(new JsonPrimitive(salesCampaign.product.getId()));

			campaignObj.add("products", productsArray);
		}
		
		return campaignObj;
	}
}
