/*
 * Reads a campaign JSON object into a plain SalesCampaign, whatever its type code, filling every
 * shared field and resolving the replacement product through ProductList.
 * SalesCampaign1Deserializer calls it first and then adds its own product.
 */
package com.ixvibex.pos.salescampaign;

import com.ixvibex.pos.utils.data.ProductList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lorlarix.ats.persistence.models.Product;

import java.lang.reflect.Type;

public class SalesCampaignDeserializer implements JsonDeserializer<SalesCampaign> {

	@Override
	public SalesCampaign deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
		// Every member read here must be present: JsonObject.get returns null for a missing one,
		// and the call that follows throws.
		long id = jsonElement.getAsJsonObject().get("id").getAsLong();
		int salesCampaignType = jsonElement.getAsJsonObject().get("type").getAsInt();
		String description = jsonElement.getAsJsonObject().get("description").getAsString();
		float limit = jsonElement.getAsJsonObject().get("limit").getAsFloat();
		float limit2 = jsonElement.getAsJsonObject().get("limit2").getAsFloat();
		float price = jsonElement.getAsJsonObject().get("price").getAsFloat();
		float discount = jsonElement.getAsJsonObject().get("discount").getAsFloat();
		boolean active = jsonElement.getAsJsonObject().get("active").getAsBoolean();
		Product replaceProduct = null;
		long replaceProductId = jsonElement.getAsJsonObject().get("id_replace_product").getAsLong();
		// Zero stands for no replacement and leaves replaceProduct null without a lookup; any
		// other id, such as 15, is looked up through ProductList.
		if (replaceProductId != 0)
			replaceProduct = ProductList.getProductById(replaceProductId);
		
		// The type read above is only stored, not used to pick a subclass.
		SalesCampaign salesCampaign = new SalesCampaign();
		
		salesCampaign.id = id;
		salesCampaign.type = salesCampaignType;
		salesCampaign.description = description;
		salesCampaign.limit = limit;
		salesCampaign.limit2 = limit2;
		salesCampaign.price = price;
		salesCampaign.discount = discount;
		salesCampaign.active = active;
		salesCampaign.replaceProduct = replaceProduct;
		
		return salesCampaign;
	}
}
