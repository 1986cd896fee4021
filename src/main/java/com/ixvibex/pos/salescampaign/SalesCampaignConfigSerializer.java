/*
 * Turns a SalesCampaignConfig into a flat JSON object of nine booleans: the two highlight flags
 * and one typeN_combined entry per campaign type. It reads the per-type values through isCombined
 * because those fields are private.
 */
package com.ixvibex.pos.salescampaign;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SalesCampaignConfigSerializer implements JsonSerializer<SalesCampaignConfig> {
	@Override
	public JsonElement serialize(SalesCampaignConfig config, Type type, JsonSerializationContext jsc) {
		JsonObject configObj = new JsonObject();
					
		configObj.addProperty("highlights_in_bill", config.highlightsInBill());
		configObj.addProperty("highlights_savings", config.highlightsSavings());
		// Each key's digit must match the type constant passed; a config built with only
		// type3Combined true yields "type3_combined": true and false for the other six.
		configObj.addProperty("type1_combined", config.isCombined(SalesCampaign.TYPE_1_X_GRATIS_OGNI_N));
		configObj.addProperty("type2_combined", config.isCombined(SalesCampaign.TYPE_2_SCONTO_SU_QUANTITA));
		configObj.addProperty("type3_combined", config.isCombined(SalesCampaign.TYPE_3_PACCHETTO_PRODOTTI));
		configObj.addProperty("type4_combined", config.isCombined(SalesCampaign.TYPE_4_SCONTO_CON_MIN_SPESA));
		configObj.addProperty("type5_combined", config.isCombined(SalesCampaign.TYPE_5_SCONTO_SU_PRODOTTO_PIU_ECONOMICO));
		configObj.addProperty("type6_combined", config.isCombined(SalesCampaign.TYPE_6_SCONTO_SU_PRODOTTO));
		configObj.addProperty("type7_combined", config.isCombined(SalesCampaign.TYPE_7_SCONTO_SU_PESO));
		
		return configObj;
	}
}
