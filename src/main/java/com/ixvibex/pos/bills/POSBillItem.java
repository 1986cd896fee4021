/*
 * Models one line of a bill: a product, menu, category sale, free entry, discount or other line
 * kind chosen by itemType, with its quantity, price, VAT, variants and bookkeeping flags. Amounts
 * come from the stored itemPrice, multiplied by the sold quantity for lines sold by weight
 * (itemSaleMeasure not 0) in getItemPrice and getCentItemPrice. getItemAmount and
 * getCentItemAmount then add the signed variant costs from POSBillItemVariantList and multiply
 * everything by itemQuantity. Printer lists and alternative names are looked up on each call
 * through ProductService and CategoryService. getDeptIndex maps the line to a department index
 * from its ATECO code, VAT index and itemProductType.
 */
package com.ixvibex.pos.bills;

import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.frontend.acconti.AccontiObj;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoObj;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.vouchers.Voucher;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * An item in a bill.
 * 
 * An item can be the following:
 *	+ a menu
 *	+ a product
 *	+ a category
 *	+ a noProduct (free input)
 *	+ a scontoCliente
 *	+ a buono pasto
 */
public class POSBillItem implements Serializable{
	private static final long serialVersionUID = -1836713989345922213L;

	public static final int TYPE_NONE = -1;
	public static final int TYPE_GOOD = 0;
	public static final int TYPE_SERVICE = 1;
	
	public static final int ITEM_REMOVE_TYPE_IMMEDIATELY= 1;
	public static final int ITEM_REMOVE_TYPE_AFTER_ORDER = 2;
	public static final int ITEM_REMOVE_TYPE_AFTER_SALE = 3;
		
	public static final int ITEM_REMOVE_REASON_DELETE= 1;
	public static final int ITEM_REMOVE_REASON_BROKEN = 2;
	public static final int ITEM_REMOVE_REASON_COMPLAINT = 3;
	public static final int ITEM_REMOVE_REASON_GIFT = 4;
	public static final int ITEM_REMOVE_REASON_PERSONAL = 5;
	
	public int uniqueId = 0;
	public ArrayList<Integer> uniqueIds;
	public long itemId = 0; // product id
	public long itemRemoteId = 0; // product remote id
	public int itemType =0;	// product type
	public boolean itemIsCustomerDiscount = false;
	public long itemCategory = 0;
	public long itemRemoteCategory = 0;
	public float itemVATValue = 0;
	public boolean itemVATFree = false;
	public int itemVATIndex = 0;
	public String itemName = "";
	public int itemQuantity = 0;  // quantita'
	/**
	 * For weighed lines this is the price per unit of measure, which getItemPrice turns into the
	 * line price; getAbsoluteItemPrice and setItemPrice read and write it unchanged.
	 */
	private float itemPrice = 0; // prezzo unitario
	public String itemNote = ""; // nota
	public int itemPhase = 1; // phase
	
	public POSBillItemVariantList variantList = new POSBillItemVariantList();
	
	public Voucher voucher = null;
	public boolean nfcCreditCharge = false;
	
	public int itemSaleMeasure = 0; // (0 = quantitativo 1 = peso)
	/**
	 * Read only when itemSaleMeasure is not 0; the default 1 leaves a weighed line at its unit
	 * price rounded to Configs.numero_decimali.
	 */
	public float itemQuantitySold = 1; // quantita' venduta
	
	public boolean itemSent = false;
	public boolean itemSaved= false;
	
	public float itemPercentage = 0;
	
	public long itemTimestamp = 0; // timestamp (ora)
	
	public int itemSize = -1; // taglia
	public int itemProductType = -1; // portata
	public String itemSottonatura = null;
	public int itemAtecoId = 0; // codice ATECO
	public int operatorId = -1;
	
	/**
	 * Filled by setTallonId; clone copies the ids into a new list.
	 */
	public ArrayList<Integer> itemTallons = new ArrayList<Integer>();
	
	/**
	 * Changed through setSelected and unselect.
	 */
	public boolean selected = false;
	public boolean ventilazioneIva = false;
	
	public String itemImgFile;
	
	public String menuId;
	public String menuType;
	
	public int removeType;
	public int removeReason;
	public String removeNote;
	
	public AccontiObj accontiObj;
	public BuonoMonousoObj buonoMonousoObj;

	/**
	 * Product ids of the composition of a menu line, separated by ';' (for example "12;40;7");
	 * null on lines that are not a menu composition.
	 */
	public String itemIdMenu;
	/**
	 * The price list (1 to 4) the line was sold with: the sell screen's price list when the line
	 * is made. Deposits (returnables) are priced with the same list.
	 */
	public int priceListChoose = Static.listino_frontend;
	/** The line belongs to a refund (return) document. */
	public boolean isRefund = false;
	/** The line belongs to a bill whose total is negative. */
	public boolean isNegativeTotal = false;
	/** The line carries a returnable (deposit) sold from the order (comanda). */
	public boolean comandaReturnable = false;
	/** The line was returned. */
	public boolean isReturned = false;
	/**
	 * The number of the pending (not collected) document the line pays; set on the lines that
	 * collect pending documents.
	 */
	public String pendingBillNumber;
	
	public POSBillItem() {
    }
	
	/**
	 * The overloads differ only in which optional fields they set; fields not passed keep their
	 * declared defaults, here itemSize stays -1 and itemSent false.
	 */
	public POSBillItem(long _id, String _name, int _type, long _category, int _quantity, float _price, int _phase, String _note, int _vat_index, float _vat, boolean _vat_free, float _quantitySold, int _measure, long _ora, String _image) {
		itemId = _id;
		itemName = _name;
		itemCategory = _category;
		itemType = _type;
		itemQuantity = _quantity;
		itemPrice = _price;
		itemPhase = _phase;
		itemNote = _note;
		itemVATIndex = _vat_index;
		itemVATValue = _vat;
		itemVATFree = _vat_free;
		itemSaleMeasure = _measure;
		itemQuantitySold = _quantitySold;
		itemTimestamp = _ora;
		itemImgFile = _image;
	}

	public POSBillItem( long _id, String _name, int _type, long _category, int _quantity, float _price, int _phase,
			String _note, int _vat_index, float _vat, boolean _vat_free, float _quantitySold, int _measure,
			long _ora, String _image, int _size) {
		itemId = _id;
		itemName = _name;
		itemCategory = _category;
		itemType = _type;
		itemQuantity = _quantity;
		itemPrice = _price;
		itemPhase = _phase;
		itemNote = _note;
		itemVATIndex = _vat_index;
		itemVATValue = _vat;
		itemVATFree = _vat_free;
		itemSaleMeasure = _measure;
		itemQuantitySold = _quantitySold;
		itemTimestamp = _ora;
		itemImgFile = _image;
		itemSize = _size;
	}

	public POSBillItem( long _id, String _name, int _type, long _category, int _quantity, float _price, int _phase,
			String _note, int _vat_index, float _vat, boolean _vat_free, float _quantitySold, int _measure,
			long _ora, String _image, int _size, int removeReason) {
		itemId = _id;
		itemName = _name;
		itemCategory = _category;
		itemType = _type;
		itemQuantity = _quantity;
		itemPrice = _price;
		itemPhase = _phase;
		itemNote = _note;
		itemVATIndex = _vat_index;
		itemVATValue = _vat;
		itemVATFree = _vat_free;
		itemSaleMeasure = _measure;
		itemQuantitySold = _quantitySold;
		itemTimestamp = _ora;
		itemImgFile = _image;
		itemSize = _size;
		this.removeReason = removeReason;
	}

	/**
	 * This overload and the next take sent and saved flags but no image, so itemImgFile stays
	 * null.
	 */
	public POSBillItem(long _id, String _name, int _type, long _category, int _quantity, float _price, int _phase, String _note, int _vat_index, float _vat, boolean _vat_free, float _quantitySold, int _measure, boolean _sent, boolean _saved, long _ora, int _size) {
		itemId = _id;
		itemName = _name;
		itemCategory = _category;
		itemType = _type;
		itemQuantity = _quantity;
		itemPrice = _price;
		itemPhase = _phase;
		itemNote = _note;
		itemVATIndex = _vat_index;
		itemVATValue = _vat;
		itemVATFree = _vat_free;
		itemSaleMeasure = _measure;
		itemQuantitySold = _quantitySold;
		itemSent = _sent;
		itemSaved= _saved;
		itemTimestamp = _ora;
		itemSize = _size;
	}
	
	public POSBillItem(long _id, String _name, int _type, long _category, int _quantity, float _price, int _phase, String _note, int _vat_index, float _vat, boolean _vat_free, float _quantitySold, int _measure, boolean _sent, boolean _saved, long _ora, boolean _isCustomerDiscount, int _size) {
		itemId = _id;
		itemName = _name;
		itemCategory = _category;
		itemType = _type;
		itemQuantity = _quantity;
		itemPrice = _price;
		itemPhase = _phase;
		itemNote = _note;
		itemVATIndex = _vat_index;
		itemVATValue = _vat;
		itemVATFree = _vat_free;
		itemSaleMeasure = _measure;
		itemQuantitySold = _quantitySold;
		itemSent = _sent;
		itemSaved= _saved;
		itemTimestamp = _ora;
		itemSize = _size;
		itemIsCustomerDiscount = _isCustomerDiscount;
	}
	
	public boolean hasDefinedVAT() { // check if the VAT of this product is defined manually by the user or instead handled automatically by the system
		// Starts true so every itemType not listed below counts as defined; the listed cases share
		// one assignment, so no break is needed.
		boolean defined = true;
		switch (itemType) {
			case POSBillItemList.ITEM_SUBTOTALE:
			case POSBillItemList.ITEM_SCONTO_SUBTOTALE:
			case POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE:
			case POSBillItemList.ITEM_SERVICE_CHARGE:
			case POSBillItemList.ITEM_BILANCIO_TICKET:
				defined = false;
		}
		return defined;
	}
	
	/**
	 * Summed in float currency units: each variant's signed cost plus the line price from
	 * getItemPrice, all times itemQuantity. Example: price 5.00, a type 0 variant at 0.50 and a
	 * variant of another type at 1.00, quantity 2 gives (-0.50 + 1.00 + 5.00) * 2 = 11.00.
	 */
	public float getItemAmount() {
		float sum = 0;
		// A null or empty variant list adds nothing, leaving price times quantity.
		if(variantList != null && variantList.size() > 0) {
			for(int i=0; i<variantList.size(); i++){
				sum += variantList.getCost(i)*itemQuantity;
			}
		}				
		float price = getItemPrice();
		sum += price*itemQuantity;
		return sum;
	}
	
	/**
	 * Same sum as getItemAmount but in cents, each term built from integer cents, returned as a
	 * float.
	 */
	public float getCentItemAmount() {
		float sum = 0;
		if(variantList != null && variantList.size() > 0) {
			for(int i=0; i<variantList.size(); i++){
				sum += (float)variantList.getCentCost(i)*itemQuantity;
			}
		}				
		long price = getCentItemPrice();
		sum += price*itemQuantity;
		return sum;
	}
	
	public float getItemPrice() {
		float price;
		if(itemSaleMeasure == 0){
			price = itemPrice;
		}
		else {
			// Both operands pass through BigDecimal so float noise is rounded away first: the
			// quantity to 6 decimals, the unit price to Configs.numero_decimali, then the product
			// HALF_UP to the same decimals. Example with 2 decimals: 0.5 sold at 12.90 gives 6.45,
			// and 0.35 at 12.90 gives 4.515, rounded to 4.52.
			BigDecimal bdQuantity = BigDecimal.valueOf(itemQuantitySold);
			bdQuantity = bdQuantity.setScale(6, RoundingMode.HALF_UP);
			int precision = Configs.numero_decimali;	//bdPrice default precision
			BigDecimal bdPrice = BigDecimal.valueOf(itemPrice);
			bdPrice = bdPrice.setScale(precision, RoundingMode.HALF_UP);
			float result = bdQuantity.multiply(bdPrice)
					.setScale(Configs.numero_decimali, RoundingMode.HALF_UP)
					.floatValue();
			price = result;
		}
		return price;
	}
	
	/**
	 * Lines with a product take its price on the current front-end list (Static.listino_frontend);
	 * free-entry lines, whose itemId is not positive, use the stored itemPrice.
	 */
	public double getItemListPrice() {
		double price;
		if(itemId > 0)
			price = ProductList.getProductPrice(itemId, Static.listino_frontend, -1);
		else // senza prodotto
			price = itemPrice;
		
		// For weighed lines the result is recomputed from itemPrice and the sold quantity with the
		// same rounding as getItemPrice, replacing the value found above.
		if(itemSaleMeasure != 0) {
			BigDecimal bdQuantity = BigDecimal.valueOf(itemQuantitySold);
			bdQuantity = bdQuantity.setScale(6, RoundingMode.HALF_UP);
			int precision = Configs.numero_decimali;	//bdPrice default precision
			BigDecimal bdPrice = BigDecimal.valueOf(itemPrice);
			bdPrice = bdPrice.setScale(precision, RoundingMode.HALF_UP);
			float result = bdQuantity.multiply(bdPrice)
					.setScale(Configs.numero_decimali, RoundingMode.HALF_UP)
					.floatValue();
			price = result;
		}
		return price;
	}
	
	/**
	 * Rounds the unit price to whole cents first, then for weighed lines rounds quantity times
	 * cents again: 12.90 gives 1290, and 0.5 sold gives 645.
	 */
	public long getCentItemPrice() {		
		long price = Math.round(itemPrice * 100.0);
		if(itemSaleMeasure != 0) {
			price = Math.round(itemQuantitySold*price);
		}
		return price;
	}
	
	/**
	 * True only for subtotal discount lines flagged as customer discount.
	 */
	public boolean isScontoClienteSubtotale() { 
		return itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE && itemIsCustomerDiscount == true;
	}	

	/**
	 * A line with no ATECO id (0 or -1) falls back to the default one unless that is -1 too; an id
	 * with no spinner position (negative index) is treated as position 0.
	 */
	public int getDeptIndex(int docType) {
		int atecoId = itemAtecoId;
		if(atecoId == -1 || atecoId == 0) {
			int defaultAtecoId = AtecoCodesHelper.getDefaultAtecoId();
			if(defaultAtecoId != -1)
				atecoId = defaultAtecoId;
		}
		int atecoSpinnerIndex = AtecoCodesHelper.getAtecoSpinnerIndex(atecoId);
			
		if(atecoSpinnerIndex < 0)
			atecoSpinnerIndex = 0;

		// aggiunge offset per la portata
		int productTypeOffset = itemProductType == 1 ? 1 /* PORTATA 1 */ : 0; // portata 0 = no
		
		// numero di dipartimenti per ogni blocco ATECO
		int deptsPerBlock = RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT + 7 + 1;
		
		// dipartimento ventilazione iva (escluso docType 5)
		int vatIndex = itemVATIndex;
		// Ventilation replaces the VAT index with deptsPerBlock only for itemProductType 0 (the
		// default -1 does not qualify) and document types other than DOC_NON_RISCOSSO_FATTURA;
		// either the ATECO setting or the line flag turns it on.
		if((AtecoCodesHelper.isVentilazioneIVAByAtecoId(atecoId) || ventilazioneIva) && itemProductType == 0 && docType != PaymentDocCore.DOC_NON_RISCOSSO_FATTURA)
			vatIndex = deptsPerBlock;

		// Each ATECO position takes one block of deptsPerBlock indexes, and itemProductType 1
		// moves the result three blocks further plus one. Example with block size D: VAT index 2,
		// ATECO position 1, itemProductType 1 gives 2 + D * (1 + 3) + 1 = 4D + 3.
		return vatIndex + deptsPerBlock * (atecoSpinnerIndex + productTypeOffset * 3) + productTypeOffset;
	}

	public void setItemPrice(float newPrice) {
		itemPrice = newPrice;
	}

	/**
	 * The stored price, without the weight multiplication of getItemPrice.
	 */
	public float getAbsoluteItemPrice() {
		return itemPrice;
	}
	
	/**
	 * Category sales (ITEM_VENDITA_REPARTO) use the category's default printers, every other type
	 * uses the product's printers, and a product that is not found leaves the result null. Utils
	 * parses the ids from the stored text field.
	 */
	public int[] getPrimaryPrinters() {
		int printers[] = null;
		if (itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
			printers = Utils.getPrinterListFromTextField(CategoryService.INSTANCE.GetCategory(itemCategory).getDefaultPrinters());
		} else {
			ProductService.INSTANCE.servicesInit();
			Product product = ProductService.INSTANCE.GetProduct(itemId);
			if (product != null) {
				printers = Utils.getPrinterListFromTextField(product.getPrinters());
			}
		}
		return printers;
	}
	
	/**
	 * Same choice as getPrimaryPrinters, reading the secondary printer fields.
	 */
	public int[] getSecondaryPrinters() {
		int[] printers = null;
		if (itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
			CategoryService.INSTANCE.servicesInit();
			printers = Utils.getPrinterListFromTextField(CategoryService.INSTANCE.GetCategory(itemCategory).getSecondaryDefaultPrinters());
		} else {
			ProductService.INSTANCE.servicesInit();
			Product product = ProductService.INSTANCE.GetProduct(itemId);
			if (product != null) {
				printers = Utils.getPrinterListFromTextField(product.getSecondaryPrinters());
			}
		}
		return printers;
	}
	
	/**
	 * Empty string for types other than standard article, return and category sale; null when the
	 * product is not found.
	 */
	public String getSecondaryName() {
		String altName = "";
		switch (itemType) {
			case POSBillItemList.ITEM_ARTICOLO_STANDARD:
			case POSBillItemList.ITEM_RESO:
				ProductService.INSTANCE.servicesInit();
				Product product = ProductService.INSTANCE.GetProduct(itemId);
				altName = product != null ? product.getSecondaryName() : null;
				break;
			case POSBillItemList.ITEM_VENDITA_REPARTO:
				CategoryService.INSTANCE.servicesInit();
				altName = CategoryService.INSTANCE.GetCategory(itemCategory).getSecondaryName();
		}
		return altName;
	}

	/**
	 * Null when no product matches itemId.
	 */
	public String getAlternativeName() {
		ProductService.INSTANCE.servicesInit();
		Product product = ProductService.INSTANCE.GetProduct(itemId);
		if (product != null)
			return product.getAlternativeName();
		return null;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public POSBillItem unselect() {
		this.selected = false; return this;
	}
	/**
	 * Returns true only when the line was not already selected, so callers can tell a new
	 * selection from a repeat.
	 */
	public boolean setSelected() {
		if (!selected){
			selected = true;
			return true;
		}
		else
			return false;
	}
	@Override
	public POSBillItem clone() {
		// Fields are copied one by one into a line made by the empty constructor; any field not
		// assigned here keeps that constructor's default.
		POSBillItem result = new POSBillItem();
		result.uniqueId = uniqueId;
		// The clone always gets its own uniqueIds list, empty when the source list is null.
		result.uniqueIds = new ArrayList<Integer>();
		if(uniqueIds != null) result.uniqueIds.addAll(uniqueIds);
		result.itemId = itemId;
		result.itemName = itemName;
		result.itemCategory = itemCategory;
		result.itemType = itemType;
		result.itemQuantity = itemQuantity;
		result.itemPrice = itemPrice;
		result.itemPhase = itemPhase;
		result.itemNote = itemNote;
		result.itemVATIndex = itemVATIndex;
		result.itemVATValue = itemVATValue;
		result.itemVATFree = itemVATFree;
		result.itemSaleMeasure = itemSaleMeasure;
		result.itemQuantitySold = itemQuantitySold;
		result.itemTimestamp = itemTimestamp;
		result.itemImgFile = itemImgFile;
		result.itemSaved= itemSaved;
		result.itemSent = itemSent;
		result.itemIsCustomerDiscount = itemIsCustomerDiscount;
		result.selected = selected;
		result.removeType = removeType;
		result.removeReason = removeReason;
		result.removeNote = removeNote;
		result.itemSize = itemSize;
		result.menuId = menuId;
		result.menuType = menuType;
		
		result.operatorId = operatorId;
		
		result.itemAtecoId = itemAtecoId;
		result.itemSottonatura = itemSottonatura;
		result.itemProductType = itemProductType;
		result.ventilazioneIva = ventilazioneIva;

		// Variants and tallon ids go into new lists and the voucher through its copy constructor,
		// so editing the clone's variants or tallons leaves the source as it was; accontiObj and
		// buonoMonousoObj stay shared references.
		result.variantList = variantList.doHardCopy();
		if(voucher != null)
			result.voucher = new Voucher(voucher);
		result.itemTallons = new ArrayList<Integer>();
		for(Integer id : itemTallons)
			result.itemTallons.add(id);
		result.accontiObj = accontiObj;
		result.buonoMonousoObj = buonoMonousoObj;
		result.itemIdMenu = itemIdMenu;
		result.priceListChoose = priceListChoose;
		result.isRefund = isRefund;
		result.isNegativeTotal = isNegativeTotal;
		result.comandaReturnable = comandaReturnable;
		result.isReturned = isReturned;
		result.pendingBillNumber = pendingBillNumber;
		
		result.ventilazioneIva = ventilazioneIva;
		
		return result;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	
	public void setTallonId(int tallonId) {
		itemTallons.add(tallonId);
	}

	public int getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(int id) {
		operatorId = id;
	}

	public void setNote(String note) {
		this.itemNote = note;
	}

	/**
	 * A line of a menu: the menu type is set (the database has no field for the menu id, so the
	 * menu type tells a menu line from a variant).
	 */
	public boolean isMenuItem() {
		return menuType != null && !menuType.isEmpty();
	}

	public String getItemIdMenu() {
		return itemIdMenu;
	}

	/**
	 * Keeps the products composing this menu line, until the sale is saved, as their ids
	 * separated by ';' in itemIdMenu; no product leaves itemIdMenu null.
	 */
	public void createTemporaryVendutoMenuRecords(java.util.List<Product> products) {
		StringBuilder ids = new StringBuilder();
		for (Product p : products) {
			// Null products and products without an id are skipped, and ';' is written only
			// between ids, so products with ids 12, none and 7 give "12;7".
			if (p == null || p.getId() == null)
				continue;
			if (ids.length() > 0)
				ids.append(';');
			ids.append(p.getId());
		}
		itemIdMenu = ids.length() > 0 ? ids.toString() : null;
	}

	/** The unit price of the line. */
	public double getPriceOfItem() {
		// getItemPrice widened to double, so weighed lines return the weight-adjusted price.
		return getItemPrice();
	}

	public long getItemId() {
		return itemId;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int type) {
		itemType = type;
	}

	public void setItemName(String name) {
		itemName = name;
	}

	public long getItemCategory() {
		return itemCategory;
	}

	public void setItemCategory(long category) {
		itemCategory = category;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(int quantity) {
		itemQuantity = quantity;
	}

	public float getItemQuantitySold() {
		return itemQuantitySold;
	}

	public int getItemSaleMeasure() {
		return itemSaleMeasure;
	}

	public int getItemSize() {
		return itemSize;
	}

	public void setItemSize(int size) {
		itemSize = size;
	}

	public void setItemPercentage(float percentage) {
		itemPercentage = percentage;
	}

	public int getItemVATIndex() {
		return itemVATIndex;
	}

	public void setItemVATIndex(int index) {
		itemVATIndex = index;
	}

	public float getItemVATValue() {
		return itemVATValue;
	}

	public void setItemVATValue(float value) {
		itemVATValue = value;
	}

	public void setItemVATFree(boolean free) {
		itemVATFree = free;
	}

	/**
	 * True for ITEM_DEPOSIT_SU, ITEM_DEPOSIT_MU and their PAYOFF types.
	 */
	public boolean isAccount() {
		return itemType == POSBillItemList.ITEM_DEPOSIT_SU 
				|| itemType == POSBillItemList.ITEM_DEPOSIT_MU
				|| itemType == POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU
				|| itemType == POSBillItemList.ITEM_DEPOSIT_PAYOFF_MU;
	}
	
	public boolean isOmaggio() {
		return itemType == POSBillItemList.ITEM_OMAGGIO; 
	}
	
	/**
	 * ITEM_GOOD_DISPOSABLE and its PAYOFF type.
	 */
	public boolean isBuonoMonouso() {
		return itemType == POSBillItemList.ITEM_GOOD_DISPOSABLE
				|| itemType == POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF;
	}
	

}
