/*
 * Chooses the active e-invoice backend and maps each type to the string id used in JSON.
 * getCurrent reads the vertical and preferences on every call, so it reflects what
 * checkIfCorrectProvider writes.
 */
package com.ixvibex.electronic_invoice.commonapi;

import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public enum ElectronicInvoiceApiType {
	DISABLED(null), RBS("rbs"), GYB("gyb");

	private String id;

	ElectronicInvoiceApiType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * An inactive _FAT vertical always gives DISABLED. Otherwise a nonzero RBS flag wins, and GYB
	 * needs an access token that is not blank after trimming.
	 */
	public static ElectronicInvoiceApiType getCurrent() {
		if (!VerticalsManager.getInstance().isActive("_FAT")) {
			return DISABLED;
		}
		boolean isRbsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED) != 0;
		if (isRbsEnabled) {
			return RBS;
		} else {
			String gybAccessToken = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
			if (gybAccessToken != null && !gybAccessToken.trim().isEmpty()) {
				return GYB;
			} else {
				return DISABLED;
			}
		}
	}

	public static RuntimeException disabledException() {
		return new UnsupportedOperationException("Both RBS and GYB are disabled");
	}

	public static class GsonSerializer
			implements JsonSerializer<ElectronicInvoiceApiType>, JsonDeserializer<ElectronicInvoiceApiType>
	{
		@Override
		public JsonElement serialize(ElectronicInvoiceApiType src, Type typeOfSrc, JsonSerializationContext context) {
			// DISABLED has no id, so it serializes to null just like a null value.
			if (src != null && src.getId() != null) {
				return new JsonPrimitive(src.getId());
			}
			return null;
		}

		@Override
		public ElectronicInvoiceApiType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// Ids are matched exactly, so "rbs" gives RBS, while an unknown or differently cased
			// id gives DISABLED.
			String asString = json.getAsString();
			if (asString == null) return DISABLED;
			for (ElectronicInvoiceApiType n : values()) {
				if (asString.equals(n.getId())) {
					return n;
				}
			}
			return DISABLED;
		}
	}
}
