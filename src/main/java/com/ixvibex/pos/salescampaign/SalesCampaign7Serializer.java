/*
 * Adds the single product of a type 7 campaign to the base serializer's JSON object as a
 * one-element "products" array of ids.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public class SalesCampaign7Serializer extends SalesCampaignSerializer {

	@Override
	public JsonElement serialize(SalesCampaign salesCampaign_, Type type, JsonSerializationContext jsc) {
		SalesCampaign7 salesCampaign = (SalesCampaign7)salesCampaign_;
		JsonObject campaignObj = (JsonObject)super.serialize(salesCampaign, type, jsc);
		
		// A null product omits the key; a product with id 12 writes "products": [12].
		if (salesCampaign.product != null) {
			JsonArray productsArray = new JsonArray();

			productsArray.add(new JsonPrimitive(salesCampaign.product.getId()));

			campaignObj.add("products", productsArray);
		}
		
		return campaignObj;
	}
}
