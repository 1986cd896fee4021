/*
 * Converts one TenderItem to a JSON object. Its boolean flags become 0/1 integers, and its five
 * non-collected flags are collapsed into a single "non_riscosso" code.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TenderItemSerializer implements JsonSerializer<TenderItem> {

	/**
	 * Gson invokes this call-back method during serialization when it encounters a field of the
	 * specified type.
	 */
	public JsonElement serialize(TenderItem src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject tender = new JsonObject();
		tender.addProperty("index", src.paymentIndex);
		tender.addProperty("descrizione", src.paymentDescription);
		// The Integer cast selects the Number overload of addProperty, so the JSON gets 1 or 0
		// rather than true or false.
		tender.addProperty("abilita_resto", (Integer)(src.abilita_resto ? 1 : 0));
		tender.addProperty("somma_cassa", (Integer)(src.somma_cassa ? 1 : 0));
		// The flags are checked in order and the first true one wins: beni 1, servizi 2, fattura
		// 3, ssn 4, sconto_pagare 5, none 0. A tender with both servizi and fattura set yields 2.
		if (src.non_riscosso_beni)
			tender.addProperty("non_riscosso", 1);
		else if (src.non_riscosso_servizi)
			tender.addProperty("non_riscosso", 2);
		else if (src.non_riscosso_fattura)
			tender.addProperty("non_riscosso", 3);
		else if (src.non_riscosso_ssn)
			tender.addProperty("non_riscosso", 4);
		else if (src.sconto_pagare)
			tender.addProperty("non_riscosso", 5);
		else
			tender.addProperty("non_riscosso", 0);
		tender.addProperty("apri_cassetto", (Integer)(src.apri_cassetto ? 1 : 0));
		tender.addProperty("buoni_pasto", (Integer)(src.buoni_pasto ? 1 : 0));
		tender.addProperty("procedura", src.paymentProcedure);
		tender.addProperty("importo_obbligatorio", (Integer)(src.importo_obbligatorio ? 1 : 0));
		return tender;
	}
}
