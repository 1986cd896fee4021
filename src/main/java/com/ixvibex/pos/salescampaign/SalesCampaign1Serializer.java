/*
 * Extends the base serializer's JSON object with the campaign's single product, written as a
 * one-element "products" array of ids.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public class SalesCampaign1Serializer extends SalesCampaignSerializer {

	@Override
	public JsonElement serialize(SalesCampaign salesCampaign_, Type type, JsonSerializationContext jsc) {
		SalesCampaign1 salesCampaign = (SalesCampaign1)salesCampaign_;
		JsonObject campaignObj = (JsonObject)super.serialize(salesCampaign, type, jsc);
		
		// With no product the "products" key is left out entirely; a product with id 42 gives
		// "products": [42].
		if (salesCampaign.product != null) {
			JsonArray productsArray = new JsonArray();

			productsArray.add(new JsonPrimitive(salesCampaign.product.getId()));

			campaignObj.add("products", productsArray);
		}
		
		return campaignObj;
	}
}
