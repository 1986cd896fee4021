/*
 * Static helpers behind the SA fidelity balance screen, all working on state held in a
 * SAFidelityBalanceActivity: its card, tender, operator, amounts and date formatter. Recharging
 * and closing a card each save a SATrans row, then build a LogEntry describing the card, with
 * amounts stored in hundredths and divided by 100 for display, and pass it to POSLog. The bill
 * builders turn a cash amount into a one-item VAT-free NFC bill with a matching payment, positive
 * for a load and negated for a return. cardType turns a FidelityCard's flags into a display label.
 */
package com.ixvibex.pos.admin.fidelity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityBalanceActivity;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityCard;
import com.ixvibex.pos.admin.fidelity.SA.SATrans;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.util.ArrayList;
import java.util.Date;

public class FidelityHelper {
	
	/**
	 * Records a recharge. It stores the card's massimale on the database, saves a TYPE_CHARGE
	 * SATrans carrying activity.ricarica, massimale and totale truncated to int, then logs the
	 * card details under the operator's id. activity.card and activity.operator must be set, and
	 * getEmissione must be non-null because it is formatted without a check.
	 */
	public static void writeCard(SAFidelityBalanceActivity activity) {
		// When no tender has been chosen, the first entry of the tender table is used, because
		// SATrans needs tender.somma_cassa.
		if (activity.tender == null) {
			TenderTable tenderTable = new TenderTable();
			activity.tender = tenderTable.getTender(0);
		}

		long tranTimeStamp = System.currentTimeMillis();
		SAFidelityCard.updateMaxOnDb(activity.card.getIdCard(), activity.card.getMassimale());
		SATrans trLog = new SATrans(activity.card.getIdCard(), tranTimeStamp, (int) activity.ricarica, (int) activity.card.getMassimale(), (int) activity.card.getTotale(), SATrans.TYPE_CHARGE, activity.tender.somma_cassa,
				activity.card.getNome());
		trLog.saveToDB();

		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_FIDELITY;
		entry.operatorId = activity.operator.getId();
		entry.description = activity.getString(R.string.card_recharged);
		
		// aggiungo i dati della card
		entry.appendDescription(activity.getString(R.string.fidelity_card) + ": " + activity.card.getIdCard(), "<small>");
		entry.appendDescription(activity.getString(R.string.first_name) + ": " + activity.card.getNome(), "<small>");
		entry.appendDescription(activity.getString(R.string.address) + ": " + activity.card.getIndirizzo(), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_start_date_str) + ": " + activity.dateFormatter.format(activity.card.getEmissione()), "<small>");
		if(activity.card.getScadenza() != null)
			entry.appendDescription(activity.getString(R.string.sa_fidelity_expire_date_str) + ": " + activity.dateFormatter.format(activity.card.getScadenza()), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_total_str) + ": " + Utils.formatPrice(activity.card.getTotale() / 100.), "<small>");
		// Remaining credit is massimale minus totale minus cauzione, in hundredths; for example
		// 5000, 1200 and 500 give (5000-1200-500)/100 = 33.00.
		entry.appendDescription(activity.getString(R.string.sa_fidelity_remaining_credit_str) + ": " + Utils.formatPrice((activity.card.getMassimale() - activity.card.getTotale() - activity.card.getCauzione()) / 100.), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_deposit_str) + ": " + Utils.formatPrice(activity.card.getCauzione() / 100.), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_max_str) + ": " + Utils.formatPrice(activity.card.getMassimale() / 100.), "<small>");

		new POSLog(entry, 1);
	}
	
	/**
	 * Runs the same steps as writeCard, including the TYPE_CHARGE transaction and the
	 * card_recharged log text.
	 */
	public static void updateCard(SAFidelityBalanceActivity activity) {
		if (activity.tender == null) {
			TenderTable tenderTable = new TenderTable();
			activity.tender = tenderTable.getTender(0);
		}

		long tranTimeStamp = System.currentTimeMillis();
		SAFidelityCard.updateMaxOnDb(activity.card.getIdCard(), activity.card.getMassimale());
		SATrans trLog = new SATrans(activity.card.getIdCard(), tranTimeStamp, (int) activity.ricarica, (int) activity.card.getMassimale(), (int) activity.card.getTotale(), SATrans.TYPE_CHARGE, activity.tender.somma_cassa,
				activity.card.getNome());
		trLog.saveToDB();

		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_FIDELITY;
		entry.operatorId = activity.operator.getId();
		entry.description = activity.getString(R.string.card_recharged);
		
		// aggiungo i dati della card
		entry.appendDescription(activity.getString(R.string.fidelity_card) + ": " + activity.card.getIdCard(), "<small>");
		entry.appendDescription(activity.getString(R.string.first_name) + ": " + activity.card.getNome(), "<small>");
		entry.appendDescription(activity.getString(R.string.address) + ": " + activity.card.getIndirizzo(), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_start_date_str) + ": " + activity.dateFormatter.format(activity.card.getEmissione()), "<small>");
		if(activity.card.getScadenza() != null)
			entry.appendDescription(activity.getString(R.string.sa_fidelity_expire_date_str) + ": " + activity.dateFormatter.format(activity.card.getScadenza()), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_total_str) + ": " + Utils.formatPrice(activity.card.getTotale() / 100.), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_remaining_credit_str) + ": " + Utils.formatPrice((activity.card.getMassimale() - activity.card.getTotale() - activity.card.getCauzione()) / 100.), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_deposit_str) + ": " + Utils.formatPrice(activity.card.getCauzione() / 100.), "<small>");
		entry.appendDescription(activity.getString(R.string.sa_fidelity_max_str) + ": " + Utils.formatPrice(activity.card.getMassimale() / 100.), "<small>");

		new POSLog(entry, 1);
	}
	
	/**
	 * Closes the card whose data was read into code; code.get(3) must exist, and its first byte
	 * selects the branch. On a match it closes the card locally, saves a TYPE_CLOSING SATrans,
	 * logs the card with today's end date and returns true. Otherwise it dismisses activity.attesa
	 * and returns false, leaving activity.card as an empty SAFidelityCard.
	 */
	public static boolean resetCard(SAFidelityBalanceActivity activity, ArrayList<byte[]> code) {
		byte[] byteData = null;

		// Because the card is replaced before the check, a failed check cannot leave the previous
		// card in activity.card.
		activity.card = new SAFidelityCard();
		byteData = code.get(3);
		SANFCExtended nfc = activity.nfc;
		if (byteData[0] == 0x02) {
			// contiene una SACard da disintallare
			activity.card = new SAFidelityCard(code);

			activity.idCustomer = activity.card.getIdCliente();

			// chiudo la card localmente
			SAFidelityCard.closeCard(activity.card.getIdCard(), activity.card.getTotale());

			// Credit left on the card in currency units; it excludes the deposit, unlike the
			// returned amount logged below.
			double totale = (activity.card.getMassimale() - activity.card.getTotale() - activity.card.getCauzione()) / 100.;

			// salvo su log
			if (activity.tender == null) {
				TenderTable tenderTable = new TenderTable();
				activity.tender = tenderTable.getTender(0);
			}

			// genera transazione annulla su log
			long tranTimeStamp = System.currentTimeMillis();
			// The transaction amount is massimale minus totale, which is the remaining credit plus
			// the deposit, in hundredths; with 5000 and 1200 it is 3800.
			SATrans trans = new SATrans(activity.card.getIdCard(), tranTimeStamp, (int)(activity.card.getMassimale() - activity.card.getTotale()), (int) activity.card.getMassimale(), (int) activity.card.getTotale(), SATrans.TYPE_CLOSING, activity.tender.somma_cassa,
					activity.card.getNome());
			trans.saveToDB();

			LogEntry entry = LogEntry.createEntry();
			entry.event = LogEntry.LogEvent.EVENT_FIDELITY;
			entry.operatorId = activity.operator.getId();
			entry.description = activity.getString(R.string.card_deleted);
			
			// aggiungo i dati della card
			entry.appendDescription(activity.getString(R.string.fidelity_card) + ": " + activity.card.getIdCard(), "<small>");
			entry.appendDescription(activity.getString(R.string.first_name) + ": " + activity.card.getNome(), "<small>");
			entry.appendDescription(activity.getString(R.string.address) + ": " + activity.card.getIndirizzo(), "<small>");
			// Unlike writeCard, both the emission and the expiry date are optional here and are
			// skipped when null.
			if(activity.card.getEmissione() != null)
				entry.appendDescription(activity.getString(R.string.sa_fidelity_start_date_str) + ": " + activity.dateFormatter.format(activity.card.getEmissione()), "<small>");
			if(activity.card.getScadenza() != null)
				entry.appendDescription(activity.getString(R.string.sa_fidelity_expire_date_str) + ": " + activity.dateFormatter.format(activity.card.getScadenza()), "<small>");
			entry.appendDescription(activity.getString(R.string.sa_fidelity_end_str) + ": " + activity.dateFormatter.format(new Date()), "<small>");
			entry.appendDescription(activity.getString(R.string.sa_fidelity_total_str) + ": " + Utils.formatPrice(activity.card.getTotale() / 100.), "<small>");
			entry.appendDescription(activity.getString(R.string.sa_fidelity_remaining_credit_str) + ": " + Utils.formatPrice(totale), "<small>");
			entry.appendDescription(activity.getString(R.string.sa_fidelity_deposit_str) + ": " + Utils.formatPrice(activity.card.getCauzione() / 100.), "<small>");
			entry.appendDescription(activity.getString(R.string.sa_fidelity_max_str) + ": " + Utils.formatPrice(activity.card.getMassimale() / 100.), "<small>");
			// The returned amount includes the deposit: with massimale 5000 and totale 1200 it
			// shows 38.00, while the remaining credit with a 500 deposit shows 33.00.
			entry.appendDescription(activity.getString(R.string.sa_fidelity_returned_str) + ": " + Utils.formatPrice((activity.card.getMassimale() - activity.card.getTotale()) / 100.), "<small>");

			// salva log
			new POSLog(entry, 1);

			return true;
		} else {
			Log.d("DEBUG", "errore lettura tipo scheda");
			activity.attesa.dismiss();
			return false;
		}
	}
	
	/**
	 * Builds a one-line bill for loading credit: a VAT-free ITEM_NFC item of quantity 1 priced at
	 * somma_cassa, paid in full through activity.tender. That tender must already be set, because
	 * no default tender is taken here.
	 */
	public static POSBillItemList writePosBillList(SAFidelityBalanceActivity activity, double somma_cassa) {
		POSBillItemList mBill = new POSBillItemList(PosApplication.getInstance());
		POSBillItem item = new POSBillItem();
		item.itemName = activity.getString(R.string.load_credit);
		item.itemVATFree = true;
		// On fiscal builds the item gets VAT index 7; otherwise the index keeps its default.
		if (Platform.isFiscalVersion()) {
			item.itemVATIndex = 7;
		}
		item.itemQuantity = 1;
		item.nfcCreditCharge = true;
		item.removeReason = 0;
		item.removeType = 0;
		item.itemType = POSBillItemList.ITEM_NFC;
		// The item price is stored as a float, while the payment below keeps the double amount.
		item.setItemPrice((float) somma_cassa);
		mBill.add(item);
		mBill.addPayment(activity.tender.paymentIndex, activity.tender.paymentDescription, somma_cassa, 0, null);
		return mBill;
	}

	/**
	 * Uses the same item layout as writePosBillList but named returned_credit, with the payment
	 * type and description passed in rather than read from a tender.
	 */
	public static POSBillItemList returnPosBillList(Activity activity, double somma_cassa, int paymentType, String paymentDescription) {
		POSBillItemList mBill = new POSBillItemList(PosApplication.getInstance());
		POSBillItem item = new POSBillItem();
		item.itemName = activity.getString(R.string.returned_credit);
		item.itemVATFree = true;
		if (Platform.isFiscalVersion()) {
			item.itemVATIndex = 7;
		}
		item.itemQuantity = 1;
		item.nfcCreditCharge = true;
		item.removeReason = 0;
		item.removeType = 0;
		item.itemType = POSBillItemList.ITEM_NFC;
		item.setItemPrice((float) somma_cassa);
		mBill.add(item);
		// Sets documentType to DOC_ANNULLO_RESO. The item price stays positive while the payment
		// is negated, so returning 20.00 records a payment of -20.00 under the given payment type.
		mBill.documentType = PaymentDocCore.DOC_ANNULLO_RESO;
		mBill.addPayment(paymentType, paymentDescription, -somma_cassa, 0, null);
		return mBill;
	}
	
	/**
	 * Joins the label of each flag that is set, in the order pre-paid, corporate, points,
	 * separated by '/'. A pre-paid points card gives those two labels joined by '/', and a card
	 * with no flag set gives an empty string.
	 */
	public static String cardType(Context con, FidelityCard card) {
		String type="";
		if(card.isPrePaid())
			type += con.getString(R.string.pre_paid_card);
		if(card.isCorporate()) {
			if(type.length() > 0)
				type += '/';
			type += con.getString(R.string.corporate_c);
		}
		if(card.isPointsCard()) {
			if(type.length() > 0)
				type += '/';
			type += con.getString(R.string.points_c);
		}
		return type;
	}
}
