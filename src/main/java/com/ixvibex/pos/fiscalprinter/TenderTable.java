/*
 * Keeps an in-memory table of 30 tender slots. loadTenderTable fills it from PaymentService, and
 * loadTenderTableLegacy fills it straight from the database. Lookups read it by slot position,
 * pagamento_id, row id, description, procedure code or flag, and saveToDB writes it back. Loading
 * first clears every slot and then pads the unused ones with blank TenderItems, so after a load
 * the lookups can dereference every slot. The static helpers skip the table and ask PaymentService
 * for one payment by its pagamento_id.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.platform.custom.payments.CustomPayments;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.services.payment.PaymentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TenderTable
{
	public static final String FIDELITY_TENDER = "fidelity";
	public static final String FIDELITY_TENDER_CASH = "fidelity_c";
	public static final String FIDELITY_TENDER_BP = "fidelity_b";

	public static final String UELCOM_TENDER = "uelcom";

	public static final String STRIPE_TENDER = "stripe";

	public static final String SCISSIONE_PAGAMENTI_TENDER = "scissione pagamenti IVA";

	/**
	 * Slots are filled in load order; loaded tenders come first, followed by blank items with a
	 * null description.
	 */
	protected TenderItem pagamenti[] = null;

	protected Context ctx;
	
	public TenderTable()
	{
		pagamenti = new TenderItem[30];
		// The default table holds only active tenders and keeps non-collected service tenders in
		// place.
		loadTenderTable(true, false);
	}
	
	public TenderTable(boolean raggruppa)
	{
		pagamenti = new TenderItem[30];
		// With raggruppa true, tenders flagged non_riscosso_servizi are left out of the table.
		loadTenderTable(true, raggruppa);
	}
	
	public TenderTable(int legacy)
	{
		// Every slot stays null here until a load method runs, and the lookups dereference each
		// slot, so a load must come first.
		pagamenti = new TenderItem[30];
	}
	
	/**
	 * The table of the class the Injector maps for this one, loaded with the active tenders.
	 */
	public static TenderTable C() {
		return Injector.I().getInstance(TenderTable.class);
	}

	public void setContext(Context ctx) {
		this.ctx = ctx;
	}

	public int size()
	{
		// Always the slot count of 30, not the number of loaded tenders.
		return pagamenti.length;
	}
	
	public void clear()
	{
		// Every slot receives the same blank TenderItem object; the load methods then replace
		// slots one by one.
		Arrays.fill(pagamenti, new TenderItem());
	}
	
	public int getPaymentIndex(int position)
	{
		return pagamenti[position].paymentIndex;
	}
	
	public int getPaymentProcedure(int position)
	{
		return pagamenti[position].paymentProcedure;
	}
	
	public String getPaymentDescription(int position)
	{
		return pagamenti[position].paymentDescription;
	}
	
	public String[] getPaymentDescriptions()
	{
		// Two passes: the first sizes the result by counting described slots, and the second
		// copies them in slot order, so blank slots leave no gaps.
		int size = 0;
		for(TenderItem pag : pagamenti) {
			if(pag.paymentDescription != null)
				size++;
		}
		int pos = 0;
		String[] data = new String[size];
		for(TenderItem pag : pagamenti) {
			if(pag.paymentDescription != null) {
				data[pos] = pag.paymentDescription;
				pos++;
			}
		}
		return data;
	}
	
	public TenderItem getTender(int position)
	{
		return pagamenti[position];
	}
	
	public TenderItem getTenderHotel() {
		// Returns the first slot with procedure 3, or null if there is none.
		for(int i=0; i<size(); i++)
			if(getTender(i).paymentProcedure == 3)
				return getTender(i);
		return null;
	}
	
	public TenderItem getTenderCustomerWallet() {
		// Returns the first slot with procedure 6, or null if there is none.
		for(int i=0; i<size(); i++)
			if(getTender(i).paymentProcedure == 6)
				return getTender(i);
		return null;
	}
	
	public TenderItem getTenderFidelitySA() {
		for(TenderItem pag : pagamenti) {
			// Each slot, blank ones included with pagamento_id 0, goes to PaymentService through
			// isSAFidelity, which tests for procedure 5.
			if(isSAFidelity(pag.paymentIndex)) {
				return pag;
			}
		}
		return null;
	}

	public TenderItem getTenderOnLine() {
		for(TenderItem pag : pagamenti) {
			if(pag.isOnLine()) {
				return pag;
			}
		}
		return null;
	}

	public TenderItem getTenderBancomat() {
		for(TenderItem pag : pagamenti) {
			if(pag.isBancomat()) {
				return pag;
			}
		}
		return null;
	}

	public TenderItem getTenderCreditCard() {
		for(TenderItem pag : pagamenti) {
			if(pag.isCreditCard()) {
				return pag;
			}
		}
		return null;
	}
	
	private int getFirstFreeIndex()
	{
		// Returns a one-based position: with three described tenders followed by blanks it returns
		// 4. It returns 0 when all 30 slots have a description.
		for(int i=0; i<size(); i++)
			if(getPaymentDescription(i) == null || getPaymentDescription(i).length() == 0)
				return i+1;
		return 0;
	}
	
	/* CALL POSITION ZERO BASED */
	public TenderItem getTenderByDesc(String desc)
	{
		// Description match ignores case, and the first matching slot wins.
		for(int i=0; i<size(); i++)	{
			String pag = getPaymentDescription(i);
			if(pag != null && pag.equalsIgnoreCase(desc))
				return pagamenti[i];
		}
		return null;
	}

	public TenderItem getAccontiTender() {
		for(int i=0; i<size(); i++)
			if(getPaymentProcedure(i) == 13)
				return pagamenti[i];
		return null;
	}
	
	/** The tender stored under that row id (_id), or null. */
	public TenderItem getTenderById(int id)
	{
		// Blank slots have id 0, so searching for id 0 returns the first blank slot, or the first
		// tender not yet stored.
		for(int i=0; i<size(); i++)
			if(pagamenti[i].id == id)
				return pagamenti[i];
		return null;
	}

	public TenderItem getTenderByIndex(int index)
	{
		// Blank slots have pagamento_id 0, so index 0 matches the first blank slot when no tender
		// uses it.
		for(int i=0; i<size(); i++)
			if(getPaymentIndex(i) == index)
				return pagamenti[i];
		return null;
	}
	
	public TenderItem getTenderByCustomPayments(int customPayments)
	{
		for(int i=0; i<size(); i++)
			if(getPaymentProcedure(i) == customPayments)
				return pagamenti[i];
		return null;
	}
	
	public int getPositionByIndex(int index)
	{
		// Returns the zero-based slot position, or -1 when no slot has that pagamento_id.
		for(int i=0; i<size(); i++)
			if(getPaymentIndex(i) == index)
				return i;
		return -1;
	}
	
	
	public TenderItem getFidelityTender() {
		// Found by procedure code 10, unlike getTenderFidelitySA (procedure 5) and
		// TenderItem.isFidelity (description).
		return getTenderByCustomPayments(10);
	}
	
	public TenderItem getCashTender()
	{
		for(TenderItem pag : pagamenti)
			if(pag.isCash())
				return pag;
		return null;
	}
	
	public TenderItem getCashTenderOrDefault()
	{
		TenderItem t = getCashTender();
		if(t != null)
			return t;
		// Falls back to slot 0, which is a blank tender when nothing was loaded.
		return pagamenti[0];
	}
	
	public boolean isTenderFidelityDefined() {
		return getFidelityTender() != null;
	}

	public TenderItem getUelcomTender() {
		return getTenderByDesc(UELCOM_TENDER);
	}

	public TenderItem getScissionePagamentiTender() {
		return getTenderByDesc(SCISSIONE_PAGAMENTI_TENDER);
	}

	/**
	 * The table's own array is returned, so changes made through it change this table.
	 */
	public TenderItem[] getArray() {
		return pagamenti;
	}

	public boolean isCustomPaymentProcedure(int index, int pagamento) {
		TenderItem i = getTenderByIndex(index);
		if(i == null)
			return false;
		// False both when no tender has that pagamento_id and when its procedure differs.
		if(i.paymentProcedure == pagamento)
			return true;
		return false;
	}
	
    /**
     * Returns the pagamento_id of the first invoice non-collected tender; 0 when there is none.
     */
    public int getNonRiscossoFatturaIndex()
    {
    	for(int i=0; i<size(); i++) {
        	if(getTender(i).non_riscosso_fattura) {
        		return getPaymentIndex(i);
        	}
    	}
    	return 0;
    }
    
    public ArrayList<Integer> getPaymentIndexesWithSpecificProperty(TenderItem.Property property) {
    	// Collects pagamento_id values, not slot positions, in slot order.
    	ArrayList<Integer> indexes = new ArrayList<Integer>();
    	for(int i=0; i<size(); i++) {
        	final TenderItem pagamento = getTender(i);
        	switch(property) {
        	case APRI_CASSETTO: if(pagamento.apri_cassetto) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case NON_RISCOSSO_BENI: if(pagamento.non_riscosso_beni) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case NON_RISCOSSO_SERVIZI: if(pagamento.non_riscosso_servizi) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case NON_RISCOSSO_FATTURA: if(pagamento.non_riscosso_fattura) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case NON_RISCOSSO_SSN: if(pagamento.non_riscosso_ssn) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case SCONTO_PAGARE: if(pagamento.sconto_pagare) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case BUONI_PASTO: if(pagamento.buoni_pasto) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case ABILITA_RESTO: if(pagamento.abilita_resto) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case SOMMA_CASSA: if(pagamento.somma_cassa) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	case IMPORTO_OBBLIGATORIO: if(pagamento.importo_obbligatorio) indexes.add(new Integer(pagamento.paymentIndex)); break;
        	// The load methods here never set non_fiscale, so this case only finds tenders whose
        	// flag was set by other code.
        	case NON_FISCALE: if(pagamento.non_fiscale) indexes.add(new Integer(pagamento.paymentIndex)); break;
			case PAGAMENTO_ONLINE: if(pagamento.pagamento_online) indexes.add(new Integer(pagamento.paymentIndex)); break;
			}
    	}
    	return indexes;
    }
    
    public ArrayList<Integer> getPaymentIndexesWithSpecificDescription(String desc) {
    	// Unlike the property search, this collects zero-based slot positions, not pagamento_id
    	// values.
    	ArrayList<Integer> indexes = new ArrayList<Integer>();
    	for(int i=0; i<size(); i++) {
        	if((getTender(i).paymentDescription != null) && getTender(i).paymentDescription.equalsIgnoreCase(desc)) {
        		indexes.add(new Integer(i));
        	}
    	}
    	return indexes;
    }
    
    public void loadTenderTable() {
    	loadTenderTable(true);
    }

    public void loadTenderTable(boolean enable) {
    	loadTenderTable(enable, false);
    }

    /** Every tender, the inactive ones too. */
    public void loadAllTenderTable() {
    	// enable false reads every payment, the inactive ones too.
    	loadTenderTable(false, false);
    }

    /**
     * Writes every described tender to pagamenti: a stored one (id) is updated, a new one is
     * inserted under the next free pagamento_id. With notify the other terminals are told that
     * the payments changed, as the tender programming does.
     */
    public boolean saveToDB(boolean notify) {
    	// Every write runs in one transaction: either all tenders are stored or, after an
    	// SQLException, none are.
    	Static.dataBase.beginTransaction();
    	try {
    		for (TenderItem t : pagamenti) {
    			// Null slots and blank slots, which have no description, are skipped, so padding
    			// is never stored.
    			if (t == null || t.paymentDescription == null || t.paymentDescription.length() == 0)
    				continue;
    			ContentValues cv = new ContentValues();
    			cv.put("pagamento_descrizione", t.paymentDescription);
    			cv.put("pagamento_abilita_resto", t.abilita_resto ? 1 : 0);
    			cv.put("pagamento_somma_cassa", t.somma_cassa ? 1 : 0);
    			cv.put("pagamento_credito", t.credito ? 1 : 0);
    			cv.put("pagamento_non_riscosso", t.getNonRiscossoCode());
    			cv.put("pagamento_apri_cassetto", t.apri_cassetto ? 1 : 0);
    			cv.put("pagamento_buoni_pasto", t.buoni_pasto ? 1 : 0);
    			cv.put("pagamento_importo_obbligatorio", t.importo_obbligatorio ? 1 : 0);
    			cv.put("pagamento_procedura", t.paymentProcedure);
    			cv.put("pagamento_online", t.pagamento_online ? 1 : 0);
    			cv.put("pagamento_bancomat", t.pagamento_bancomat ? 1 : 0);
    			cv.put("pagamento_credit_card", t.pagamento_credit_card ? 1 : 0);
    			cv.put("pagamento_active", t.active ? 1 : 0);
    			cv.put("pagamento_codice_autorizzativo", t.electronicPaymentCode);
    			cv.put("pagamento_type", Integer.toString(t.paymentType));
    			if (t.id != 0) {
    				Static.dataBase.update("pagamenti", cv, "_id=?", new String[] { Integer.toString(t.id) });
    			} else {
    				// The maximum is read inside the same transaction, so a second new tender sees
    				// the first one's insert. With a maximum of 7, the new tenders get 8 and then
    				// 9.
    				Cursor c = Static.dataBase.rawQuery("SELECT MAX(pagamento_id) FROM pagamenti", null);
    				t.paymentIndex = (c.moveToFirst() ? c.getInt(0) : 0) + 1;
    				c.close();
    				cv.put("pagamento_id", t.paymentIndex);
    				// insertOrThrow raises SQLException on failure, so the catch below handles it
    				// instead of a -1 row id being stored.
    				t.id = (int) Static.dataBase.insertOrThrow("pagamenti", null, cv);
    			}
    		}
    		// Without this mark, endTransaction in finally rolls the writes back; that is what
    		// happens on the error path.
    		Static.dataBase.setTransactionSuccessful();
    	} catch (SQLException e) {
    		Log.e("TenderTable", "saveToDB: " + e);
    		return false;
    	} finally {
    		Static.dataBase.endTransaction();
    	}
    	// Notification goes out only after a committed save; the error path returns false before
    	// it.
    	if (notify)
    		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_TENDER_CHANGE);
    	return true;
    }
    
    public void loadTenderTable(boolean enable, boolean raggruppa) {
        	// clear runs before anything is read, so tenders from an earlier load never survive a
        	// reload.
        	clear();
        	int pos = 0;
		int riscosso = 0;
		int maxIndex = 0;

		// The service is initialised before each use, as every static helper below also does.
		PaymentService.INSTANCE.servicesInit();

      List<Payment> listPay = enable ? PaymentService.INSTANCE.GetActivePayments() : PaymentService.INSTANCE.GetPayments();
		for (Payment cPag : listPay) {
			// Built through the Injector, so each slot holds the class mapped there; padding slots
			// below are plain TenderItems.
			TenderItem Item = TenderItem.C();
			// A payment without an id gets 0, which saveToDB treats as not stored yet.
			Item.id = cPag.getId() != null ? cPag.getId().intValue() : 0;
			Item.paymentIndex = cPag.getPagamentoId();

			Item.paymentDescription = cPag.getDescription();

			Item.apri_cassetto = (cPag.getApriCassetto() == 1);

			Item.abilita_resto = (cPag.getAbilitaResto() == 1);

			Item.somma_cassa = (cPag.getSommaCassa() == 1);
			// Only credito is null-checked; a null value counts as not credit.
			Item.credito = (cPag.getCredito() != null && cPag.getCredito() == 1);
			Item.buoni_pasto = (cPag.getBuoniPasto() == 1);
			Item.importo_obbligatorio = (cPag.getImportoObbligatorio() == 1);

			// non riscosso
			Item.non_riscosso_beni = (cPag.getNonRiscosso() == 1);
			Item.non_riscosso_servizi = (cPag.getNonRiscosso() == 2);
			Item.non_riscosso_fattura = (cPag.getNonRiscosso() == 3);
			Item.non_riscosso_ssn = (cPag.getNonRiscosso() == 4);
			Item.sconto_pagare = (cPag.getNonRiscosso() == 5);

			Item.paymentProcedure = cPag.getProcedura();
			Item.active = (cPag.getActive() == 1);

			Item.pagamento_online = (cPag.getOnline() == 1);

			Item.pagamento_bancomat = (cPag.getBancomat() == 1);

			Item.pagamento_credit_card = (cPag.getCreditCard() == 1);

			Item.electronicPaymentCode = cPag.getCodiceAutorizzativo();
			// setType keeps the raw pagamento_type text and parses the numeric payment type from
			// it.
			Item.setType(cPag.getType());

			if (Item.paymentIndex > maxIndex)
				maxIndex = Item.paymentIndex;

			// RAGGRUPPA PAGAMENTI NON RISCOSSI
			if (raggruppa && Item.non_riscosso_servizi) {
				// The tender is counted and skipped, so the padding stops at 30 minus that count.
				// For example, 10 payments with 2 service tenders fill slots 0 to 7, slots 8 to 27
				// get new blanks, and slots 28 and 29 keep the shared blank from clear.
				riscosso++;
				continue;
			} else {
				pagamenti[pos] = Item;
				pos++;
			}

		}
		// la dimensione della lista puo' variare in base al numero
		// di pagamenti non riscossi raggruppati
		for (; pos < (30 - riscosso); pos++)
			pagamenti[pos] = new TenderItem();
	}


    public void loadTenderTableLegacy(boolean enable, boolean raggruppa)
	{
    	clear();
    	// enable reads the view pagamenti_, otherwise the table pagamenti. An empty column list
    	// selects all columns, and rows come ordered by pagamento_id.
    	Cursor cPag = Static.dataBase.query(enable ? "pagamenti_" : "pagamenti", new String[] { }, null,
    			null, null, null, "pagamento_id");
    	int pos = 0;
    	int riscosso = 0;
    	int maxIndex = 0;
    	while(cPag.moveToNext())
    	{
    		// This path builds a plain TenderItem rather than going through the Injector, and it
    		// does not read pagamento_credito.
    		TenderItem Item = new TenderItem();
    		Item.id = cPag.getInt(cPag.getColumnIndex("_id"));
    		Item.paymentIndex = cPag.getInt(cPag.getColumnIndex("pagamento_id"));
    		Item.paymentDescription = cPag.getString(cPag.getColumnIndex("pagamento_descrizione"));
    		Item.apri_cassetto = (cPag.getInt(cPag.getColumnIndex("pagamento_apri_cassetto"))==1);
    		Item.abilita_resto = (cPag.getInt(cPag.getColumnIndex("pagamento_abilita_resto"))==1);
    		Item.somma_cassa = (cPag.getInt(cPag.getColumnIndex("pagamento_somma_cassa"))==1);
    		Item.buoni_pasto = (cPag.getInt(cPag.getColumnIndex("pagamento_buoni_pasto"))==1);
    		Item.importo_obbligatorio = (cPag.getInt(cPag.getColumnIndex("pagamento_importo_obbligatorio"))==1);
    		// non riscosso
    		Item.non_riscosso_beni = (cPag.getInt(cPag.getColumnIndex("pagamento_non_riscosso")) == 1);
    		Item.non_riscosso_servizi = (cPag.getInt(cPag.getColumnIndex("pagamento_non_riscosso")) == 2);
    		Item.non_riscosso_fattura = (cPag.getInt(cPag.getColumnIndex("pagamento_non_riscosso")) == 3);
    		Item.non_riscosso_ssn = (cPag.getInt(cPag.getColumnIndex("pagamento_non_riscosso")) == 4);
			Item.sconto_pagare = (cPag.getInt(cPag.getColumnIndex("pagamento_non_riscosso")) == 5);

    		Item.paymentProcedure = cPag.getInt(cPag.getColumnIndex("pagamento_procedura"));
			Item.active = (cPag.getInt(cPag.getColumnIndex("pagamento_active"))!=0);
			Item.pagamento_online = (cPag.getInt(cPag.getColumnIndex("pagamento_online"))!=0);
			Item.pagamento_bancomat = (cPag.getInt(cPag.getColumnIndex("pagamento_bancomat"))!=0);
			  Item.pagamento_credit_card = (cPag.getInt(cPag.getColumnIndex("pagamento_credit_card"))!=0);
			  // These two columns are read only when present; getColumnIndex returns -1 when a
			  // column is missing.
			  int idx = cPag.getColumnIndex("pagamento_codice_autorizzativo");
			  if(idx != -1)
				  Item.electronicPaymentCode = cPag.getString(idx);
			  idx = cPag.getColumnIndex("pagamento_type");
			  // type is set directly instead of through setType, so paymentType stays 0 on this
			  // path.
			  if(idx != -1)
				  Item.type = cPag.getString(idx);

    		if(Item.paymentIndex > maxIndex)
    			maxIndex = Item.paymentIndex;

    		// RAGGRUPPA PAGAMENTI NON RISCOSSI
    		if(raggruppa && Item.non_riscosso_servizi) {
    			riscosso++;
    			continue;
    		}
    		else {
    			pagamenti[pos] = Item;
    			pos++;
    		}

    	}

		// la dimensione della lista puo' variare in base al numero
		// di pagamenti non riscossi raggruppati
		for(; pos<(30 - riscosso); pos++)
			pagamenti[pos] = new TenderItem();

		// The cursor is closed only after padding; every read happens before it.
		cPag.close();
	}

	/**
	 * The id is a pagamento_id; the helpers below look payments up the same way, and a missing
	 * payment or a null field always gives false.
	 */
	public static boolean isCash(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		return (cPag != null && cPag.getSommaCassa() != null && cPag.getSommaCassa() == 1);
	}

	public static boolean isChangeEnabled(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		return (cPag != null && cPag.getAbilitaResto() != null && cPag.getAbilitaResto() == 1);
	}

	public static boolean isNonRiscosso(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		// Any code above 0 counts here, so discount-to-pay (5) is non-collected too, unlike in
		// TenderItem.isNonRiscosso.
		return (cPag != null && cPag.getNonRiscosso() != null && cPag.getNonRiscosso() > 0);
	}

	public static boolean isScontoAPagare(int id) {
		PaymentService.INSTANCE.servicesInit();

		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		return (cPag != null && cPag.getNonRiscosso() != null && cPag.getNonRiscosso() == 5);
	}

	public static boolean isTicket(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);
		return (cPag != null && cPag.getBuoniPasto() != null && cPag.getBuoniPasto() == 1);

	}

	public static boolean isVoucher(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);
		// Procedure 4 marks a voucher.
		return (cPag != null && cPag.getProcedura() != null && cPag.getProcedura() == 4);
	}

	public static boolean isEvronix(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		// Compared with the CustomPayments constant rather than a literal code.
		return (cPag != null && cPag.getProcedura() != null && cPag.getProcedura() == CustomPayments.PAYMENT_PROC_EVRONIX);
	}

	/**
	 * Nothing to bring up to date here on a cancellation: the reports read a document's payments
	 * from payments_doc and leave out cancelled documents (doc_storno_reason), and no tender keeps
	 * a total of its own.
	 */
	public static void updatePaymentForReportDocumentsCancellation(Context context, Documento doc) {
	}

	public static boolean isCredit(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		return (cPag != null && cPag.getCredito() != null && cPag.getCredito() == 1);
	}

	public static boolean isSAFidelity(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		// Procedure 5, the code getTenderFidelitySA searches for through this method.
		return (cPag != null && cPag.getProcedura() != null && cPag.getProcedura() == 5);
	}

	public static boolean openDrawer(int id) {
		PaymentService.INSTANCE.servicesInit();
		Payment cPag = PaymentService.INSTANCE.GetPaymentByIndex(id);

		// True only when the payment's apri_cassetto value is exactly 1.
		return (cPag != null && cPag.getApriCassetto() != null && cPag.getApriCassetto() == 1);
	}
}
