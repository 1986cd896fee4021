/*
 * Maps rows of the tags table to id/label pairs and offers static helpers over the tags,
 * product_tags and menu_tags tables through Static.dataBase. Each writing helper queues a
 * tag-change notification before its SQL, then calls the given callback synchronously on the same
 * thread. Product links for a tag come from ProductService.
 */
package com.ixvibex.pos.ui.components;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;

import models.ProductProductTags;

public class Tag {
	public int id = 0;
	public String label = null;

	public Tag(int itemId, String itemLabel) {
		id = itemId;
		label = itemLabel;
	}

	/**
	 * The notification is queued before the insert; insertOrThrow throws on a failed insert, and
	 * in that case onReturn is never reached.
	 */
	public static void addToDb(final String label,
			final CallbackInterface callback) {
		ContentValues contactValues = new ContentValues();
		contactValues.put("tags_name", label);
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_TAG_CHANGE);
		Static.dataBase.insertOrThrow("tags", null, contactValues);
		callback.onReturn();
	}

	/**
	 * Reads every tag row in ascending _id order into an array sized by the cursor count, so an
	 * empty table yields a zero-length array.
	 */
	public static Tag[] tagArray() {
		Cursor MyCursor;
		MyCursor = Static.dataBase.rawQuery(
				"SELECT * FROM tags ORDER BY _id ASC", null);

		Tag[] TagList = new Tag[MyCursor.getCount()];
		int counter = 0;
		if (MyCursor.moveToFirst()) {
			do {
				TagList[counter] = new Tag(MyCursor.getInt(MyCursor
						.getColumnIndex("_id")), MyCursor.getString(MyCursor
						.getColumnIndex("tags_name")));
				counter++;
			} while (MyCursor.moveToNext());
		}
		MyCursor.close();

		return TagList;
	}

	/**
	 * Retrieves all tags belonging to a list and returns a string array of the
	 * names
	 * 
	 * @param tagIdArray
	 * @return the tag names, or null if tagIdArray is null
	 */
	public static String[] getNamesFromIds(int[] tagIdArray) {
		if (tagIdArray == null)
			return null;
		// The result is parallel to tagIdArray: ids {3, 9}, with only tag 3 present and named
		// "Food", give {"Food", null}, because an id with no matching row leaves its slot null.
		String[] tagNameList = new String[tagIdArray.length];
		// Loads the whole table once per call and matches each requested id by a linear scan.
		Tag[] tagList = tagArray();
		int counter = 0;
		for (int tagId : tagIdArray) {
			for (Tag tag : tagList) {
				if (tag.id == tagId) {
					tagNameList[counter] = tag.label;
				}
			}
			counter++;
		}
		return tagNameList;
	}

	public static ArrayList<Product> getProductsByTag(int tagId) {
		ArrayList<Product> products = new ArrayList<Product>();

        var productTagList = ProductService.INSTANCE.GetProductTags(tagId);

		for (ProductProductTags element : productTagList) {
		// Each link row becomes a full Product by id, with one lookup per link.
		products.add(ProductList.getProductById(element.getProductTagsProductId()));
		}		
		return products;
	}

	public static ArrayList<Integer> getProductsIdByTag(int tagId) {
		ArrayList<Integer> products = new ArrayList<Integer>();

		 var productTagList = ProductService.INSTANCE.GetProductTags(tagId);

		for (ProductProductTags element : productTagList) {
			// Unlike getProductsByTag, only the ids from the link rows are collected, with no
			// product lookup.
			products.add(element.getProductTagsProductId());
		}

		return products;
	}

	public static void deleteTag(final int tagId,
			final CallbackInterface callback) {
		// remove tag from products

        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_TAG_CHANGE);
		// Link rows are deleted first, so no product_tags row is left pointing at the tag removed
		// next.
		Static.dataBase.execSQL("DELETE FROM product_tags " + "WHERE "
				+ "product_tags_tag_id = " + tagId);

		// remove tag from tag list
		Static.dataBase.execSQL("DELETE FROM tags WHERE _id = " + tagId);
		callback.onReturn();
	}

	/**
	 * Links every tag in tagId to every product in id, so two tags and three products mean six
	 * checks. The notification is queued even if every pair already exists.
	 */
	public static void addProductTag(final String [] tagId, final long [] id,
			final CallbackInterface callback) {

		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_TAG_CHANGE);
		// Check if tagID is already added
		for (String s : tagId)
			for (long l : id) {
				Cursor MyCursor = null;
				MyCursor = Static.dataBase.rawQuery(
						"SELECT * FROM product_tags "
								+ "WHERE product_tags_product_id = " + l+" AND product_tags_tag_id = ?",
						new String[] { s });

				// An empty cursor means the pair is absent, so inserts happen only for new pairs
				// and repeated calls create no duplicate links.
				if (!MyCursor.moveToFirst()) {
					ContentValues contactValues = new ContentValues();
					contactValues.put("product_tags_product_id", l);
					contactValues.put("product_tags_tag_id", s);
					Static.dataBase.insertOrThrow("product_tags", null,
							contactValues);
					contactValues.clear();
				}

				MyCursor.close();
			}
		callback.onReturn();
	}

	public static void deleteTagFromProduct(final long productId,
			final int tagId, final CallbackInterface callback) {

        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_TAG_CHANGE);
		// Removes only the single link between this product and this tag; the tag row itself
		// stays.
		String SQLcmd ="DELETE FROM product_tags " + "WHERE "
				+ "product_tags_product_id = " + productId + " AND "
				+ "product_tags_tag_id = " + tagId;
		Static.dataBase.execSQL(SQLcmd);
		callback.onReturn();
	}

	public interface CallbackInterface {
		abstract public void onReturn();
	}

	/**
	 * Returns the names of menus linked to the tag through menu_tags, joined by commas with no
	 * spaces (for example "Lunch,Dinner"), or an empty string when none are linked.
	 */
	public static String checkTagForDelete(int tagIdsel) {
		int i = 0;
		String SQLcmd = "SELECT menu_name FROM menu INNER JOIN menu_tags ON "
				+ "menu._id=menu_tags.menu_tags_menu_id "
				+ "WHERE menu_tags.menu_tags_tag_id = " + tagIdsel;
		Cursor MyCursor = Static.dataBase.rawQuery(SQLcmd, null);
		String warningString = "";
		if (MyCursor.moveToFirst()) {
			do {
				if (i > 0)
					warningString += ",";
				warningString += MyCursor.getString(MyCursor.getColumnIndex("menu_name"));
				i++;
			} while (MyCursor.moveToNext());
		}
		MyCursor.close();
		return warningString;
	}
}
