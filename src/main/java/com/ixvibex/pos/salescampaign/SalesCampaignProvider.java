/*
 * Exposes four SQLite tables through one content authority: sales campaigns, campaign-to-product
 * links, campaign-to-category links and campaign configuration. Each table can be reached as a
 * collection path or as path/number for a single row. The static UriMatcher turns each incoming
 * Uri into one of the eight URI_ codes. Every operation switches on that code to pick a table and,
 * for single-row codes, to add an _ID test to the caller's selection. Link queries join to
 * product_ or category_ so callers get product or category columns with each link. All reads and
 * writes go through Static.dataBase, which must already be open when a call arrives.
 */
package com.ixvibex.pos.salescampaign;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvibex.pos.utils.Static;

public class SalesCampaignProvider extends ContentProvider {

	/**
	 * The authority and the four path segments feed both the public CONTENT_URI constants and the
	 * matcher patterns, so changing one here changes both.
	 */
	private static final String PROVIDER_AUTHORITY = "com.ixvibex.pos.provider.salescampaign";
	private static final String PROVIDER_PATH = "salescampaign";
	private static final String PROVIDER_PATH_PRODUCTS = "products";
	private static final String PROVIDER_PATH_CATEGORIES = "categories";
	private static final String PROVIDER_PATH_CONFIG = "config";
	// URI types
	public static final int URI_ITEMS = 1;
	/**
	 * These are the codes returned by sUriMatcher.match; each odd value is a collection Uri and
	 * the next even value is the single-row Uri under the same path.
	 */
	public static final int URI_ITEM = 2;
	public static final int URI_ITEMS_PRODUCTS = 3;
	public static final int URI_ITEM_PRODUCTS = 4;
	public static final int URI_ITEMS_CATEGORIES = 5;
	public static final int URI_ITEM_CATEGORIES = 6;
	public static final int URI_ITEMS_CONFIG = 7;
	public static final int URI_ITEM_CONFIG = 8;
	// Uri patterns
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	// Uris
	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH);
	public static final Uri CONTENT_URI_PRODUCTS = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH_PRODUCTS);
	public static final Uri CONTENT_URI_CATEGORIES = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH_CATEGORIES);
	public static final Uri CONTENT_URI_CONFIG = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH_CONFIG);
	
	static {
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH, URI_ITEMS);
		// The "#" wildcard matches only a run of digits, so in every single-row code the last path
		// segment pasted into SQL is numeric. A Uri such as salescampaign/abc matches nothing and
		// falls to the default branch.
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH + "/#", URI_ITEM);
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_PRODUCTS, URI_ITEMS_PRODUCTS);
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_PRODUCTS + "/#", URI_ITEM_PRODUCTS);
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_CATEGORIES, URI_ITEMS_CATEGORIES);
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_CATEGORIES + "/#", URI_ITEM_CATEGORIES);
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_CONFIG, URI_ITEMS_CONFIG);
		sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_CONFIG + "/#", URI_ITEM_CONFIG);
	}
	
	@Override
	public boolean onCreate() {
		// Nothing is opened here; the provider relies on Static.dataBase being ready before the
		// first query or write.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Null becomes empty so that single-row codes can add their _ID test by plain string
		// concatenation.
		if (selection == null) selection = "";
		String groupBy = null;
		String orderBy = sortOrder;
		String table = "";
		switch(sUriMatcher.match(uri)) {
		case URI_ITEMS:
			//List all sales campaigns
			if (TextUtils.isEmpty(sortOrder)) orderBy = "_ID ASC";
			table = "sales_campaign";
			break;
		case URI_ITEM:
			//Select one sales campaign, refer to it using URI ID
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign";
			break;
		case URI_ITEMS_PRODUCTS:
			if (TextUtils.isEmpty(sortOrder)) orderBy = "product_.product_name ASC";
			// The inner join drops any link row whose product id has no product_ row. Both tables
			// have an _id column, so an unqualified _id in a projection is ambiguous to SQLite.
			table = "sales_campaign_products INNER JOIN " + 
					"product_ ON " + 
					"sales_campaign_products.sales_campaign_products_id_product=" + 
					"product_._id";
			break;
		case URI_ITEM_PRODUCTS:
			if (selection.length() > 0) selection += " AND ";
			// With the join, _ID is qualified with the link table so SQLite can resolve it across
			// both tables.
			selection += " sales_campaign_products._ID = " + uri.getLastPathSegment();
			table = "sales_campaign_products INNER JOIN " + 
					"product_ ON " + 
					"sales_campaign_products.sales_campaign_products_id_product=" + 
					"product_._id";
			break;
		case URI_ITEMS_CATEGORIES:
			if (TextUtils.isEmpty(sortOrder)) orderBy = "category_.category_name ASC";
			table = "sales_campaign_categories INNER JOIN " + 
					"category_ ON " + 
					"sales_campaign_categories.sales_campaign_categories_id_category=" + 
					"category_._id";
			break;
		case URI_ITEM_CATEGORIES:
			if (selection.length() > 0) selection += " AND ";
			selection += " sales_campaign_categories._ID = " + uri.getLastPathSegment();
			table = "sales_campaign_categories INNER JOIN " + 
					"category_ ON " + 
					"sales_campaign_categories.sales_campaign_categories_id_category=" + 
					"category_._id";
			break;
		// Config has no default order, so without a sortOrder its rows come back in whatever order
		// SQLite yields.
		case URI_ITEMS_CONFIG:
			table = "sales_campaign_config";
			break;
		case URI_ITEM_CONFIG:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign_config";
			break;
		default:
			throw new UnsupportedOperationException("Not supported");
		}
		// Group-by and having are always null, so the builder only joins, filters and sorts.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(table);
		return queryBuilder.query(Static.dataBase, projection, selection, selectionArgs, groupBy, null, orderBy);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri id;
		long newItemId;
		switch(sUriMatcher.match(uri)) {
		case URI_ITEMS:
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
			// becomes the last segment of the returned Uri, for example salescampaign/12.
			// Observers of that new row Uri are notified.
			newItemId = Static.dataBase.insert("sales_campaign", null, values);
			id = ContentUris.withAppendedId(CONTENT_URI, newItemId);
			getContext().getContentResolver().notifyChange(id, null);
			return id;
		case URI_ITEMS_PRODUCTS:
			newItemId = Static.dataBase.insert("sales_campaign_products", null, values);
			id = ContentUris.withAppendedId(CONTENT_URI_PRODUCTS, newItemId);
			getContext().getContentResolver().notifyChange(id, null);
			return id;
		case URI_ITEMS_CATEGORIES:
			newItemId = Static.dataBase.insert("sales_campaign_categories", null, values);
			id = ContentUris.withAppendedId(CONTENT_URI_CATEGORIES, newItemId);
			getContext().getContentResolver().notifyChange(id, null);
			return id;
		case URI_ITEMS_CONFIG:
			newItemId = Static.dataBase.insert("sales_campaign_config", null, values);
			id = ContentUris.withAppendedId(CONTENT_URI_CONFIG, newItemId);
			getContext().getContentResolver().notifyChange(id, null);
			return id;
		// Inserts on single-row Uris are refused for every table; rows are added only through
		// collection Uris.
		case URI_ITEM:
		case URI_ITEM_CATEGORIES:
		case URI_ITEM_PRODUCTS:
		case URI_ITEM_CONFIG:
		default:
			throw new UnsupportedOperationException("Not supported");
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (selection == null) selection = "";
		String table = "";
		// Campaigns, products and categories are updated only one row at a time by id, while
		// config is updated only through its collection Uri. On the config Uri, an empty caller
		// selection updates every config row.
		switch(sUriMatcher.match(uri)) {
		case URI_ITEM:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign";
			break;
		case URI_ITEM_CATEGORIES:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign_categories";
			break;
		case URI_ITEM_PRODUCTS:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign_products";
			break;
		case URI_ITEMS_CONFIG:
			table = "sales_campaign_config";
			break;
		case URI_ITEMS:
		case URI_ITEMS_CATEGORIES:
		case URI_ITEMS_PRODUCTS:
		case URI_ITEM_CONFIG:
		default:
			throw new UnsupportedOperationException("Not supported"); 
		}
		// Observers are notified with the Uri as passed, before the update runs; the returned
		// count is the number of rows SQLite changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return Static.dataBase.update(table, values, selection, selectionArgs);		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (selection == null) selection = "";
		String table = "";
		// Unlike update, delete accepts the collection Uri for links and config, where the
		// caller's selection alone picks the rows and an empty selection removes every row.
		// Campaigns can be deleted only by id.
		switch(sUriMatcher.match(uri)) {
		case URI_ITEM:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign";
			break;
		case URI_ITEM_CATEGORIES:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign_categories";
			break;
		case URI_ITEMS_CATEGORIES:
			table = "sales_campaign_categories";
			break;
		case URI_ITEM_PRODUCTS:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign_products";
			break;
		case URI_ITEMS_PRODUCTS:
			table = "sales_campaign_products";
			break;
		case URI_ITEM_CONFIG:
			if (selection.length() > 0) selection += " AND ";
			selection += " _ID = " + uri.getLastPathSegment();
			table = "sales_campaign_config";
			break;
		case URI_ITEMS_CONFIG:
			table = "sales_campaign_config";
			break;
		default:
			throw new UnsupportedOperationException("Not supported");
		}
		// As in update, the notification goes to the Uri as passed and is sent before the delete;
		// the result is the number of rows removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return Static.dataBase.delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Collection codes map to the vnd.android.cursor.dir prefix and single-row codes to
		// vnd.android.cursor.item, each followed by the authority and that code's path.
		switch(sUriMatcher.match(uri)) {
		case URI_ITEMS:
			// Each MIME type joins the authority and path, for example
			// "vnd.android.cursor.dir/vnd.com.ixvibex.pos.provider.salescampaign.products".
			return "vnd.android.cursor.dir/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH;
		case URI_ITEM:
			return "vnd.android.cursor.item/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH;
		case URI_ITEMS_PRODUCTS:
			return "vnd.android.cursor.dir/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_PRODUCTS;
		case URI_ITEM_PRODUCTS:
			return "vnd.android.cursor.item/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_PRODUCTS;
		case URI_ITEMS_CATEGORIES:
			return "vnd.android.cursor.dir/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_CATEGORIES;
		case URI_ITEM_CATEGORIES:
			return "vnd.android.cursor.item/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_CATEGORIES;
		case URI_ITEMS_CONFIG:
			return "vnd.android.cursor.dir/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_CONFIG;
		case URI_ITEM_CONFIG:
			return "vnd.android.cursor.item/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_CONFIG;
		default:
			throw new UnsupportedOperationException("Not supported"); 
		}
	}

}
