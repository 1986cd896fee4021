/*
 * Serves the point-of-sale data that the embedded HTTP server hands out, mostly as JSON strings
 * built with Gson from raw SQL queries on the shared Static.dataBase connection. Many methods scan
 * a cursor ordered by a parent id and start a new parent object each time that id changes, so the
 * ORDER BY clauses are what keep the grouping correct. Some results are wrapped in ApiResult
 * before they are serialized, and others are returned as bare arrays or objects. Scanned codes
 * from a wifi reader are checked here and passed on through the WifiReader singleton. Images are
 * served with a digest check, and small helpers build fixed NanoHTTPD responses.
 */
package com.ixvibex.pos.httpd;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.OpenedBill;
import com.ixvibex.pos.httpd.rest.data.OpenedBillsRoom;
import com.ixvibex.pos.httpd.rest.data.WSBillCount;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSRoom;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.hw.wifireader.ScannedCode;
import com.ixvibex.pos.hw.wifireader.WifiReader;
import com.ixvibex.pos.stats.StornoItem;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.FileInfo;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WebServices {

	/*
	 * Implemented APIs
	 * API_BARCODE_READER
	 */
	private static final String API_BARCODE_READER = "1001BR";

	/**
	 * One category together with its products, filled by the row-grouping loops in
	 * writeJsonWholeList and writeJsonMenuItems; products is package-private, but Gson still
	 * serializes it.
	 */
	public static class WSCategory {
		public int id;
		public String name;
		ArrayList<WSProduct> products = new ArrayList<WSProduct>();
	}

	/**
	 * One favorite page with the product ids linked to it, built by writeJsonFavoriteList from
	 * rows ordered by page id.
	 */
	public static class WSFavoritePage {
		public int pageId;
		public String pageName;
		public ArrayList<Long> productId = new ArrayList<>();
	}

	/**
	 * Printer row sent to clients, with each field copied from the device column of the same name
	 * in writeJsonPrinterList.
	 */
	public static class WSPrinter {
		public int _id;
		public int device_index;
		public int device_enabled;
		public String device_name;
		public int device_type;
		public int device_connection_type;
		public int device_port;
		public int device_beep;
		public int device_printer_width;
		public int device_printer_char;
		public String device_address;
		public String device_secondary_address;
	}

	/**
	 * Product as clients see it; the four price slots are filled from product_cost1 to
	 * product_cost4, except that writeJsonMenuSuggestions puts the suggested price in slot 0.
	 */
	public static class WSProduct {
		public long id;
		public long category;
		public int code;
		public String name;
		public double[] price = {0, 0, 0, 0};
		public String short_desc = "";
		public String long_desc = "";
		public String imgUrl = "";
	}

	/**
	 * Variant with four price adjustments in each direction, read from variant_cost_plus1..4 and
	 * variant_cost_minus1..4.
	 */
	public static class WSVariant {
		public long id;
		public int code;
		public String name;
		public int type;
		public double[] costPlus = {0, 0, 0, 0};
		public double[] costMinus = {0, 0, 0, 0};
		/**
		 * Stays null when the variant has no linked categories; because the output uses
		 * serializeNulls, it then appears as an explicit null.
		 */
		String[] catAssociation = null;
	}

	/**
	 * Returns every category with its products as a JSON array, optionally limited to the
	 * category_index values in the comma-separated indexList.
	 */
	public static String writeJsonWholeList(String indexList) {

		ArrayList<WSCategory> cList = new ArrayList<WSCategory>();
		Cursor cursor = null;


		// The left join keeps a category row even when it has no product, so that category still
		// gets one entry built from the product columns of that row.
		String req = "select c._id as cid,c.category_name as category_name, p._id as pid, p.product_name as product_name, p.product_img_url as product_img_url, p.product_cost1 as product_cost1, p.product_cost2 as product_cost2, p.product_cost3 as product_cost3, p.product_cost4 as product_cost4, p.product_descr as product_descr, p.product_long_desc as product_long_desc from category_ c left join " +
				" product_ p on cid = product_category";
		String[] indexArgs = null;
		// For example, "3, 5" is split into ["3","5"], so the clause becomes "in (?,?)" with those
		// trimmed strings bound as arguments; a null or empty list adds no filter.
		if (indexList != null && indexList.length() > 0) {
			// each index of the comma separated list is bound as a query parameter
			String[] indexes = indexList.split(",");
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < indexes.length; i++) {
				placeholders.append(i == 0 ? "?" : ",?");
				indexes[i] = indexes[i].trim();
			}
			req += " where c.category_index in (" + placeholders + ")";
			indexArgs = indexes;
		}
		// Ordering by cid puts all rows of a category next to each other, and the loop below
		// depends on that to group them.
		req += " order by cid";

		cursor = Static.dataBase.rawQuery(req, indexArgs);
		// Holds the id of the category being filled; 0 means none has been started yet.
		int id = 0;

		while (cursor.moveToNext()) {
			WSCategory cat;

			int cat_id = cursor.getInt(cursor.getColumnIndex("cid"));
			String cat_name;

			// A new category object is created only when cid differs from the previous row, so a
			// category split across non-adjacent rows would appear twice.
			if (id != cat_id) {
				cat = new WSCategory();
				cat.id = cat_id;
				id = cat_id;
				cat_name = cursor.getString(cursor.getColumnIndex("category_name"));
				cat.name = cat_name;
				cList.add(cat);
			}
			WSProduct product = new WSProduct();
			product.id = cursor.getLong(cursor.getColumnIndex("pid"));
			product.name = cursor.getString(cursor.getColumnIndex("product_name"));
			product.imgUrl = cursor.getString(cursor.getColumnIndex("product_img_url"));
			product.price[0] = cursor.getDouble(cursor.getColumnIndex("product_cost1"));
			product.price[1] = cursor.getDouble(cursor.getColumnIndex("product_cost2"));
			product.price[2] = cursor.getDouble(cursor.getColumnIndex("product_cost3"));
			product.price[3] = cursor.getDouble(cursor.getColumnIndex("product_cost4"));
			product.short_desc = cursor.getString(cursor.getColumnIndex("product_descr"));
			product.long_desc = cursor.getString(cursor.getColumnIndex("product_long_desc"));
			// Each product is added to the most recently created category, which is the current
			// one because of the ordering.
			cList.get(cList.size() - 1).products.add(product);
		}
		cursor.close();

		// serializeNulls keeps null columns as explicit null keys, so clients always see the same
		// set of fields.
		String z = new GsonBuilder().serializeNulls().create().toJson(cList);
		System.out.println(z);
		return z;
	}

	/**
	 * Same category-grouped output as writeJsonWholeList, but only for products whose id appears
	 * in the smartmenu table, and each product also carries its code and category.
	 */
	public static String writeJsonMenuItems() {

		ArrayList<WSCategory> cList = new ArrayList<WSCategory>();

		// The subquery on smartmenu limits the rows to menu products, and the rows are ordered by
		// cid so that the grouping loop below works.
		String req = "select c._id as cid,c.category_name as category_name, p._id as pid, p.product_code as product_code, " +
				"p.product_name as product_name, p.product_img_url as product_img_url, p.product_cost1 as product_cost1, " +
				"p.product_cost2 as product_cost2, p.product_cost3 as product_cost3, p.product_cost4 as product_cost4, " +
				"p.product_descr as product_descr, p.product_category as product_category," +
				" p.product_long_desc as product_long_desc from category_ c left join " +
				" product_ p on cid = product_category where pid in (SELECT product_id from smartmenu)" +
				" order by cid";
		Cursor cursor = Static.dataBase.rawQuery(req, null);
		int id = 0;

		while (cursor.moveToNext()) {
			WSCategory cat;

			int cat_id = cursor.getInt(cursor.getColumnIndex("cid"));
			String cat_name;

			if (id != cat_id) {
				cat = new WSCategory();
				cat.id = cat_id;
				id = cat_id;
				cat_name = cursor.getString(cursor.getColumnIndex("category_name"));
				cat.name = cat_name;
				cList.add(cat);
			}
			WSProduct product = new WSProduct();
			product.id = cursor.getLong(cursor.getColumnIndex("pid"));
			product.code = cursor.getInt(cursor.getColumnIndex("product_code"));
			product.name = cursor.getString(cursor.getColumnIndex("product_name"));
			product.category = cursor.getLong(cursor.getColumnIndex("product_category"));
			product.imgUrl = cursor.getString(cursor.getColumnIndex("product_img_url"));
			product.price[0] = cursor.getDouble(cursor.getColumnIndex("product_cost1"));
			product.price[1] = cursor.getDouble(cursor.getColumnIndex("product_cost2"));
			product.price[2] = cursor.getDouble(cursor.getColumnIndex("product_cost3"));
			product.price[3] = cursor.getDouble(cursor.getColumnIndex("product_cost4"));
			product.short_desc = cursor.getString(cursor.getColumnIndex("product_descr"));
			product.long_desc = cursor.getString(cursor.getColumnIndex("product_long_desc"));
			cList.get(cList.size() - 1).products.add(product);
		}
		cursor.close();

		String z = new GsonBuilder().serializeNulls().create().toJson(cList);
		System.out.println(z);
		return z;
	}

	/**
	 * Returns the suggested products as a flat JSON array, in the order of the product_suggested
	 * rows.
	 */
	public static String writeJsonMenuSuggestions() {

		String req = "select s.product_suggested_product_id as sid,s.product_suggested_price as product_suggested_price, p._id as pid, " +
				"p.product_name as product_name, p.product_img_url as product_img_url, p.product_cost1 as product_cost1," +
				" p.product_cost2 as product_cost2, p.product_cost3 as product_cost3, p.product_cost4 as product_cost4, " +
				"p.product_descr as product_descr, p.product_category as product_category," +
				" p.product_long_desc as product_long_desc from product_suggested s left join " +
				" product_ p on sid = pid" +
				" order by s._id";
		Cursor cursor = Static.dataBase.rawQuery(req, null);

		ArrayList<WSProduct> plist = new ArrayList<WSProduct>();
		while (cursor.moveToNext()) {
			WSProduct product = new WSProduct();
			product.id = cursor.getLong(cursor.getColumnIndex("pid"));
			product.name = cursor.getString(cursor.getColumnIndex("product_name"));
			product.category = cursor.getLong(cursor.getColumnIndex("product_category"));
			product.imgUrl = cursor.getString(cursor.getColumnIndex("product_img_url"));
			// Slot 0 takes the suggested price instead of product_cost1; slots 1 to 3 keep the
			// regular costs.
			product.price[0] = cursor.getDouble(cursor.getColumnIndex("product_suggested_price"));
			product.price[1] = cursor.getDouble(cursor.getColumnIndex("product_cost2"));
			product.price[2] = cursor.getDouble(cursor.getColumnIndex("product_cost3"));
			product.price[3] = cursor.getDouble(cursor.getColumnIndex("product_cost4"));
			product.short_desc = cursor.getString(cursor.getColumnIndex("product_descr"));
			product.long_desc = cursor.getString(cursor.getColumnIndex("product_long_desc"));
			plist.add(product);
		}
		cursor.close();

		String z = new GsonBuilder().serializeNulls().create().toJson(plist);
		System.out.println(z);
		return z;
	}

	/**
	 * Serializes the clist field of a CategoryList built with the arguments shown.
	 */
	public static String writeJsonCategoryList() {

		CategoryList m = new CategoryList(1, true, false);
		String z = new GsonBuilder().serializeNulls().create().toJson(m.clist);
		System.out.println(z);
		return z;
	}

	/**
	 * Returns the node address of the configured server when the table_server_enabled preference
	 * is 1, and the literal "--" otherwise.
	 */
	public static String writeAccountServerAddress() {
		String ret = "--";
		boolean table_service_enabled = (PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1);

		if (table_service_enabled) {
			NetworkNode server = NetworkConfiguration.getServerFromDB();
			ret = server.node_address;
		}
		return ret;
	}

	/**
	 * Loads all products through ProductList.populateAll and serializes the resulting list.
	 */
	public static String writeJsonProductList() {

		ProductList pl = new ProductList();
		pl.populateAll();
		String z = new GsonBuilder().serializeNulls().create().toJson(pl.getPlist());
		System.out.println(z);
		return z;
	}

	/**
	 * Populates an OperatorList and serializes its oplist field.
	 */
	public static String writeJsonOperatorList() {

		OperatorList ol = new OperatorList();
		ol.populate();
		String z = new GsonBuilder().serializeNulls().create().toJson(ol.oplist);
		System.out.println(z);
		return z;
	}

	/**
	 * Returns all variants as a JSON array, each with the ids of its linked categories.
	 */
	public static String writeJsonVariantList() {

		WSVariant v = null;
		Cursor cursor = null;
		// GROUP_CONCAT joins the var_cat category ids of each variant into one comma-separated
		// string; the left join keeps variants that have none, and then that string is null.
		String q = "select v.*, GROUP_CONCAT(vc.var_cat_cat) as categories FROM variant v LEFT JOIN var_cat vc ON v._id = vc.var_cat_var group by v._id";
		cursor = Static.dataBase.rawQuery(q, null);

		ArrayList<WSVariant> vList = new ArrayList<>();
		while (cursor.moveToNext()) {
			v = new WSVariant();
			v.costMinus[0] = cursor.getDouble(cursor.getColumnIndex("variant_cost_minus1"));
			v.costMinus[1] = cursor.getDouble(cursor.getColumnIndex("variant_cost_minus2"));
			v.costMinus[2] = cursor.getDouble(cursor.getColumnIndex("variant_cost_minus3"));
			v.costMinus[3] = cursor.getDouble(cursor.getColumnIndex("variant_cost_minus4"));
			v.costPlus[0] = cursor.getDouble(cursor.getColumnIndex("variant_cost_plus1"));
			v.costPlus[1] = cursor.getDouble(cursor.getColumnIndex("variant_cost_plus2"));
			v.costPlus[2] = cursor.getDouble(cursor.getColumnIndex("variant_cost_plus3"));
			v.costPlus[3] = cursor.getDouble(cursor.getColumnIndex("variant_cost_plus4"));
			v.id = cursor.getInt(cursor.getColumnIndex("_id"));
			v.name = cursor.getString(cursor.getColumnIndex("variant_name"));
			v.code = cursor.getInt(cursor.getColumnIndex("variant_code"));
			v.type = cursor.getInt(cursor.getColumnIndex("variant_type"));
			String associatedCategories = cursor.getString(cursor.getColumnIndex("categories"));
			// The concatenated ids are split back on commas, so "2,7" becomes ["2","7"]; they stay
			// strings in the JSON.
			if (associatedCategories != null && associatedCategories.length() > 0) {
				v.catAssociation = associatedCategories.split(",");
			}
			vList.add(v);
		}
		cursor.close();

		return new GsonBuilder().serializeNulls().create().toJson(vList);
	}

	/**
	 * Returns every favorite page with the list of product ids linked to it.
	 */
	public static String writeJsonFavoriteList() {
		Cursor cursor = null;
		// The rows are ordered by the page id alias pid, so all favorites of one page are
		// adjacent; the left join also keeps pages that have no favorites.
		String q = "select f.*, p.*, p._id as pid FROM favorite_page p LEFT JOIN product_favorite f ON f.product_favorite_page = p._id ORDER BY pid";
		cursor = Static.dataBase.rawQuery(q, null);

		ArrayList<WSFavoritePage> plist = new ArrayList<>();
		int pageId = 0;

		while (cursor.moveToNext()) {
			int prodFavoritePageId = cursor.getInt(cursor.getColumnIndex("pid"));
			// A change of page id starts a new page, which takes the product of its first row; the
			// rows that follow only add product ids to the last page.
			if (prodFavoritePageId != pageId) {
				WSFavoritePage page = new WSFavoritePage();
				page.pageId = prodFavoritePageId;
				page.productId.add(cursor.getLong(cursor.getColumnIndex("product_favorite_product_id")));
				page.pageName = cursor.getString(cursor.getColumnIndex("favorite_page_name"));
				plist.add(page);
				pageId = prodFavoritePageId;
			} else {
				plist.get(plist.size() - 1).productId.add(cursor.getLong(cursor.getColumnIndex("product_favorite_product_id")));
			}
		}
		cursor.close();

		return new GsonBuilder().serializeNulls().create().toJson(plist);
	}

	/**
	 * Serializes the header lines that FiscalPrinterOptions returns.
	 */
	public static String writeJsonFiscalHeader() {

		ArrayList<String> intestazioneCassa = FiscalPrinterOptions.getIntestazioneCassa();
		return new GsonBuilder().serializeNulls().create().toJson(intestazioneCassa);
	}

	/**
	 * Returns the devices whose device_type is 3 or 4 as printer objects, ordered by _id.
	 */
	public static String writeJsonPrinterList() {

		Cursor cursor = null;
		String q = "select * FROM device WHERE device_type=4 OR device_type=3 ORDER BY _id";
		cursor = Static.dataBase.rawQuery(q, null);

		ArrayList<WSPrinter> plist = new ArrayList<>();

		while (cursor.moveToNext()) {
			WSPrinter p = new WSPrinter();
			p._id = cursor.getInt(cursor.getColumnIndex("_id"));
			p.device_index = cursor.getInt(cursor.getColumnIndex("device_index"));
			p.device_enabled = cursor.getInt(cursor.getColumnIndex("device_enabled"));
			p.device_name = cursor.getString(cursor.getColumnIndex("device_name"));
			p.device_type = cursor.getInt(cursor.getColumnIndex("device_type"));
			p.device_connection_type = cursor.getInt(cursor.getColumnIndex("device_connection_type"));
			p.device_port = cursor.getInt(cursor.getColumnIndex("device_port"));
			p.device_beep = cursor.getInt(cursor.getColumnIndex("device_beep"));
			p.device_printer_width = cursor.getInt(cursor.getColumnIndex("device_printer_width"));
			p.device_printer_char = cursor.getInt(cursor.getColumnIndex("device_printer_char"));
			p.device_address = cursor.getString(cursor.getColumnIndex("device_address"));
			p.device_secondary_address = cursor.getString(cursor.getColumnIndex("device_secondary_address"));
			plist.add(p);
		}
		cursor.close();

		return new GsonBuilder().serializeNulls().create().toJson(plist);
	}


	/**
	 * Reads the pending cart file as one string with line breaks removed, then deletes the file when
	 * clearFile is set; a missing file yields an empty string.
	 */
	public static String writeJsonPendingCart(Context c, boolean clearFile) {

		// Lines are appended without separators, so a file split over several lines comes back as
		// one continuous string.
		StringBuilder stringBuilder = new StringBuilder();
		String ret = "";
		try {
			InputStream inputStream = c.openFileInput(Utils.PENDING_CART);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
				// getFilesDir is the directory that openFileInput reads from, so this File points
				// at the file that was just read.
				File file = new File(c.getFilesDir(), Utils.PENDING_CART);
				// The file is deleted after a successful read only when clearFile is set.
				if (clearFile) {
					file.delete();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Serializes the availability that WharehouseManager reports for the product; it is written as
	 * null if none is returned.
	 */
	public static String writeJsonStockAvailability(Context c, long productId) {
		Availability availability = null;
		availability = WharehouseManager.getAvailability(c, productId);
		return new GsonBuilder().serializeNulls().create().toJson(availability);
	}

	/**
	 * License state sent to clients: effective tells whether it is active, expiration is in
	 * seconds, and token is newly generated on every check.
	 */
	public static class WSAPILicense {
		public String apiId = null;
		public boolean effective = false;
		public String licenseCode = null;
		public long started = 0;
		public long expiration = 0;
		public String token = null;
	}

	/**
	 * Reply to a scanned code, serialized by Gson; its fields are package-private, and Gson
	 * includes them all the same.
	 */
	public static class WiFiReaderResult {
		static WiFiReaderResult noLicenseError(Context c) {
			WiFiReaderResult err = new WiFiReaderResult();
			err.error = c.getString(R.string.license_expired);
			return err;
		}
		static WiFiReaderResult error() {
			WiFiReaderResult err = new WiFiReaderResult();
			err.error = "error";
			return err;
		}
		String code = null;
		/**
		 * Starts as GENERIC_ERROR, so any path that does not set a status reports a generic error.
		 */
		int status = GENERIC_ERROR;
		String error = null;
		long productId = 0;
		String productName = null;

		/**
		 * Status codes the scan handlers place in status; writeLotteryResult uses ACCEPTED,
		 * INVALID_LENGTH and INVALID_FORMAT, and writeProductBarcodeResult uses ACCEPTED and
		 * NOT_FOUND.
		 */
		public static final int ACCEPTED = 0;
		public static final int GENERIC_ERROR = 1;
		public static final int NOT_FOUND = 2;
		public static final int INVALID_LENGTH = 3;
		public static final int INVALID_FORMAT = 4;
		public static final int INVALID_LICENSE = 5;
	}

	/**
	 * Status of one POS node on the network; status holds the value from PosApplication.getStatus,
	 * and the operator fields are filled only when that value is above 0.
	 */
	public static class WSNetworkPOS {
		public int posIndex = 0;
		public String posAddress = null;
		public String posName = null;
		public int status = 0; //stato operatore
		public long operatorId = 0;
		public String operatorName = null;
		public WSAPILicense apiLicense;
	}

	/**
	 * Checks a lottery code and returns the result as JSON; only an accepted code is passed on to
	 * the reader.
	 */
	public static String writeLotteryResult(ScannedCode m) {

		Gson gson = new Gson();
		WiFiReaderResult result = new WiFiReaderResult();
		boolean chars_ok = false;

		String pattern = "[A-Za-z0-9]*";

		// The pattern uses *, so it would also match an empty string; the length check below runs
		// first and turns that case away.
		chars_ok = m.content.matches(pattern);
		result.code = m.content;

		// Length is checked before characters: "AB12CD3" (7 characters) gives INVALID_LENGTH,
		// while "AB12CD3!" (8 characters) gives INVALID_FORMAT.
		if (m.content.length() != 8) {
			result.status = WiFiReaderResult.INVALID_LENGTH;
			result.error = "lunghezza codice errata";
		} else if (!chars_ok) {
			result.status = WiFiReaderResult.INVALID_FORMAT;
			result.error = "codice non alfanumerico";
		} else {
			result.status = WiFiReaderResult.ACCEPTED;
			result.error = "codice valido";
			// A valid code is emitted only when the WifiReader singleton reports that it is
			// registered; the JSON result is the same either way.
			if (WifiReader.getInstance().isRegistered()) {
				WifiReader.getInstance().emit(m.type, 300, m.content);
			}
		}

		return gson.toJson(result);
	}

	/**
	 * Looks up a scanned barcode as a product and emits it to the reader with one code when found
	 * and another when not.
	 */
	public static String writeProductBarcodeResult(ScannedCode m) {
		Gson gson = new Gson();
		WiFiReaderResult result = new WiFiReaderResult();
		result.code = m.content;
		long prodId = BarCodes.getProductId(m.content);
		// BarCodes.getProductId returning 0 is taken to mean that no product matches the code.
		if (prodId != 0) {
			Product product = ProductList.getProductById(prodId);
			// When the id is nonzero but no product loads, the result keeps its GENERIC_ERROR
			// default with a null error, and nothing is emitted.
			if (product != null) {
				result.productId = product.getId();
				result.status = WiFiReaderResult.ACCEPTED;
				result.productName = product.getName();
				result.error = "codice valido";
				WifiReader.getInstance().emit(m.type, 100, m.content);
			}
		} else {
			WifiReader.getInstance().emit(m.type, 200, m.content);
			result.status = WiFiReaderResult.NOT_FOUND;
			result.error = "non trovato";
		}

		return gson.toJson(result);
	}

	public static String writeJsonOperator(OperatorList.Operator op) {

		return new GsonBuilder().serializeNulls().create().toJson(op);
	}


	/**
	 * Describes this node with index, name and address from NetworkConfiguration.myself, plus the
	 * current application status.
	 */
	public static String writeNodeStatus(Context c) {
		String z;
		NetworkNode mySelf = NetworkConfiguration.myself();
		WSNetworkPOS nPOS = new WSNetworkPOS();
		nPOS.posIndex = mySelf.node_index;
		nPOS.posName = mySelf.node_name;
		nPOS.posAddress = mySelf.node_address;
		nPOS.status = PosApplication.getInstance().getStatus();
		// The operator is read from PosMainPage only when the status is above 0, so a node with
		// status 0 reports operatorId 0 and a null name.
		if (nPOS.status > 0) { //se non è a riposo
			Operator op = PosMainPage.getInstance().getOperator();
			nPOS.operatorName = op.getName();
			nPOS.operatorId = op.getId().intValue();
		}
		Gson gson = new Gson();
		z = gson.toJson(nPOS);
		return z;
	}

	/**
	 * Serializes the outcome of checkAPILicense for the given code.
	 */
	public static String getAPILicense(Context c, String licenseCode) {
		String z;
		Gson gson = new Gson();
		WSAPILicense licenseInfo = checkAPILicense(c, licenseCode);
		z = gson.toJson(licenseInfo);
		return z;
	}

	/**
	 * Builds a license record for the code with a fresh token; only API_BARCODE_READER sets
	 * effective and expiration, so any other code returns effective false and expiration 0.
	 */
	public static WSAPILicense checkAPILicense(Context c, String licenseCode) {
		WSAPILicense apiLicense = new WSAPILicense();
		apiLicense.token = Tokens.generateNewToken();
		apiLicense.apiId = licenseCode;
		if (licenseCode.equals(API_BARCODE_READER)) {
			// currentTimeMillis is divided by 1000 so that it is compared with the fixed cutoff in
			// seconds; both branches report that same cutoff as the expiration.
			long now = System.currentTimeMillis() / 1000;
			if (now < 1893452400) {
				apiLicense.effective = true;
				apiLicense.expiration = 1893452400;
			} else {
				apiLicense.effective = false;
				apiLicense.expiration = 1893452400;
			}
		}
		return apiLicense;
	}

	/**
	 * Like writeNodeStatus, but the address comes from the device's wifi IP, and the barcode
	 * reader license is attached.
	 */
	public static String writeClientStatus(Context c) {
		WSNetworkPOS obj = new WSNetworkPOS();
		String z;

		obj.posAddress = Utils.wifiIpAddress(c);
		obj.status = PosApplication.getInstance().getStatus();
		if (obj.status > 0) { //se non è a riposo
			Operator op = PosMainPage.getInstance().getOperator();
			obj.operatorName = op.getName();
			obj.operatorId = op.getId().intValue();
		}

		// The license is checked on every call, so each status report carries a newly generated
		// token.
		obj.apiLicense = checkAPILicense(c, API_BARCODE_READER);

		Gson gson = new Gson();
		z = gson.toJson(obj);
		return z;
	}

	/**
	 * Wraps the serialized bill in an ApiResult with code 0 and writes it with serializeNulls.
	 */
	public static String writeJsonBill(Context c, Conto conto, boolean regroup) {

		WSConto info = getSerializedConto(c, conto, regroup);
		ApiResult api = new ApiResult(0);
		api.setResponseData(info);
		return new GsonBuilder().serializeNulls().create().toJson(api);
	}

	/**
	 * Builds the WSConto holder from the bill and the two item lists of a POSBillItemList; regroup
	 * selects whether that list is built with create followed by populate(conto, true), or with
	 * createWithConto.
	 */
	public static WSConto getSerializedConto(Context c, Conto conto, boolean regroup) {
		WSConto serializedConto;
		POSBillItemList blist;
		if (regroup) {
			blist = POSBillItemList.create(c);
			blist.populate(conto, true);
		} else {
			blist = POSBillItemList.createWithConto(c, conto);
		}
		serializedConto = new WSConto();
		serializedConto.conto = conto;
		serializedConto.blist = blist.blist;
		serializedConto.slist = blist.slist;
		return serializedConto;
	}

	/**
	 * Sends a file under the SD root unless the client's fileMd5 already matches the file's
	 * digest, in which case it answers NOT_MODIFIED.
	 */
	public static Response writeImageBuffer(Context c, String filepath, String fileMd5) {
		String requestUrl = filepath;
		FileInfo fi;
		// A path that holds neither the SD root nor "sdcard" is taken as relative and prefixed
		// with the SD root.
		if (!requestUrl.contains(Utils.getSDPath()) && !requestUrl.contains("sdcard")) { //se non trova la directory radice aggiunge tutto il percorso
			requestUrl = Utils.getSDPath() + filepath;
		}
		// A FileInfo is created only for paths that resolve inside the SD root; any other path is
		// treated as not found.
		fi = isInSDPath(requestUrl) ? new FileInfo(c, requestUrl) : null;
		// If the first path fails, the request path is tried once more with the SD root prefixed,
		// even when it already held a root.
		if (fi == null || !fi.exists) { // non trova l'immagine, prova a cercarla anche all'interno della directory specificata come predefinita
			requestUrl = Utils.getSDPath() + filepath;
			fi = isInSDPath(requestUrl) ? new FileInfo(c, requestUrl) : null;
		}
		if (fi != null && fi.exists) {
			if (fi.digest != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < fi.digest.length; i++) {
					// Each byte becomes two lowercase hex digits: adding 0x100 forces a leading
					// digit that substring(1) then drops, so 0x0a gives 266, which is "10a" and
					// then "0a".
					sb.append(Integer.toString((fi.digest[i] & 0xff) + 0x100, 16).substring(1));
				}
				// The comparison ignores case, so a client may send the digest in upper or lower
				// case.
				if (sb.toString().equalsIgnoreCase(fileMd5)) { // already updated
					return Response.newFixedLengthResponse(Status.NOT_MODIFIED, "text/plain", "not modified");
				} else { // go on and send image
					return getImage(requestUrl);
				}
			} else {// no digest available
				// A file that exists but has no digest returns null, and the caller receives no
				// response object.
				return null;
			}
		} else {// file is not accessible
			return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "not found");
		}
	}

	/**
	 * Returns true only when the canonical form of path is the SD root or lies beneath it; an
	 * IOException counts as false.
	 */
	private static boolean isInSDPath(String path) {
		try {
			String base = new File(Utils.getSDPath()).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is added so that a sibling such as /root2/a does not pass as being
			// under /root by plain prefix matching.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Streams the file as a chunked image/jpeg response with status OK.
	 */
	private static Response getImage(String filepath) {

		FileInputStream fileIS = null;
		try {
			File file = new File(filepath);
			if (file.exists()) {
				fileIS = new FileInputStream(file);
			} else {
				Log.d("getImage", "File doesn't exist!");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return Response.newChunkedResponse(Status.OK, "image/jpeg", fileIS);
	}


	/**
	 * Returns one entry per room with that room's bills of type 0, each bill carrying its table
	 * data and its amount.
	 */
	public static String writeJsonBillList(Context c, boolean onlyOpened) {

		ArrayList<OpenedBillsRoom> obr = new ArrayList<>();

		Cursor cursor = null;

		RoomList rl = new RoomList();

		for (int src = 0; src < rl.size(); src++) {
			OpenedBillsRoom orm = new OpenedBillsRoom(rl.getId(src), rl.getName(src));
			obr.add(orm);
			String req = "SELECT t.table_descr AS tablename, t.table_room AS room, t._id AS tid, t.table_split AS split, t.table_locked AS tablelocked, c.* FROM tavolo as t ";
			// The onlyOpened flag picks an inner join or a left join between tables and bills.
			if (!onlyOpened) {
				req += "LEFT ";
			}
			req += "JOIN conti_ as  c " + " on t._id= c.conto_table_id where t.table_room=" +
					rl.getId(src) + " and c.conto_type=0";
			cursor = Static.dataBase.rawQuery(req, null);
			while (cursor.moveToNext()) {
				OpenedBill b = new OpenedBill();
				b.contoId = cursor.getLong(cursor.getColumnIndex("_id"));
				b.tableId = cursor.getInt(cursor.getColumnIndex("conto_table_id")); //id tavolo
				int stmp = cursor.getInt(cursor.getColumnIndex("split")); // (t.table_split AS split)
				b.split = (stmp == 1);
				b.nickname = cursor.getString(cursor.getColumnIndex("conto_nickname")); //nome conto
				b.tableDescr = cursor.getString(cursor.getColumnIndex("tablename")); // t.table_descr AS tablename
				b.nPersone = cursor.getInt(cursor.getColumnIndex("conto_npersone")); // n persone
				b.comanda_time = cursor.getLong(cursor.getColumnIndex("conto_comanda_time")); // time
				b.contoLock = cursor.getInt(cursor.getColumnIndex("conto_lock")); // lock
				b.tableLocked = cursor.getInt(cursor.getColumnIndex("tablelocked")); // alias for t.table_locked AS tablelocked
				// Each bill's amount is computed by loading a Conto by id, so there is one extra
				// load per row.
				b.contoAmount = new Conto(b.contoId).getBillAmount(); //importo conto
				// obr.get(src) is the orm added at the start of this iteration, because exactly
				// one room is added per loop step.
				obr.get(src).openedBills.add(b);
			}
			cursor.close();
		}

		return new GsonBuilder().serializeNulls().create().toJson(obr);
	}

	/**
	 * Returns bill counts wrapped in ApiResult, either one count per room or counts grouped by
	 * bill type.
	 */
	public static String writeJsonBillCount(Context c, boolean includeRoomList) {
		StringBuilder req = new StringBuilder();
		Cursor cursor = null;

		ArrayList<WSBillCount> bc = new ArrayList<>();

		if (includeRoomList) {
			RoomList rl = new RoomList();
			for (int src = 0; src < rl.size(); src++) {
				int roomId = rl.getId(src);
				// One count query per room: bills whose table is in that room, with the type
				// filter placed inside the subquery.
				cursor = Static.dataBase.rawQuery("SELECT count(_id), conto_type FROM conti_ WHERE conto_table_id in (SELECT _id FROM tavolo WHERE table_room="
						+ roomId + " AND conto_type=0)", null);
				if (cursor.moveToFirst()) {
					WSBillCount wbc = new WSBillCount();
					wbc.count = cursor.getInt(0);
					wbc.type = cursor.getInt(1);
					wbc.roomId = rl.getId(src);
					bc.add(wbc);
				}
				cursor.close();
			}
		}
		else {
			// Counts bills grouped by conto_type, leaving out those whose table id is
			// Conto.PENDING_BILL.
			req.append("SELECT count(_id), ").append("conto_type").append(" FROM ").append("conti_").append(" WHERE ").append("conto_table_id").append("!=").append(Conto.PENDING_BILL).append(" GROUP BY ").append("conto_type");
			req.append(" UNION ALL ");
			// Adds one row of type 2 that counts the ta_booking rows whose status has the bit with
			// value 8 clear.
			req.append("SELECT count(_id), ").append(2).append(" as ").append("conto_type").append(" FROM ").append("ta_booking").append(" WHERE (").append("ta_booking_status").append(" & ").append(8).append(") = 0");
			cursor = Static.dataBase.rawQuery(req.toString(), null);
			while (cursor.moveToNext()) {
				WSBillCount wbc = new WSBillCount();
				wbc.count = cursor.getInt(0);
				wbc.type = cursor.getInt(1);
				bc.add(wbc);
			}
			cursor.close();
		}

		// The same envelope, code 0 with "ok", is used for both modes.
		ApiResult api = new ApiResult(0, "ok");
		api.setResponseData(bc);

		return new GsonBuilder().serializeNulls().create().toJson(api);
	}


	/**
	 * Returns the number of bills, the sum of their npersone values and the sum of their amounts,
	 * built by hand as a small JSON object.
	 */
	public static String writeJsonBillsSummary() {

		final String bquery = "SELECT _id,conto_npersone FROM conti_";
		Cursor bcursor = Static.dataBase.rawQuery(bquery, null);
		double sum = 0;
		int contiCount = 0;
		int npersone = 0;
		while (bcursor.moveToNext()) {
			long cid = bcursor.getLong(0);
			contiCount++;
			npersone += bcursor.getInt(1);
			// Each total is computed by loading the bill, so the cost grows with the number of
			// rows in conti_.
			Conto conto = new Conto(cid);
			sum += conto.getBillAmount();
		}
		bcursor.close();

		StringBuilder z = new StringBuilder();
		// The total is appended as a Java double, so a value such as 12.5 is written as 12.5 and a
		// whole sum such as 20 as 20.0.
		z.append("{\"conti\":").append(contiCount).append(",\"coperti\":").append(npersone).append(", \"totale\":").append(sum).append("}");
		return z.toString();
	}

	/**
	 * Wraps the room list from WSRoomConfig.getRoomList in ApiResult without serializeNulls.
	 */
	public static String writeJsonRoomList() {

		//collezione stanze con config connessioni
		ArrayList<WSRoomConfig> rl = WSRoomConfig.getRoomList();
		ApiResult api = (new ApiResult(0, "ok"));
		api.setResponseData(rl);
		Gson gson = new Gson();
		return gson.toJson(api);
	}

	/**
	 * Returns the rooms with their tables and each table's bills of type 0, wrapped in ApiResult;
	 * busyonly keeps only tables with bills.
	 */
	public static String writeJsonTableList(boolean busyonly) {

		ArrayList<WSRoom> roomList = new ArrayList<>();
		Cursor cursor = null;
		StringBuilder req = new StringBuilder();
		req.append("select tc.*, ");
		req.append("r.*, r._id as rid ");
		req.append(" from ");
		req.append("room");
		req.append(" r left join ");
		// The inner query joins tables to bills and to their order lines, and it counts the lines
		// of each table and bill pair as q.
		req.append("(select c.*, c._id as cid, t.*, t._id as tid, ");
		req.append("count(o.");
		req.append("_id");
		req.append(") as q");
		req.append(" from ");
		req.append("tavolo");
		req.append(" t left join ");
		req.append("conti_");
		req.append(" c ");
		req.append("on (t.");
		req.append("_id");
		req.append("=c.");
		req.append("conto_table_id");
		// With busyonly, the join condition also requires table_locked to equal -1.
		req.append(" and c.").append("conto_type").append("=").append(0).append(busyonly ? " and t.table_locked= -1" : "").append(")");
		req.append(" left join ").append("comanda_").append(" o");
		req.append(" on c.");
		req.append("_id");
		req.append("=o.");
		req.append("comanda_conto");
		// Grouping by tid and cid gives one row per table and bill, and a table without a bill
		// gives a single row with a null cid.
		req.append(" group by tid, cid").append(")");
		req.append(" tc on tc.");
		req.append("table_room");
		req.append("=r.");
		req.append("_id");
		req.append(" ORDER BY rid, tid");
		cursor = Static.dataBase.rawQuery(req.toString(), null);
		// roomId and tableId hold the ids last seen; 0 means nothing seen yet, and tableId is
		// reset for each new room.
		int roomId = 0, tableId = 0;
		long contoId;


		while (cursor.moveToNext()) {
			WSRoom roo = null;
			int rid = cursor.getInt(cursor.getColumnIndex("rid"));
			// A new room starts when rid changes, which relies on the ORDER BY rid, tid.
			if (roomId != rid) {
				roo = new WSRoom();
				roo.id = rid;
				roo.descr = cursor.getString(cursor.getColumnIndex("room_descr"));
				roo.color = cursor.getInt(cursor.getColumnIndex("room_color"));
				roo.imgUrl = cursor.getString(cursor.getColumnIndex("room_bg_image"));
				String pth = cursor.getString(cursor.getColumnIndex("room_bg_image"));
				// The MD5 of the background image is sent along so clients can later request it
				// from writeImageBuffer with their cached digest.
				roo.imgFileMd5 = Utils.getFileMd5(pth);
				roomList.add(roo);
				roomId = rid;
				tableId = 0;
			}
			roo = roomList.get(roomList.size() - 1); // aggiorna il puntatore fissato ad una stanza specifica
			int tid = cursor.getInt(cursor.getColumnIndex("tid"));
			// The first row of a table builds the WSRoomTable through parseData, which reads the
			// current cursor row.
			if (tableId != tid) {
				WSRoomTable tab = new WSRoomTable();
				tab.parseData(cursor);
				// With busyonly, a table is kept only if its listaConti is not empty after
				// parsing.
				if (busyonly) {
					if (tab.listaConti.size() > 0) {
						roo.tables.add(tab);
					}
				} else {
					roo.tables.add(tab);
				}
				tableId = tid;
			} else {
				contoId = cursor.getLong(cursor.getColumnIndex("cid")); //c._id as cid
				if (contoId > 0) {
					Conto conto = new Conto(contoId);
					roo.tables.get(roo.tables.size() - 1).listaConti.add(conto);
				}
			}
		}
		cursor.close();

		ApiResult api = (new ApiResult(0, "ok"));
		api.setResponseData(roomList);
		return new Gson().toJson(api);
	}

	/**
	 * Returns bills wrapped in ApiResult, either all of them ordered by operator or only those of
	 * one operator.
	 */
	public static String writeJsonOpenAccounts(int operatorId) {

		ArrayList<Conto> obr = new ArrayList<>();
		Cursor cursor = null;

		String req;

		// An operatorId of -1 means no filter, and any other value is written into the WHERE
		// clause.
		if (operatorId == -1) {
			//no operator selected
			req = "SELECT _id, conto_operator FROM conti_";
			req += " ORDER BY conto_operator";
		} else {
			//operator selected
			req = "SELECT _id, conto_operator FROM conti_";
			req += " WHERE conto_operator = " + operatorId;
		}

		cursor = Static.dataBase.rawQuery(req, null);
		while (cursor.moveToNext()) {
			long cid = cursor.getLong(0);
			Conto conto = new Conto(cid);
			conto.operatorId = cursor.getInt(cursor.getColumnIndex("conto_operator"));
			obr.add(conto);
		}
		cursor.close();

		ApiResult api = new ApiResult(0, "ok");
		api.setResponseData(obr);

		return new Gson().toJson(api);
	}

	/**
	 * Returns cancelled order lines, those with comanda_storno_type 2, each with its operator's
	 * name, optionally limited to one operator when operatorId is 0 or above.
	 */
	public static String writeJsonOpenAccountsCancellation(int operatorId) {

		ArrayList<StornoItem> obr = new ArrayList<>();
		Cursor cursor = null;

		String req;

		if (operatorId >= 0) {
			//operator selected
			req = "SELECT *, " +
				"count(comanda._id) as quantity, " +
				"operator.operator_name as operatorName " +
				" FROM comanda INNER JOIN conti_" +
				" ON comanda.comanda_conto = conti_._id" +
				" INNER JOIN operator" +
				" ON conti_.conto_operator = operator._id" +
				" WHERE comanda_storno_type=2" +
				" AND conti_.conto_operator = " + operatorId;
		} else { //no operator selected
			req = "SELECT *, " +
				"count(comanda._id) as quantity, " +
				"operator.operator_name as operatorName " +
				" FROM comanda INNER JOIN conti_" +
				" ON comanda.comanda_conto = conti_._id" +
				" INNER JOIN operator" +
				" ON conti_.conto_operator = operator._id" +
				" WHERE comanda_storno_type=2";
		}

		// Rows with the same phase time and cost are merged, and count gives the quantity of each
		// group.
		req += " GROUP BY comanda_phase_time, comanda_cost";
		cursor = Static.dataBase.rawQuery(req, null);
		while (cursor.moveToNext()) {
			StornoItem item = new StornoItem();
			item.id = cursor.getLong(cursor.getColumnIndex("_id"));
			item.description = cursor.getString(cursor.getColumnIndex("comanda_descr"));
			item.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
			item.timestamp = cursor.getLong(cursor.getColumnIndex("comanda_phase_time"));
			// amount starts as the unit cost times the grouped quantity, before any fractional
			// adjustment.
			item.amount = cursor.getDouble(cursor.getColumnIndex("comanda_cost"))*item.quantity;
			item.operatorName = cursor.getString(cursor.getColumnIndex("operatorName"));
			float weight = 1f;
			int round_cost = 0;
			String splitted[] = null;
			String comanda_fractional_sale = cursor.getString(cursor.getColumnIndex("comanda_fractional_sale"));
			// comanda_fractional_sale holds pipe-separated fields; the first is read as a weight
			// and the second as a rounding flag, and a null column keeps weight 1 and no rounding.
			if(comanda_fractional_sale != null) {
				splitted = comanda_fractional_sale.split("\\|");
				Splitter comanda_fractional_split = new Splitter(splitted);
				weight = comanda_fractional_split.getFloat(0,1.0f);
				round_cost = comanda_fractional_split.getInt(1,0);
			}
			// With rounding set, the amount is multiplied by the weight and rounded to two
			// decimals: 3.0 with weight 0.333 gives 0.999, then 99.9, which rounds to 100 and
			// becomes 1.0.
			if(round_cost != 0) {
				item.amount = (float) Math.round((item.amount * weight) * 100) / 100f;
			}
			obr.add(item);
		}
		cursor.close();

		ApiResult api = new ApiResult(0, "ok");
		api.setResponseData(obr);

		return new Gson().toJson(api);
	}

	/**
	 * Wraps getParkList in ApiResult with code 0 and "ok".
	 */
	public static String writeJsonParkList(int sortBy, boolean onlyParked) {
		ArrayList<DeskClientList.ClienteBanco> plist = getParkList(sortBy, onlyParked);
		ApiResult api = (new ApiResult(0, "ok"));
		api.setResponseData(plist);
		Gson gson = new Gson();
		return gson.toJson(api);
	}

	/**
	 * Lists the desk clients, each with its type-1 bill if it has one; onlyParked keeps clients
	 * whose bill has order lines, and sortBy 0 sorts by name while any other value sorts by insert
	 * time.
	 */
	public static ArrayList<DeskClientList.ClienteBanco> getParkList(int sortBy, boolean onlyParked) {
		ArrayList<DeskClientList.ClienteBanco> plist = new ArrayList<DeskClientList.ClienteBanco>();
		Cursor cursor = null;

		StringBuilder req = new StringBuilder();
		req.append("select c._id as cid, t.*, t._id as tid,");
		req.append(" count(o._id) as q");
		req.append(" from ");
		req.append("desk_client");
		req.append(" t ");
		req.append(" left join ");
		req.append("conti_");
		req.append(" c ");
		req.append(" ON (t.");
		req.append("_id");
		req.append("=c.");
		req.append("conto_table_id");
		req.append(" AND (");
		// The IS NULL test keeps clients that have no bill, because the left join then leaves the
		// bill columns null.
		req.append(" c.").append("conto_type").append("=").append(1);
		req.append(" OR c.").append("conto_type").append(" IS NULL ))");
		req.append(" left join ").append("comanda_").append(" o ");
		req.append(" ON c.");
		req.append("_id");
		req.append("=o.");
		req.append("comanda_conto");
		req.append(" WHERE ");
		// onlyParked keeps clients whose bill id appears in the comanda table.
		if(onlyParked) {
			req.append(" (cid in(select distinct ").append("comanda_conto").append(" FROM ").append("comanda").append(")) ");
			req.append(" AND ");
		}
		// Order lines whose comanda_type is null or one of 0, 3, 10 and 15 count toward the
		// grouping; a null type covers clients with no lines.
		req.append(" ((o.").append("comanda_type").append(" IS NULL ");
		req.append(" OR o.").append("comanda_type").append("=").append(0);
		req.append(" OR o.").append("comanda_type").append("=").append(3);
		req.append(" OR o.").append("comanda_type").append("=").append(10);
		req.append(" OR o.").append("comanda_type").append("=").append(15);
		req.append("))");
		req.append(" GROUP BY tid");
		req.append(" ORDER BY ");
		// Sort 0 compares names without regard to case, and any other value sorts by insert time.
		if (sortBy == 0)
			req.append("desk_client_name").append(" collate nocase");
		else
			req.append("desk_client_insert_time");
		cursor = Static.dataBase.rawQuery(req.toString(), null);

		while (cursor.moveToNext()) {
			DeskClientList.ClienteBanco clb = new DeskClientList.ClienteBanco();

			clb.id = cursor.getInt(cursor.getColumnIndex("tid"));
			clb.name = cursor.getString(cursor.getColumnIndex("desk_client_name"));
			long cid = cursor.getLong(cursor.getColumnIndex("cid"));
			clb.imgUrl = cursor.getString(cursor.getColumnIndex("desk_client_imgurl"));
			clb.comandaTime = cursor.getLong(cursor.getColumnIndex("desk_client_comanda_time"));
			clb.insertTime = cursor.getLong(cursor.getColumnIndex("desk_client_insert_time"));

			// A bill is attached only when cid is above 0, so a client without a bill has a null
			// conto.
			if (cid > 0) {
				clb.conto = new Conto(cid);
			}
			plist.add(clb);
		}
		cursor.close();
		return plist;
	}

	/**
	 * Parses a scanned code and sends it to the lottery or barcode handler by its mode, returning
	 * an error result for malformed JSON, empty input or any other mode.
	 */
	public static String handleScannedCode(String json) {
		Gson gson = new Gson();
		ScannedCode m = null;
		try {
			m = gson.fromJson(json, ScannedCode.class);
		} catch (JsonSyntaxException jse) {
			jse.printStackTrace();
			return new Gson().toJson(WiFiReaderResult.error()); // error, json message doesn't match ScannedCode schema
		}
		// Gson returns null for empty input instead of throwing, so that case needs its own check.
		if (m == null) // error, empty json message
			return new Gson().toJson(WiFiReaderResult.error());
		// Mode 20 is sent to writeLotteryResult and mode 10 to writeProductBarcodeResult.
		if (m.mode == 20) //lotteria
			return writeLotteryResult(m);
		else if (m.mode == 10) //Barcode
			return writeProductBarcodeResult(m);
		else
			return new Gson().toJson(WiFiReaderResult.error()); // error, unhandled code type error
	}


	/**
	 * <p>Support methods</p>
	 **/

	public static Response returnConfirmation() {
		// Plain-text "ok" with status OK, used as a bare acknowledgement.
		return Response.newFixedLengthResponse(Status.OK, "text/plain", "ok");
	}

	/**
	 * HTML page with status NOT_FOUND for paths that match no API.
	 */
	public static Response return404() {
		String msg = "<html><head></head><body><h1>API test</h1><hr><p>API not found</p></body></html>";
		return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/html",
				msg);
	}

	/**
	 * The error is sent with status OK, so callers can tell it apart only by the body "error".
	 */
	public static Response returnError() {
		String errMessage = "error";
		return Response.newFixedLengthResponse(Status.OK, "text/plain", errMessage);
	}

	/**
	 * Empty text/html body with status BAD_REQUEST.
	 */
	public static Response returnBadRequest() {
		String badRequest = "";
		return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/html", badRequest);
	}
}
