package com.ixvibex.pos.bills;
import android.content.Context;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.xml7.VatPartialList;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.PosrMessage;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the items of a bill (blist), the items cancelled from it (slist) and a history of
 * cancellations (slistHistory), plus the bill's payments and the VAT table used to split totals by
 * rate.
 */
public class POSBillItemList {
	private String canteenMealBadgeCode;
	private String canteenMealRecipientId;
	private VatTable vatTable;
	public ArrayList<POSBillItem> blist = new ArrayList<>();
	public ArrayList<POSBillItem> slist = new ArrayList<>();
	public ArrayList<POSBillItem> slistHistory = new ArrayList<>();
	public Conto conto = null;
	public Context context;
	public ArrayList<Pagamento> pagamenti;

// Builds the VAT partials of the document items
public VatPartialList getVatPartialList(int dbFiscalId, int type) {

	VatPartialList mVatPartialList = new VatPartialList();

	for(int i=0; i<size(); i++) {
		int idVat = getVATIndex(i);
		VatPartialObj obj = null;

		// The ATECO list is reloaded on every pass of the loop; only its first entry is used, for
		// service charge and cover items, so it must not be empty when such items are present.
		ArrayList<AtecoItemObj> mAtecoCodesList = AtecoCodesHelper.loadAtecoCodes();
		
		switch(getType(i)) {
		
		case 0:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
			// Plain item types take their gross from getItemAmount, while other types compute it
			// from price and quantity; keep each type in the same group here and in getParzialiIva
			// so both VAT splits agree.
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));
			obj.grossTotal = getItemAmount(i);
			break;
		
		case 3:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));
			// Type 3 uses price times quantity; for example 2.50 by 4 gives a gross of 10.00.
			obj.grossTotal = getPrice(i) * getQuantity(i);
			break;

		case 5:
		case 11:
		case 16:
		case 17:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));					
			// These types count the price once, whatever the quantity.
			obj.grossTotal = getPrice(i);
			break;

		case 7:
		case 8:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));					
			// Discount lines are stored with a positive price and turned negative here, except in
			// documents of type 6 and 20 where they stay positive.
			obj.grossTotal = getPrice(i) * getQuantity(i);
			// fuori dai documenti 6 e 20 gli sconti vanno in negativo
			if(type != 6 && type != 20) {
				obj.grossTotal *= -1.0;
			}
			break;
		
		case 10:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));					
			// Type 10 is always subtracted, whatever the document type.
			obj.grossTotal = getPrice(i) * getQuantity(i) * -1.0F;
			break;

		case 12:
			// service charge: primo codice ateco
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, mAtecoCodesList.get(0).getId(), 1, getSottonatura(i));					
			obj.grossTotal = getPrice(i);
			break;

		case 14:
			// coperto: primo codice ateco
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, mAtecoCodesList.get(0).getId(), 1, getSottonatura(i));					
			obj.grossTotal = getPrice(i) * getQuantity(i);
			break;
			
		default:
			break;
		}
		if(obj != null)
			mVatPartialList.addOrUpdate(obj);
		
	}
	return mVatPartialList;
}


	/**
	 * Adds a customer discount; sconto is in cents, so 250 becomes a price of 2.50, and it is
	 * preceded by a subtotal line unless the last item is already a subtotal.
	 */
	public void addScontoCliente(float subtotale, long sconto, float percSconto) {
		
	// in caso di sconto cliente inserisce un subtotale se non c'è già l'ultimo item
	if(getLastItemType() != 4) {
		POSBillItem item = createItem();
		item.itemName = context.getString(R.string.subtotale);
		item.setItemPrice(subtotale);
		item.itemQuantity = 1;
		item.itemType = 4;
		addOrIncrement(item);
	}
	// aggiunge lo sconto
	POSBillItem item = createItem();
	item.itemName = context.getString(R.string.discount) + " " + Utils.formatPercent(percSconto);
	item.setItemPrice(sconto/100f);
	item.itemQuantity = 1;
	item.itemType = 7;
	item.itemIsCustomerDiscount = true;
	addOrIncrement(item);
}

	public void addSubtotale() {
		float subtotale = getTotale();
		POSBillItem subtotalItem = createItem();
		subtotalItem.itemName = context.getString(R.string.subtotale);
		subtotalItem.setItemPrice(subtotale);
		subtotalItem.itemQuantity = 1;
		subtotalItem.itemType = 4;
		add(subtotalItem);
	}

	/**
	 * Same as addScontoCliente but the discount name carries no percentage.
	 */
	public void addScontoFidelity(float subtotale, long sconto) {
		
	// in caso di sconto listino fidelity inserisce un subtotale se non c'è già l'ultimo item
	if(getLastItemType() != 4) {
		POSBillItem item = createItem();
		item.itemName = context.getString(R.string.subtotale);
		item.setItemPrice(subtotale);
		item.itemQuantity = 1;
		item.itemType = 4;
		addOrIncrement(item);
	}
	// aggiunge lo sconto
	POSBillItem item = createItem();
	item.itemName = context.getString(R.string.discount);
	item.setItemPrice(sconto/100f);
	item.itemQuantity = 1;
	item.itemType = 7;
	item.itemIsCustomerDiscount = true;

	addOrIncrement(item);
}

/**
 * Unlike the discount methods, scorporo is already a currency amount and is not divided by 100,
 * and the item is not flagged as a customer discount.
 */
public void addScorporoFidelity(float subtotale, float scorporo) {
	
	// in caso di sconto listino fidelity inserisce un subtotale se non c'è già l'ultimo item
	if(getLastItemType() != 4) {
		POSBillItem item = createItem();
		item.itemName = context.getString(R.string.subtotale);
		item.setItemPrice(subtotale);
		item.itemQuantity = 1;
		item.itemType = 4;
		addOrIncrement(item);
	}
	// aggiunge l'eccedenza della card
	POSBillItem item = createItem();
	item.itemName = context.getString(R.string.eccedenza_card);
	item.setItemPrice(scorporo);
	item.itemQuantity = 1;
	item.itemType = 7;
	addOrIncrement(item);
}

/**
 * Returns true only when a non-zero service charge line was actually added.
 */
public boolean addServiceCharge() {
	boolean ret = false;
	float service_charge_value = (float)(Configs.service_charge_rate);

	if(service_charge_value != 0f) {
		float subtotale;
		// With service_charge_include_vat_free the base is the whole total plus tax where needed;
		// otherwise only fiscal items count.
		if(Configs.service_charge_include_vat_free)
			subtotale = getTotale() + getTotaleTaxIfNeeded();
		else
			subtotale = getTotaleFiscali();

		float valore_service_charge = subtotale * (float)(Configs.service_charge_rate) / 100f;
		// Rounds to cents before the zero check: at 10 percent a base of 0.04 gives 0.004, which
		// rounds to 0 and adds nothing.
		valore_service_charge = (float)Math.round(valore_service_charge*100f)/100f;
		if(valore_service_charge != 0f) {
			ret = true;
			
			// inserisce un subtotale se non c'è già l'ultimo item
			if(getLastItemType() != 4) {
				POSBillItem item = createItem();
				item.itemName = context.getString(R.string.subtotale);
				item.setItemPrice(subtotale);
				item.itemQuantity = 1;
				item.itemType = 4;
				addOrIncrement(item);
			}

			POSBillItem item = createItem();
			item.itemName = Configs.service_charge_name + " " + Utils.formatPercent(service_charge_value);
			item.setItemPrice(valore_service_charge);
			item.itemQuantity = 1;
			item.itemType = 12;
			// On fiscal versions the VAT-free flag is left as createItem set it; only non-fiscal
			// versions take it from service_charge_taxable.
			if(!Platform.isFiscalVersion()) {
				if(Configs.service_charge_taxable)
					item.itemVATFree = false;
				else
					item.itemVATFree = true;
			}
			addOrIncrement(item);
		}
	}
	return ret;
}

private void reassembleItems() {
	for(POSBillItem billItem : blist)
	for(POSBillItem otherBillItem : blist) {
		if(billItem==otherBillItem)
			break;
	}
}
	
	public void removeScontoCliente() {
	// trova l'indice dello sconto cliente
	int i;
	boolean found = false;
	for(i=0; i<size(); i++) {
		if(isScontoClienteSubtotale(i)) {
			found = true;
			break;
		}
	}
	// se lo trova lo rimuove con il subtotale
	if(found) {
		// After removing index i, the item that preceded the discount is still at i-1, so the
		// subtotal check there reads the right line.
		remove(i);
		if(getType(i-1) == 4)
			remove(i-1);
		
		reassembleItems();
	}
}

public boolean removeServiceCharge() {
	boolean ret = false;
	int i;
	boolean found = false;
	// Only the first service charge line is removed.
	for(i=0; i<size(); i++) {
		if(getType(i) == 12 ) {
			found = true;
			break;
		}
	}
	if(found) {
		remove(i);
		ret = true;
	}
	// rimuove il subtotale precedente
	if(i>=1) {
		if(getType(i-1) == 4)
			remove(i-1);
	}
	return ret;
}

public void clearComandaItemsFromDB() {
	Static.dataBase.delete("comanda", "comanda_conto=" + conto.contoId, null);
}

// rimuove l'item e lo aggiunge in storno
	public void moveToStorno(int index, int removeType, int removeReason, String removeNote) {
	POSBillItem item = blist.get(index);
	item.removeType = removeType;
	item.removeReason = removeReason;
	item.removeNote = removeNote;
	remove(index);
	slist.add(item);
	if(context instanceof POSBillItemListBlistCallback) {
		((POSBillItemListBlistCallback)context).posBillItemListItemRemoved(item);
	}
}

// rimuove l'item e lo aggiunge nello storico storni
public void moveToStornoHistory(int index, int removeType, int removeReason, String removeNote) {
	POSBillItem item = blist.get(index);
	item.removeType = removeType;
	item.removeReason = removeReason;
	item.removeNote = removeNote;
	remove(index);
	slistHistory.add(item);
	if(context instanceof POSBillItemListBlistCallback) {
		((POSBillItemListBlistCallback)context).posBillItemListItemRemoved(item);
	}
}

public void moveToStorno(int reason) { // sposta in storno tutti gli item
	// Walks backwards because each move shrinks blist and shifts later indexes; items already
	// sent, or any item when reason is 5, get remove type 2, others 1.
	for(int i=blist.size()-1;i>=0;i--)	
		moveToStorno(i, reason == 5 || get(i).itemSent ? 2 : 1, reason,"");
}

	/**
	 * Sums item amounts by VAT index, skipping VAT-free items; the array size is MAX_VAT, so every
	 * index used must be below it.
	 */
	public double[] getParzialiIva(int type) {
		int vatIndex;
		double totAmount;
		// calculate sum by vat %
		double[] totalsByVat = new double[RCHFiscalPrinter.MAX_VAT];

		for(int i=0; i<size(); i++) {
			if(isVatFree(i)) continue;
			vatIndex = getVATIndex(i);
			switch(getType(i)) {
			case 7:
			case 8:
				// nei documenti 6 e 20 gli sconti vanno in positivo
				if(type == 6 || type == 20) {
					totAmount = getPrice(i) * getQuantity(i);
					totalsByVat[vatIndex] += totAmount;
				}
				else {
					totAmount = getPrice(i) * getQuantity(i);
					totalsByVat[vatIndex] -= totAmount;
				}
				break;
			case 3:
				totAmount = getPrice(i) * getQuantity(i);
				totalsByVat[vatIndex] += totAmount;
				break;
			case 14:
				// il coperto usa l'aliquota configurata per i coperti
				totAmount = getPrice(i) * getQuantity(i);
				// Cover items use the configured cover VAT index instead of the item's own; if the
				// setting cannot be read, index 1 is used.
				int idcoperti_vatIndex = 1;
				try {
					idcoperti_vatIndex =  DBUtils.getConfigsParameterAsInt("coperti_config", "coperti_config_vat_index");
				} catch (Exception e) {
				}
				totalsByVat[idcoperti_vatIndex] += totAmount;
				break;
			case 10:
				totAmount = getPrice(i) * getQuantity(i);
				totalsByVat[vatIndex] -= totAmount;
				break;
			case 5:
			case 11:
			// Service charge (12) is counted here at its price, while type 16 present in
			// getVatPartialList is left out.
			case 12:
			case 17:
				totAmount = getPrice(i);
				totalsByVat[vatIndex] += totAmount;
				break;
			case 0:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				totAmount = getItemAmount(i);
				totalsByVat[vatIndex] += totAmount;
				break;
			default:
				break;
			}
		}
		return totalsByVat;
	}

	private void logCancellazioneItem(Context context, int operatorId, POSBillItem posBillItem) {
		logCancellazioneItem(context, operatorId, posBillItem, "");
	}

	/**
	 * Builds the cancellation log text: in Germany or Austria it is prefixed by the kind of
	 * cancellation, then the reason and quantity, name, amount and note follow.
	 */
	private void logCancellazioneItem(Context context, int operatorId, POSBillItem posBillItem, String progressivo) {
		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_DELETE_ITEM;
		entry.operatorId = operatorId;
		entry.tavolo = "document";
		String descrizione = "";
		if(Customization.isGermaniaOrAustria()) {
			if(posBillItem.itemId > 0L)
				descrizione = "RECHNUNG STORNO - ";
			else if(posBillItem.itemSent)
				descrizione = "NACH STORNO - ";
			else
				descrizione = "SOFORT STORNO - ";
		}
		descrizione += context.getString(R.string.cancellazione);
		// motivo della cancellazione
		switch(posBillItem.removeReason) {
		case 2:
			descrizione = descrizione + " " + context.getString(R.string.broken);
			break;
		case 3:
			descrizione = descrizione + " " + context.getString(R.string.complaint);
			break;
		case 4:
			descrizione = descrizione + " " + context.getString(R.string.gift);
			break;
		case 5:
			descrizione = descrizione + " " + context.getString(R.string.personal);
			break;
		default:
			break;
		}
		entry.description = descrizione + " " + posBillItem.itemQuantity + "X " + posBillItem.itemName + " " + Utils.formatPrice(posBillItem.getItemAmount());
		if(posBillItem.removeNote != null)
			entry.description = entry.description + " " + posBillItem.removeNote;
		entry.amount = posBillItem.getItemAmount();
		// An empty progressivo leaves orderNumber unset; a non-numeric one throws
		// NumberFormatException.
		if(progressivo.length() > 0)
			entry.orderNumber = Long.parseLong(progressivo);
		new POSLog(entry, 1);
	}

	public void createPrebillLogEntry(int mOperatorId) {
		// count prebill (counters)
		Counters.getInstance().incrementProgressivoPreconto();
	}

	public boolean isProductPresentInBlist(long productId) {
		for(POSBillItem item : blist) {
			if(item.itemId == productId)
				return true;
		}
		return false;
	}

	public String getBillSimpleDescription() {
		StringBuilder descrizione = new StringBuilder();

		for(int i=0; i<size(); i++) {
			if(i>0) descrizione.append("\n");
			// Subtotal lines (type 4) are listed without a quantity prefix.
			if(getItemType(i) != 4) {
				descrizione.append(getQuantity(i) + " X ");
			}
			descrizione.append(getName(i));
			POSBillItemVariantList variants = getVariantList(i);
			if(variants != null) {
				for(int j=0; j<variants.size(); j++) {
					if(j>0) descrizione.append("\n");
					if(variants.getType(j) == 0)
						descrizione.append("-");
					else if(variants.getType(j) == 1)
						descrizione.append("+");
					// Variant quantities of 1 are omitted, so a quantity of 2 prints as "2 name"
					// and 1 as just the name.
					descrizione.append((variants.getQuantity(j)!=1?variants.getQuantity(j)+" ":"") + variants.getDescription(j));
				}
			}
			if(getNote(i) != null && getNote(i).length() > 0) {
				descrizione.append("\n");
				descrizione.append(getNote(i));
				descrizione.append("\n");
			}
		}

		return descrizione.toString();
	}

	public String getStornoSimpleDescription() {
		StringBuilder descrizione = new StringBuilder();

		for(int i=0; i<size(); i++) {
			if(i>0) descrizione.append("\n");
			if(Customization.isGermaniaOrAustria() && blist.get(i).itemSent)
				descrizione.append("nachstorno ");
			else if(Customization.isGermaniaOrAustria())
				descrizione.append("sofortstorno ");
			if(getItemType(i) != 4) {
				descrizione.append(getQuantity(i) + " X ");
			}
			descrizione.append(getName(i));
			POSBillItemVariantList variants = getVariantList(i);
			if(variants != null) {
				for(int j=0; j<variants.size(); j++) {
					if(j>0) descrizione.append("\n");
					if(variants.getType(j) == 0)
						descrizione.append("-");
					else if(variants.getType(j) == 1)
						descrizione.append("+");
					descrizione.append((variants.getQuantity(j)!=1?variants.getQuantity(j)+" ":"") + variants.getDescription(j));
				}
			}
			if(getNote(i) != null && getNote(i).length() > 0) {
				descrizione.append("\n");
				descrizione.append(getNote(i));
				descrizione.append("\n");
			}
		}

		return descrizione.toString();
	}

	public String getCanteenMealRecipientId() {
		return canteenMealRecipientId;
	}

	public void setCanteenMealRecipientId(String canteenMealRecipientId) {
		this.canteenMealRecipientId = canteenMealRecipientId;
	}

	public String getCanteenMealBadgeCode() {
		return canteenMealBadgeCode;
	}

	public void setCanteenMealBadgeCode(String canteenMealBadgeCode) {
		this.canteenMealBadgeCode = canteenMealBadgeCode;
	}
	
	public POSBillItem getCopertoOrProCapiteItem(){
		//prendo solo item coperto pro capite
		for(POSBillItem item: blist){
			// Prefers a cover item named exactly "pro capite", then falls back to any cover item;
			// returns null when there is none.
			if(item.itemType == 14 && item.itemName.equals("pro capite")){
				return item;
			}
		}
		//se non lo trovo cerco qualsiasi altro coperto
		for(POSBillItem item: blist){
			if(item.itemType == 14 ){
				return item;
			}
		}
		return null;
	}
	
	public int getQuantityProCapiteItem(){
		int qta = 0;
		for(POSBillItem item: blist){
			if(item.itemType == 14  && item.itemName.equals("pro capite")){
				qta += item.itemQuantity;
			}
		}
		return qta;
	}
	
	
	public boolean hasNonRiscossoPayment() {
		if(pagamenti != null) {
			for(Pagamento p : pagamenti) {
				boolean nonRiscosso = TenderTable.isNonRiscosso(p.index);
				boolean scontoAPagare = TenderTable.isScontoAPagare(p.index);
				if(nonRiscosso && !scontoAPagare)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps remote category, product and variant ids back to local ids; ids not found locally leave
	 * the item unchanged.
	 */
	public void restoreIdFromRemote(){
		
		CategoryService mCategoryService = CategoryService.INSTANCE;
		mCategoryService.servicesInit();
		ProductService mProductService = ProductService.INSTANCE;
		mProductService.servicesInit();
		VariantService variantService = VariantService.INSTANCE;
		variantService.servicesInit();
		
		for (POSBillItem item : blist) {
			if(item.itemRemoteCategory>0){
				Category cat = mCategoryService.GetCategoryByRemoteId(item.itemRemoteCategory);
				if(cat!=null && cat.getId() != null){
					item.itemCategory = cat.getId();
				}
			}
			
			if(item.itemRemoteId> 0 )
			{
				Product p = mProductService.GetProductByRemoteId(item.itemRemoteId);
				if(p !=null && p.getId() !=null)
				{
					item.itemId = p.getId();
				}
			}
			
			if(item.variantList!=null){
				for (POSBillItemVariantList.POSBillItemVariant v : item.variantList.variantList) {
					if(v.remoteVariantId > 0)
					{
						Variant temp = variantService.GetVariantByRemoteId(v.remoteVariantId);
						if(temp!= null && temp.getId() != null){
							v.variantId = temp.getId().intValue();
						}
					}
				}
			}
		}
		
	}

	/**
	 * Returns -1 for types 7, 8 and 10, which reduce the total, and 1 for all others.
	 */
	public static int getSignForType(int itemtype) {
		boolean subItem = (itemtype == 7
				|| itemtype == 8
				|| itemtype == 10);
		return subItem?-1:1;
	}

	boolean isVatNatura(ArrayList<POSBillItem> blist, int position) {
		return false;
	}

public class VATSummaryItem {
	public int vatIndex=0;
	public float vatPercent=0;
	public float netValue=0;
	public float taxValue=0;
	public String natura=null;
	public float getGrossValue() {
		return netValue+taxValue;
	}

	public VATSummaryItem(int vatIndex) {
		this.vatIndex = vatIndex; 
		// Reads the percentage from the enclosing list's vatTable, so that table must be set
		// before any summary item is built.
		vatPercent = vatTable.getVatValueByIndex(this.vatIndex);
	}
}

public interface POSBillItemListBlistCallback {
	void posBillItemListItemAdded(POSBillItem item);
	void posBillItemListCleared();
	void posBillItemListItemRemoved(POSBillItem item);
	void posBillItemListItemUpdated(POSBillItem item);
}

// sends a command to the remote display on the Posr thread pool
private class sendRemoteDisplayThread implements Runnable {
	int command;
	protected POSBillItem billItem;
	int index;
	float payed_amount;
	float totale;
	float taxes;
	
	public sendRemoteDisplayThread(POSBillItem item, int command, int index, float payed_amount, float totale, float taxes) {
		this(item, command, index, payed_amount, totale, taxes, false);
	}
	public sendRemoteDisplayThread(POSBillItem billingItem, int command, int index, float payed_amount, float totale, float taxes, boolean anyCmd) {
		if(!Configs.useRemoteDisplay) return;
		// only some commands are sent unless anyCmd is set
		if(!anyCmd && command !=4 && command !=1 && command !=3) return;
		// A null item with command 1 falls back to the first bill item, and nothing is sent if the
		// bill is empty.
		if(billingItem ==null && command ==1 && POSBillItemList.this.blist.size()==0) return;
		if(billingItem ==null && command ==1) {
			billingItem = POSBillItemList.this.blist.get(0);
		}
		if(billingItem != null) {
			// make full copy including timestamp otherwise in list can be overwritten by new update event
			this.billItem = new POSBillItem(billingItem.itemId, billingItem.itemName, billingItem.itemType, billingItem.itemCategory, billingItem.itemQuantity, billingItem.getItemPrice(), billingItem.itemPhase, billingItem.itemNote, billingItem.itemVATIndex, billingItem.itemVATValue, billingItem.itemVATFree, billingItem.itemQuantitySold, billingItem.itemSaleMeasure, billingItem.itemTimestamp, billingItem.itemImgFile);
		}
		this.command = command;
		this.index = index;
		this.payed_amount = payed_amount;
		this.totale = totale;
		this.taxes = taxes;
		// The constructor queues itself on the pool, so creating an instance is enough to send the
		// command; returning early above sends nothing.
		PosrMessage.PosrThreadPoolExecutorFactory.getInstance().pool.execute(this);
	}
	@Override
	public void run() {
		// blist is read on the pool thread when run executes, so it reflects the list at send
		// time, not at creation time.
		PosrMessage cmd = new PosrMessage(billItem, command, index, POSBillItemList.this.conto, payed_amount, totale, taxes, POSBillItemList.this.blist);
		try {
			cmd.send(Configs.remoteDisplayAddress);
		} catch (IOException e) {
			e.printStackTrace();	// catching exception because this is called on an independent thread and we don't want crash
		}
	}
}

class PrevItem {
	Long productId;
	Long categoryId;
	Long getProduct(){return productId;}
	Long getCategory(){return categoryId;}
	void set(Long productId, Long categoryId){
		this.productId = productId;
		this.categoryId = categoryId;
	}
	
}
}
