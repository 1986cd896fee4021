/*
 * Writes a sales campaign or the campaign configuration, given as JSON, into the local tables
 * through the ContentResolver using SalesCampaignProvider's Uris. For a campaign, the campaign row
 * is inserted or updated first, because its id is needed for the link rows. Then the product links
 * and the category links are each replaced: every link of that campaign is deleted and one row is
 * inserted per array entry. The configuration is a single set of boolean flags, updated or
 * inserted depending on the caller's flag.
 */
package com.ixvibex.pos.salescampaign;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SalesCampaignUtils {

	private static final String LOG_TAG = "SalesCampaignUtils";
	
	public static void saveRemote(final Context context, final Uri salesCampaignProviderUri, SalesCampaign salesCampaign) {
	}
	
	/**
	 * Every scalar key must be present: a missing key makes get return null, and the following
	 * getAs call throws before anything is written. A null provider Uri means insert; otherwise
	 * the Uri names the row to update. The result is always true.
	 */
	private static boolean saveRemoteToLocal(Context context, Uri salesCampaignProviderUri, JsonObject salesCampaignJson) {
		ContentValues values = new ContentValues();
		long idSalesCampaign = 0;
		// Only a positive id is kept; otherwise SQLite assigns the row id, which is read back after
		// the insert.
		if (salesCampaignJson.has("id") && salesCampaignJson.get("id").getAsLong() > 0) {
			idSalesCampaign = salesCampaignJson.get("id").getAsLong();
			values.put("_id", idSalesCampaign);
		}
		values.put("sales_campaign_type", salesCampaignJson.get("type").getAsInt());
		values.put("sales_campaign_description", salesCampaignJson.get("description").getAsString());
		values.put("sales_campaign_limit", salesCampaignJson.get("limit").getAsDouble());
		values.put("sales_campaign_limit2", salesCampaignJson.get("limit2").getAsDouble());
		values.put("sales_campaign_price", salesCampaignJson.get("price").getAsDouble());
		values.put("sales_campaign_discount", salesCampaignJson.get("discount").getAsDouble());
		values.put("sales_campaign_id_replace_product", salesCampaignJson.get("id_replace_product").getAsInt());
		values.put("sales_campaign_active", salesCampaignJson.get("active").getAsBoolean());
		if (salesCampaignProviderUri == null) {
			// insert
			Uri insertedUri = context.getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, values);
			// Worked case: with JSON id 0, the insert returns salescampaign/12, parseId yields 12,
			// and the link rows below are saved under 12. On the update path, the id comes only
			// from the JSON and not from the provider Uri.
			if (idSalesCampaign == 0 && insertedUri != null) {
				idSalesCampaign = ContentUris.parseId(insertedUri);
			}
		} else {
			// update
			context.getContentResolver().update(salesCampaignProviderUri, values, null, null);
		}
		// delete existing sales campaign products
		context.getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, "sales_campaign_products_id_sales_campaign=?",
				new String[]{ "" + idSalesCampaign });
		// sales campaign products
		if (salesCampaignJson.get("products") != null && salesCampaignJson.get("products").isJsonArray()) {
			JsonArray products = salesCampaignJson.get("products").getAsJsonArray();
			for (int i = 0; i < products.size(); i++) {
				// The same ContentValues is reused, so clearing it keeps campaign columns and the
				// previous entry's _id out of each link insert.
				values.clear();
				JsonObject product = products.get(i).getAsJsonObject();
				// A positive link id is kept as the row's _id; otherwise SQLite assigns one.
				if (product.has("id") && product.get("id").getAsLong() > 0) {
					values.put("_id", product.get("id").getAsLong());
				}
				values.put("sales_campaign_products_id_product", product.get("id_product").getAsLong());
				// When the campaign id came in as 0, links are saved with the newly assigned row id
				// read back from the insert.
				values.put("sales_campaign_products_id_sales_campaign", idSalesCampaign);
				context.getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, values);
			}
		}
		// delete existing sales campaign categories
		context.getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_CATEGORIES, "sales_campaign_categories_id_sales_campaign=?",
				new String[]{ "" + idSalesCampaign });
		// sales campaign categories
		if (salesCampaignJson.get("categories") != null && salesCampaignJson.get("categories").isJsonArray()) {
			JsonArray products = salesCampaignJson.get("categories").getAsJsonArray();
			for (int i = 0; i < products.size(); i++) {
				values.clear();
				JsonObject product = products.get(i).getAsJsonObject();
				if (product.has("id") && product.get("id").getAsLong() > 0) {
					values.put("_id", product.get("id").getAsLong());
				}
				values.put("sales_campaign_categories_id_category", product.get("id_category").getAsLong());
				values.put("sales_campaign_categories_id_sales_campaign", idSalesCampaign);
				context.getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_CATEGORIES, values);
			}
		}
		return true;
	}
	
	public static void saveRemoteConfig(final Context context, final boolean configExist, SalesCampaignConfig salesCampaignConfig) {
	}
	
	/**
	 * configExist must match whether a config row is stored. True updates through the collection
	 * Uri with no selection, which changes every config row; false always inserts another row. All
	 * nine flags must be present in the JSON.
	 */
	private static boolean saveRemoteConfigToLocal(Context context, boolean configExist, JsonObject salesCampaignConfigJson) {
		ContentValues values = new ContentValues();
		values.put("sales_campaign_highlights_in_bill", salesCampaignConfigJson.get("highlights_in_bill").getAsBoolean());
		values.put("sales_campaign_highlights_savings", salesCampaignConfigJson.get("highlights_savings").getAsBoolean());
		values.put("sales_campaign_type1_combined", salesCampaignConfigJson.get("type1_combined").getAsBoolean());
		values.put("sales_campaign_type2_combined", salesCampaignConfigJson.get("type2_combined").getAsBoolean());
		values.put("sales_campaign_type3_combined", salesCampaignConfigJson.get("type3_combined").getAsBoolean());
		values.put("sales_campaign_type4_combined", salesCampaignConfigJson.get("type4_combined").getAsBoolean());
		values.put("sales_campaign_type5_combined", salesCampaignConfigJson.get("type5_combined").getAsBoolean());
		values.put("sales_campaign_type6_combined", salesCampaignConfigJson.get("type6_combined").getAsBoolean());
		values.put("sales_campaign_type7_combined", salesCampaignConfigJson.get("type7_combined").getAsBoolean());
		if (configExist) {
			// update
			context.getContentResolver().update(SalesCampaignProvider.CONTENT_URI_CONFIG, values, null, null);
		} else {
			// insert
			context.getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_CONFIG, values);
		}
		return true;
	}

}
