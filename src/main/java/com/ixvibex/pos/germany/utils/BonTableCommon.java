/*
 * Builds the tax-export records for German receipts from the point-of-sale bill model. It produces
 * Bonkopf headers and Bonpos positions with their BonposUSt VAT rows, plus payment, reference,
 * price-finding and accounting-circle rows. A caller first builds a Bonkopf, and the position,
 * payment and VAT builders then copy their shared header data from it through initialize or single
 * setters. Position VAT rows are merged by VAT key into header totals in addNewToBonkopfUstMap,
 * and subtotal rows collect their price and VAT rows in addNewToSubtotalBonrow. Signs follow a
 * negateTotals flag through getValueIfNegative. Lookups read the tender table, product and deposit
 * lists, preferences, the KassensichData database and the main POS database.
 */
package com.ixvibex.pos.germany.utils;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonReferenzen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfAbrKreis;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfZahlarten;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposPreisfindung;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonrow;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Product;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BonTableCommon {

	/**
	 * Written as BON_NR when the bill number is empty, and as BON_NAME or GV_NAME when a bill or
	 * item is neither a refund nor a negative total.
	 */
	static final String STRING_EMPTY = "";
	/**
	 * Name given to headers and positions of refunds and negative totals, and on WallE to every
	 * ITEM_RESO position.
	 */
	private static final String REFUND_GERMANY = "Retoure";
	/**
	 * VAT key string shared by voucher and NFC items, employee header VAT rows and negative-total
	 * VAT rows; it holds the same number as FREE_VAT_INDEX.
	 */
	private static final String VAT_INDEX_SALE_VOUCHER_OR_NFC = String.valueOf(5);
	/**
	 * Integer form of the same key, used for the tip VAT row.
	 */
	static final int FREE_VAT_INDEX = 5;
	/**
	 * Article text that replaces the item name on a subtotal row when the list is flagged
	 * stornataAsPersonal.
	 */
	private static final String ITEM_NAME_NOMINAL_RECEIPT = "Sachbezug";
	/**
	 * REF_NAME written on a reference row only when it belongs to a receipt cancellation.
	 */
	private static final String RECEIPT_CANCELLATION = "receipt cancellation";
	/**
	 * Searched for in issue-bill log data, and set as the header name once an amount was read from
	 * that data.
	 */
	private static final String PRE_BILL = "pre bill";

	/**
	 * Header for a sales receipt. The timestamp is in seconds here, while the other two header
	 * builders take milliseconds. BON_START and BON_ENDE get the same instant.
	 */
	static Bonkopf createBonkopf(POSBillItemList list, long timestamp, String billNumber, int operatorID, Customer customer, String billId, boolean negateTotals) {
		Bonkopf bonkopf = new Bonkopf();
		bonkopf.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		bonkopf.setBEDIENER_ID(String.valueOf(operatorID));
		// The operator's name is read by building an Operator from the id alone.
		OperatorList.Operator operator = new OperatorList.Operator(operatorID);
		bonkopf.setBEDIENER_NAME(operator.name);
		// Seconds are scaled to milliseconds for Date, so 1,000 s becomes 1,000,000 ms.
		String bonStart = Utils.convertDateToISO8601(new Date(timestamp*1000));
		bonkopf.setBON_START(bonStart);
		bonkopf.setBON_ENDE(bonStart);
		bonkopf.setBON_ID(billId);
		bonkopf.setBON_TYP("Beleg");
		bonkopf.setBON_NR(billNumber.isEmpty() ? STRING_EMPTY : billNumber);

		// On WallE the refund state comes from the list flags and the return-annulment document
		// type. Elsewhere it comes from the first item, so the list must hold at least one item.
		if (Platform.isWallE()) {
			boolean isNegative = (list.isRefund || (list.documentType == PaymentDocCore.DOC_ANNULLO_RESO)) || list.isNegativeTotal;
			bonkopf.setBON_NAME(isNegative ? REFUND_GERMANY : STRING_EMPTY);
		} else {
			bonkopf.setBON_NAME(list.get(0).isRefund || list.isNegativeTotal ? REFUND_GERMANY : STRING_EMPTY);
		}
		// When the caller negates and the list is already a negative total, the total plus tip is
		// stored as it stands. Otherwise getValueIfNegative turns a positive sum negative for
		// refunds: a total of 20.00 with a 2.00 tip gives -22.00.
		if(negateTotals && list.isNegativeTotal) {
			bonkopf.setUMS_BRUTTO(list.getTotale() + list.tipValue);
		}else {
			if (Platform.isWallE()) {
				boolean isNegative = (list.isRefund || (list.documentType == PaymentDocCore.DOC_ANNULLO_RESO)) || list.isNegativeTotal;
				bonkopf.setUMS_BRUTTO(getValueIfNegative(list.getTotale() + list.tipValue, isNegative));
			} else bonkopf.setUMS_BRUTTO(getValueIfNegative(list.getTotale() + list.tipValue, negateTotals || list.get(0).isRefund));
		}
		// INHAUS marks in-house consumption from the bill's account; see getINHAUS.
		bonkopf.setINHAUS(getINHAUS(list.conto));
		// The waiter name becomes TERMINAL_ID. A non-empty value later makes createBonpos and
		// createBonposUst take the deposit out of the item price.
		bonkopf.setTERMINAL_ID(list.waiterName);

		// With a null customer, all customer fields stay unset.
		setCustomerData(customer, bonkopf);
		
		// BON_TYP was set to "Beleg" above, so this check always passes and BON_STORNO is always
		// "0".
		if (bonkopf.getBON_TYP().equals("Beleg"))
			bonkopf.setBON_STORNO("0");

		return bonkopf;
	}

	/**
	 * Copies the customer's id, name, address, VAT id and country into the header. KUNDE_TYP tells
	 * employees ("Mitarbeiter") apart from ordinary customers ("Kunde").
	 */
	private static void setCustomerData(Customer customer, Bonkopf bonkopf) {
		if (customer != null) {
			bonkopf.setKUNDE_ID(String.valueOf(customer.getId()));
			bonkopf.setKUNDE_NAME(customer.getName());
			bonkopf.setKUNDE_ORT(customer.getAddressProv());
			bonkopf.setKUNDE_PLZ(customer.getAddressZip());
			bonkopf.setKUNDE_STRASSE(customer.getAddressStreet());
			bonkopf.setKUNDE_TYP(customer.employee ? "Mitarbeiter" : "Kunde");
			bonkopf.setKUNDE_USTID(customer.getPIva());
			bonkopf.setKUNDE_LAND(customer.getAddressCountry());
		}
	}

	/**
	 * Minimal receipt header for a plain amount. The timestamp is in milliseconds, and UMS_BRUTTO
	 * keeps the sign it is given. Name, INHAUS, terminal, customer and BON_STORNO are not set.
	 */
	static Bonkopf createBonkopf(long timestamp, int operatorID, String billId, BigDecimal amount) {
		Bonkopf bonkopf = new Bonkopf();
		bonkopf.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		bonkopf.setBEDIENER_ID(String.valueOf(operatorID));
		OperatorList.Operator operator = new OperatorList.Operator(operatorID);
		bonkopf.setBEDIENER_NAME(operator.name);
		String bonStart = Utils.convertDateToISO8601(new Date(timestamp));
		bonkopf.setBON_START(bonStart);
		bonkopf.setBON_ENDE(bonStart);
		bonkopf.setBON_ID(billId);
		bonkopf.setBON_TYP("Beleg");
		bonkopf.setUMS_BRUTTO(amount);
		return bonkopf;
	}

	/**
	 * Header for an "AVSonstige" event record, with the log event name as BON_NAME and the raw log
	 * data as BON_NOTIZ. The timestamp is in milliseconds. UMS_BRUTTO is filled only for
	 * issue-bill events that mention a pre bill.
	 */
	static Bonkopf createBonkopfSonstige(
			long timestamp, int operationID, String data, String eventName, String billId, String terminalId) {
		Bonkopf bonkopf = new Bonkopf();
		bonkopf.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		bonkopf.setBEDIENER_ID(String.valueOf(operationID));
		OperatorList.Operator operator = new OperatorList.Operator(operationID);
		bonkopf.setBEDIENER_NAME(operator.name);
		String bonStart = Utils.convertDateToISO8601(new Date(timestamp));
		bonkopf.setBON_START(bonStart);
		bonkopf.setBON_ENDE(bonStart);
		bonkopf.setBON_TYP("AVSonstige");
		bonkopf.setBON_ID(billId);
		bonkopf.setBON_NAME(eventName);
		bonkopf.setBON_NOTIZ(data);
		bonkopf.setTERMINAL_ID(terminalId);

		// eventName and data must not be null, because equals and contains are called on them.
		if(eventName.equals(LogEntry.LogEvent.EVENT_ISSUE_BILL)) {
			if (data.contains(PRE_BILL)) {
				if (data.contains(" ")) {
					// the third word of the log data holds the printed amount
					String printedValueString = data.split(" ")[2];
					// Only a word containing a dot counts as an amount, and commas are dropped as
					// thousands separators: "1,234.50" is stored as 1234.5. A word such as "12"
					// leaves both UMS_BRUTTO and the name as set above.
					if (!TextUtils.isEmpty(printedValueString) && printedValueString.contains(".")) {
						bonkopf.setUMS_BRUTTO(Double.parseDouble(printedValueString.contains(",") ?
								printedValueString.replace(",", "") : printedValueString));
						bonkopf.setBON_NAME(PRE_BILL);
					}
				}
			}
		}
		return bonkopf;
	}
	
	/**
	 * First header VAT row for a key, copied from a position VAT row. The amounts go through the
	 * position's getters and back into BigDecimal.
	 */
	static BonkopfUSt createBonkopfUSt(Bonkopf bonkopf, BonposUSt bonposUSt) {
		BonkopfUSt bonkopfUSt = new BonkopfUSt();
		bonkopfUSt.initialize(bonkopf);
		bonkopfUSt.setUST_SCHLUESSEL(bonposUSt.getUST_SCHLUESSEL());
		bonkopfUSt.setBON_UST(new BigDecimal(bonposUSt.getPOS_UST()));
		bonkopfUSt.setBON_BRUTTO(new BigDecimal(bonposUSt.getPOS_BRUTTO()));
		bonkopfUSt.setBON_NETTO(new BigDecimal(bonposUSt.getPOS_NETTO()));
		return bonkopfUSt;
	}

	/**
	 * Header VAT row with zero tax, gross and net under the voucher/NFC key.
	 */
	static BonkopfUSt createBonkopfUStEmployee(Bonkopf bonkopf) {
		BonkopfUSt bonkopfUSt = new BonkopfUSt();
		bonkopfUSt.initialize(bonkopf);
		bonkopfUSt.setUST_SCHLUESSEL(VAT_INDEX_SALE_VOUCHER_OR_NFC);
		bonkopfUSt.setBON_UST(new BigDecimal(0));
		bonkopfUSt.setBON_BRUTTO(new BigDecimal(0));
		bonkopfUSt.setBON_NETTO(new BigDecimal(0));
		return bonkopfUSt;
	}

	/**
	 * Voucher and fidelity-on-card payments are written with zero amounts, since their value is
	 * reported as a voucher redemption position. Other payments are booked at what the stored
	 * document's payments_doc holds for their tender (change off); a documentId of -1 means no
	 * stored document, so the whole bill total is used.
	 */
	static BonkopfZahlarten createBonkopfZahlarten(Bonkopf bonkopf, Pagamento pagamento, POSBillItemList list, long documentId) {
		BonkopfZahlarten bonkopfZahlarten = new BonkopfZahlarten();
		bonkopfZahlarten.initialize(bonkopf);
		// The type name comes from the tender's paymentType via getPaymentType(int), and the name
		// from the payment description.
		bonkopfZahlarten.setZAHLART_TYP(getPaymentType(pagamento));
		bonkopfZahlarten.setZAHLART_NAME(pagamento.description);
		if(isVoucherOrFidelityOnCardPayment(pagamento)) {
			bonkopfZahlarten.setZAHLWAEH_BETRAG(0.0);
			bonkopfZahlarten.setBASISWAEH_BETRAG(0.0);
		}else {
			double sum = 0;
			// When payments_doc has no row for this document and tender,
			// getPaymentOfTenderByDocumentId yields 0, so the amount is 0.
			if(documentId != -1) sum = getPaymentOfTenderByDocumentId(documentId, pagamento.index);
			else sum = list.getTotale();
			bonkopfZahlarten.setZAHLWAEH_BETRAG(sum);
			bonkopfZahlarten.setBASISWAEH_BETRAG(sum);
		}

		// The currency is fixed, and the payment and base-currency amounts are always equal.
		bonkopfZahlarten.setZAHLWAEH_CODE("EUR");
		return bonkopfZahlarten;
	}

	/**
	 * Cash payment row carrying a single amount. It pairs with the amount-only header, and both
	 * amounts take the value as given.
	 */
	static BonkopfZahlarten createBonkopfZahlartenForTillFunctionEvent(Bonkopf bonkopf, BigDecimal amount) {

		BonkopfZahlarten bonkopfZahlarten = new BonkopfZahlarten();
		bonkopfZahlarten.initialize(bonkopf);
		bonkopfZahlarten.setZAHLART_TYP("Bar");
		bonkopfZahlarten.setZAHLART_NAME("Bar".toUpperCase());
		bonkopfZahlarten.setZAHLWAEH_BETRAG(amount);
		bonkopfZahlarten.setBASISWAEH_BETRAG(amount);
		bonkopfZahlarten.setZAHLWAEH_CODE("EUR");
		return bonkopfZahlarten;
	}

	/**
	 * Builds the sales position for one bill item. Items that are not returned, not refunds (NFC
	 * refunds excepted) and not negative totals take their business type from getGVType. All
	 * others are booked as "Umsatz". For example, a normal item of type 7 becomes "Rabatt", but
	 * the same item refunded becomes "Umsatz".
	 */
	private static Bonpos createBonpos(String billId, POSBillItem posBillItem, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.initialize(bonkopf);
		bonpos.setBON_ID(billId);
		boolean isReturnInCancellation = (!posBillItem.isReturned && (!posBillItem.isRefund || 
				posBillItem.itemType == POSBillItemList.ITEM_NFC) && !posBillItem.isNegativeTotal);
		bonpos.setGV_TYP(isReturnInCancellation ? getGVType(posBillItem.itemType) : "Umsatz");
		// On WallE every ITEM_RESO position carries the refund name. Elsewhere the name follows
		// the item's refund and negative-total flags.
		if (Platform.isWallE() && posBillItem.itemType == POSBillItemList.ITEM_RESO)
			bonpos.setGV_NAME(REFUND_GERMANY);
		else bonpos.setGV_NAME(posBillItem.isRefund || posBillItem.isNegativeTotal ? REFUND_GERMANY : STRING_EMPTY);
		bonpos.setARTIKELTEXT(posBillItem.itemName);

		// The unit price is kept unsigned, and a linked deposit is taken out of it. For example, a
		// price of 3.50 with a 0.25 deposit on the chosen price list gives 3.25. ITEM_RESO items
		// keep their full price.
		double itempriceWithoutReturnable = Math.abs(posBillItem.getAbsoluteItemPrice());
		PfandList.Pfand returnable = EventCommon.getReturnable((int) posBillItem.itemId);
		if (null != returnable &&
				(posBillItem.comandaReturnable || !TextUtils.isEmpty(bonkopf.getTERMINAL_ID())) && posBillItem.itemType != POSBillItemList.ITEM_RESO)
			itempriceWithoutReturnable -= getReturnablePriceByPriceList(returnable, posBillItem.priceListChoose);

		// && binds tighter than ||, so ITEM_RESO, ITEM_ABBUONO and ITEM_SCONTO_SUBTOTALE are
		// always negated, but NFC items only when they are refunds: 3.25 becomes -3.25.
		if(posBillItem.itemType == POSBillItemList.ITEM_RESO || posBillItem.itemType == POSBillItemList.ITEM_ABBUONO ||
				posBillItem.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE || posBillItem.itemType == POSBillItemList.ITEM_NFC && posBillItem.isRefund)
			bonpos.setSTK_BR(-1 * itempriceWithoutReturnable);
		else bonpos.setSTK_BR(itempriceWithoutReturnable);
		// Only "Umsatz" positions get a category, product code and GTIN. An item id of 0 has no
		// product, so ART_NR names the category instead: category 12 gives "WARENGR_ID 12". Other
		// business types use the item name as ART_NR.
		if(bonpos.getGV_TYP().equals("Umsatz")) {
			bonpos.setCategory(posBillItem.itemCategory);
			if (posBillItem.itemId == 0)
				bonpos.setART_NR("WARENGR_ID " + posBillItem.itemCategory);
			else bonpos.setART_NR(getProductCode(posBillItem.itemId));
			bonpos.setGTIN(getBarcode(posBillItem.itemId));
		}else bonpos.setART_NR(posBillItem.itemName);
		double qty;
		// For items with a sale measure, MENGE is sold quantity times item quantity, so 2 and 3
		// give 6. Otherwise it is the item quantity. Either value turns negative under
		// negateTotals.
		if (posBillItem.itemSaleMeasure > 0) {
			qty = ((double) posBillItem.itemQuantitySold) * posBillItem.itemQuantity;
			bonpos.setMENGE(getValueIfNegative(qty, negateTotals));
		} else {
			qty = posBillItem.itemQuantity;
			bonpos.setMENGE(getValueIfNegative(qty, negateTotals));
		}
		bonpos.setFAKTOR(1.0);
		bonpos.setEINHEIT(posBillItem.itemSaleMeasure);
		bonpos.setINHAUS(bonkopf.getINHAUS());
		// Voucher items must carry a voucher object, since its code is read here.
		if(posBillItem.itemType == POSBillItemList.ITEM_VOUCHER)
			bonpos.setGUTSCHEIN_NR(posBillItem.voucher.code);
		bonpos.setPOS_TERMINAL_ID(bonkopf.getTERMINAL_ID());
		return bonpos;
	}

	/**
	 * Position for a voucher or on-card fidelity redemption. STK_BR is always minus the absolute
	 * amount. With MENGE -1 under negateTotals, an amount of 10 gives -10 × -1 = +10.
	 */
	static Bonpos createBonposVoucherOrFidelityOnCardPayment(String billId, Bonkopf bonkopf, BigDecimal itemAmount, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.initialize(bonkopf);
		bonpos.setBON_ID(billId);
		bonpos.setGV_TYP("MehrzweckgutscheinEinloesung");
		bonpos.setARTIKELTEXT(PosApplication.getInstance().getString(R.string.voucher));
		bonpos.setART_NR(PosApplication.getInstance().getString(R.string.voucher));
		bonpos.setFAKTOR(1.0);
		bonpos.setEINHEIT("St\u00fcck");
		bonpos.setSTK_BR(itemAmount.abs().negate());
		if(!negateTotals)
			bonpos.setMENGE(1.0);
		else bonpos.setMENGE(-1.0);
		bonpos.setPOS_TERMINAL_ID(bonkopf.getTERMINAL_ID());
		return bonpos;
	}

	/**
	 * Receivable position for an unpaid bill. The unit price is minus the absolute bill total, and
	 * MENGE is 1, or -1 under negateTotals.
	 */
	static Bonpos createBonposUnpaidPayment(String billId, POSBillItemList list, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.initialize(bonkopf);
		bonpos.setBON_ID(billId);
		bonpos.setGV_TYP("Forderungsentstehung");
		bonpos.setFAKTOR(new BigDecimal("1"));
		bonpos.setEINHEIT("St\u00fcck");
		bonpos.setSTK_BR(BigDecimal.valueOf(list.getTotale()).abs().negate());
		if(!negateTotals)
			bonpos.setMENGE(1.0);
		else bonpos.setMENGE(-1.0);
		bonpos.setPOS_TERMINAL_ID(bonkopf.getTERMINAL_ID());
		return bonpos;
	}

	/**
	 * Position for one variant of an item, typed by the parent's item type. MENGE is item quantity
	 * times variant quantity, negated when flagged.
	 */
	private static Bonpos createBonposWithVariant(String billId, POSBillItem posItem, int variantIndex, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.initialize(bonkopf);
		bonpos.setBON_ID(billId);
		bonpos.setGV_TYP(getGVType(posItem.itemType));
		bonpos.setARTIKELTEXT(posItem.variantList.getDescription(variantIndex));
		bonpos.setMENGE(getValueIfNegative(posItem.itemQuantity * posItem.variantList.getQuantity(variantIndex), negateTotals));
		bonpos.setINHAUS(bonkopf.getINHAUS());
		bonpos.setART_NR(String.valueOf(posItem.variantList.get(variantIndex).getCode()));
		double variantCost = Math.abs(posItem.variantList.getCost(variantIndex));
		// variant type 0 lowers the price
		if (posItem.variantList.getType(variantIndex) == 0) {
			variantCost = -variantCost;
		}
		// The variant cost is spread over its quantity. A type-0 variant costing 1.00 for 2 pieces
		// gives STK_BR -0.50.
		variantCost = variantCost / posItem.variantList.getQuantity(variantIndex);
		bonpos.setSTK_BR(variantCost);
		bonpos.setFAKTOR(1.0);
		bonpos.setEINHEIT("St\u00fcck");
		bonpos.setCategory(posItem.itemCategory);
		bonpos.setPOS_TERMINAL_ID(bonkopf.getTERMINAL_ID());
		return bonpos;
	}

	/**
	 * Deposit position for an item's returnable. MENGE is the item quantity, negated when flagged,
	 * times the sold quantity: 2 and 1 give 2, or -2. STK_BR is the positive deposit price for the
	 * item's price list.
	 */
	static Bonpos createBonposWithPfand(String billId, POSBillItem posItem, PfandList.Pfand pfand, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.initialize(bonkopf);
		bonpos.setBON_ID(billId);
		bonpos.setGV_TYP("Pfand");
		bonpos.setARTIKELTEXT(pfand.name);
		double qty;
		qty = getValueIfNegative(posItem.itemQuantity, negateTotals) * ((double) posItem.itemQuantitySold);
		bonpos.setMENGE(qty);
		bonpos.setINHAUS(bonkopf.getINHAUS());
		bonpos.setART_NR(String.valueOf(pfand.code));

		double itemPrice = getReturnablePriceByPriceList(pfand, posItem.priceListChoose);

		bonpos.setSTK_BR(itemPrice);
		bonpos.setFAKTOR(1.0);
		bonpos.setEINHEIT("St\u00fcck");
		bonpos.setCategory(posItem.itemCategory);
		bonpos.setPOS_TERMINAL_ID(bonkopf.getTERMINAL_ID());
		return bonpos;
	}

	/**
	 * Price lists 1 to 4 select cost1 to cost4. Any other value gives 0, so nothing is deducted or
	 * charged.
	 */
	private static double getReturnablePriceByPriceList(PfandList.Pfand returnable, int priceListChoose) {
		double itemPrice = 0;
		switch (priceListChoose) {
			case 1:
				itemPrice = returnable.cost1;
				break;
			case 2:
				itemPrice = returnable.cost2;
				break;
			case 3:
				itemPrice = returnable.cost3;
				break;
			case 4:
				itemPrice = returnable.cost4;
				break;
		}
		return itemPrice;
	}

	/**
	 * Item price without its deposit, used for the happy-hour discount. Without negateTotals the
	 * deposit is subtracted (3.50 - 0.25 = 3.25); with it, the deposit is added. Items with no
	 * deposit, and ITEM_RESO items, return getPriceOfItem.
	 */
	private static double getItemPriceWithoutReturnable(POSBillItem posBillItem, boolean negateTotals) {
		PfandList.Pfand returnable = EventCommon.getReturnable((int) posBillItem.itemId);
		if(returnable == null || posBillItem.itemType == POSBillItemList.ITEM_RESO) return posBillItem.getPriceOfItem();
		else {
			returnable = EventCommon.getReturnable((int) posBillItem.itemId);
			if (returnable != null) {
				return negateTotals ?
						posBillItem.getItemPrice() + getReturnablePriceByPriceList(returnable, posBillItem.priceListChoose) :
						posBillItem.getItemPrice() - getReturnablePriceByPriceList(returnable, posBillItem.priceListChoose);
			}
		}
		return posBillItem.getPriceOfItem();
	}

	/**
	 * Tip income position. Header fields are copied one by one instead of through initialize, with
	 * P_STORNO fixed to "0". STK_BR is the unsigned tip, and MENGE turns -1 under negateTotals.
	 */
	static Bonpos createBonposWithTip(String billId, POSBillItemList list, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.setBON_ID(billId);
		bonpos.setZ_KASSE_ID(bonkopf.getZ_KASSE_ID());
		bonpos.setZ_ERSTELLUNG(bonkopf.getZ_ERSTELLUNG());
		bonpos.setZ_NR(bonkopf.getZ_NR());
		bonpos.setP_STORNO("0");
		bonpos.setGV_TYP("TrinkgeldAN");
		bonpos.setGV_NAME("Einnahme");
		bonpos.setARTIKELTEXT("Trinkgeld");
		bonpos.setINHAUS(bonkopf.getINHAUS());
		bonpos.setFAKTOR(new BigDecimal("1"));
		bonpos.setMENGE(!negateTotals ? 1.0d : -1);
		bonpos.setSTK_BR(BigDecimal.valueOf(list.tipValue).abs());
		bonpos.setEINHEIT("St\u00fcck");
		return bonpos;
	}

	/**
	 * Tip payout position. STK_BR is minus the unsigned tip, so a 2.00 tip with MENGE 1 books
	 * -2.00.
	 */
	static Bonpos createBonposWithTipPayout(String billId, POSBillItemList list, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos = new Bonpos();
		bonpos.setBON_ID(billId);
		bonpos.setZ_KASSE_ID(bonkopf.getZ_KASSE_ID());
		bonpos.setZ_ERSTELLUNG(bonkopf.getZ_ERSTELLUNG());
		bonpos.setZ_NR(bonkopf.getZ_NR());
		bonpos.setP_STORNO("0");
		bonpos.setGV_TYP("TrinkgeldAN");
		bonpos.setGV_NAME("Auszahlung");
		bonpos.setARTIKELTEXT("Tip");
		bonpos.setINHAUS(bonkopf.getINHAUS());
		bonpos.setFAKTOR(new BigDecimal("1"));
		bonpos.setMENGE(!negateTotals ? 1.0d : -1.0d);
		bonpos.setSTK_BR(BigDecimal.valueOf(list.tipValue).abs().negate());
		bonpos.setEINHEIT("St\u00fcck");
		return bonpos;
	}

	/**
	 * VAT row for a negative-total bill, built from the list total.
	 */
	static BonposUSt createNegativeTotalBonposUst(POSBillItemList list, Bonpos bonpos) {
		return createNegativeBonposUst(bonpos, BigDecimal.valueOf(list.getTotale()));
	}

	/**
	 * Tax is zero, and gross equals net. The total is always negated, so 15.00 gives -15.00 and
	 * -15.00 gives 15.00.
	 */
	static BonposUSt createNegativeBonposUst(Bonpos bonpos, BigDecimal totale) {
		BonposUSt bonposUSt = new BonposUSt();
		bonposUSt.initialize(bonpos);
		bonposUSt.setUST_SCHLUESSEL(VAT_INDEX_SALE_VOUCHER_OR_NFC);
		bonposUSt.setPOS_UST(new BigDecimal(0).doubleValue());
		bonposUSt.setPOS_BRUTTO(totale.negate());
		bonposUSt.setPOS_NETTO(totale.negate());
		return bonposUSt;
	}

	static BonposUSt createBonposUst(POSBillItem posBillItem, Bonpos bonpos, boolean negateTotals) {
		// The price is held in cents, times the quantity, in euros: 1250 for 2 pieces gives 25.00.
		double totalCost = posBillItem.getCentItemPrice() * posBillItem.itemQuantity / 100.0d;

		// Discount items have their gross turned negative.
		if(posBillItem.itemType == POSBillItemList.ITEM_ABBUONO || posBillItem.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE) {
			totalCost = -totalCost;
		}

		// When the item has a deposit and is comandaReturnable or on a terminal bill, the gross is
		// recomputed in euros as (item price - deposit × sold quantity) × quantity. For example,
		// (3.50 - 0.25 × 1) × 2 = 6.50. This replaces the cent-based value, including the discount
		// sign set above. For ITEM_RESO items, ART_NR becomes the item id if the item was
		// returned, or else the deposit code.
		PfandList.Pfand returnable = EventCommon.getReturnable((int) posBillItem.itemId);
		if(returnable != null) {
			if(posBillItem.comandaReturnable || !TextUtils.isEmpty(bonpos.getPOS_TERMINAL_ID())) {
				if(posBillItem.itemType != POSBillItemList.ITEM_RESO) {
					totalCost = negateTotals ?
							(posBillItem.getItemPrice() + getReturnablePriceByPriceList(returnable, posBillItem.priceListChoose) * (double)posBillItem.itemQuantitySold) * posBillItem.itemQuantity :
							(posBillItem.getItemPrice() - getReturnablePriceByPriceList(returnable, posBillItem.priceListChoose) * (double)posBillItem.itemQuantitySold) * posBillItem.itemQuantity;
				} else bonpos.setART_NR(posBillItem.isReturned ? String.valueOf(posBillItem.itemId) : String.valueOf(returnable.code));
			}
		}

		BonposUSt bonposUSt = new BonposUSt();
		bonposUSt.initialize(bonpos);
		String ustIndex = getVatIndexIfIsVoucherOrNFC(posBillItem);
		bonposUSt.setUST_SCHLUESSEL(ustIndex);
		// Gross is rounded half-up to the digits allowed for POS_BRUTTO. It is negated when
		// negateTotals is set or for an NFC refund.
		BigDecimal roundedBrutto = BigDecimal.valueOf(getValueIfNegative(totalCost, negateTotals || (posBillItem.isRefund && posBillItem.itemType == POSBillItemList.ITEM_NFC))).setScale(Utils.getDigitsPrecision(BonposUSt.class, "POS_BRUTTO"), RoundingMode.HALF_UP);
		// On WallE the negation is dropped, and the gross is the rounded total as computed.
		if (Platform.isWallE()) roundedBrutto = BigDecimal.valueOf(totalCost).setScale(Utils.getDigitsPrecision(BonposUSt.class, "POS_BRUTTO"), RoundingMode.HALF_UP);
		bonposUSt.setPOS_BRUTTO(roundedBrutto);
		// Net comes from the rounded gross and the VAT table rate at the row's key, and VAT is the
		// difference, so net plus VAT always equals gross. The key must parse as an integer.
		BigDecimal netto = Utils.nettoFromBrutto(roundedBrutto, new VatTable().getVatValueByPosition(Integer.parseInt(ustIndex)));
		bonposUSt.setPOS_NETTO(netto);
		bonposUSt.setPOS_UST(roundedBrutto.subtract(netto));

		return bonposUSt;
	}

	/**
	 * VAT row of a variant, using unrounded doubles and the parent item's VAT key and rate.
	 */
	private static BonposUSt createBonposUstWithVariant(POSBillItem posItem, int variantIndex, Bonpos bonpos) {
		double totalCost = Math.abs(posItem.variantList.getCost(variantIndex) * (posItem.itemQuantity));
		// the sign follows the position: variant type 0 lowers the price, and a negative MENGE negates it
		if (posItem.variantList.getType(variantIndex) == 0) totalCost = -totalCost;
		// MENGE is stored as text, so it is parsed to read its sign.
		if (Double.parseDouble(bonpos.getMENGE()) < 0) totalCost = -totalCost;
		double taxByVAT = getTaxByVAT(totalCost, posItem.itemVATValue);
		BonposUSt bonposUSt = new BonposUSt();
		bonposUSt.initialize(bonpos);
		bonposUSt.setUST_SCHLUESSEL(String.valueOf(posItem.itemVATIndex));
		bonposUSt.setPOS_UST(taxByVAT);
		bonposUSt.setPOS_BRUTTO(totalCost);
		bonposUSt.setPOS_NETTO(totalCost - taxByVAT);
		return bonposUSt;
	}

	/**
	 * Deposit VAT row. Gross is STK_BR times MENGE read back from the position, so a 0.25 deposit
	 * with MENGE -2 gives -0.50. getValueIfNegative leaves values that are already negative as
	 * they are.
	 */
	static BonposUSt createBonposUstWithPfand(POSBillItem posItem, boolean negateTotals, Bonpos returnableBonpos) {
		double totalCost = Double.parseDouble(returnableBonpos.getSTK_BR()) * Double.parseDouble(returnableBonpos.getMENGE());
		double taxByVAT = getTaxByVAT((float) totalCost, posItem.itemVATValue);
		BonposUSt bonposUSt = new BonposUSt();
		bonposUSt.initialize(returnableBonpos);
		bonposUSt.setUST_SCHLUESSEL(String.valueOf(posItem.itemVATIndex));
		bonposUSt.setPOS_UST(getValueIfNegative(taxByVAT, negateTotals));
		bonposUSt.setPOS_BRUTTO(getValueIfNegative(totalCost, negateTotals));
		bonposUSt.setPOS_NETTO(getValueIfNegative(totalCost - taxByVAT, negateTotals));
		return bonposUSt;
	}

	/**
	 * Tip VAT row under the free key with zero tax. Gross and net equal the tip and are negated
	 * when flagged.
	 */
	static BonposUSt createBonposUstWithTip(POSBillItemList list, boolean negateTotals, Bonpos tipBonpos) {
		BonposUSt bonposUSt = new BonposUSt();
		bonposUSt.initialize(tipBonpos);
		bonposUSt.setUST_SCHLUESSEL(String.valueOf(FREE_VAT_INDEX));
		bonposUSt.setPOS_UST(new BigDecimal(0).doubleValue());
		bonposUSt.setPOS_BRUTTO(getValueIfNegative(list.tipValue, negateTotals));
		bonposUSt.setPOS_NETTO(getValueIfNegative(list.tipValue, negateTotals));
		return bonposUSt;
	}

	/**
	 * Reference from a new receipt to an earlier one, found by bill number. When no earlier
	 * "Beleg" header matches, or the database is not available, only the bill id, type, register
	 * id and optional name are filled.
	 */
	static BonReferenzen createBonReferenzen(String billId, String originBillnumber, boolean isReceiptCancellation) {
		BonReferenzen bonReferenzen = new BonReferenzen();
		String originZKasseId = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");

		bonReferenzen.setBON_ID(billId);
		bonReferenzen.setREF_TYP("Transaktion");
		bonReferenzen.setZ_KASSE_ID(originZKasseId);
		if(isReceiptCancellation) bonReferenzen.setREF_NAME(RECEIPT_CANCELLATION);
		Bonkopf originBonkopf = getOriginBonkopfFromBillNumber(originBillnumber);
		if(originBonkopf.getBON_ID() != null) {
			bonReferenzen.setREF_BON_ID(originBonkopf.getBON_ID());
			bonReferenzen.setREF_DATUM(originBonkopf.getBON_START());
			bonReferenzen.setREF_Z_KASSE_ID(originBonkopf.getZ_KASSE_ID());
			bonReferenzen.setREF_Z_NR(originBonkopf.getZ_NR());
		}
		return bonReferenzen;
	}

	/**
	 * Accounting-circle row for a bill. An empty or null circle leaves ABRECHNUNGSKREIS unset.
	 */
	public static BonkopfAbrKreis createOrderBonkopfAbrKreis(String billId, String abrechnungskreis){
		BonkopfAbrKreis bonkopfAbrKreis = new BonkopfAbrKreis();
		bonkopfAbrKreis.setBON_ID(billId);
		bonkopfAbrKreis.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		if(!TextUtils.isEmpty(abrechnungskreis))
			bonkopfAbrKreis.setABRECHNUNGSKREIS(abrechnungskreis);
		return bonkopfAbrKreis;
	}

	/**
	 * A happy-hour item gets its normal row plus two price-finding entries: the base price and the
	 * discount from it. Without a happy-hour product, only the normal row is returned.
	 */
	static Bonrow createHappyHourBonrow(String billId, POSBillItem posBillItem, Bonkopf bonkopf, Product happyHourProduct, boolean negateTotals) {
		Bonrow bonrow = createSimpleBonrow(billId, posBillItem, bonkopf, negateTotals);
		if(happyHourProduct == null) return bonrow;
		bonrow.getBonposPreisfindung().add(createBonposPreisfindung(billId, posBillItem, happyHourProduct, negateTotals));
		bonrow.getBonposPreisfindung().add(createDiscountBonposPreisfindung(billId, posBillItem, happyHourProduct, negateTotals));
		return bonrow;
	}

	static Bonrow createSimpleBonrow(String billId, POSBillItem posBillItem, Bonkopf bonkopf, boolean negateTotals) {
		Bonpos bonpos= createBonpos(billId, posBillItem, bonkopf, negateTotals);
		BonposUSt bonposUSt = createBonposUst(posBillItem, bonpos, negateTotals);
		// Discount items get their VAT row built a second time with negateTotals inverted, and the
		// first row is discarded.
		if(posBillItem.itemType == POSBillItemList.ITEM_ABBUONO) bonposUSt = createBonposUst(posBillItem, bonpos, !negateTotals);
		bonposUSt.setUST_SCHLUESSEL(getVatIndexIfIsVoucherOrNFC(posBillItem));

		// ITEM_RESO rows have tax, gross and net sign-flipped after rounding. They are given the
		// category whatever business type createBonpos chose.
		if(posBillItem.itemType == POSBillItemList.ITEM_RESO) {
			bonposUSt.setPOS_UST(new BigDecimal(bonposUSt.getPOS_UST()).negate());
			bonposUSt.setPOS_BRUTTO(new BigDecimal(bonposUSt.getPOS_BRUTTO()).negate());
			bonposUSt.setPOS_NETTO(new BigDecimal(bonposUSt.getPOS_NETTO()).negate());
			bonpos.setCategory(posBillItem.itemCategory);
		}
		return createBonrow(bonpos, bonposUSt);
	}

	static Bonrow createVariantBonrow(String billId, POSBillItem posBillItem, Bonkopf bonkopf, int variantIndex, boolean negateTotals) {
		Bonpos variantBonpos = BonTableCommon.createBonposWithVariant(billId, posBillItem, variantIndex, bonkopf, negateTotals);
		BonposUSt variantBonposUSt = BonTableCommon.createBonposUstWithVariant(posBillItem, variantIndex, variantBonpos);
		return BonTableCommon.createBonrow(variantBonpos, variantBonposUSt);
	}


	/**
	 * Subtotal row with no VAT rows yet. STK_BR is cleared so that addNewToSubtotalBonrow starts
	 * the sum from the first row it adds. MENGE is reset to the item quantity.
	 */
	static Bonrow createSubtotalBonrow(String billId, POSBillItemList list, POSBillItem posBillItem, Bon bon, boolean negateTotals) {
		Bonrow subtotalBonrow = new Bonrow();
		Bonpos subtotalBonpos = createBonpos(billId, posBillItem, bon.getBonkopf(), negateTotals);
		subtotalBonpos.setMENGE(getValueIfNegative(posBillItem.itemQuantity, negateTotals));
		subtotalBonpos.setARTIKELTEXT(list.stornataAsPersonal ? ITEM_NAME_NOMINAL_RECEIPT : posBillItem.itemName);
		subtotalBonpos.setSTK_BR((String) null);
		subtotalBonrow.setBonpos(subtotalBonpos);
		return subtotalBonrow;
	}

	/**
	 * Wraps one VAT row in the list type a Bonrow stores.
	 */
	public static Bonrow createBonrow(Bonpos bonPos, BonposUSt bonPosUSt) {
		BonposList<BonposUSt> bonPosUStArr = new BonposList<>(new BonposUSt());
		bonPosUStArr.add(bonPosUSt);
		return BonTableCommon.createBonrow(bonPos, bonPosUStArr);
	}

	private static Bonrow createBonrow(Bonpos bonPos, BonposList<BonposUSt> bonPosUStArr) {
		Bonrow bonRow = new Bonrow();
		bonRow.setBonpos(bonPos);
		bonRow.setBonposUSt(bonPosUStArr);
		return bonRow;
	}

	/**
	 * Base-price entry: the product's price before happy hour, with VAT from getTaxByVAT and
	 * gross, net and VAT signed by negateTotals. Its key follows the voucher/NFC rule.
	 */
	private static BonposPreisfindung createBonposPreisfindung(String bonId, POSBillItem posBillItem, Product happyHourProduct, boolean negateTotals) {
		BonposPreisfindung bonposPreisfindung = new BonposPreisfindung();
		bonposPreisfindung.setTYP("Basispreis");
		bonposPreisfindung.setBON_ID(bonId);
		bonposPreisfindung.setUST_SCHLUESSEL(getVatIndexIfIsVoucherOrNFC(posBillItem));
		double basePriceVAT = getTaxByVAT(getOriginalPrice(happyHourProduct, posBillItem), posBillItem.itemVATValue);
		bonposPreisfindung.setPF_BRUTTO(getValueIfNegative(getOriginalPrice(happyHourProduct, posBillItem), negateTotals));
		bonposPreisfindung.setPF_NETTO(getValueIfNegative(getOriginalPrice(happyHourProduct, posBillItem) - basePriceVAT, negateTotals));
		bonposPreisfindung.setPF_UST(getValueIfNegative(basePriceVAT, negateTotals));
		bonposPreisfindung.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		return bonposPreisfindung;
	}

	/**
	 * Discount entry: the item price without deposit minus the signed base price. For example,
	 * 3.00 - 4.00 = -1.00, which at 19% gives VAT -0.16 and net -0.84. Its key is always the
	 * item's own VAT index.
	 */
	private static BonposPreisfindung createDiscountBonposPreisfindung(String bonId, POSBillItem posBillItem, Product happyHourProduct, boolean negateTotals) {
		BonposPreisfindung bonposPreisfindung = new BonposPreisfindung();
		bonposPreisfindung.setTYP("Rabatt");
		bonposPreisfindung.setBON_ID(bonId);
		bonposPreisfindung.setUST_SCHLUESSEL(String.valueOf(posBillItem.itemVATIndex));
		double itemPriceTotal = getItemPriceWithoutReturnable(posBillItem, negateTotals);
		double discount = itemPriceTotal - getValueIfNegative(getOriginalPrice(happyHourProduct, posBillItem), negateTotals);
		double discountVAT = getTaxByVAT(discount, posBillItem.itemVATValue);
		bonposPreisfindung.setPF_BRUTTO(discount);
		bonposPreisfindung.setPF_NETTO(discount - discountVAT);
		bonposPreisfindung.setPF_UST(discountVAT);
		bonposPreisfindung.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		return bonposPreisfindung;
	}

	/**
	 * Merges a position VAT row into the header totals by VAT key. The first row for a key creates
	 * the entry. Later rows add to its gross, and net and VAT are then worked out again from the
	 * summed gross, not added up. For example, 11.90 + 11.90 at 19% gives gross 23.80. A sum of
	 * exactly zero sets net and VAT to 0 without a rate lookup.
	 */
	static void addNewToBonkopfUstMap(HashMap<String, BonkopfUSt> bonkopfUstMap, Bonkopf bonkopf, BonposUSt bonposUSt) {
		if(bonkopfUstMap.get(bonposUSt.getUST_SCHLUESSEL()) == null) {
			bonkopfUstMap.put(bonposUSt.getUST_SCHLUESSEL(), BonTableCommon.createBonkopfUSt(bonkopf, bonposUSt));
		}else {
			BonkopfUSt gettedBonkopfUst = bonkopfUstMap.get(bonposUSt.getUST_SCHLUESSEL());
			if (gettedBonkopfUst != null) {
				BigDecimal sommaBrutto = new BigDecimal(gettedBonkopfUst.getBON_BRUTTO()).add(new BigDecimal(bonposUSt.getPOS_BRUTTO()));
				gettedBonkopfUst.setBON_BRUTTO(sommaBrutto);
				if (sommaBrutto.compareTo(BigDecimal.ZERO) == 0) {
					gettedBonkopfUst.setBON_UST(0.0);
					gettedBonkopfUst.setBON_NETTO(0.0);
				} else {
					BigDecimal sommaNetto = Utils.nettoFromBrutto(sommaBrutto, new VatTable().getVatValueByPosition(Integer.parseInt(bonposUSt.getUST_SCHLUESSEL())));
					gettedBonkopfUst.setBON_NETTO(sommaNetto);
					gettedBonkopfUst.setBON_UST(sommaBrutto.subtract(sommaNetto));
				}
			}
		}
	}

	/**
	 * Same merge as for the header, applied to a subtotal row's VAT rows by key, without the zero
	 * shortcut.
	 */
	private static void addNewToBonposUStMap(Map<String, BonposUSt> bonposUStMap, BonposUSt bonposUSt){
		if(bonposUStMap.get(bonposUSt.getUST_SCHLUESSEL()) == null) {
			bonposUStMap.put(bonposUSt.getUST_SCHLUESSEL(), bonposUSt);
		}else {
			BonposUSt gettedBonposUst = bonposUStMap.get(bonposUSt.getUST_SCHLUESSEL());
			if (gettedBonposUst != null) {
				BigDecimal sommaBrutto = new BigDecimal(gettedBonposUst.getPOS_BRUTTO()).add(new BigDecimal(bonposUSt.getPOS_BRUTTO()));
				gettedBonposUst.setPOS_BRUTTO(sommaBrutto);
				BigDecimal sommaNetto = Utils.nettoFromBrutto(sommaBrutto, new VatTable().getVatValueByPosition(Integer.parseInt(bonposUSt.getUST_SCHLUESSEL())));
				gettedBonposUst.setPOS_NETTO(sommaNetto);
				gettedBonposUst.setPOS_UST(sommaBrutto.subtract(sommaNetto));
			}
		}
	}

	/**
	 * Adds one VAT row's gross to a subtotal position's unit price. For a single addition, the
	 * gross is flipped when negateTotals is set. For repeated additions, WallE keeps the gross as
	 * it is, while other platforms force it negative. For example, 5.00 then 3.00 on a non-WallE
	 * platform gives -5.00, then -8.00. A null STK_BR starts the sum.
	 */
	static void addNewToSubtotalBonrow(Bonrow bonRow, BonposUSt bonPosUSt, boolean addMoreThanOnce, boolean negateTotals) {
		Bonpos bonPos = bonRow.getBonpos();
		BigDecimal itemPrice;
		if(!addMoreThanOnce) {
			itemPrice = new BigDecimal(bonPosUSt.getPOS_BRUTTO());
			if(negateTotals)
				itemPrice = itemPrice.negate();
		} else if(Platform.isWallE())
			itemPrice = new BigDecimal(bonPosUSt.getPOS_BRUTTO());
		else itemPrice = new BigDecimal(bonPosUSt.getPOS_BRUTTO()).abs().negate();


		if(bonPos.getSTK_BR() == null) bonPos.setSTK_BR(itemPrice);
		else bonPos.setSTK_BR(new BigDecimal(bonPos.getSTK_BR()).add(itemPrice));

		addNewToBonposUStMap(bonRow.getBonposUStMap(), bonPosUSt);
	}

	/**
	 * The list follows HashMap iteration order, so the VAT keys come in no defined order.
	 */
	static ArrayList<BonkopfUSt> convertMapToBonkopfUstArr(HashMap<String, BonkopfUSt> bonkopfUstMap) {
		return new ArrayList<>(bonkopfUstMap.values());
	}

	/**
	 * Tax part of a gross price, with vatValue in percent: 11.90 at 19 gives 11.90 - 11.90 / 1.19
	 * = 1.90.
	 */
	private static double getTaxByVAT(double itemPrice, float vatValue) {
		return itemPrice - itemPrice / (1 + vatValue / 100);
	}

	/**
	 * "1" when the bill has no account, or has a table or desk account; "0" for any other account
	 * type.
	 */
	private static String getINHAUS(Conto conto) {
		return ((conto == null) || (conto.type == Conto.CONTO_TYPE_TABLE) ||
				(conto.type == Conto.CONTO_TYPE_DESK)) ? "1" : "0";
	}

	/**
	 * Voucher and NFC items always take the fixed voucher/NFC key; other items use their own VAT
	 * index.
	 */
	private static String getVatIndexIfIsVoucherOrNFC(POSBillItem posBillItem) {
		return posBillItem.itemType == POSBillItemList.ITEM_VOUCHER || posBillItem.itemType == POSBillItemList.ITEM_NFC ?
			VAT_INDEX_SALE_VOUCHER_OR_NFC : String.valueOf(posBillItem.itemVATIndex);
	}

	private static String getPaymentType (Pagamento pagamento) {
		return getPaymentType(getTenderItem(pagamento).paymentType);
	}

	/**
	 * True as soon as any payment of the list is an unpaid one. A null or empty payment list gives
	 * false.
	 */
	static boolean isUnpaidPayment(POSBillItemList posBillItemList) {
		if(posBillItemList.pagamenti == null || posBillItemList.pagamenti.size() == 0) return false;
		for(Pagamento pagamento : posBillItemList.pagamenti) {
			if(isUnpaidPayment(pagamento)) return true;
		}
		return false;
	}

	/**
	 * Only "Keine" tenders can be unpaid. The flag is read at index - 1, while getTenderItem looks
	 * tenders up with getTenderByIndex(index).
	 */
	private static boolean isUnpaidPayment(Pagamento pagamento) {
		if(getPaymentType(pagamento) != null && "Keine".equals(getPaymentType(pagamento))) {
			TenderTable tenderTable = TenderTable.C();
			if(tenderTable == null) return false;
			return tenderTable.getTender(pagamento.index - 1).non_riscosso_beni;
		} else return false;
	}


	/**
	 * Credit is read only for "Kreditkarte" tenders, from the tender at index - 1. A missing
	 * tender table gives false.
	 */
	static boolean isCreditCardPayment(Pagamento pagamento) {
		if(getPaymentType(pagamento) != null && "Kreditkarte".equals(getPaymentType(pagamento))) {
			TenderTable tenderTable = TenderTable.C();
			if(tenderTable == null) return false;
			return tenderTable.getTender(pagamento.index - 1).credito;
		} else return false;
	}

	/**
	 * Returns null when the tender table is not available.
	 */
	private static TenderItem getTenderItem(Pagamento pagamento) {
		TenderTable tenderTable = TenderTable.C();
		if(tenderTable == null) return null;
		return tenderTable.getTenderByIndex(pagamento.index);
	}

	static boolean isVoucherPayment(Pagamento pagamento) {
		return getTenderItem(pagamento).paymentProcedure == 4;
	}

	private static boolean isFidelityStandAlonePayment(Pagamento pagamento) {
		return getTenderItem(pagamento).paymentProcedure == 5;
	}

	/**
	 * Classic fidelity counts only when PREF_FIDELITY_TYPE is 0 (0 also when unset), and the
	 * tender has procedure 0 and reports isFidelityClassic.
	 */
	private static boolean isFidelityClassicPayment(Pagamento pagamento) {
		return (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0) == 0) &&
			getTenderItem(pagamento).paymentProcedure == 0 &&
			getTenderItem(pagamento).isFidelityClassic();
	}

	/**
	 * A payment must have the type "Keine" and also be a voucher, a stand-alone fidelity or a
	 * classic fidelity tender. These are the payments written with zero amounts in
	 * createBonkopfZahlarten.
	 */
	static boolean isVoucherOrFidelityOnCardPayment(Pagamento pagamento) {
		return getPaymentType(pagamento) != null && "Keine".equals(getPaymentType(pagamento)) &&
			(isVoucherPayment(pagamento) || isFidelityStandAlonePayment(pagamento) ||
		isFidelityClassicPayment(pagamento));
	}

	/**
	 * Returns the first stored barcode of the product, or null when it has none.
	 */
	private static String getBarcode(long itemId) {
		BarCodes barCodes = new BarCodes();
		barCodes.getProductBarcodes(itemId);
		if( barCodes.size() > 0) return barCodes.getCode(0);
		return null;
	}

	/**
	 * Returns null for id 0, or when the product list has no product with that id.
	 */
	private static String getProductCode(long productId) {
		if(productId == 0) return null;
		Product product = ProductList.getProductById(productId);
		return product != null ? String.valueOf(product.getCode()) : null;
	}

	/**
	 * The product's price before happy hour: its list price for the item's size and price list.
	 */
	private static double getOriginalPrice(Product product, POSBillItem posBillItem) {
		return ProductList.getSizePrice(product, posBillItem.itemSize, posBillItem.priceListChoose);
	}

	/**
	 * Reads the first "Beleg" header stored with this bill number. When the database is not
	 * available or nothing matches, an empty header is returned, which createBonReferenzen detects
	 * from its null BON_ID.
	 */
	private static Bonkopf getOriginBonkopfFromBillNumber(String billnumber) {
		Bonkopf bonkopf = new Bonkopf();
		String query = "SELECT * FROM " + bonkopf.getTableName() + " WHERE BON_NR=? AND BON_TYP='Beleg'";
		KassensichData kassensichData = KassensichData.getInstance(PosApplication.getInstance());
		if(kassensichData == null || kassensichData.getReadableDatabase() == null) return bonkopf;

		Cursor cursor = kassensichData.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(billnumber)});
		if(cursor.moveToNext()) {
			bonkopf.setBON_ID(cursor.getString(cursor.getColumnIndex("BON_ID")));
			bonkopf.setBON_START(cursor.getString(cursor.getColumnIndex("BON_START")));
			bonkopf.setZ_KASSE_ID(cursor.getString(cursor.getColumnIndex("Z_KASSE_ID")));
			bonkopf.setZ_NR(cursor.getString(cursor.getColumnIndex("Z_NR")));
		}
		cursor.close();
		return bonkopf;
	}

	/** What the document's payments_doc row of the tender holds, change off. */
	private static double getPaymentOfTenderByDocumentId(long documentId, int pagamentoIndex) {
		double amount = 0;
		Cursor cursor = Static.getDataBase().rawQuery("select payments_doc_value from payments_doc where payments_doc_row_id = ? and payments_doc_payment_id = ?",
				new String[]{String.valueOf(documentId), String.valueOf(pagamentoIndex)});
		// With no matching row the amount stays 0.
		if(cursor.moveToFirst())
			amount = cursor.getDouble(0);
		cursor.close();
		return amount;
	}

	/**
	 * Reads the doc_pagamentoN column of the stored document for the tender index. The document id
	 * is put into the SQL text as a number, and a missing document gives 0.
	 */
	public static double getAmountOfPaymentIndexByDocumentId(long documentId, int pagamentoIndex) {
		double amount = 0;
		String query = "select * from documenti where _id=" + documentId;
		Cursor cursor = Static.getDataBase().rawQuery(query, null);
		if(cursor.moveToFirst()) {
			amount = cursor.getDouble(cursor.getColumnIndex(getDocPagamentoByIndex(pagamentoIndex)));
		}
		cursor.close();
		return amount;
	}

	/**
	 * Reads the stored tip of a tender from the column named by getDocTipValueByIndex. A missing
	 * document gives 0.
	 */
	public static double getTipOfPaymentIndexByDocumentId(long documentId, int pagamentoIndex) {
		double amount = 0;
		String query = "select * from documenti where _id=" + documentId;
		Cursor cursor = Static.getDataBase().rawQuery(query, null);
		if(cursor.moveToFirst()) {
			amount = cursor.getDouble(cursor.getColumnIndex(getDocTipValueByIndex(pagamentoIndex)));
		}
		cursor.close();
		return amount;
	}

	/**
	 * Reads the change given back on the stored document, or 0 when the document is missing.
	 */
	public static double getChangeByDocumentId(long documentId) {
		double amount = 0.0;
		String query = "select * from documenti where _id=" + documentId;
		Cursor cursor = Static.getDataBase().rawQuery(query, null);
		if(cursor.moveToFirst()) {
			amount = cursor.getDouble(cursor.getColumnIndex("doc_change"));
		}
		cursor.close();
		return amount;
	}

	/**
	 * Index 3 gives "doc_pagamento3".
	 */
	private static String getDocPagamentoByIndex(int index) {
		return "doc_pagamento" + index;
	}

	/**
	 * Index 1 uses the column without a suffix; index 2 gives "doc_tip_value_2".
	 */
	private static String getDocTipValueByIndex(int index) {
		if(index == 1)
			return "doc_tip_value";
		else return "doc_tip_value_" + index;
	}

	/**
	 * Maps item types to business types: 5 and 11 give Aufschlag, 7 and 8 give Rabatt, 15 and 16
	 * give MehrzweckgutscheinKauf, 18 and 19 give the receivable types, and any other type gives
	 * Umsatz.
	 */
	private static String getGVType(int itemType) {
		String GVType;
		switch(itemType) {
			case 5:
			case 11:
				GVType = "Aufschlag";
				break;
			case 7:
			case 8:
				GVType = "Rabatt";
				break;
			case 15:
			case 16:
				GVType = "MehrzweckgutscheinKauf";
				break;
			case 18:
				GVType = "Forderungsentstehung";
				break;
			case 19:
				GVType = "Forderungsaufloesung";
				break;
			default:
				GVType = "Umsatz";
				break;
		}
		return GVType;
	}

	/**
	 * Maps a tender's paymentType number to its export name. Values 1 to 6 have their own names,
	 * and anything else, 0 included, is "Bar".
	 */
	public static String getPaymentType(int paymentProcedure) {
		String paymentType;
		switch(paymentProcedure) {
			case 1:
				paymentType = "Unbar";
				break;
			case 2:
				paymentType = "Keine";
				break;
			case 3:
				paymentType = "ECKarte";
				break;
			case 4:
				paymentType = "Kreditkarte";
				break;
			case 5:
				paymentType = "ElZahlungsdienstleister";
				break;
			case 6:
				paymentType = "Guthabenkarte";
				break;
			default:
				paymentType = "Bar";
				break;
		}
		return paymentType;
	}

	/**
	 * Negates only positive values, so 5 becomes -5 while -5 and 0 stay as they are. A second call
	 * therefore never flips a sign back.
	 */
	private static double getValueIfNegative(double value, boolean negate) {
		return negate && value>0.0 ? -value : value;
	}

	/**
	 * Float overload; the result widens to double.
	 */
	private static double getValueIfNegative(float value, boolean negate) {
		return negate && value>0.0 ? -value : value;
	}

	/**
	 * Integer overload for counts.
	 */
	private static int getValueIfNegative(int value, boolean negate) {
		return negate && value>0 ? -value : value;
	}
}
