/*
 * Keeps an in-memory list of barcode rows and syncs it with the barcode table through the shared
 * Static.dataBase handle. The list is filled either for all products (joined with product to get
 * each category) or for one product, edited with add and removeFromList, and written back for one
 * product by insertNewList. Each load clears the list first, so it holds only the last load plus
 * later edits. Static helpers query the table by code, check 13-digit codes that start with '2'
 * against their last digit, and cut a PLU and a variable value out of them.
 */
package com.ixvibex.pos.utils.barcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;

public class BarCodes {

	/**
	 * A list entry; the two-argument constructor leaves id and categoryId at zero, as used for
	 * codes added in memory before they are saved.
	 */
	public class BarCode{
		public long id;
		public long productId;
		public long categoryId;
		String code;
		
		BarCode(int id, int prodId, int categoryId, String code){
			this.id = id;
			this.productId = prodId;
			this.categoryId = categoryId;
			this.code = code;
		}
		
		BarCode(long prodId, String code){
			this.productId = prodId;
			this.code = code;
		}

		public String getCode() {
			return code;
		}		
		
		public long productId() {
			return productId;
		}
	}
	
	public static final int BAR_CODE_VARIABLE_PRICE = 0;
	public static final int BAR_CODE_VARIABLE_WEIGHT = 1;

	ArrayList<BarCode> items = null;

	public BarCodes() {
		items = new ArrayList<BarCodes.BarCode>();
	}
	
	public void readFromDB() {
		items.clear();	
		// The inner join leaves out any barcode whose product row is missing, and supplies the
		// category that getProductBarcodes sets to zero.
		Cursor cursor = Static.dataBase.rawQuery("SELECT barcode._id, barcode.barcode_product_id, barcode.barcode_code, product.product_category FROM barcode INNER JOIN product ON barcode.barcode_product_id = product._id", null);
		if (cursor.moveToFirst()) {
			do {
				// getInt narrows each id column to int before it is stored in the long fields.
				items.add(new BarCode(cursor.getInt(cursor.getColumnIndex("_id")), 
									cursor.getInt(cursor.getColumnIndex("barcode_product_id")),
									cursor.getInt(cursor.getColumnIndex("product_category")),
									cursor.getString(cursor.getColumnIndex("barcode_code"))));
			} while (cursor.moveToNext());			
		}
		cursor.close();
	}
	
	public void getProductBarcodes (long prodId) {
		items.clear();	
		Cursor cursor = Static.dataBase.query("barcode", new String[] {}, "barcode_product_id=" + prodId, null, null, null, "_id");
		if(cursor.moveToFirst()) {
			do {
				items.add(new BarCode(cursor.getInt(cursor.getColumnIndex("_id")), 
									cursor.getInt(cursor.getColumnIndex("barcode_product_id")),
									0, cursor.getString(cursor.getColumnIndex("barcode_code"))));
			} while (cursor.moveToNext());				
		}
		cursor.close();
	}
	
	/**
	 * Replaces every stored code of the product with the current list in one transaction: if any
	 * insert throws, endTransaction runs without setTransactionSuccessful and the delete is rolled
	 * back too, so the old codes stay. Each entry is saved under prodId, whatever productId it
	 * holds.
	 */
	public void insertNewList(long prodId) {
        ContentValues cv = new ContentValues();
        try {
        	Static.dataBase.beginTransaction();
    		Static.dataBase.delete("barcode", "barcode_product_id=" + prodId, null);
    		for (int i=0; i<size(); i++){
                cv.put("barcode_product_id", prodId);
                cv.put("barcode_code", getCode(i));
                Static.dataBase.insertOrThrow("barcode", null, cv);
                // Emptied so each insert carries only this entry's values.
                cv.clear();
    		}
    		Static.dataBase.setTransactionSuccessful(); 
        } finally {
            Static.dataBase.endTransaction();
        }
	}

	 /**
	  * Exact, case-sensitive match; returns the first match, or null when none matches.
	  */
	 public BarCode getBarCode(String barcode) {
		for(BarCode b : items){
			if(b.code.equals(barcode)){
				return b;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive, unlike getBarCode, so "abc" and "ABC" count as the same code.
	 */
	public boolean alreadyPresent(String barCode) {
		for (int i=0; i < size(); i++) {
			if (getCode(i).equalsIgnoreCase(barCode))
				return true;
		}
		return false;
	}
	
	/**
	 * Gives the product id of the matching row with the lowest _id, or 0 when no row has this
	 * code.
	 */
	public static int getProductId (String barcode) {
		int id = 0;
		Cursor cursor = Static.dataBase.query("barcode", new String[] {}, "barcode_code=?", new String[] {String.valueOf(barcode)}, null, null, "_id");
		if(cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex("barcode_product_id"));
		}
		cursor.close();
		return id;
	}
	
	/**
	 * Returns "" when the product or its name is null; servicesInit runs before every lookup.
	 */
	public static String getProductName (int productId) {
		String description = "";
		ProductService prodService = ProductService.INSTANCE;
		prodService.servicesInit();
		Product p = prodService.GetProduct(productId);
		if (p != null && p.getName() != null)
			description = p.getName();
		return description;
	}
	
	public int size() {
		return items.size();
	}
	
	public String getCode(int index) {
		return items.get(index).code;
	}
	
	public long getProductId(int index) {
		return items.get(index).productId;
	}
	
	public ArrayList<BarCode> getList() {
		return items;
	}
	
	/**
	 * Null or empty codes are ignored.
	 */
	public void add(long prodId, String barcode) {
		if(barcode != null && barcode.length() != 0)
			items.add(new BarCode(prodId, barcode));
	}
	
	public void removeFromList(String barCode) {
		for (int i=0; i < items.size(); i++) {
			if (items.get(i).code.equalsIgnoreCase(barCode))
				items.remove(i);			
		}
	}

	/**
	 * The '2' test runs first, so an empty string throws; the length test comes before the
	 * checksum, which reads twelve digits. A non-digit character makes parseInt throw.
	 */
	public static boolean isScaleCode(String s) {
		return 	s.charAt(0) == '2' &&
				s.length() == 13 &&
				checksum_13 (s) == Integer.parseInt(s.substring(12, 13));
	}
	
	public static boolean exists (String code) {
		Cursor cursor = Static.dataBase.query("barcode", new String[] {}, "barcode_code=?", new String[] {String.valueOf(code)}, null, null, null);
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}
	
	static final byte GTIN_13_CHECK[] = { 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3 };
	
	/**
	 * Multiplies each of the first 12 digits by the weight at the same index and returns what
	 * brings the sum up to a multiple of ten: a sum of 47 gives (10 - 7) % 10 = 3, and a sum of 40
	 * gives (10 - 0) % 10 = 0 rather than 10.
	 */
	static byte checksum_13 (String digits) {
		int i;
		int sum = 0;
		for (i=0; i < 12; i++) {
			sum += Integer.parseInt(digits.substring(i, i+1)) * GTIN_13_CHECK[i];
		}
		int mod = (10 - (sum % 10)) % 10;
		return (byte) mod;		
	}

	/**
	 * Returns the type stored in preferences when the customization check is true, otherwise
	 * BAR_CODE_VARIABLE_PRICE; context and barcode are not read.
	 */
	public static int getVariableType(Context context, String barcode) {
		if (Customization.isAdytech()) {
			return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_ADITECH, PosPreferences.PREF_ADITECH_BAR_CODE_VARIABLE_TYPE);
		} else
			return BAR_CODE_VARIABLE_PRICE; 
	}

	/**
	 * For "2123456012345" this returns characters 1 to 6, "123456", and getVariableVal returns
	 * characters 7 to 11, "01234".
	 */
	public static String getPlu(String barcode) {
		if (Customization.isAdytech())
			return barcode.substring(1, 7);
		else
			return barcode.substring(1, 7);
	}

	public static String getVariableVal(String barcode) {
		if (Customization.isAdytech())
			return barcode.substring(7, 12);
		else
			return barcode.substring(7, 12);
	}
	
}
