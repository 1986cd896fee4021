/*
 * Adds nothing to the base serializer's output; the cast only makes any argument that is not a
 * SalesCampaign4 fail with ClassCastException.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public class SalesCampaign4Serializer extends SalesCampaignSerializer {

	@Override
	public JsonElement serialize(SalesCampaign salesCampaign_, Type type, JsonSerializationContext jsc) {
		SalesCampaign4 salesCampaign = (SalesCampaign4)salesCampaign_;
		return super.serialize(salesCampaign, type, jsc);
	}
}
