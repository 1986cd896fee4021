/*
 * Captures the active products with their tag links and writes the captured set back. The
 * constructor asks ProductService for active products and wraps each in a SerialProductItem that
 * turns nullable boxed fields into primitives. It then fills each item's tag ids and daily-stock
 * flag with direct queries on Static.dataBase. toDB does the reverse inside one transaction: it
 * empties product and product_tags, rebuilds a Product per item through
 * ProductService.CreateProduct with the same id, and inserts one product_tags row per held tag.
 * servicesInit is called on the shared ProductService instance before each use.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SerialProduct implements Serializable {
	
    private static final long serialVersionUID = 1L;

	ArrayList<SerialProductItem> items;
	
	public SerialProduct() {
		items = new ArrayList<SerialProductItem>();
		
		ProductService productService = ProductService.INSTANCE;
		// servicesInit runs before GetActiveProducts here, as it does before CreateProduct in
		// toDB.
		productService.servicesInit();
		List<Product> res = productService.GetActiveProducts();
		
		for(Product product : res) {
			SerialProductItem ci = new SerialProductItem(product);
			// Tag ids are read straight from product_tags by product id; the empty column array
			// selects every column.
			Cursor tmp_cur = Static.dataBase.query("product_tags", new String[] {},
					"product_tags_product_id = " + ci.id,
					null, null, null, null);
			if (tmp_cur.moveToFirst()) {
				// The array is sized from the row count, so each row fills exactly one slot; with
				// no rows moveToFirst fails and tags stays null, which toDB checks before
				// inserting tags.
				ci.tags = new int[tmp_cur.getCount()];
				int index = 0;
				do {
					ci.tags[index] = tmp_cur.getInt(tmp_cur.getColumnIndex("product_tags_tag_id"));
					index++;
				}while(tmp_cur.moveToNext());
			}
			tmp_cur.close();
			Cursor tmp_cur2 = Static.dataBase.query("product_daily_availability", new String[] {},
					"daily_availability_product_id = " + ci.id,
					null, null, null, null);
			if (tmp_cur2.moveToFirst()) {
				// Inside this branch the cursor has at least one row, so the flag is true whenever
				// any availability row exists and keeps its false default otherwise.
				ci.hasDailyStock = tmp_cur2.getCount() > 0;
			}
			tmp_cur2.close();
			items.add(ci);
		}
		
	
	}
	
	public void toDB() {
		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();
		// endTransaction is in a finally block, so if CreateProduct or an insert throws, the
		// transaction is still ended and rolled back.
		Static.dataBase.beginTransaction();
		try {

		// Both tables are emptied before any insert, so the restore replaces the catalogue instead
		// of merging into it, and the captured ids set below are free again.
		Static.dataBase.execSQL("DELETE FROM product");
		Static.dataBase.execSQL("DELETE FROM product_tags");

		for (int i=0; i<items.size(); i++) {
			SerialProductItem ci = items.get(i);
			
			Product product = new Product();
			// The int id is widened back to long; an id of 42 read in the constructor comes back
			// as 42L.
			product.setId((long) ci.id);
			product.setCode(ci.code);
			product.setName(ci.name);
			product.setAlternativeName(ci.altName);
			product.setSecondaryName(ci.secondaryName);
			product.setDescription(ci.descr);
			product.setLongDesc(ci.long_descr);
			product.setCategory(ci.category_id);
			// Costs were narrowed to float when captured, so the widened value can differ from the
			// stored double: 0.1 comes back as 0.10000000149011612.
			product.setCost1((double) ci.cost1);
			product.setCost2((double) ci.cost2);
			product.setCost3((double) ci.cost3);
			product.setCost4((double) ci.cost4);
			product.setColor(ci.color);
			product.setImgUrl(ci.imgUrl);
			product.setEnabled(ci.enabled);
			product.setVisible(ci.visible);
			product.setOpenVariant(ci.openVariant);
			product.setOpenSize(ci.openSize);
			// Printer ids held as int arrays are turned back into the text form that Product
			// stores.
			product.setPrinters(Utils.getTextFieldFromPrinterList(ci.printers));
			product.setSecondaryPrinters(Utils.getTextFieldFromPrinterList(ci.secondaryPrinters));
			product.setQuantitySale(ci.saleMeasure);
			// Sizes map by position: size_names[k] goes to the T(k+1) name, and sizeN_cost[j]
			// becomes cost j+1 of size N, so size3_cost[1] becomes Cost2T3.
			product.setT1Name(ci.size_names[0]);
			product.setT2Name(ci.size_names[1]);
			product.setT3Name(ci.size_names[2]);
			product.setT4Name(ci.size_names[3]);
			product.setT5Name(ci.size_names[4]);
			product.setT6Name(ci.size_names[5]);
			product.setCost1T1((double) ci.size1_cost[0]);
			product.setCost2T1((double) ci.size1_cost[1]);
			product.setCost3T1((double) ci.size1_cost[2]);
			product.setCost4T1((double) ci.size1_cost[3]);
			product.setCost1T2((double) ci.size2_cost[0]);
			product.setCost2T2((double) ci.size2_cost[1]);
			product.setCost3T2((double) ci.size2_cost[2]);
			product.setCost4T2((double) ci.size2_cost[3]);
			product.setCost1T3((double) ci.size3_cost[0]);
			product.setCost2T3((double) ci.size3_cost[1]);
			product.setCost3T3((double) ci.size3_cost[2]);
			product.setCost4T3((double) ci.size3_cost[3]);
			product.setCost1T4((double) ci.size4_cost[0]);
			product.setCost2T4((double) ci.size4_cost[1]);
			product.setCost3T4((double) ci.size4_cost[2]);
			product.setCost4T4((double) ci.size4_cost[3]);
			product.setCost1T5((double) ci.size5_cost[0]);
			product.setCost2T5((double) ci.size5_cost[1]);
			product.setCost3T5((double) ci.size5_cost[2]);
			product.setCost4T5((double) ci.size5_cost[3]);
			product.setCost1T6((double) ci.size6_cost[0]);
			product.setCost2T6((double) ci.size6_cost[1]);
			product.setCost3T6((double) ci.size6_cost[2]);
			product.setCost4T6((double) ci.size6_cost[3]);
			product.setImmediateItem(ci.immediate);
			product.setClosureItem(ci.closureItem);
			product.setPriceAtClosure(ci.priceAtClosure);

			// The product row is written through the service before its tag rows, all within the
			// open transaction.
			productService.CreateProduct(product);

			ContentValues cv = new ContentValues();

			if(ci.tags != null) {
				for(int tag : ci.tags) {
					cv.put("product_tags_product_id", ci.id);
					cv.put("product_tags_tag_id", tag);
					// Each tag row gets a fresh random UUID string as _id, so tag row ids are
					// regenerated on every restore.
					cv.put("_id", UUID.randomUUID().toString());

					Static.dataBase.insertOrThrow("product_tags", null, cv);
					// Cleared after each insert because cv is reused for the next tag of this
					// product.
					cv.clear();
				}
			}
		}
		// Reached only after the loop has completed for every item, so the delete and all inserts
		// commit together.
		Static.dataBase.setTransactionSuccessful();
		} finally {
		Static.dataBase.endTransaction();
		}
	}
	
	class SerialProductItem implements Serializable {
		
	    private static final long serialVersionUID = 1L;
		String name, altName, secondaryName;
		String descr, long_descr;
		int id, code;
		int category_id;
		float cost1, cost2, cost3, cost4;
		/**
		 * Stays null when the product had no product_tags rows at capture time.
		 */
		int tags[]; // array
		/**
		 * Both printer arrays come from Utils.getPrinterListFromTextField and go back through
		 * Utils.getTextFieldFromPrinterList.
		 */
		int printers[]; //array
		int secondaryPrinters[]; //array
		String imgUrl;
		int visible;
		int enabled;
		int color, saleMeasure;
		int openVariant, openSize;
		int immediate, closureItem, priceAtClosure;
		/**
		 * Six size names, each with four price slots; these initialisers fix the array lengths
		 * that the constructor and toDB index into.
		 */
		String[] size_names = { "", "", "", "", "", ""};
		float[] size1_cost = { 0, 0, 0, 0};
		float[] size2_cost = { 0, 0, 0, 0};
		float[] size3_cost = { 0, 0, 0, 0};
		float[] size4_cost = { 0, 0, 0, 0};
		float[] size5_cost = { 0, 0, 0, 0};
		float[] size6_cost = { 0, 0, 0, 0};
		boolean hasDailyStock = false;
		
		SerialProductItem(Product product) {
			// intValue keeps only the low 32 bits, so an id above Integer.MAX_VALUE wraps:
			// 2147483648 becomes -2147483648.
			id = product.getId().intValue();
			// A null boxed value falls back to 0 here and in most lines below; enabled and visible
			// instead default to 1.
			code = product.getCode() == null ? 0 : product.getCode().intValue();
			name = product.getName();
			altName = product.getAlternativeName();
			secondaryName = product.getSecondaryName();
			descr = product.getDescription();
			long_descr = product.getLongDesc();
			category_id = product.getCategory() == null ? 0 : product.getCategory().intValue();
			cost1 = product.getCost1() == null ? 0 : product.getCost1().floatValue();
			cost2 = product.getCost2() == null ? 0 : product.getCost2().floatValue();
			cost3 = product.getCost3() == null ? 0 : product.getCost3().floatValue();
			cost4 = product.getCost4() == null ? 0 : product.getCost4().floatValue();	
			color = product.getColor() == null ? 0 : product.getColor().intValue();
			imgUrl = product.getImgUrl();
			enabled = product.getEnabled() == null ? 1 : product.getEnabled().intValue();
			visible = product.getVisible() == null ? 1 : product.getVisible().intValue();
			openVariant = product.getOpenVariant() == null ? 0 : product.getOpenVariant().intValue();
			openSize = product.getOpenSize() == null ? 0 : product.getOpenSize().intValue();
			printers = Utils.getPrinterListFromTextField(product.getPrinters());
			secondaryPrinters = Utils.getPrinterListFromTextField(product.getSecondaryPrinters());
			saleMeasure = product.getQuantitySale() == null ? 0 : product.getQuantitySale().intValue();
			
			// The getters' results replace the empty-string defaults as they are, so a null name
			// stays null in the array.
			size_names[0] = product.getT1Name();
			size_names[1] = product.getT2Name();
			size_names[2] = product.getT3Name();
			size_names[3] = product.getT4Name();
			size_names[4] = product.getT5Name();
			size_names[5] = product.getT6Name();
			
			// Each Double is narrowed to float and a null becomes 0; a null Cost1T1 leaves
			// size1_cost[0] at 0.
			size1_cost[0] = product.getCost1T1() == null? 0 : product.getCost1T1().floatValue();
			size1_cost[1] = product.getCost2T1() == null ? 0 : product.getCost2T1().floatValue();
			size1_cost[2] = product.getCost3T1() == null ? 0 : product.getCost3T1().floatValue();
			size1_cost[3] = product.getCost4T1() == null ? 0 : product.getCost4T1().floatValue();
			size2_cost[0] = product.getCost1T2() == null ? 0 : product.getCost1T2().floatValue();

			size2_cost[1] = product.getCost2T2() == null ? 0 : product.getCost2T2().floatValue();
			size2_cost[2] = product.getCost3T2() == null ? 0 : product.getCost3T2().floatValue();
			size2_cost[3] = product.getCost4T2() == null ? 0 : product.getCost4T2().floatValue();
			size3_cost[0] = product.getCost1T3() == null ? 0 : product.getCost1T3().floatValue();
			size3_cost[1] = product.getCost2T3() == null ? 0 : product.getCost2T3().floatValue();
			size3_cost[2] = product.getCost3T3() == null ? 0 : product.getCost3T3().floatValue();
			size3_cost[3] = product.getCost4T3() == null ? 0 : product.getCost4T3().floatValue();
			size4_cost[0] = product.getCost1T4() == null ? 0 : product.getCost1T4().floatValue();
			size4_cost[1] = product.getCost2T4() == null ? 0 : product.getCost2T4().floatValue();
			size4_cost[2] = product.getCost3T4() == null ? 0 : product.getCost3T4().floatValue();
			size4_cost[3] = product.getCost4T4() == null ? 0 : product.getCost4T4().floatValue();
			size5_cost[0] = product.getCost1T5() == null ? 0 : product.getCost1T5().floatValue();
			size5_cost[1] = product.getCost2T5() == null ? 0 : product.getCost2T5().floatValue();
			size5_cost[2] = product.getCost3T5() == null ? 0 : product.getCost3T5().floatValue();
			size5_cost[3] = product.getCost4T5() == null ? 0 : product.getCost4T5().floatValue();
			size6_cost[0] = product.getCost1T6() == null ? 0 : product.getCost1T6().floatValue();
			size6_cost[1] = product.getCost2T6() == null ? 0 : product.getCost2T6().floatValue();
			size6_cost[2] = product.getCost3T6() == null ? 0 : product.getCost3T6().floatValue();
			size6_cost[3] = product.getCost4T6() == null ? 0 : product.getCost4T6().floatValue();
			immediate = product.getImmediateItem() == null ? 0 : product.getImmediateItem().intValue();
			closureItem = product.getClosureItem() == null ? 0 : product.getClosureItem().intValue();
			priceAtClosure = product.getPriceAtClosure() == null ? 0 : product.getPriceAtClosure().intValue();
		}
	}
}
