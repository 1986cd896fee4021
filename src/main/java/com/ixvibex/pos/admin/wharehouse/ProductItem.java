/*
 * Maps one product row to fields and back. loadFromCursor reads each product_* column into the
 * object, including four cost slots and a printer list parsed from a text field. getValues builds
 * the ContentValues used to store the item. The display hooks give a placeholder image and no
 * bottom text, and getCategoryId exposes the category that ProductAdapter filters on.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;

public class ProductItem extends WharehouseItem {

	/**
	 * -1 stands for no category, as the getCategoryId documentation states.
	 */
	protected long categoryId = -1;
	protected String description = "";
	protected String longDescription = "";
	protected String imageUrl = "";
	protected int color;
	protected int credits;
	protected int availability;
	/**
	 * Parsed from the product_printers text by Utils.getPrinterListFromTextField, and turned back
	 * into text by getTextFieldFromPrinterList when the values are built.
	 */
	protected int[] printerOut;
	/**
	 * Fixed at four entries, one for each of the product_cost1 to product_cost4 columns; index 0
	 * holds product_cost1.
	 */
	protected double[] costs = new double[4];
	
	protected int measure;
	protected int sizes;
	/**
	 * Build the item
	 * @param tableName - table name
	 * @param cursor - cursor pointing to the record to be loaded
	 */
	public ProductItem(String tableName, Cursor cursor) {
		this.tableName = tableName;
		// tableName is assigned first so the item has its table set before its fields are filled.
		loadFromCursor(cursor);
	}

	/**
	 * Load the item from the cursor
	 * 
	 * @param cursor - cursor to load from
	 */
	@Override
	protected void loadFromCursor(Cursor cursor) {
		id = super.getIdFromCursor(cursor);
		name =  cursor.getString(cursor.getColumnIndex("product_name"));
		categoryId = cursor.getLong(cursor.getColumnIndex("product_category"));
		description = cursor.getString(cursor.getColumnIndex("product_descr"));
		longDescription = cursor.getString(cursor.getColumnIndex("product_long_desc"));
		imageUrl = cursor.getString(cursor.getColumnIndex("product_img_url"));
		color = cursor.getInt(cursor.getColumnIndex("product_color"));
		credits = cursor.getInt(cursor.getColumnIndex("product_credits"));
		availability = cursor.getInt(cursor.getColumnIndex("product_availability"));
		String printerstxt = cursor.getString(cursor.getColumnIndex("product_printers"));
		this.printerOut = Utils.getPrinterListFromTextField(printerstxt);
		costs[0] = cursor.getDouble(cursor.getColumnIndex("product_cost1"));
		costs[1] = cursor.getDouble(cursor.getColumnIndex("product_cost2"));
		costs[2] = cursor.getDouble(cursor.getColumnIndex("product_cost3"));
		costs[3] = cursor.getDouble(cursor.getColumnIndex("product_cost4"));
		// measure is read from product_quantity_sale and sizes from product_open_size.
		measure = cursor.getInt(cursor.getColumnIndex("product_quantity_sale"));
		sizes = cursor.getInt(cursor.getColumnIndex("product_open_size"));
	}

	/**
	 * Obtain the values from the item
	 * 
	 * Used in order to insert the item in the database
	 */
	@Override
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put("product_name", name);
		values.put("product_category", categoryId);
		values.put("product_descr", description);
		values.put("product_long_desc", longDescription);
		values.put("product_img_url", imageUrl);
		values.put("product_color", color);
		values.put("product_credits", credits);
		values.put("product_availability", availability);
		values.put("product_printers", Utils.getTextFieldFromPrinterList(printerOut));
		values.put("product_cost1", costs[0]);
		values.put("product_cost2", costs[1]);
		values.put("product_cost3", costs[2]);
		values.put("product_cost4", costs[3]);
		values.put("product_open_size", sizes);
		return values;
	}

	/**
	 * Get the category ID
	 * 
	 * @return category ID, -1 if none
	 */
	public long getCategoryId() {
		return categoryId;
	}
	
	@Override
	protected int getImage(Context context) {
		 return R.drawable.placeholder;
	}

	@Override
	protected String getBottomText(Context context) {
		return null;
	}

	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_PRODUCT;
	}
}
