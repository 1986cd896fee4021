/*
 * Adds the campaign's product ids, in list order, to the base serializer's JSON object as a
 * "products" array.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.lorlarix.ats.persistence.models.Product;

import java.lang.reflect.Type;

public class SalesCampaign6Serializer extends SalesCampaignSerializer {

	@Override
	public JsonElement serialize(SalesCampaign salesCampaign_, Type type, JsonSerializationContext jsc) {
		SalesCampaign6 salesCampaign = (SalesCampaign6)salesCampaign_;
		JsonObject campaignObj = (JsonObject)super.serialize(salesCampaign, type, jsc);
		
		// A null list leaves the key out; an empty list writes "products": []; ids 5 and 6 give
		// [5, 6].
		if (salesCampaign.products != null) {
			JsonArray productsArray = new JsonArray();

			if (salesCampaign.products != null)
				for (Product product : salesCampaign.products)
					productsArray.add(new JsonPrimitive(product.getId()));

			campaignObj.add("products", productsArray);
		}
		
		return campaignObj;
	}
}
