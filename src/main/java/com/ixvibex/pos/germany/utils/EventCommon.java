/*
 * Builds DSFinV-K receipt records (a Bon with header, position rows, per-tax and payment children)
 * from a POS bill or a till operation and hands each one to KaV_S.eventSend. Every public entry
 * point takes a fresh bon id from BonCounter before building. sendReceiptEvent chains three steps:
 * createBonData builds the base bon, createEventPersonal may send it and swap in an employee bon,
 * and createEventTipPayout may send that one and swap in a payout bon. Only the last bon returned
 * is sent by the caller, so each replacing step must send its predecessor itself. Inside
 * createBonData, a string-keyed ustMap collects header tax totals from every row and becomes the
 * header tax list at the end.
 */
package com.ixvibex.pos.germany.utils;

import android.text.TextUtils;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.BonCounter;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonReferenzen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfAbrKreis;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfChildList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfZahlarten;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonrow;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S;
import com.ixvibex.pos.happy_hour.HappyHours;
import com.ixvibex.pos.utils.NumberUtils;
import com.ixvibex.pos.utils.PaymentUtils;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Product;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EventCommon {
	
	/**
	 * Sends one to three bons. If the bill has no items, createBonData leaves the bon empty, and
	 * that empty bon is still sent at the end.
	 */
	public static void sendReceiptEvent(POSBillItemList billList, long operatorId, String docNum, int tableNumber, Customer customer, boolean storno, long originId) {
		String bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
		Bon bon = new Bon();
		createBonData(bon, bonId,billList, operatorId, docNum, tableNumber, customer, storno, false, originId);
		bon = createEventPersonal(bon,billList,operatorId,docNum, tableNumber, customer, storno, originId);
		if (customer != null && customer.employee) {
			// For employee receipts the tip rows must reference the personal bon, so bonId
			// switches to that bon's header id.
			bonId = bon.getBonkopf().getBON_ID();
		}
		if(billList != null && billList.tipValue != 0.0) {
			// The payout bon gets the next document number, for example docNum "41" gives "42".
			int receiptNumberForTipsPayout = NumberUtils.parseInt(docNum, 0);
			bon = createEventTipPayout(bon, bonId, billList,operatorId, String.valueOf(receiptNumberForTipsPayout+1), tableNumber,customer, storno, originId);
		}
		KaV_S.eventSend(bon);
	}


	/**
	 * Non-employee customers get the bon back unchanged. For employees the normal bon is sent
	 * here, because the caller only sends what is returned. A second bon is then rebuilt from the
	 * same bill under a new id, with one employee tax entry in place of its computed tax list,
	 * type AVSachbezug and no payment list.
	 */
	private static Bon createEventPersonal(Bon bon, POSBillItemList billList, long operatorId, String docNum, int tableNumber, Customer customer, boolean storno, long originId) {
			if (customer!=null && customer.employee) {
				KaV_S.eventSend(bon);
				String bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
				Bon personalBon = new Bon();
				createBonData(personalBon,bonId, billList,operatorId, docNum, tableNumber, customer, storno, false, originId);
				personalBon.getBonkopfUSt().clear();
				personalBon.getBonkopfUSt().add(BonTableCommon.createBonkopfUStEmployee(personalBon.getBonkopf()));
				personalBon.getBonkopf().setBON_TYP("AVSachbezug");
				personalBon.setBonkopfZahlarten(null);
				return personalBon;
			} return bon;
	}
	
	/**
	 * Puts the tip row and tax entry on the incoming bon and sends it. A new bon is then built
	 * from the bill under the next id and rewritten into the payout. The local ustMap is never
	 * read afterwards; the tip's header tax entry is added directly by handleTipsEvent.
	 */
	private static Bon createEventTipPayout(Bon bon, String bonId,POSBillItemList billList,long operatorId, String docNum, int tableNumber, Customer customer, boolean storno, long originId) {
		HashMap<String, BonkopfUSt> ustMap = new HashMap<String, BonkopfUSt>();
		handleTipsEvent(billList, bon, bonId, bon.getBonkopf(), ustMap, storno);
		KaV_S.eventSend(bon);
		bon = new Bon();
		bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
		createBonData(bon,bonId,billList,operatorId, docNum, tableNumber, customer, storno, false, originId);
		bon = handleTipPayoutEvent(billList, bon,bonId, bon.getBonkopf(), storno);
		return bon;
	}
	
	public static void sendReceiptPendingDocsEvent(POSBillItemList billList,long operatorId, String docNum, int tableNumber, Customer customer) {
		String bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
		Bon bon = new Bon();
		// With forPending set, each product row adds a reference to its item's pendingBillNumber.
		// There is no storno and originId is -1.
		createBonData(bon,bonId,billList,operatorId, docNum, tableNumber, customer, false, true, -1);
		KaV_S.eventSend(bon);
	}

	/**
	 * Builds a one-position bon for amount: quantity 1, tax key "5" with zero tax, so gross equals
	 * net. It has one header tax entry and one payment entry.
	 */
	public static void sendTillFunctionEvent(String bonNr, String note, long operatorId, int tableNumber, double amount, String gvName){
		String bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
		Bon bon = new Bon();
		Bonkopf bonkopf = BonTableCommon.createBonkopf(operatorId, tableNumber, bonId, new BigDecimal(amount));
		bonkopf.setBON_NAME(gvName);
		bonkopf.setBON_NR(bonNr);
		bon.setBonkopf(bonkopf);
		
		Bonrow bonrow;
		Bonpos bonpos = new Bonpos();
		bonpos.initialize(bonkopf);
		bonpos.setBON_ID(bonId);
		bonpos.setGV_NAME(note);
		bonpos.setGV_TYP(gvName);
		bonpos.setFAKTOR(new BigDecimal("1"));
		bonpos.setEINHEIT("Stück");
		bonpos.setSTK_BR(BigDecimal.valueOf(amount));
		bonpos.setMENGE(1.0);
		
		BonposUSt bonposUSt = new BonposUSt();
		bonposUSt.initialize(bonpos);
		bonposUSt.setUST_SCHLUESSEL("5");
		bonposUSt.setPOS_UST(0.0);
		bonposUSt.setPOS_BRUTTO(amount);
		bonposUSt.setPOS_NETTO(amount);
		
		bonrow = BonTableCommon.createBonrow(bonpos, bonposUSt);
		bon.addToBonrows(bonrow);
		
		bon.getBonkopfUSt().add(BonTableCommon.createBonkopfUSt(bonkopf, bonposUSt));
		
		bon.getBonkopfZahlarten().add(BonTableCommon.createBonkopfZahlartenForTillFunctionEvent(bonkopf, new BigDecimal(amount)));
		
		KaV_S.eventSend(bon);
	}
	
	/**
	 * Fills bon in place. Rows are added in item order, and totals for the header tax list are
	 * gathered in ustMap. A null or empty billList returns before any header is set.
	 */
	public static void createBonData(Bon bon, String bonId, POSBillItemList billList, long operatorId, String docNum, int tableNumber, Customer customer, boolean storno, boolean forPending, long originId) {
		Bonpos bonpos;
		Bonrow bonrow;
		BonposUSt bonposUSt;
		boolean applyPositiveTax = false;
		if(billList == null || billList.size() == 0) {
			return;
		}
		Bonkopf bonkopf = BonTableCommon.createBonkopf(billList, operatorId, docNum, tableNumber,customer, bonId, storno);
		bon.setBonkopf(bonkopf);
		if(storno) {
			bonkopf.setBON_STORNO("1");		
		}
		HashMap<String, BonkopfUSt> ustMap = new HashMap<String, BonkopfUSt>(); 
		// Order-based tables and customers get a "Bestellung#<contoId>" entry. If the order
		// already has a bon, a "Von_Bon_Id#<id>" entry is added to link to it.
		if(billList.conto != null && (billList.conto.isRealTable() || billList.conto.isTakeAway() || billList.conto.isCustomer() || billList.conto.isVirtualTable())) {
			BonkopfAbrKreis orderBonkopfAbrKreis = BonTableCommon.createOrderBonkopfAbrKreis(bonId, "Bestellung#" + billList.conto.contoId);
			bon.getBonkopfAbrKreis().add(orderBonkopfAbrKreis);
			String prevBillBonId = Bon.getLastBonIdOfOrderNumber(billList.conto.contoId);
			if(prevBillBonId != null) {
				bon.getBonkopfAbrKreis().add(BonTableCommon.createOrderBonkopfAbrKreis(bonId, "Von_Bon_Id#" + prevBillBonId));
			}
		}	
		
		if((billList.pagamenti != null) && (billList.pagamenti.size() > 0)) {
			// keep only the first payment for each tender index
			Set<Pagamento> pagamentiNoDupes = new HashSet<>();
			Set<Object> uniqueIds = new HashSet<>();
			for (Pagamento p : billList.pagamenti) {
				if (uniqueIds.add(p.index))
					pagamentiNoDupes.add(p);
			}
			for(Pagamento pagamento: pagamentiNoDupes)  
				bon.getBonkopfZahlarten().add(BonTableCommon.createBonkopfZahlarten(bonkopf, pagamento, billList, originId));
		}
		
		BonkopfChildList<BonReferenzen> bonReferenzen = new BonkopfChildList<>(new BonReferenzen());
		// bonrow is the currently open subtotal row shared by consecutive type 5/7 items.
		// dateAdded limits storno references to one. totalAdded stays true once a type 7 item has
		// been seen.
		bonrow = null;
		boolean dateAdded = false;
		
		boolean totalAdded = false;
		
		for (POSBillItem item : billList.blist) {
			item.isNegativeTotal = billList.isNegativeTotal;
			switch (item.itemType){
			default:
				if (bonrow != null) {
					// A product item closes any open subtotal row by flushing its tax map into its
					// list before a new row starts.
					bonrow.addMapToBonposUStList();
					bonrow = null;
				}
				Product product = ProductList.getProductById(item.itemId);
				if(item.itemType == POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU) item.itemVATIndex = 5;
				Bonrow productBonrow;
					// Happy-hour rows are used for campaign items except ITEM_RESO.
					if (HappyHours.anyCampaign(item) && item.itemType!=POSBillItemList.ITEM_RESO) {
					productBonrow = BonTableCommon.createHappyHourBonrow(bonId, item, bonkopf, product, storno);
				} else {
					productBonrow = BonTableCommon.createSimpleBonrow(bonId, item, bonkopf, storno);
				}
				bon.addToBonrows(productBonrow);
				if(forPending || (storno && !dateAdded)) {
					// Pending bons reference every product's own pendingBillNumber. Storno bons
					// add only one reference, the bill's originBillNumber, at the first product
					// item.
					bonReferenzen.add(BonTableCommon.createBonReferenzen(bonId, storno ? billList.originBillNumber : item.pendingBillNumber, storno));
					bon.setBonReferenzen(bonReferenzen);
					dateAdded = true;
				}
				if(item.variantList.size() > 0) {
					createVariantBonrow(item,bon,bonId,bonkopf,ustMap,storno);
				}
				if(getReturnable((int) item.itemId) != null && (item.itemType != POSBillItemList.ITEM_RESO)) {
					var type = getReturnable((int) item.itemId);
					// A deposit row is added only when the product has a returnable entry and
					// either the item is marked comandaReturnable or the bill has a waiter name.
					// Its tax also counts toward the header totals.
					if (type != null && (item.comandaReturnable || !TextUtils.isEmpty(billList.waiterName)))
					{
						bonpos = BonTableCommon.createBonposWithPfand(bonId, item, type, bonkopf, storno);
						bonposUSt = BonTableCommon.createBonposUstWithPfand(item, storno, bonpos);
						BonTableCommon.addNewToBonkopfUstMap(ustMap, bon.getBonkopf(), bonposUSt);
						bon.addToBonrows(BonTableCommon.createBonrow(bonpos, bonposUSt));
					}
				}
				// Only the product row's first BonposUSt contributes to the header totals.
				if(productBonrow.getBonposUSt()!=null && productBonrow.getBonposUSt().size()>0)
					BonTableCommon.addNewToBonkopfUstMap(ustMap, bonkopf, productBonrow.getBonposUSt().get(0));
				break;
			// Type 7 sets totalAdded and then shares the type 5 handling. Both reuse one subtotal
			// row until a product item, a type 4 item or the end of the loop closes it.
			case 7:
				totalAdded = true;
				// falls through
			case 5:
				if (bonrow == null) {
					bonrow = BonTableCommon.createSubtotalBonrow(bonId, billList, item, bon, storno);
					bon.addToBonrows(bonrow);
					bonrow.setBonposUStMap(new HashMap<String, BonposUSt>());
				}
				// The tax is positive exactly when storno differs from totalAdded. A normal sale
				// before the total item gives false; a normal sale from the total item on gives
				// true; a storno before the total item gives true.
				if((storno && totalAdded) || (!storno && !totalAdded)) applyPositiveTax = false;
				else applyPositiveTax = true; 
				bonposUSt = BonTableCommon.createBonposUst(item, bonrow.getBonpos(), applyPositiveTax); 
				BonTableCommon.addNewToSubtotalBonrow(bonrow, bonposUSt, totalAdded, storno);
				BonTableCommon.addNewToBonkopfUstMap(ustMap,bonkopf, bonposUSt);
				break;
			case 4:
				if (bonrow != null) {
					bonrow.addMapToBonposUStList();
					bonrow = null;
				}
				break;
			}
		}
		// Flushes a subtotal row still open after the last item.
		if(bonrow!=null) bonrow.addMapToBonposUStList();
		// The voucher step runs before the unpaid step, so when both apply, the unpaid step's
		// UMS_BRUTTO of 0 is the value that remains.
		handleVoucherOrFidelityOnCardPaymentEvent(billList,bon,ustMap, storno);
		if(BonTableCommon.isUnpaidPayment(billList)) {
			handleUnpaidPaymentEvent(billList,bon,ustMap, storno);
		}

		// Replaces the header tax list wholesale, so any BonkopfUSt added before this point is
		// dropped. Entries added afterwards, such as the tip entry, are kept.
		bon.setBonkopfUSt(new BonkopfChildList<>(new BonkopfUSt(),BonTableCommon.convertMapToBonkopfUstArr(ustMap)));

	}
	
	/**
	 * Marks the bill as unpaid: gross turnover becomes 0, the first payment entry becomes type
	 * "Keine" with zero amounts, and a negative-total row is added. This needs at least one
	 * payment entry.
	 */
	private static void handleUnpaidPaymentEvent(POSBillItemList billList, Bon bon, HashMap<String,BonkopfUSt> ustMap, boolean storno) {	
		bon.getBonkopf().setUMS_BRUTTO(0);
		
		bon.getBonkopfZahlarten().get(0).setZAHLART_TYP("Keine");
		bon.getBonkopfZahlarten().get(0).setZAHLWAEH_BETRAG(0.0);
		bon.getBonkopfZahlarten().get(0).setBASISWAEH_BETRAG(0.0);
		
		Bonpos bonpos = BonTableCommon.createBonposUnpaidPayment(bon.getBonkopf().getBON_ID(), billList, bon.getBonkopf(), storno);		
		BonposUSt bonposUSt = BonTableCommon.createNegativeTotalBonposUst(billList,bonpos);		
		BonTableCommon.addNewToBonkopfUstMap(ustMap,bon.getBonkopf(), bonposUSt);
		bon.addToBonrows(BonTableCommon.createBonrow(bonpos, bonposUSt));
	}
	
	private static void handleVoucherOrFidelityOnCardPaymentEvent(POSBillItemList billList, Bon bon,
																  HashMap<String, BonkopfUSt> ustMap, boolean storno) {
		if (billList.pagamenti == null || billList.pagamenti.size() == 0)
			return;

		// Net total is the bill total minus every payment that is not a voucher or fidelity card
		// payment, leaving the share covered by those cards. Example: total 50, voucher 20, cash
		// 40 with change 10 marked as the change payment. 40-10=30 is subtracted, so netTotal is
		// 20, UMS_BRUTTO becomes 30 and a negative row of 20 is added.
		BigDecimal netTotal = BigDecimal.valueOf(billList.getTotale());
		boolean changeAlreadyUsed = false;

		// subtract all payments except coupon and loyalty cards from the bill total
		int regularPaymentCount = 0;
		for (Pagamento pagamento : billList.pagamenti) {
			if (!BonTableCommon.isVoucherOrFidelityOnCardPayment(pagamento)) {
				boolean changePayment = PaymentUtils.findChangePaymentIndex(billList.pagamenti, billList.changeValue) == pagamento.index;

				// On storno, the payment whose index matches the recreated document's reso type
				// also qualifies for the change deduction. changeAlreadyUsed still limits the
				// deduction to the first matching payment.
				boolean resoExisted = storno && DBUtils.getDocResoTypeByDocumentId(billList.recreatedDocumentId) == pagamento.index;

				if ((changePayment || resoExisted) && !changeAlreadyUsed) {
					netTotal = netTotal.subtract(new BigDecimal(pagamento.amount - billList.changeValue));
					changeAlreadyUsed = true;
				} else {
					netTotal = netTotal.subtract(new BigDecimal(pagamento.amount));
				}
				regularPaymentCount ++;
			}
		}
		// With no voucher or fidelity payment, the bon is left untouched.
		if (regularPaymentCount == billList.pagamenti.size()) // no coupon or fidelity card payments, don't create this row
			return;

		bon.getBonkopf().setUMS_BRUTTO(BigDecimal.valueOf(billList.getTotale()).subtract(netTotal));

		Bonpos bonpos = BonTableCommon.createBonposVoucherOrFidelityOnCardPayment(bon.getBonkopf().getBON_ID(), bon.getBonkopf(), netTotal, storno);
		BonposUSt bonposUSt = BonTableCommon.createNegativeBonposUst(bonpos,netTotal);
		BonTableCommon.addNewToBonkopfUstMap(ustMap,bon.getBonkopf(), bonposUSt);
		bon.addToBonrows(BonTableCommon.createBonrow(bonpos, bonposUSt));
	}

	/**
	 * Adds a tip position to bon. Its tax is put into ustMap before the key is forced to "5", and
	 * the header tax entry is then built from the "5" version and added directly to the bon.
	 */
	private static void handleTipsEvent(POSBillItemList billList, Bon bon, String bonId, Bonkopf bonkopf, HashMap<String,BonkopfUSt> ustMap, boolean storno) {	
		Bonrow bt;
		BonposUSt tt;
		Bonpos bp = BonTableCommon.createBonposWithTip(bonId, billList, bonkopf, storno);	
		tt = BonTableCommon.createBonposUstWithTip(billList, storno, bp);
		BonTableCommon.addNewToBonkopfUstMap(ustMap,bon.getBonkopf(), tt);
		bt = BonTableCommon.createBonrow(bp, tt);
		tt.setUST_SCHLUESSEL(String.valueOf(5));
		bon.getBonkopfUSt().add(BonTableCommon.createBonkopfUSt(bonkopf, tt));
		bon.addToBonrows(bt);
	}
	
	/**
	 * Rewrites a freshly built bill bon into a "Beleg" paying out the tip as a negative amount.
	 * For example, tip 3.5 gives UMS_BRUTTO, tax gross/net and cash payment all at -3.5 with zero
	 * tax.
	 */
	private static Bon handleTipPayoutEvent(POSBillItemList billList, Bon bon, String bonId, Bonkopf bonkopf, boolean storno) {	
		Bonrow payoutRomw;
		BonposUSt tt;
		bon.getBonkopf().setBON_TYP("Beleg");
		
		// The "Auszahlung" name and note are used only when the bill has exactly one payment and
		// it is a credit card payment.
		if ((billList.pagamenti != null) && (billList.pagamenti.size() == 1) && BonTableCommon.isCreditCardPayment(billList.pagamenti.get(0))){
			bon.getBonkopf().setBON_NAME("Auszahlung");
			bon.getBonkopf().setBON_NOTIZ("Auszahlung - Tip payout");
		} else {
			bon.getBonkopf().setBON_NAME("tip payout");
		}
		bon.getBonkopf().setUMS_BRUTTO(new BigDecimal(billList.tipValue).negate());

		// The register fields are read before the tax list is cleared, so the single replacement
		// entry can carry them.
		String z_kasse_id = bon.getBonkopf().getZ_KASSE_ID();
		String z_erstellung = bon.getBonkopf().getZ_ERSTELLUNG();
		String z_nr = bon.getBonkopf().getZ_NR();

		bon.getBonkopfUSt().clear();

		BonkopfUSt bonkopfUSt = new BonkopfUSt();
		bonkopfUSt.setBON_ID(bonId);
		bonkopfUSt.setZ_KASSE_ID(z_kasse_id);
		bonkopfUSt.setZ_NR(z_nr);
		bonkopfUSt.setZ_ERSTELLUNG(z_erstellung);
		bonkopfUSt.setBON_BRUTTO(BigDecimal.valueOf(billList.tipValue).negate());
		bonkopfUSt.setBON_NETTO(BigDecimal.valueOf(billList.tipValue).negate());
		bonkopfUSt.setBON_UST(BigDecimal.valueOf(0));
		bonkopfUSt.setUST_SCHLUESSEL(String.valueOf(5));
		bon.getBonkopfUSt().add(bonkopfUSt);

		// The first payment entry's register id and currency code are kept before clearing, so at
		// least one payment entry must exist. The payments then become one cash entry.
		String z_kasse_id_bonkopfZahlarten = bon.getBonkopfZahlarten().get(0).getZ_KASSE_ID();
		String zahlwaeh_code = bon.getBonkopfZahlarten().get(0).getZAHLWAEH_CODE();

		bon.getBonkopfZahlarten().clear();
		
		BonkopfZahlarten bonkopfZahlarten = new BonkopfZahlarten();
		bonkopfZahlarten.setZ_KASSE_ID(z_kasse_id_bonkopfZahlarten);
		bonkopfZahlarten.setBON_ID(bonId);
		bonkopfZahlarten.setZAHLART_NAME("Bar".toUpperCase());
		bonkopfZahlarten.setZAHLART_TYP("Bar");
		bonkopfZahlarten.setZAHLWAEH_CODE(zahlwaeh_code);
		bonkopfZahlarten.setZAHLWAEH_BETRAG(BigDecimal.valueOf(billList.tipValue).negate());
		bonkopfZahlarten.setBASISWAEH_BETRAG(BigDecimal.valueOf(billList.tipValue).negate());
		bon.getBonkopfZahlarten().add(bonkopfZahlarten);
		// Every bill row is discarded; the payout bon carries only the payout position.
		bon.getBonrows().clear();

		Bonpos bonPos = BonTableCommon.createBonposWithTipPayout(bonId, billList, bonkopf, storno);
		bonPos.setZ_ERSTELLUNG(bonkopf.getZ_ERSTELLUNG());
		// The tax is built with storno forced to true, and its amounts and key are then
		// overwritten with -tip, zero tax and key "5".
		tt = BonTableCommon.createBonposUstWithTip(billList, true, bonPos);
		tt.setPOS_BRUTTO(BigDecimal.valueOf(billList.tipValue).negate());
		tt.setPOS_NETTO(BigDecimal.valueOf(billList.tipValue).negate());
		tt.setUST_SCHLUESSEL(String.valueOf(5));
		tt.setPOS_UST(BigDecimal.valueOf(0));

		payoutRomw = BonTableCommon.createBonrow(bonPos, tt);
		bon.addToBonrows(payoutRomw);
		return bon;
	}
	
	/**
	 * Adds one row per variant index, counting only each row's first BonposUSt toward the header
	 * totals.
	 */
	private static void createVariantBonrow(POSBillItem item, Bon bon, String bonId, Bonkopf bonkopf,HashMap<String,BonkopfUSt> ustMap, boolean storno) {
		Bonrow bonrow;
		for (int i=0; i< item.variantList.size(); i++) {
			bonrow = BonTableCommon.createVariantBonrow(bonId,item,bonkopf,i, storno);
			if(bonrow.getBonposUSt().size()>0) BonTableCommon.addNewToBonkopfUstMap(ustMap,bonkopf,bonrow.getBonposUSt().get(0));
			bon.addToBonrows(bonrow);
		}
	}
	
	/**
	 * Returns the deposit entry for the product's returnable id, or null when the product is not
	 * found or its returnable id is 0.
	 */
	static PfandList.Pfand getReturnable(int itemId){
		var item = ProductList.getProductById(itemId);
		if(item != null && item.getReturnable() != 0){
			return PfandList.getReturnableById(item.getReturnable());
		}
		return null;
	}

	public static void sendOtherEvent(long operatorId, int tableNumber, String docNum, String bonName, boolean saveToTse, String orderNumber, String bonNotiz){
		String bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
		Bon bon = new Bon();
		bon.setBonkopf(BonTableCommon.createBonkopfSonstige(operatorId, tableNumber, docNum, bonName,bonId,bonNotiz));
		bon.setSaveToTSE(saveToTse);
		// A non-empty orderNumber must be numeric, since Integer.parseInt throws
		// NumberFormatException otherwise. Zero or negative numbers add no order entry.
		if(orderNumber!=null && orderNumber.length()>0 && Integer.parseInt(orderNumber)>0) {
			bon.getBonkopfAbrKreis().add(BonTableCommon.createOrderBonkopfAbrKreis(bonId, "Bestellung#" + orderNumber));
		}
		KaV_S.eventSend(bon);
	}
	
	/**
	 * Only forwards the id to KaV_S.tseDataGet; nothing is returned here.
	 */
	public static void requestTseTransactionData(String bonId) {
		KaV_S.tseDataGet(bonId);
	}
}
