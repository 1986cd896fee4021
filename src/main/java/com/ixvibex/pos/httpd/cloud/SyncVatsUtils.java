package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.cloud.xml7.VatItemsXml7Serializer;
import com.google.gson.JsonArray;

public class SyncVatsUtils {

	/**
	 * The VAT rates and exemption kinds of the VAT table, which the documents refer to.
	 */
	public static JsonArray getVatsJson() {
		VatItemsSerializer ser = new VatItemsSerializer();
		return ser.serialize(VatTable.C().vats, null, null);
	}

	public static JsonArray getVatsXml7Json() {
		VatItemsXml7Serializer ser = new VatItemsXml7Serializer();
		return ser.serialize(VatTable.C().vats, null, null);
	}

}
