package com.ixvibex.pos.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The order lines (table comanda, one row per unit) of a bill kept in step with the bill when it
 * is closed: rows added for the units sold that have none, rows marked removed (storno) for the
 * units taken off. The rows still standing are those of the view comanda_ (no storno reason).
 */
public class ComandaUtils {

	/** The standing rows of the product (of the category) on the bill, oldest first. */
	public static List<Long> getComandaIdsByComandaContoAndProductId(long contoId, long productId, long categoryId) {
		ArrayList<Long> ids = new ArrayList<>();
		Cursor c = Static.dataBase.rawQuery("SELECT _id FROM comanda_ WHERE comanda_conto = ? AND comanda_product = ?"
				+ " AND comanda_category = ? ORDER BY _id", new String[]{String.valueOf(contoId), String.valueOf(productId),
				String.valueOf(categoryId)});
		while (c.moveToNext())
			ids.add(c.getLong(0));
		c.close();
		return ids;
	}

	/** Adds quantity rows for the bill item (and their variants) to the bill, as sent. */
	public static void insertContoItem(POSBillItem item, int quantity, Conto conto) {
		for (int i = 0; i < quantity; i++) {
			ContentValues cv = new ContentValues();
			cv.put("comanda_product", item.itemId);
			cv.put("comanda_category", item.itemCategory);
			cv.put("comanda_payed", 0);
			cv.put("comanda_saved", 1);
			cv.put("comanda_sent", 2);
			cv.put("comanda_conto", conto.contoId);
			cv.put("comanda_phase", item.itemPhase);
			cv.put("comanda_phase_time", item.itemTimestamp);
			cv.put("comanda_transfer_table", 0);
			cv.put("comanda_type", item.itemType);
			cv.put("comanda_note", item.itemNote);
			cv.put("comanda_descr", item.itemName);
			cv.put("comanda_cost", item.getAbsoluteItemPrice());
			cv.put("comanda_fractional_sale", item.itemQuantitySold + "|" + item.itemSaleMeasure);
			cv.put("comanda_size_id", item.itemSize);
			cv.put("comanda_menu_id", item.menuId);
			cv.put("comanda_menu_type", item.menuType);
			cv.put("comanda_operator", item.operatorId != -1 ? item.operatorId : conto.operatorId);
			long comandaId = Static.dataBase.insertOrThrow("comanda", null, cv);
			if (item.variantList == null)
				continue;
			for (int v = 0; v < item.variantList.size(); v++) {
				POSBillItemVariantList variants = item.variantList;
				ContentValues vcv = new ContentValues();
				vcv.put("comanda_variant_comanda", comandaId);
				vcv.put("comanda_variant_variant", variants.getId(v));
				vcv.put("comanda_variant_type", variants.getType(v));
				vcv.put("comanda_variant_cost", variants.getAbsoluteCost(v));
				vcv.put("comanda_variant_quantity", variants.getQuantity(v));
				Static.dataBase.insertOrThrow("comanda_variant", null, vcv);
			}
		}
	}

	/**
	 * Marks the first quantityToDelete of the rows removed after the order (storno type 2) by the
	 * operator, with the reason and note.
	 */
	public static void deleteComandaItem(List<Long> comandaIds, double quantityToDelete, int operatorId, String note,
										 int removeReason, long categoryId, long contoId, long productId) {
		int n = (int) Math.min(Math.ceil(quantityToDelete), comandaIds.size());
		for (int i = 0; i < n; i++) {
			ContentValues cv = new ContentValues();
			cv.put("comanda_storno_type", POSBillItem.ITEM_REMOVE_TYPE_AFTER_ORDER);
			cv.put("comanda_storno_reason", removeReason == 0 ? POSBillItem.ITEM_REMOVE_REASON_DELETE : removeReason);
			cv.put("comanda_storno_note", note == null ? "" : note);
			cv.put("comanda_operator", operatorId);
			Static.dataBase.update("comanda", cv, "_id = ? AND comanda_conto = ? AND comanda_product = ? AND comanda_category = ?",
					new String[]{String.valueOf(comandaIds.get(i)), String.valueOf(contoId), String.valueOf(productId),
							String.valueOf(categoryId)});
		}
	}

	/**
	 * Adds one row of a product chosen in a menu to the bill, at the given price and in the given
	 * phase; the menu's id and type tie it to its menu. With loyalty the row is taken as sent.
	 */
	public static long insertComandaItem(Product product, long contoId, int phase, boolean loyalty, double price,
										 String note, int sizeId, int operatorId, String menuId, String menuType,
										 boolean menuSelection) {
		ContentValues cv = new ContentValues();
		cv.put("comanda_product", product.getId());
		cv.put("comanda_category", product.getCategory());
		cv.put("comanda_payed", 0);
		cv.put("comanda_saved", 1);
		cv.put("comanda_sent", loyalty ? 2 : 1);
		cv.put("comanda_conto", contoId);
		cv.put("comanda_phase", phase);
		cv.put("comanda_phase_time", System.currentTimeMillis() / 1000);
		cv.put("comanda_transfer_table", 0);
		cv.put("comanda_type", 0);
		cv.put("comanda_note", note);
		cv.put("comanda_descr", product.getName());
		cv.put("comanda_cost", menuSelection ? 0 : price);
		cv.put("comanda_size_id", sizeId);
		cv.put("comanda_menu_id", menuId);
		cv.put("comanda_menu_type", menuType);
		cv.put("comanda_operator", operatorId);
		return Static.dataBase.insertOrThrow("comanda", null, cv);
	}
}
