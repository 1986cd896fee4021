package com.ixvibex.pos.bills;
import android.content.Context;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.acconti.AccontiObj;
import com.ixvibex.pos.payments.SelectedAccontiList;
import com.ixvibex.pos.payments.SelectedTicket;
import com.ixvibex.pos.payments.SelectedTicketList;
import com.ixvibex.pos.payments.SelectedVoucher;
import com.ixvibex.pos.payments.SelectedVoucherList;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.vouchers.Voucher;
import java.util.ArrayList;

public class POSBillItemList {
	public ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();
	public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();
	public ArrayList<POSBillItem> slistHistory = new ArrayList<POSBillItem>();
	
    private VatTable vatTable;
    public String lotteryCode = null;
	private int status = 0;
	public Conto conto = null;
	public ArrayList<Pagamento> pagamenti;
	public float parzialePagato = 0;
	public double arrotondamento = 0;
	public SelectedTicketList tickets = new SelectedTicketList();
	public SelectedVoucherList vouchers = new SelectedVoucherList();
	public SelectedAccontiList accounts = new SelectedAccontiList();
	public Voucher voucherCompensativo = null;
	public boolean stornataAsPersonal = false;
	public float saving = 0;
	public int documentType = 0;
	public int recreatedDocumentId = 0;
	public RipartizioneReparti ripartizioneReparti = new RipartizioneReparti();
	public RipartizioneReparti ripartizioneRepartiSlist = new RipartizioneReparti();
	private float totale_netto, totale_tax;
	public int internalExternal = 0;
	public boolean homeDelivery  = false;
	public Context context;
	public String recoverCode;
	public String codiceDestinatario;
	public String causaleFatturaElettronica;
	private String canteenMealRecipientId;
	private String canteenMealRecipientName;
	private String canteenMealRecipientSurname;
	private String canteenMealBadgeCode;
	boolean ripartireSuEsenti = true;
	
	/**
	 * Builds an independent copy: item lists, payments, tickets, accounts, vouchers and department
	 * splits are rebuilt, while vatTable, conto and context are shared with the source.
	 */
	public POSBillItemList doHardCopy() {
		int i;
		POSBillItemList b;
		b = create(this.context);
		b.blist = new ArrayList<POSBillItem>();
		b.slist = new ArrayList<POSBillItem>();
		b.slistHistory = new ArrayList<POSBillItem>();
		b.vatTable = vatTable;
		b.status = status;
		b.conto = conto;
		b.parzialePagato = parzialePagato;
		b.arrotondamento = arrotondamento;
		b.totale_netto = totale_netto;
		b.totale_tax = totale_tax;
		b.pagamenti = new ArrayList<Pagamento>();
		b.tickets = new SelectedTicketList();
        b.vouchers = new SelectedVoucherList();
        b.accounts = new SelectedAccontiList();
		b.stornataAsPersonal = stornataAsPersonal;
		b.documentType = documentType;
		b.saving = saving;
		b.recreatedDocumentId = recreatedDocumentId;
		b.internalExternal = internalExternal;
		b.homeDelivery = homeDelivery;
		b.recoverCode = recoverCode;
		b.codiceDestinatario = codiceDestinatario;
		b.causaleFatturaElettronica = causaleFatturaElettronica;
		b.lotteryCode = lotteryCode;
		b.documentType = documentType;
		b.canteenMealRecipientId = canteenMealRecipientId;
		b.canteenMealRecipientName = canteenMealRecipientName;
		b.canteenMealRecipientSurname = canteenMealRecipientSurname;
		b.canteenMealBadgeCode = canteenMealBadgeCode;
		POSBillItem item;
		
		// Items are cloned so later edits on the copy (spreading, rearranging) do not change this
		// bill.
		for (i=0; i<this.size(); i++) {
			item = this.get(i).clone();
			b.blist.add(item);
		}
		
		for (i=0; i<this.size(slist); i++) {
			item = this.get(slist, i).clone();
			b.slist.add(item);
		}
		
		
		for (i=0; i<this.size(slistHistory); i++) {
			item = this.get(slistHistory, i).clone();
			b.slistHistory.add(item);
		}

		// Payments are rebuilt field by field, so the copy's list can be cleared or extended
		// without touching this one.
		for (i=0; i<this.pagamenti.size(); i++) {
			Pagamento p = this.pagamenti.get(i);
			b.pagamenti.add(new Pagamento(p.index, p.description, p.amount, p.secondCurrencyAmount, p.info));
		}
		for (i=0; i<this.tickets.size(); i++) {
            SelectedTicket selTicket = null;
            selTicket = new SelectedTicket(tickets.getTicket(i), tickets.getQuantity(i));
            b.tickets.tlist.add(selTicket);
		}
        for (i = 0; i < this.accounts.size(); i++) {
            AccontiObj acc = (AccontiObj) this.accounts.get(i).clone();
            b.accounts.add(acc);
        }
        for (i = 0; i < this.vouchers.size(); i++) {
            try {
                Voucher v = (Voucher) this.vouchers.getVoucher(i).clone();
                SelectedVoucher sel = null;
                sel = new SelectedVoucher(this.vouchers.getVoucher(i), this.vouchers.getQuantity(i));
                b.vouchers.vlist.add(sel);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
		try {
			if(this.voucherCompensativo!=null)
				b.voucherCompensativo = (Voucher) this.voucherCompensativo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Department splits are copied entry by entry; sharing repList would let a later spread on
		// the copy change these totals.
		for (i=0; i<this.ripartizioneReparti.size(); i++) {
			RepItem rep = new RepItem(this.ripartizioneReparti.getReparto(i),this.ripartizioneReparti.getVATIndex(i),this.ripartizioneReparti.getVATValue(i),this.ripartizioneReparti.getSum(i),this.ripartizioneReparti.isVatFree(i), this.ripartizioneReparti.getAtecoId(i), this.ripartizioneReparti.getProductType(i), this.ripartizioneReparti.getSottonatura(i));
			b.ripartizioneReparti.repList.add(rep);
		}
		for (i=0; i<this.ripartizioneRepartiSlist.size(); i++) {
			RepItem rep = new RepItem(this.ripartizioneRepartiSlist.getReparto(i),this.ripartizioneRepartiSlist.getVATIndex(i),this.ripartizioneRepartiSlist.getVATValue(i),this.ripartizioneRepartiSlist.getSum(i),this.ripartizioneRepartiSlist.isVatFree(i), this.ripartizioneRepartiSlist.getAtecoId(i), this.ripartizioneRepartiSlist.getProductType(i), this.ripartizioneRepartiSlist.getSottonatura(i));
			b.ripartizioneRepartiSlist.repList.add(rep);
		}
		
		return b;
	}


	/**
	 * Sums the amounts of type 17 items only; with none it returns 0.
	 */
	public double getRestoBuoni() {
		double resto = 0;
		for (int i=0; i<this.size(); i++) {
			if (this.getType(i) == 17) {
				resto += getItemAmount(i);
			}
		}
		return resto;
	}

	public void spreadVariation() {
		spreadVariation(blist);
	}

	//remove the variation items and spread their totals over the departments
	@SuppressWarnings("incomplete-switch")
	public void spreadVariation(ArrayList<POSBillItem> list) {
		//nothing to do when exempt items are excluded and the list holds only exempt items
		if(!ripartireSuEsenti && !hasNonVatFreeItems(list))
			return;
		
		RipartizioneReparti ripartizione = new RipartizioneReparti();
		int type;
		// Kept in cents as int so the proportional splits work on whole cents; only items already
		// passed are counted, so each variation is spread over the lines before it.
		int subTotale = 0; // in cents
		// Same running total without exempt items, used as the base for the service charge split.
		int subTotaleBeforeService = 0; // in cents, non exempt items only
		POSBillItem b;
		String name;
		
		for (int i=0; i<list.size(); i++) {
			// With ripartireSuEsenti off, exempt lines add nothing to the totals and never receive
			// a share.
			if(!ripartireSuEsenti && isVatFree(list, i))
				continue;
			type = getType(list, i);
			long total;
			switch(type) {
			case 0:
				// Type 0 uses the item amount, so any variations already on the line are part of
				// its department total.
				total = Math.round(getItemAmount(list, i)*100.0);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				
				break;
			case 3: 
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				// These types use price times quantity, leaving out line variations; e.g. 2.50 x 3
				// gives 750 cents.
				total = Math.round(getPrice(list, i)*getQuantity(list, i)*100.0f); //eliminiamo eventuali variazioni
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case 7:
				total = Math.round(getPrice(list, i)*100.0f);
				// Splits the discount over the departments in proportion to subTotale; the
				// original line is then replaced by one line per department.
				ripartizione.ripartizioneSconto(total, subTotale);
				name = getName(list,i);
				boolean isScontoCliente = isScontoClienteSubtotale(list, i);
				remove(list, i, false);
				for (int k=0; k<ripartizione.size(); k++) {
					b = createItem();
					b.itemName = name;
					b.setItemPrice(ripartizione.getAmount(k));
					b.itemQuantity = 1;
					b.itemCategory = ripartizione.getReparto(k);
					b.itemType = type;
					b.itemVATIndex = ripartizione.getVATIndex(k);
					b.itemVATValue = ripartizione.getVATValue(k);
					b.itemVATFree = ripartizione.isVatFree(k);
					b.itemProductType = ripartizione.getProductType(k);
					b.itemSottonatura = ripartizione.getSottonatura(k);
					b.itemAtecoId = ripartizione.getAtecoId(k);
					b.itemIsCustomerDiscount = isScontoCliente;
					list.add(i, b);
					// Zeroes the share just used, so a later variation does not carry this amount
					// again.
					ripartizione.setAmount(k, 0.0);
				}
				// Moves past the inserted lines so the loop resumes on the item after them; e.g.
				// three departments move i forward by 2, plus the loop's own step.
				i += ripartizione.size()-1;
				break;
			case 5:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.ripartizioneMaggiorazione(total, subTotale);
				name = getName(list,i);
				remove(i, false);
				for (int k=0; k<ripartizione.size(); k++) {
					b = createItem();
					b.itemName = name;
					b.setItemPrice(ripartizione.getAmount(k));
					b.itemQuantity = 1;
					b.itemCategory = ripartizione.getReparto(k);
					b.itemType = type;
					b.itemVATIndex = ripartizione.getVATIndex(k);
					b.itemVATValue = ripartizione.getVATValue(k);
					b.itemVATFree = ripartizione.isVatFree(k);
					b.itemProductType = ripartizione.getProductType(k);
					b.itemSottonatura = ripartizione.getSottonatura(k);
					b.itemAtecoId = ripartizione.getAtecoId(k);
					blist.add(i, b);
					ripartizione.setAmount(k, 0.0);
				}
				i += ripartizione.size()-1;
				break;
			case 8:
				total = Math.round(getPrice(list, i)*100.0f);
				// Type 8 lowers its department by its price.
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total * -1, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case 10:
				// Type 10 lowers its department by the line amount, variations included.
				total = Math.round(getItemAmount(list, i)*100.0);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total * -1, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case 11:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case 17:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.ripartizioneMaggiorazione(total, subTotale);
				name = getName(list,i);
				remove(i, false);
				for (int k=0; k<ripartizione.size(); k++) {
					b = createItem();
					b.itemName = name;
					b.setItemPrice(ripartizione.getAmount(k));
					b.itemQuantity = 1;
					b.itemCategory = ripartizione.getReparto(k);
					b.itemType = 17;
					b.itemVATIndex = ripartizione.getVATIndex(k);
					b.itemVATValue = ripartizione.getVATValue(k);
					b.itemVATFree = ripartizione.isVatFree(k);
					b.itemProductType = ripartizione.getProductType(k);
					b.itemSottonatura = ripartizione.getSottonatura(k);
					b.itemAtecoId = ripartizione.getAtecoId(k);
					blist.add(i, b);
					ripartizione.setAmount(k, 0.0);
				}
				i += ripartizione.size()-1;
				break;
			case 12:
				total = 0;
				// The service charge is spread only on fiscal builds or when it is configured as
				// taxable; otherwise total stays 0 and the line is kept as is.
				if (Platform.isFiscalVersion() || (!Platform.isFiscalVersion() && Configs.service_charge_taxable)) {
					//remove this item and spread the amount on all categories
					total = Math.round(getPrice(list, i)*100.0f);
					// Split on the non-exempt subtotal, so exempt departments do not set the
					// proportions.
					ripartizione.ripartizioneServiceCharge(total, subTotaleBeforeService);
					remove(i, false);
					int internalCount = 0;
					for (int k=0; k<ripartizione.size(); k++) {
						// Exempt departments get no service line unless the split holds only
						// exempt departments.
						if(!ripartizione.isVatFree(k) || ripartizione.onlyVatFree) {
							b = createItem();
							b.itemName = Configs.service_charge_name + " " +  
											Utils.formatPercent(Configs.service_charge_rate);
							b.setItemPrice(ripartizione.getAmount(k));
							b.itemQuantity = 1;
							b.itemCategory = ripartizione.getReparto(k);
							b.itemType = 12;
							b.itemVATIndex = ripartizione.getVATIndex(k);
							b.itemVATValue = ripartizione.getVATValue(k);
							b.itemVATFree = ripartizione.isVatFree(k);
							b.itemProductType = ripartizione.getProductType(k);b.itemSottonatura = ripartizione.getSottonatura(k);b.itemAtecoId = ripartizione.getAtecoId(k);
							blist.add(i, b);
							internalCount++;
							ripartizione.setAmount(k, 0.0);
						}
					}
					// Only the lines actually inserted are skipped.
					i += internalCount-1;
				}
				break;
			default:
				total = 0;
				break;
			}
			//negative variations lower the running totals
			if(type != 10 && type != 8 && type != 7) {
				subTotale += total;
				// Exempt lines change subTotale but never the pre-service subtotal.
				if(isVatFree(list, i))
					continue;
				subTotaleBeforeService += total;
			} else {
				subTotale -= total;
				if(isVatFree(list, i))
					continue;
				subTotaleBeforeService -= total;
			}
		}
		
		// The new split replaces the stored one for whichever list was spread.
		if(list == blist)
			ripartizioneReparti = ripartizione;
		else
			ripartizioneRepartiSlist = ripartizione;
	}
		
	//merge consecutive variations of the same type and recompute subtotals
	public void rearrange() {
		rearrange(blist);
	}
	/**
	 * Builds a new list: percentage variations are recomputed on the line just before them, runs
	 * of the same variation type are merged, and subtotal lines take the running total.
	 */
	public void rearrange(ArrayList<POSBillItem> list) {
		ArrayList<POSBillItem> value = new ArrayList<POSBillItem>();
		int previousType;
		float totale = 0;
		for (int i=0; i<list.size(); i++) {
			float prev = 0.0f;
			POSBillItem item = get(list, i);
			previousType = getType(list, i);
			if (i>0) {
				try {
					prev = get(list, i-1).getItemAmount();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			//percentage variations are computed on the previous item's amount
			if ((previousType==5 || previousType==11 || previousType==17)) {
				if (item.itemPercentage>0)
					item.setItemPrice((float)((Math.round(prev * item.itemPercentage/100.0f*100.0)/100.0f)));
				
			} else if (previousType==7 || previousType==8) { 
				if (item.itemPercentage>0) {
					double approx = ((Math.round(prev * item.itemPercentage/100.0f*100.0)/100.0f));
					// A percentage discount larger than the previous amount leaves the loop for
					// this item, so it is not added to the result.
					if (prev<approx)
						continue;
					item.setItemPrice((float)(approx));
				} else {
					item.getItemAmount();
				}
			}
				
			switch(getType(list, i)) {
			case 0:
			case 3:
			case 5:
			case 11:
			case 12:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 23:
			case 24:
				totale += item.getItemAmount();
				break;
			case 7:
			case 8:
			case 10:
				totale -= item.getItemAmount();
				break;
			default:
				break;
			}
				// A subtotal line (type 4) is priced at the running total reached so far.
				if(getType(list, i) == 4)
					item.setItemPrice(totale);
			switch(getType(list, i)) {
			case 0:
			case 3:
			case 10:
			case 14:
			case 15:
			case 16:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				value.add(item);
				break;
			case 4:
				// A subtotal is kept only when something is before it and the last kept line is
				// not already a subtotal.
				if (value.size()>0 && value.get(value.size()-1).itemType!=getType(list, i)) {
					value.add(item);
				}
				break;
			case 5:
			case 7:
			case 8:
			case 11:
			case 12:
			case 17:
				// A variation with nothing before it is dropped; one directly after a kept line of
				// the same type is merged into that line's price.
				if (value.size()>0) {
					if (value.get(value.size()-1).itemType==getType(list, i))
						value.get(value.size()-1).setItemPrice(value.get(value.size()-1).getItemPrice() + getPrice(list, i));
					else
						value.add(item);
				}
				break;
			default:
				break;
			}
		}
		// Only blist or slist is replaced; for any other list the result is discarded.
		if(list == blist)
			blist = value;
		else if(list == slist)
			slist = value;
	}
	
	/**
	 * Sets every line and its variants to price 0.
	 */
	public void applyFlatPrice() {
		for (int i=0; i<size(); i++) {
			setPrice(i, 0.0f);
			getVariantList(i).applyFlatPrice();
		}
	}
	
	public void applyTakeAwayVat() {
		for (int i=0; i<size(); i++) {
			VatItem vatItem;
			// Type 3 lines, and type 10 lines with no product id, take the VAT from their
			// category; all others from their product.
			if(get(i).itemType==3)
				vatItem = CategoryList.getTakeAwayVat(get(i).itemCategory, vatTable);
			else if(get(i).itemType==10 && get(i).itemId == 0L)
				vatItem = CategoryList.getTakeAwayVat(get(i).itemCategory, vatTable);
			else {
				vatItem = ProductList.getTakeAwayVat(get(i).itemId, vatTable);
				float localPrice = ProductList.getTakeAwayPrice(getId(i));
				// A take-away price of 0 means none is set, so the current price is kept.
				if(localPrice != 0)
					get(i).setItemPrice(localPrice);
			}
			if(vatItem != null) {
				get(i).itemVATFree = vatItem.vatFree;
				// Subtotal and variation lines are never marked exempt, even when the looked-up
				// VAT is exempt.
				if(get(i).itemType==4)
					get(i).itemVATFree = false;
				if(get(i).itemType==8
					|| get(i).itemType==7
					|| get(i).itemType==12
					|| get(i).itemType==11
					|| get(i).itemType==5
					|| get(i).itemType==17) 
					get(i).itemVATFree = false;
				// An exempt VAT item leaves the line's VAT index and value unchanged.
				if(!vatItem.vatFree) {
					get(i).itemVATIndex = vatItem.vatIndex;
					get(i).itemVATValue = vatItem.vatValue;
				}
			}
		}
	}

	public void applyTableServiceVat() {
		VatItem vatItem;
		for (int i=0; i<size(); i++) {
			// Type 14 lines and lines inside a menu keep their VAT.
			if(get(i).itemType == 14)
				continue;
			if(get(i).menuId != null && get(i).menuId.length() > 0) //skip elements included in MENU
				continue;
			if(get(i).itemType==3)
				vatItem = CategoryList.getTableServiceVat(get(i).itemCategory, vatTable);
			else if(get(i).itemType==10 && get(i).itemId == 0L)
				vatItem = CategoryList.getTableServiceVat(get(i).itemCategory, vatTable);
			else
				vatItem = ProductList.getTableServiceVat(get(i).itemId, vatTable);
			if(vatItem != null) {
				get(i).itemVATFree = vatItem.vatFree;
				if(get(i).itemType==4)
					get(i).itemVATFree = false;
				if(get(i).itemType==8
					|| get(i).itemType==7
					|| get(i).itemType==12
					|| get(i).itemType==11
					|| get(i).itemType==5
					|| get(i).itemType==17) 
					get(i).itemVATFree = false;
				if(!vatItem.vatFree) {
					get(i).itemVATIndex = vatItem.vatIndex;
					get(i).itemVATValue = vatItem.vatValue;
				}
			}
		}
	}
	
	public void setInternalExternal(int internalExternal) {
		this.internalExternal = internalExternal;
	}
	
	public void applyVat(VatItem vatItem, String sottonatura) {
		for (int i=0; i<size(); i++) {
			// Only lines not already exempt get the new VAT; an empty or null sottonatura keeps
			// the line's current one.
			if(!isVatFree(i)) {
				get(i).itemVATValue = vatItem.vatValue;
				get(i).itemVATIndex = vatItem.vatIndex;
				get(i).itemVATFree = vatItem.vatFree;
				if(sottonatura != null && sottonatura.length() > 0)
					get(i).itemSottonatura = sottonatura;
			}
		}
	}

	public void applyVat(VatItem vatItem, int index) {
		POSBillItem item = get(index);
		item.itemVATValue = vatItem.vatValue;
		item.itemVATIndex = vatItem.vatIndex;
		item.itemVATFree = vatItem.vatFree;
	}
			
	public void resetPayments() {
		pagamenti.clear();
		parzialePagato = 0;
		arrotondamento = 0;
	}
	
	/**
	 * True as soon as any payment's tender opens the drawer; false with no payments.
	 */
	public boolean totaleApreCassetto() {
		for(int i = 0; i < pagamenti.size(); i ++)
			if(TenderTable.openDrawer(pagamenti.get(i).index))
				return true;
		return false;
	}

	/**
	 * Returns the first positive second-currency amount, or 0 when there is none.
	 */
	public double secondCurrencyPayment() {
		for(int i = 0; i < pagamenti.size(); i ++)
			if(pagamenti.get(i).secondCurrencyAmount > 0 )
				return pagamenti.get(i).secondCurrencyAmount;
		return 0.0;
	}
	
	public double paymentSecondCurrencyValue(int index) {
		return pagamenti.get(index).secondCurrencyAmount;
	}
}
