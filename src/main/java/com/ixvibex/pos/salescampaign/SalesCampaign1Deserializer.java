/*
 * Reuses the base deserializer for the shared fields, then resolves the campaign's product through
 * ProductList from the product_id member.
 */
package com.ixvibex.pos.salescampaign;

import com.ixvibex.pos.utils.data.ProductList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SalesCampaign1Deserializer extends SalesCampaignDeserializer {

	@Override
	public SalesCampaign1 deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
		SalesCampaign1 salesCampaign = (SalesCampaign1) super.deserialize(jsonElement, type, jdc);
                // If product_id is absent, get returns null and this line throws.
                salesCampaign.product = ProductList.getProductById(jsonElement.getAsJsonObject().get("product_id").getAsLong());
		
		return salesCampaign;
	}
}
