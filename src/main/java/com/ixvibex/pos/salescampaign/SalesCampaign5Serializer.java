/*
 * Extends the base serializer's JSON object with two id arrays, "products" from the product list
 * and "categories" from the category list, each in list order.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.lang.reflect.Type;

public class SalesCampaign5Serializer extends SalesCampaignSerializer {

	@Override
	public JsonElement serialize(SalesCampaign salesCampaign_, Type type, JsonSerializationContext jsc) {
		SalesCampaign5 salesCampaign = (SalesCampaign5)salesCampaign_;
		JsonObject campaignObj = (JsonObject)super.serialize(salesCampaign, type, jsc);
				
		// A null list omits its key; an empty list writes [].
		if (salesCampaign.products != null) {
			JsonArray productsArray = new JsonArray();
			
			if (salesCampaign.products != null)
				for (Product product : salesCampaign.products)
					productsArray.add(new JsonPrimitive(product.getId()));

			campaignObj.add("products", productsArray);
		}
		
		// Handled independently of products, so products [4] with null categories yields only
		// "products": [4].
		if (salesCampaign.categories != null) {
			JsonArray categoriesArray = new JsonArray();
			
			if (salesCampaign.categories != null)
				for (Category category : salesCampaign.categories)
					categoriesArray.add(new JsonPrimitive(category.getId()));

			campaignObj.add("categories", categoriesArray);
		}
		
		return campaignObj;
	}
}
