package com.ixvibex.pos.documents;

import com.google.gson.JsonObject;
import com.lorlarix.ats.persistence.models.Operator;

/**
 * The operator an X report is limited to, as the report data and its JSON form carry it.
 */
public class ChiusuraDataOperatorFilter {

	public int id;
	public String name;

	public ChiusuraDataOperatorFilter(Operator operator) {
		this.id = operator.getId();
		this.name = operator.getName();
	}

	/**
	 * Reads the object ChiusuraDataJsonSerializer writes: {"id": ..., "name": ...}.
	 */
	public ChiusuraDataOperatorFilter(JsonObject jsonObject) {
		this.id = jsonObject.get("id").getAsInt();
		this.name = jsonObject.get("name").isJsonNull() ? null : jsonObject.get("name").getAsString();
	}
}
