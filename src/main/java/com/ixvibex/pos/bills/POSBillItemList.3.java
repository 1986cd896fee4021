package com.ixvibex.pos.bills;

import android.content.Context;
import android.database.Cursor;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.vouchers.Voucher;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;
import java.util.ArrayList;

/*
 * Current menu transaction management.
 */
public class POSBillItemList {

	public Context context;

	private VatTable vatTable;

  /**
   * Implemented by the context, when it chooses to, to be told about list changes; setters notify
   * only when context implements it.
   */
  public interface POSBillItemListBlistCallback {
    void posBillItemListItemAdded(POSBillItem item);
    void posBillItemListItemRemoved(POSBillItem item);
    void posBillItemListItemUpdated(POSBillItem item);
    void posBillItemListCleared();
  }

	public ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();
	public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();
	public ArrayList<POSBillItem> slistHistory = new ArrayList<POSBillItem>();
	private int status = 0;
	public Conto conto = null;
	boolean groupByTimestamp = false;


	public long getCategoria(int position) {
		return getCategoria(blist, position);
	}

	long getCategoria(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemCategory;
	}
	

	public int getVATIndex(int position) {
		return getVATIndex(blist, position);
	}

	public int getVATIndex(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATIndex;
	}

	public float getVat(int position) {
		return getVat(blist, position);
	}

	float getVat(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATValue;
	}
	

	public String getSottonatura(int position) {
		return getSottonatura(blist, position);
	}

	public String getSottonatura(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemSottonatura;
	}

	public int getAtecoId(int position) {
		// A negative stored ateco id is reported as 0, so callers never see a value below zero;
		// the list overload returns the raw value.
		return Math.max(getAtecoId(blist, position), 0);
	}
	public int getAtecoId(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemAtecoId;
	}


	public int getProductType(int position) {
		return getProductType(blist, position);
	}

	public int getProductType(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemProductType;
	}

	public int getQuantity(int position) {
		return getQuantity(blist, position);
	}

	int getQuantity(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemQuantity;
	}
	


	public void setQuantity(int position, int quantity) {
		blist.get(position).itemQuantity = quantity;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public void setName(int position, String name) {
		blist.get(position).itemName = name;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public void setPrice(int position, float price) {
		blist.get(position).setItemPrice(price);
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public void setItemQuantitySold(int position, float itemQuantitySold) {
		blist.get(position).itemQuantitySold = itemQuantitySold;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	/**
	 * With quantity 1, or setToAll, the note goes onto the line itself; otherwise one unit is
	 * split off into a new line carrying the note and the original quantity drops by one, so 3
	 * units give 2 plus 1.
	 */
	public void setNote(POSBillItem item, String note, boolean setToAll) {
		//se l'item è singolo, oppure si vuole aggiungere la nota a tutti
		if((item.itemQuantity == 1) || setToAll) {
			item.itemNote = note;
		} else {
			//aggiungo un singolo item con la nota
			add(new POSBillItem(item.itemId, item.itemName,
					item.itemType, item.itemCategory,
					1, item.getAbsoluteItemPrice(),
					item.itemPhase,
					note,
					item.itemVATIndex, item.itemVATValue, item.itemVATFree,
					item.itemQuantitySold, item.itemSaleMeasure, false, false,
					item.itemTimestamp, item.itemSize));
			//decremento la quantità
			item.itemQuantity--;
		}
    // Only the original item is reported as updated here; the split-off line is notified through
    // add.
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(item);
	}

	/*for item in conto.. : item.price = item.getPrice(listino) */
	public void changePriceList(int listino) {
		for(int i = 0; i< size(); i++) {
			switch (getType(i)) {
			// Type 4 first takes its partial as price and then deliberately falls through to the
			// percentage check below.
			case 4:
				setPrice(i, getParziale(i));
				// prosegue con la variazione percentuale
			case 5:
			case 7:
			case 8:
			case 11:
			case 17:
				//controllo se è una maggiorazione/sconto percentuale
				float percentuale  = getPercentVariation(i);
				// Only positive percentages are recomputed; fixed amounts keep their price.
				// Position i-1 must exist, so a percentage line can never be first.
				if (percentuale > 0) {
					double unita = (getItemAmount(i - 1) * percentuale) / 100;
					// Rounds to two decimals, e.g. amount 12.50 at 10 percent gives 1.25.
					setPrice(i, Math.round(unita * 100) / 100.0F);
				}
				break;
			case 0:
			case 10:
				setPrice(i, ProductList.getProductPrice(getId(i), listino, getSize(i)));
				POSBillItemVariantList vl = getVariantList(i);
				if (vl != null && vl.size() > 0) {
					for (int k = 0; k < vl.size(); k++) {
						// Variant type 0 is priced as a minus variation, every other type as a
						// plus variation.
						if (vl.getType(k) == 0)
							vl.setCost(k, VariantList.getVariantPriceMinus(vl.getId(k), listino));
						else
							vl.setCost(k, VariantList.getVariantPricePlus(vl.getId(k), listino));
					}
				}
				break;
			}
		}			
		
	}


	public String getName(int position) {
		return getName(blist, position);
	}

	String getName(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemName;
	}

	public String getAlternativeName(int position) {
		return blist.get(position).getAlternativeName();
	}

	public String getSecondaryName(int position) {
		return blist.get(position).getSecondaryName();
	}

	
	public String getNote(int position) {
		return blist.get(position).itemNote;
	}

	
	public int getPhase(int position) {
		return blist.get(position).itemPhase;
	}


	public float getItemQuantitySold(int position) {
		return getItemQuantitySold(blist, position);
	}

	float getItemQuantitySold(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemQuantitySold;
	}


	public float getPrice(int position) {
		return getPrice(blist, position);
	}

	float getPrice(ArrayList<POSBillItem> list, int position) {
		return list.get(position).getItemPrice();
	}

	public double getListPrice(int position) {
		return getListPrice(blist, position);
	}

	double getListPrice(ArrayList<POSBillItem> list, int position) {
		return list.get(position).getItemListPrice();
	}

	public long getCentPrice(int position) {
		return blist.get(position).getCentItemPrice();
	}

	public float getPercentVariation(int position) {
		return blist.get(position).itemPercentage;
	}

	public float getAbsolutePrice(int position) {
		return blist.get(position).getAbsoluteItemPrice();
	}


	public long getId(int position) {
		return blist.get(position).itemId;
	}
	
	public int getSize(int position) {
		return blist.get(position).itemSize;
	}

	public String getMenuId(int posizione) {
		return blist.get(posizione).menuId;
	}

	long getId(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemId;
	}

	public int getUnique(int position) {
		return blist.get(position).uniqueId;
	}

	public ArrayList<Integer> getUniques(int position) {
		return blist.get(position).uniqueIds;
	}


	public float getVatValue(int position) {
		return getVatValue(blist, position);
	}


	public float getVatValue(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATValue;
	}

	public boolean isVatFree(int position) {
		return isVatFree(blist, position);
	}

	boolean isVatFree(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATFree;
	}


	/*
	 * This returns if the i-th item (position) is not subject to VAT
	 */
	public boolean isExempted(int position, CategoryList cl) {
		return isExempted(blist, position, cl);
	}


	/**
	 * A category missing from cl counts as not exempted; only exempted == 1 counts as exempted,
	 * null does not.
	 */
	private boolean isExempted(ArrayList<POSBillItem> list, int position, CategoryList cl) {
		Category cat = cl.getCategory(list.get(position).itemCategory);
		if (cat == null)
			return false;
		if (cat.getExempted() != null && cat.getExempted() == 1)
			return true;
		else
			return false;
	}



	public int getType(int position) {
		return getType(blist, position);
	}

	int getType(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemType;
	}

	
	public boolean getAbbuonoType(int position) {
		return getAbbuonoType(blist, position);
	}

	boolean getAbbuonoType(ArrayList<POSBillItem> list, int position) {
		return (list.get(position).isScontoClienteSubtotale());
	}

	public boolean isScontoClienteSubtotale(int position) {
		return isScontoClienteSubtotale(blist, position);
	}

	public boolean isScontoClienteSubtotale(ArrayList<POSBillItem> list, int position) {
		return (list.get(position).isScontoClienteSubtotale());
	}


	public long getTimestamp(int position) {
		return blist.get(position).itemTimestamp;
	}

	public void setType (int position, int type) {
		blist.get(position).itemType = type;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public Voucher getVoucher(int position) {
		Voucher res = null;
		POSBillItem item = blist.get(position);
		// Returns the voucher only for type 15 lines, null for every other line.
		if (item.itemType == 15)
			res = item.voucher;
		return res;
	}



	public POSBillItem getLastItem() {
		POSBillItem res = null;
		if (size() > 0) 
			res = blist.get(size() - 1);
		return res;
	}


	public POSBillItem getLastItemInStornoHistory() {
		POSBillItem res = null;
		if (slistHistory.size() > 0) 
			res = slistHistory.get(slistHistory.size() - 1);
		return res;
	}


	/**
	 * Scans back for the last type 0 line but stops at position 0 without testing it, so 0 is
	 * returned both when the first line matches and when none does, including an empty list.
	 */
	public int getLastStandardItemPosition() {
		int position = 0;
		if (size() > 0) 
			for (position = size() - 1; position > 0; position--)
				if (blist.get(position).itemType == 0)
					break;
		return position;
	}
	
	
	/**
	 * A trailing type 12 or subtotal customer discount is skipped, and if it sat on a type 4 line
	 * that is skipped too, so the type reported is the underlying item's; -1 means no such line.
	 */
	public int getLastItemType() {
		int type = -1;
		if (size() > 0) {
			type = blist.get(size() - 1).itemType;
			if (type == 12 || isScontoClienteSubtotale(size() - 1)) {
				if (size() < 2)
					type = -1;
				else {
					type = blist.get(size() - 2).itemType;
					if (type == 4) {
						if (size() < 3)
							type = -1;
						else
							type = blist.get(size() - 3).itemType;
					}
				}
			}
		}
		return type;
	}


	/**
	 * Same skipping as getLastItemType but on slist, without the length guards, so a short storno
	 * list ending in those types throws.
	 */
	public int getLastStornoItemType() {
		int type = -1;
		int nextpos = slist.size() - 1;
		if (slist.size() > 0) {
			type = slist.get(nextpos).itemType;
			if (type == 12 || isScontoClienteSubtotale(slist, nextpos)) {
				nextpos -= 1;
				type = slist.get(nextpos).itemType;
				if (type == 4) 
					type = slist.get(nextpos - 1).itemType;
			}
		}
		return type;
	}


	public long getLastItemCategory() {
		long category=0;
		if (size() > 0)
			category=blist.get(size()-1).itemCategory;
		return category;
	}

	public float getLastItemVATValue() {
		float vat=0;
		if (size() > 0)
			vat=blist.get(size()-1).itemVATValue;
		return vat;
	}

	public int getLastItemVATIndex() {
		int vat=0;
		if (size() > 0)
			vat=blist.get(size()-1).itemVATIndex;
		return vat;
	}

	/**
	 * Skips one trailing type 12 or subtotal discount line; returns 0 on an empty list.
	 */
	public double getLastItemCost() {
		double res=0;
		int pos = size()-1;
		if (pos >= 0) {
			if ((blist.get(pos).itemType == 12) || (isScontoClienteSubtotale(pos)))
				pos -= 1;
			res = getItemAmount(pos);
		}
		return res;
	}

	public int getItemType(int index) {
		return blist.get(index).itemType;
	}

	public int getSaleMeasure(int position) {
		return getSaleMeasure(blist, position);
	}

	int getSaleMeasure(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemSaleMeasure;
	}

	public boolean hasBeenSent(int position) {
		return blist.get(position).itemSent;
	}
	
	private boolean hasBeenAlreadySaved(int p) {
		return blist.get(p).itemSaved;
	}


	public boolean hasUnsavedItems() {
		for (int i=0; i< size(); i++)
			if (!blist.get(i).itemSaved)
				return true;
		return false;
	}

	public int size() {
		return blist.size();
	}
	
	public int sizeIncludingStorno() { return blist.size() + slist.size(); }
	
	int size(ArrayList<POSBillItem> list) {
		return list.size();
	}


	/**
	 * Rebinds the bill and reloads; groupByTimestamp is stored for later grouping, and the return
	 * is the count of non-storno rows read.
	 */
	public int  populate(Conto c, boolean groupByTimestamp) {
		this.conto = c;
		this.groupByTimestamp = groupByTimestamp;
		return populate();
	}

	//populate for frontend/restaurant
	private int populate() {
		int count = 0;
		// The list is rebuilt from scratch on every populate.
		clear();
		String[] types = { "product_type_1",
				"product_type_2",
				"product_type_3" };

		int vatUsed = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_FRONTEND_BILL_VAT, 1);
		// The preference is 1-based (1 to 3) and picks which product_type column is read; other
		// values throw on the array index.
		String productTypeIndex = types[vatUsed - 1];

		String q;
		//if we are building pending bill
		if (conto == null) {
			q = "select c.*, product_category,product_ateco,product_sottonatura,p.remote_id," + productTypeIndex +
					" from comanda c left join product p " +
					" on p._id=comanda_product" +
					" where comanda_conto=" + Conto.PENDING_BILL +
					" order by _id";
		} else {
			// Bills that are neither a real table nor take-away use the first product type column.
			productTypeIndex = types[0];
			if (conto.isRealTable()) {
				vatUsed = PosPreferences.Pref.getInteger(
						PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_TABLE_BILL_VAT, 1);
				productTypeIndex = types[vatUsed - 1];
			} else if (conto.isTakeAway()) {
				vatUsed = PosPreferences.Pref.getInteger(
						PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1);
				productTypeIndex = types[vatUsed - 1];
			}
			q = "select c.*, product_name,product_category,product_ateco,product_sottonatura,p.remote_id," + productTypeIndex +
					",product_ventilazione_iva from comanda c left join product p " +
					" on p._id=comanda_product" +
					" where comanda_conto=" + conto.contoId +
					" order by c._id";
		}

		
		Cursor listaCursor = Static.dataBase.rawQuery(q, null);
		int position = 0;
			// Carries the product and category of the last row read, so attached lines of types 8,
			// 11, 19 and 24 inherit them.
			PrevItem prev = new PrevItem();
			// valori dell'ultimo prodotto normale letto
			String lastSottonatura = null;
			int lastProductType = 0;
			// valori assegnati agli item, mantenuti tra un item e il successivo
			String sottonatura = null;
			int productType = 0;
			float vatValue = 0;

			for (position = 0; position < listaCursor.getCount(); position++) {
				listaCursor.moveToNext();

				int id = listaCursor.getInt(listaCursor
						.getColumnIndex("_id"));
				String name = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_descr"));
				// An empty order description falls back to the product name.
				if (name == null || name.length() == 0) {
					name = listaCursor.getString(listaCursor
							.getColumnIndex("product_name"));
				}
				Long productId = listaCursor.getLong(listaCursor
						.getColumnIndex("comanda_product"));
				Long categoria = listaCursor.getLong(listaCursor
						.getColumnIndex("product_category"));
				int type = listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_type"));
				float cost = listaCursor.getFloat(listaCursor
						.getColumnIndex("comanda_cost")) * 100 / 100;

				String noca = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_note"));

				boolean sent_stored = (listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_sent")) != 0);

				boolean otpu_stored = (listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_saved")) != 0);

				int phase = listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_phase"));
				long timestamp = listaCursor.getLong(listaCursor
						.getColumnIndex("comanda_phase_time"));
				int size = listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_size_id"));

				String fracStr = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_fractional_sale"));
				float itemsoldVal = 1;
				int saleMeasureVal = 0;
				// The fractional sale field is "sold|measure"; a missing or unparsable part
				// defaults to 1 and 0.
				if (fracStr != null) {
					String[] fr = fracStr.split("\\|");
					Splitter fracData = new Splitter(fr);
					itemsoldVal = fracData.getFloat(0, 1);
					saleMeasureVal = fracData.getInt(1, 0);
				}
				// se saleMeasureVal=0 non è importante il valore
				if (saleMeasureVal == 0)
					itemsoldVal = 1;

				int vatIndex=0;
				// These types carry no VAT of their own.
				if (	(type == 4 || 
						 type == 5 ||
						 type == 7 || 
						 type == 12 || 
						 type == 15 || 
						 type == 17)) {
					vatIndex = 0;
					vatValue = 0;
				}
				else if (type == 14) {
					Coperto cop = new Coperto();
					vatIndex = cop.vatIndex;
					vatValue = vatTable.getVatValueByIndex(cop.vatIndex);
					sottonatura = cop.sottonatura;
				}
				
				//prendo categoria e prodotto dell'item precedente, a cui sono attaccato
				else if ((type == 8)
						|| (type == 11)
						|| (type == 19)
						|| (type == 24)) {
					// The VAT index comes from the parent product when there is one, else from its
					// category; the VAT value is not reset here and stays from earlier rows.
					categoria = prev.getCategory();
					productId = prev.getProduct();
					VatItem vatItem = null;
					if (productId != null && productId > 0)
						vatItem = ProductList.getVATbyCategoryIndex(productId);
					else 
						vatItem = CategoryList.getVATbyCategoryIndex(categoria);
					if(vatItem != null)
						vatIndex = vatItem.vatIndex;
					sottonatura = lastSottonatura;
					productType = lastProductType;
				}
				else if (type == 3) {
					categoria = CategoryList.getDeptByName(name);
					VatItem vatItem = new VatItem();
					// A department not found by name gets the VAT at table position 1 with index
					// 1.
					if(categoria == 0) {
						vatItem.vatIndex = 1;
						vatItem.vatValue = vatTable.getVatValueByPosition(1);
					} else {
						vatItem = CategoryList.getVATbyCategoryIndex(categoria);
					}
					vatIndex = vatItem.vatIndex;
					vatValue = vatItem.vatValue;
				}
				else {
					VatItem vatItem;
					if(productId == 0)
						vatItem = CategoryList.getVATbyCategoryIndex(categoria);
					else 
						vatItem = ProductList.getVATbyCategoryIndex(productId);
					if (vatItem != null) {
						vatIndex = vatItem.vatIndex;
						vatValue = vatItem.vatValue;
					}
					else {
						vatIndex = vatTable.getVatIndexByPosition(0);
						vatValue = vatTable.getVatValueByPosition(0);
					}
				}
				
				boolean vatFree = false;
				// For taxable types the category's VAT-free flag wins and zeroes the rate; type 14
				// is VAT free only when its index is 0.
				if ((type != 4) && (type != 5) && (type != 7) && (type != 12)
						&& (type != 14) && (type != 15) && (type != 17)) {
					vatFree = CategoryList.isVatFree(categoria);
					if (vatFree) {
						vatValue = 0;
						vatIndex = 0;
					}
				} else if (type == 14)
					vatFree = vatIndex == 0;
				
				//set VAT free e aliquota IVA a 0 x i buoni pasto
				else if (type == 15) {
					vatValue=0;
					vatIndex=0;
					vatFree = true; //they must not contribute to total VAT amount
				}

				// Each row is built with quantity 1; equal lines are merged later by
				// addOrIncrement.
				POSBillItem item = new POSBillItem(
						productId, name, type, categoria, 1, cost, phase, noca, 
						vatIndex, vatValue, vatFree, itemsoldVal, saleMeasureVal,
						sent_stored, otpu_stored, timestamp, size);
				item.itemSottonatura = sottonatura;
				item.itemProductType = productType;
				// Recorded after every row, so an attached line refers to whatever row immediately
				// precedes it.
				prev.set(productId, categoria);

				POSBillItemVariantList variantList = new POSBillItemVariantList();
				variantList.populate(id);
				item.variantList = variantList;

				int storno_type = listaCursor.getInt(listaCursor.getColumnIndex("comanda_storno_type"));
				int storno_reason = listaCursor.getInt(listaCursor.getColumnIndex("comanda_storno_reason"));
				String storno_note = listaCursor.getString(listaCursor.getColumnIndex("comanda_storno_note"));

				item.removeType = storno_type;
				item.removeReason = storno_reason;
				item.removeNote = storno_note;

				String menuId = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_menu_id"));
				String menuType = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_menu_type"));

				item.menuId = menuId;
				item.menuType = menuType;
				
				int remoteId = listaCursor.getInt(listaCursor
						.getColumnIndex("remote_id"));
				
				item.itemRemoteId = remoteId;

				CategoryService categoryService = CategoryService.INSTANCE;
				categoryService.servicesInit();
				Category category = categoryService.GetCategory(categoria);

				if (category != null && category.getRemoteId() != null) {
					item.itemRemoteCategory = category.getRemoteId();
				}

				// Type 3 takes its product type from the category according to the bill kind;
				// category must be non-null here, otherwise the sottonatura read throws.
				if (type == 3) {

					// conto is dereferenced here, so a type 3 row on the pending bill (conto null)
					// throws.
					if (this.conto.isRealTable()){
						if (categoria != 0) {
							item.itemProductType = CategoryList.getTableServiceProductType(categoria);
						} else {
							item.itemProductType = 0;
						}
					} else if (this.conto.isTakeAway()) {
						if (categoria != 0) {
							item.itemProductType = CategoryList.getTakeAwayProductType(categoria);
						} else {
							item.itemProductType = 0;
						}
					} else {
						if (categoria != 0) {
							item.itemProductType = CategoryList.getFrontendProductType(categoria);
						} else {
							item.itemProductType = 0;
						}
					}
					item.itemSottonatura = category.getSottonatura();
					item.itemAtecoId = category.getAteco();

					if (category.getVentilazioneIva() != null
							&& category.getVentilazioneIva() == 1) {
						item.ventilazioneIva = true;
					} else {
						item.ventilazioneIva = false;
					}

				} else if (type == 0) {
					item.itemAtecoId = listaCursor.getInt(listaCursor
							.getColumnIndex("product_ateco"));
					item.itemSottonatura = listaCursor.getString(listaCursor
							.getColumnIndex("product_sottonatura"));
					lastSottonatura = item.itemSottonatura;
					item.itemProductType = listaCursor.getInt(listaCursor
							.getColumnIndex(productTypeIndex));
					lastProductType = item.itemProductType;

					item.ventilazioneIva = listaCursor.getInt(listaCursor
							.getColumnIndex("product_ventilazione_iva")) == 1;

				} else if (type == 14) {

					item.itemProductType = 1;
				}

				// A non-zero storno reason sends the row to the storno list; the first one, while
				// status is 0, clears what was loaded so far and opens storno mode, and such rows
				// are not counted.
				if (storno_reason == 0) {
					addOrIncrement(item);
					count++;
				} else {
					if (status == 0) {
						clear();
						open();
					}
					stornoAddOrIncrement(item);
				}

			}

		listaCursor.close();
		return count;
	}

	


    class PrevItem {
		Long productId = null;
		Long categoryId = null;

		Long getProduct() {
			return productId;
		}

		Long getCategory() {
			return categoryId;
		}

		void set(Long product, Long category) {
			this.productId = product;
			this.categoryId = category;
		}
	}

}
