/*
 * Serializes the payment types in TenderTable to a JSON array through TenderItemsSerializer.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.google.gson.JsonArray;

import java.util.ArrayList;

public class SyncPagamentiUtils {

	public static JsonArray getPagamentiJson() {
		TenderTable tenderTable = new TenderTable(false);
		ArrayList<TenderItem> tenders = new ArrayList<TenderItem>();
		for (int i = 0; i < tenderTable.size(); i++) {
			TenderItem tender = tenderTable.getTender(i);
			// Only tenders with a non-empty description are sent. Blank slots are dropped, so the
			// array can be shorter than the table and index values can skip.
			if (tender.paymentDescription != null && tender.paymentDescription.length() > 0)
				tenders.add(tender);
		}
		TenderItemsSerializer ser = new TenderItemsSerializer();
		return ser.serialize(tenders, null, null);
	}

}
