/*
 * Gson serializer that writes a ChiusuraData as one JsonObject. Scalar fields become properties
 * under their field names. The header and each list are turned into trees by a fresh default Gson,
 * and operatorFilter is reduced to its id and name. Because the nested values go through that new
 * Gson and not through the passed context, type adapters registered on the calling Gson do not
 * reach them.
 */
package com.ixvibex.pos.documents;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ChiusuraDataJsonSerializer implements JsonSerializer<ChiusuraData> {
    @Override
    public JsonElement serialize(ChiusuraData src, Type typeOfSrc, JsonSerializationContext context) {
        // With a default Gson, null fields inside list elements are left out of their trees, and a
        // null list becomes JsonNull.
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("id", src.id);
        jsonObject.addProperty("type", src.type);
        jsonObject.addProperty("index", src.index);
        jsonObject.addProperty("client_index", src.client_index);
        jsonObject.addProperty("timestamp", src.timestamp);
        // addProperty stores a null string as JsonNull, so the key is kept rather than dropped.
        jsonObject.addProperty("operator_name", src.operator_name);
        jsonObject.addProperty("operator_id", src.operator_id);
        jsonObject.addProperty("fiscal_id", src.fiscal_id);
        jsonObject.addProperty("signature", src.signature);
        jsonObject.addProperty("synced", src.synced);
        jsonObject.addProperty("cloud_synced", src.cloud_synced);
        jsonObject.addProperty("number", src.number);
        jsonObject.addProperty("sales_internal", src.sales_internal);
        jsonObject.addProperty("sales_external", src.sales_external);
        jsonObject.addProperty("sales", src.sales);
        jsonObject.addProperty("grand_total", src.grand_total);
        jsonObject.addProperty("cash_in_drawer", src.cash_in_drawer);
        jsonObject.addProperty("vouchers_issued_num", src.vouchers_issued_num);
        jsonObject.addProperty("vouchers_issued_value", src.vouchers_issued_value);
        jsonObject.addProperty("nfc_cards_issued_num", src.nfc_cards_issued_num);
        jsonObject.addProperty("nfc_cards_issued_value", src.nfc_cards_issued_value);
        jsonObject.addProperty("tax_receipts_number", src.tax_receipts_number);
        jsonObject.addProperty("print_annex_report", src.print_annex_report);

        jsonObject.add("header", gson.toJsonTree(src.header));
        jsonObject.add("payments", gson.toJsonTree(src.payments));
        jsonObject.add("customerWalletPayments", gson.toJsonTree(src.customerWalletPayments));
        jsonObject.add("vats", gson.toJsonTree(src.vats));
        jsonObject.add("voucherVats", gson.toJsonTree(src.voucherVats));
        jsonObject.add("nfcCardVats", gson.toJsonTree(src.nfcCardVats));
        jsonObject.add("financials", gson.toJsonTree(src.financials));
        jsonObject.add("categories", gson.toJsonTree(src.categories));
        jsonObject.add("operatorsSales", gson.toJsonTree(src.operatorsSales));
        jsonObject.add("operatorsOrders", gson.toJsonTree(src.operatorsOrders));
        jsonObject.add("operatorsCommissions", gson.toJsonTree(src.operatorsCommissions));
        jsonObject.add("products", gson.toJsonTree(src.products));
        jsonObject.add("drawerMovements", gson.toJsonTree(src.drawerMovements));
        jsonObject.add("cancellationsBeforeSell", gson.toJsonTree(src.cancellationsBeforeSell));
        jsonObject.add("cancellationsAfterSellDocs", gson.toJsonTree(src.cancellationsAfterSellDocs));
        jsonObject.add("cancellationsAfterSellItems", gson.toJsonTree(src.cancellationsAfterSellItems));

        // Only id and name are copied. With no filter, add receives null and stores JsonNull under
        // "operatorFilter".
        JsonObject jsonOperatorFilterObject = null;
        if(src.operatorFilter != null) {
            jsonOperatorFilterObject = new JsonObject();
            jsonOperatorFilterObject.addProperty("id", src.operatorFilter.id);
            jsonOperatorFilterObject.addProperty("name", src.operatorFilter.name);
        }

        jsonObject.add("operatorFilter", jsonOperatorFilterObject);

        // JsonObject keeps insertion order, so the opened-bills keys come after operatorFilter in
        // the output.
        jsonObject.addProperty("opened_bills_num", src.opened_bills_num);
        jsonObject.addProperty("opened_bills_value", src.opened_bills_value);
        jsonObject.addProperty("opened_bills_coperti", src.opened_bills_coperti);
        jsonObject.add("openedBillsCancellations", gson.toJsonTree(src.openedBillsCancellations));

        return jsonObject;
    }
}
