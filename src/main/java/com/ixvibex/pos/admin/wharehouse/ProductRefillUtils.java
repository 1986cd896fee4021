package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

/**
 * Refill report: the products put on it (table product_refill) are listed with the quantity sold
 * in the open period (documents not yet closed by a Z report) less the quantity already counted as
 * refilled in product_count. The Z report starts the count again from zero.
 */
public class ProductRefillUtils {

	public static class ProdutToRefill {
		public long productId;
		public String productDescription;
		public int quantity;

		ProdutToRefill(long productId, String productDescription, int quantity) {
			this.productId = productId;
			this.productDescription = productDescription;
			this.quantity = quantity;
		}
	}

	/**
	 * Returns the row id of the new entry; a product already on the report is left as it is and
	 * still counts as added.
	 */
	public static long addToRefillReport(long productId) {
		if (productToBeRefilled(productId))
			return 1;
		ContentValues cv = new ContentValues();
		cv.put("product_id", productId);
		cv.put("product_count", 0);
		return Static.dataBase.insert("product_refill", null, cv);
	}

	/**
	 * Returns the number of rows removed.
	 */
	public static int removeFromRefillReport(long productId) {
		return Static.dataBase.delete("product_refill", "product_id=?", new String[]{String.valueOf(productId)});
	}

	public static boolean productToBeRefilled(long productId) {
		Cursor c = Static.dataBase.query("product_refill", new String[]{"product_id"}, "product_id=?",
				new String[]{String.valueOf(productId)}, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	/**
	 * The products of the report still to be refilled, with the quantity to bring back. Returns
	 * (types 7, 8 and 10) count negatively, voided documents not at all.
	 */
	public static ArrayList<ProdutToRefill> printRefill() {
		ArrayList<ProdutToRefill> items = new ArrayList<ProdutToRefill>();
		String query = "SELECT r.product_id, r.product_count, p.product_name,"
				+ " (SELECT SUM(CASE WHEN v.venduto_type=10 OR v.venduto_type=8 OR v.venduto_type=7"
				+ " THEN v.venduto_quantita*-1 ELSE v.venduto_quantita END)"
				+ " FROM venduto v, documenti d WHERE v.venduto_doc_id=d._id AND v.venduto_product_id=r.product_id"
				+ " AND d.doc_chiusura_id=0 AND d.doc_storno_reason=0) AS sold"
				+ " FROM product_refill r LEFT JOIN product p ON p._id=r.product_id ORDER BY p.product_name";
		Cursor c = Static.dataBase.rawQuery(query, null);
		while (c.moveToNext()) {
			int quantity = c.getInt(c.getColumnIndex("sold")) - c.getInt(c.getColumnIndex("product_count"));
			if (quantity > 0)
				items.add(new ProdutToRefill(c.getLong(c.getColumnIndex("product_id")),
						c.getString(c.getColumnIndex("product_name")), quantity));
		}
		c.close();
		return items;
	}

	/**
	 * The shown quantities have been brought back: they are added to the refilled count.
	 */
	public static void countRefill(ArrayList<ProdutToRefill> items) {
		for (ProdutToRefill item : items)
			Static.dataBase.execSQL("UPDATE product_refill SET product_count=product_count+? WHERE product_id=?",
					new Object[]{item.quantity, item.productId});
	}

	/**
	 * After a Z report the sales of the open period start from zero, and so does the count.
	 */
	public static void resetRefill() {
		ContentValues cv = new ContentValues();
		cv.put("product_count", 0);
		Static.dataBase.update("product_refill", cv, null, null);
	}
}
