/*
 * Loads a batch of documents from the local documenti table into memory, together with each one's
 * VAT breakdown, payments, sold rows, vouchers and, in VAT-exclusive mode, tax amounts.
 * collectDocs clears and refills the docs list, so it must run before the index-based accessors
 * and updateFacts, which read only what it loaded. The inner list classes each rebuild their items
 * from the database using a document or row id. updateFacts turns every sold row into a
 * FactPopulator product record, changing signs and product ids by row type. setNumeroChiusura is
 * static and works directly on the table, never on the loaded list.
 */
package com.ixvibex.pos.httpd.rest;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.xml7.PaymentDocTable;
import com.ixvibex.pos.payments.xml7.PaymentPartialList;
import com.ixvibex.pos.payments.xml7.PaymentPartialObj;
import com.ixvibex.pos.payments.xml7.VatDocTable;
import com.ixvibex.pos.payments.xml7.VatPartialList;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.payments.xml7.VatVenTable;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.vouchers.Voucher;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DocumentsToBeSaved {
	public static final int ASC = 0;
	public static final int DESC = 1;
	/**
	 * Filled by collectDocs, oldest document first; every index taken by the accessors below is a
	 * position in this list, and an index out of range throws from List.get.
	 */
	public List<Doc> docs = new ArrayList<>();

	/**
	 * Creates the instance reflectively from whatever class Injector.I().getActualClass returns
	 * for DocumentsToBeSaved, through its public no-argument constructor. Any reflection failure
	 * is printed and null is returned, so callers have to check for null.
	 */
	public static DocumentsToBeSaved C() {
		Class clazz = Injector.I().getActualClass(DocumentsToBeSaved.class);
		try {
			return (DocumentsToBeSaved) clazz.getConstructor().newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void add(Doc doc) {
		docs.add(doc);
	}

	public void clear() {
		docs.clear();
	}

	public Doc get(int index)
	{
		return docs.get(index);
	}

	public long getTimestamp(int index) {
		Doc doc = docs.get(index);
		return doc.doc_timestamp;
	}

	/**
	 * Signed document total plus taxes. The amount is negated for the return-cancellation and both
	 * credit-note types, and then every tax entry is added. Example: a credit note with doc_totale
	 * 10 and tax entries 1 and 0.5 gives -10 + 1.5 = -8.5.
	 */
	public float getTotaleDoc(int index) {
		Doc doc = docs.get(index);
		float totale = 0;
		if ((doc.doc_type == PaymentDocCore.DOC_ANNULLO_RESO) || (doc.doc_type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) || (doc.doc_type == PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA))
			totale = -doc.doc_totale;
		else
			totale = doc.doc_totale;

		// getTaxes() runs the doc_tax query again on every call, so taxes are added here whether
		// or not collectDocs preloaded them.
		for (float value : doc.getTaxes().entries) {
			totale += value;
		}

		return totale;
	}

	public int getDocType(int index) {
		Doc doc = docs.get(index);
		return doc.doc_type;
	}

	public int getOperatorId(int index) {
		Doc doc = docs.get(index);
		return doc.doc_operator_id;
	}

	public VendutoList getVendutoList(int index) {
		Doc doc = docs.get(index);
		return doc.venduto;
	}

	/**
	 * Returns the number of rows the cursor read, which is also the number of Doc objects added.
	 * The list is cleared first, so repeated calls replace the batch and never add to it.
	 */
	public int collectDocs() {
		clear();
		// Only documents not yet synced are taken. When Configs.dataSignature() is set they must
		// also carry a signature, and in every case they must be fiscally confirmed and have a
		// zero storno reason.
		String query =	"select * from documenti where doc_synced=0";
		if(Configs.dataSignature())
			query += " and doc_signature IS NOT NULL";
		query += " and doc_fiscal_confirmed = 1";
		query += " and doc_storno_reason = 0";
		// Oldest first, capped at 20 rows per call, so a larger backlog needs several rounds of
		// collecting.
		query += " order by doc_timestamp LIMIT 20";

		Cursor c = Static.dataBase.rawQuery(query, null);
		if (c.moveToFirst()){
			do {
				Doc d = new Doc();

				// Every child loader below queries by d._id, so _id has to be set before those
				// calls.
				d._id = c.getInt(c.getColumnIndex("_id"));
				d.doc_type = c.getInt(c.getColumnIndex("doc_type"));
				d.doc_timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
				d.doc_progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
				d.doc_progressivo_2 = c.getString(c.getColumnIndex("doc_progressivo_2"));
				d.doc_table =  c.getInt(c.getColumnIndex("doc_table"));
				d.doc_operator_id = c.getInt(c.getColumnIndex("doc_operator_id"));
				d.doc_totale = c.getFloat(c.getColumnIndex("doc_totale"));
				d.doc_resi = c.getFloat(c.getColumnIndex("doc_resi"));
				d.doc_non_riscossi = c.getFloat(c.getColumnIndex("doc_non_riscossi"));
				d.doc_sconti = c.getFloat(c.getColumnIndex("doc_sconti"));
				d.doc_abbuoni = c.getFloat(c.getColumnIndex("doc_abbuoni"));
				d.doc_maggiorazioni = c.getFloat(c.getColumnIndex("doc_maggiorazioni"));
				d.doc_buoni_pasto = c.getFloat(c.getColumnIndex("doc_buoni_pasto"));
				d.doc_vouchers = c.getFloat(c.getColumnIndex("doc_vouchers"));
				d.doc_service_charge = c.getFloat(c.getColumnIndex("doc_service_charge"));
				d.doc_id_cliente = c.getLong(c.getColumnIndex("doc_id_cliente"));
				d.doc_chiusura_id = c.getInt(c.getColumnIndex("doc_chiusura_id"));
				d.doc_client_index = c.getInt(c.getColumnIndex("doc_client_index"));
				d.doc_fiscal_id = c.getString(c.getColumnIndex("doc_fiscal_id"));
				d.doc_storno_reason = c.getInt(c.getColumnIndex("doc_storno_reason"));
				d.doc_storno_note = c.getString(c.getColumnIndex("doc_storno_note"));
				d.doc_reso_doc = c.getInt(c.getColumnIndex("doc_reso_doc"));
				d.doc_reso_type = c.getInt(c.getColumnIndex("doc_reso_type"));
				d.doc_cf = c.getString(c.getColumnIndex("doc_cf"));
				d.doc_lotteria = c.getString(c.getColumnIndex("doc_lotteria"));

				// Each loader runs its own query for this document, and getItems also runs one
				// more query for every sold row.
				d.getVatDocList();
				d.getPaymentsDocList();
				d.getItems();
				d.getIssuedVoucherItems();
				d.getCashedVoucherItems();

				// Without VAT-exclusive mode the taxes are not loaded here, and taxes.entries
				// stays null until getTaxes is called.
				if (Configs.vat_exclusive)
					d.getTaxes();

				add(d);

			} while (c.moveToNext());
		}

		int count = c.getCount();
		c.close();
		return count;
	}
	/**
	 * Stamps the given closure number on every documenti row whose doc_chiusura_id is still 0,
	 * whether or not it is synced. Rows that already have a closure keep it.
	 */
	public static void setNumeroChiusura(int numero_chiusura) {
		ContentValues cv = new ContentValues();
		cv.put("doc_chiusura_id", numero_chiusura);
		Static.updateDB("documenti", cv, "doc_chiusura_id=0");
	}

	public int size() {
		return docs.size();
	}

	public String saveRecords() {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < size() ; i++) {
			Doc doc = get(i);

            cv.put("doc_client_index", doc.doc_client_index);
			VendutoList venduto = doc.venduto;
			for (int j = 0; j < venduto.size(); j++) {
				
			}
		}

		return null;
	}
	
    /**
     * Uses one FactPopulator per document and inserts one product fact for each of its sold rows.
     * The scontrino flag passed on is 1 only when the document type is 4.
     */
    public void updateFacts()
    {
    	for (int i=0; i < size(); i++) {
    		FactPopulator fact = new FactPopulator();

			long timestamp = getTimestamp(i);
    		float totale = getTotaleDoc(i);
    		int type = getDocType(i);
    		int operator_id = getOperatorId(i);
			
    		boolean scontrino = false;
    		if (type == 4)
    			scontrino = true;

    		VendutoList venduto = getVendutoList(i);
    		for (int j=0; j<venduto.size(); j++) {    	
    			int qta = venduto.getQuantity(j);
    			// Line total is quantity times unit value. Example: quantity 3 at 2.5 gives 7.5.
    			float tot = venduto.getQuantity(j)*venduto.getValue(j);
    			int  venduto_type = venduto.getType(j);

				float frazionario = 0;
				// The fractional amount is counted only when the row has a measure greater than 0;
				// otherwise it stays 0. Example: quantity 2 with venduto_frazionario 0.35 gives
				// 0.7.
				if (venduto.getMeasure(j) > 0) frazionario = qta*venduto.getFractional(j);

    			long prod_id = venduto.getProduct(j);     
    			
    			// controllo per gli stornati
    			if ( 
    				(venduto_type == 7) ||
    				(venduto_type == 8) 
    			) {
    				// For types 7 and 8 the total becomes negative and the product id becomes -3.
    				// Each of the type checks below matches a different value, so a row gets at
    				// most one replacement id, and rows of any other type keep their real product
    				// id.
    				tot = -tot;
    				prod_id = -3;
    			}
    				
    			// Types 5, 11 and 17 all share the product id -2.
    			if (
    				(venduto_type == 5) || 
    				(venduto_type == 11) || 
    				(venduto_type == 17)
    			)
    				prod_id = -2;

    			// Type 12 maps to -4 and type 14 maps to -5.
    			if (venduto_type == 12)
    				prod_id = -4;
    			if (venduto_type == 14)
    				prod_id = -5;
    			
    			//sconto
    			if (venduto_type == 1)
    				prod_id = -1;
    			
    			// For type 10 the fractional amount, quantity and total are all negated. Example:
    			// quantity 2 at 3 becomes qta -2 and tot -6.
    			if (venduto_type == 10) {    				
    				frazionario = -frazionario;
    			}

    			if (venduto_type == 10) {
    				qta = -qta;
    				tot = -tot;
        			// The client index passed on is Configs.clientIndex, not the document's own
        			// doc_client_index.
        			fact.insertProduct(timestamp, Configs.clientIndex, qta, tot, frazionario, prod_id, venduto.getReparto(j), venduto.getOperator(j), type, scontrino ? 1:0, venduto_type);
    			}
    			else
					fact.insertProduct(timestamp, Configs.clientIndex, qta, tot, frazionario, prod_id, venduto.getReparto(j), venduto.getOperator(j), type, scontrino ? 1:0, venduto_type);
    		}
    	}
    }

	/**
	 * One documenti row plus its child lists. Each getter reloads its list from the database by
	 * _id and returns the same list object it holds.
	 */
	public class Doc {

		/* from DB */
		public int _id = 0;
		public String doc_fiscal_id = "";

		public int doc_type = 0;
		public int doc_client_index = 0;
		public long doc_timestamp = 0;
		public String doc_progressivo;
		public String doc_progressivo_2;
		public int doc_table;
		public int doc_operator_id;
		public float doc_totale;
		public float doc_resi;
		public float doc_non_riscossi;
		public float doc_sconti;
		public float doc_abbuoni;
		public float doc_maggiorazioni;
		public float doc_buoni_pasto;
		public float doc_vouchers;
		public float doc_service_charge;
		public long doc_id_cliente = 0;
		public int doc_chiusura_id = 0;
		public float doc_pagamento_seconda_valuta = 0;
		public int doc_storno_reason = 0;
		public String doc_storno_note;
		public String doc_cf;
		public String doc_lotteria;

		public VatDocList vatDocList = new VatDocList();
		public PaymentsDocList paymentsDocList = new PaymentsDocList();

		public VendutoList venduto = new VendutoList();
		public VoucherList issuedVoucher = new VoucherList();
		public VoucherList cashedVoucher = new VoucherList();

		public int doc_reso_doc = 0;
    	public int doc_reso_type = 0;
    	
    	/**
    	 * Its entries array is null until getTaxes() has run at least once.
    	 */
    	public Taxes taxes = new Taxes();

    	public Doc() {
    	}
    	
		public VendutoList getItems() {
			venduto.getItems(_id);
			return venduto;
		}
		
		public VoucherList getIssuedVoucherItems() {
    		issuedVoucher.getItems(_id, true);
    		return issuedVoucher;
    	}
		
		public VoucherList getCashedVoucherItems() {
    		cashedVoucher.getItems(_id, false);
    		return cashedVoucher;
    	}
		
		public Taxes getTaxes() {
			taxes.getTaxes(_id);
    		return taxes;
    	}

    	public VatDocList getVatDocList() {
    		vatDocList.getItems(_id);
    		return vatDocList;
		}

    	public PaymentsDocList getPaymentsDocList() {
			paymentsDocList.getItems(_id);
			return paymentsDocList;
    	}
	}
	
	public class Taxes {
    	
    	public float entries[];
    	
    	/**
    	 * The loop stops at the first doc_tax_N column that cannot be read, and every slot after
    	 * that point stays 0.
    	 */
    	public void getTaxes(int rowId) {
			// The array holds MAX_VAT-1 slots, one per column from doc_tax_1 onward. With no
			// doc_tax row all entries are 0.
			entries = new float[RCHFiscalPrinter.MAX_VAT-1];
			// An empty column array makes the query return every column of the table.
			Cursor c = Static.dataBase.query("doc_tax",
					new String[]{}, 
	        		"doc_tax_doc_id="+rowId, null, null, null, null);
	        if (c.moveToFirst()) {
		        	for (int i=1; i<=entries.length; i++) {
		        		String field = "doc_tax_"+i;
		        		try {
		        			entries[i-1] = c.getFloat(c.getColumnIndex(field));
		        		}
		        		catch (Exception e) { break; }
		    		}
	        }
	        c.close();
    	}

	}
	
	public class VoucherList {

		public ArrayList<Voucher> items = new ArrayList<Voucher>();

		public int size() {
			return items.size();
		}

		/**
		 * Loads vouchers linked to one document. Issued vouchers come from voucher rows whose
		 * issue id equals rowId, plus voucher_tmp rows whose issue id is -rowId. Cashed vouchers
		 * come from voucher_tmp rows whose document id is -rowId. Example: rowId 42 reads voucher
		 * with issue id 42 and voucher_tmp with issue id -42 when issued, or voucher_tmp with
		 * document id -42 when cashed.
		 */
		public int getItems(int rowId, boolean issued) {
			items.clear();

			String table = "voucher";
			int ref_doc_id = -rowId;
			String where = "voucher_document_id="+ref_doc_id;
			if (issued) {
				where = "voucher_issue_document_id="+rowId;
			}
			else table = "voucher_tmp";

			Cursor c = Static.dataBase.query(table, new String[]{}, where, null, null, null, null);

	        while (c.moveToNext()) {
	        	Voucher voucher = new Voucher();
	        	voucher.id 						= c.getLong(c.getColumnIndex("_id"));
	        	voucher.code 					= c.getString(c.getColumnIndex("voucher_code"));
	        	voucher.operatorId 				= c.getLong(c.getColumnIndex("voucher_operator_id"));
	        	// The issue document id is kept only for cashed vouchers; documentId is always set
	        	// to 0.
	        	voucher.issueDocumentId 		= issued ? 0 : c.getLong(c.getColumnIndex("voucher_issue_document_id"));
	        	voucher.documentId 				= 0;
	        	voucher.issueTimestamp 			= c.getLong(c.getColumnIndex("voucher_issue_timestamp"));
	        	voucher.expirationTimestamp 	= c.getLong(c.getColumnIndex("voucher_expiration_timestamp"));
	        	voucher.amount 					= c.getDouble(c.getColumnIndex("voucher_amount"));
	        	voucher.cashedTimestamp 		= c.getLong(c.getColumnIndex("voucher_cashed_timestamp"));
	        	// reissued is true only when the stored value is exactly 1.
	        	voucher.reissued 				= c.getLong(c.getColumnIndex("voucher_reissued")) == 1;

	        	items.add(voucher);
	        }

	        c.close();

	        /* aggiungo i buoni della tabella voucher_tmp emessi con riferimento negativo al documento */
			if (issued) {
				c = Static.dataBase.query("voucher_tmp", new String[]{}, "voucher_issue_document_id="+ref_doc_id, null, null, null, null);

				while (c.moveToNext()) {
					Voucher voucher = new Voucher();
					voucher.id = c.getLong(c.getColumnIndex("_id"));
					voucher.code = c.getString(c.getColumnIndex("voucher_code"));
					voucher.operatorId = c.getLong(c.getColumnIndex("voucher_operator_id"));
					voucher.issueDocumentId = 0;
					voucher.documentId = 0;
					voucher.issueTimestamp = c.getLong(c.getColumnIndex("voucher_issue_timestamp"));
					voucher.expirationTimestamp = c.getLong(c.getColumnIndex("voucher_expiration_timestamp"));
					voucher.amount = c.getDouble(c.getColumnIndex("voucher_amount"));
					voucher.cashedTimestamp = c.getLong(c.getColumnIndex("voucher_cashed_timestamp"));
					voucher.reissued = c.getLong(c.getColumnIndex("voucher_reissued")) == 1;

					items.add(voucher);
				}

				c.close();
			}

	        // The count covers both queries in the issued case.
	        return items.size();
		}
	}

   	public class VendutoList {

		public ArrayList<Venduto> items = new ArrayList<Venduto>();

		public int size() {
			return items.size();
		}

    	/**
    	 * Reads the document's venduto_ rows with no ORDER BY, so their order is whatever the
    	 * database returns. Each row's VAT list is loaded straight away.
    	 */
    	public int getItems(int rowId) {
			items.clear();
			Cursor c = Static.dataBase.query("venduto_", new String[]{}, "venduto_doc_id="+rowId, null, null, null, null);

	        while (c.moveToNext()) {
	        	Venduto venduto = new Venduto();
	    		venduto._id = c.getInt(c.getColumnIndex("_id"));
	    		venduto.venduto_timestamp = c.getLong(c.getColumnIndex("venduto_timestamp"));
	    		venduto.venduto_operator_id = c.getInt(c.getColumnIndex("venduto_operator_id"));
	    		venduto.venduto_type = c.getInt(c.getColumnIndex("venduto_type"));
	    		venduto.venduto_product_id = c.getLong(c.getColumnIndex("venduto_product_id"));
	    		venduto.venduto_reparto = c.getLong(c.getColumnIndex("venduto_reparto"));
	    		venduto.venduto_descrizione = c.getString(c.getColumnIndex("venduto_descrizione"));
	    		venduto.venduto_quantita = c.getInt(c.getColumnIndex("venduto_quantita"));
	    		venduto.venduto_cost = c.getFloat(c.getColumnIndex("venduto_cost"));
	    		venduto.venduto_aliquota_iva = c.getFloat(c.getColumnIndex("venduto_aliquota_iva"));
	    		venduto.venduto_iva_esente = c.getInt(c.getColumnIndex("venduto_iva_esente"));
	    		venduto.venduto_frazionario = c.getFloat(c.getColumnIndex("venduto_frazionario"));
	    		venduto.venduto_misura = c.getInt(c.getColumnIndex("venduto_misura"));
	    		// Taken from the argument rather than from the column, so it always matches the
	    		// document queried.
	    		venduto.venduto_doc_id = rowId;
	    		venduto.venduto_size_id = c.getInt(c.getColumnIndex("venduto_size_id"));

				venduto.getVatVenList();

	    		items.add(venduto);

	        }
	        c.close();

	        return items.size();
    	}

    	public int getQuantity(int index) {
    		return items.get(index).venduto_quantita;
    	}

		public int getType(int index) {
			return items.get(index).venduto_type;
		}

		public float getValue(int index) {
			return items.get(index).venduto_cost;
		}

		public float getFractional(int index) {
			return items.get(index).venduto_frazionario;
		}

		public int getMeasure(int index) {
			return items.get(index).venduto_misura;
		}

    	public long getProduct(int index) {
    		return items.get(index).venduto_product_id;
    	}
    	
    	public long getReparto(int index) {
    		return items.get(index).venduto_reparto;
    	}

    	public int getOperator(int index) {
    		return items.get(index).venduto_operator_id;
		}

		public class Venduto {

			public int _id = 0;

			public long venduto_timestamp = 0;

			// operatore associato
			public int venduto_operator_id = 0;

			// tipologia bene venduto
			public int venduto_type = 0;

			// articolo di riferimento
			public long venduto_product_id = 0;
			public long venduto_reparto = 0;
			public String venduto_descrizione = null;

			// quantità venduta
			public int venduto_quantita = 0;

			// prezzo venduto
			public float venduto_cost = 0;

			// iva associata
			public float venduto_aliquota_iva = 0;
			public int venduto_iva_esente = 0;

			// informazioni di vendita a peso
			public float venduto_frazionario = 1;
			public int venduto_misura = 0;

			// documento che contiene il venduto
			public int venduto_doc_id = 0;

			public int venduto_size_id = -1;

			public int venduto_natura = -1;
			public String venduto_riferimento_normativo = null;

			public VatVenList vatVenList = new VatVenList();

			public VatVenList getVatVenList() {
				vatVenList.getItems(_id);
				return vatVenList;
			}
		}
    }

	/**
	 * Rebuilt on each call from VatDocTable's partial list for the document. Each ATECO id is
	 * resolved to its code, and vat_doc_row_id holds the document id.
	 */
	public class VatDocList {

		public ArrayList<VatDoc> items = new ArrayList<VatDoc>();

		public int getItems(int rowId) {

			items.clear();

			VatPartialList table = VatDocTable.loadDbVatPartialListLocal(rowId);

			for(VatPartialObj vatPartialObj : table.getList()) {
				VatDoc item = new VatDoc();

				item.vat_doc_ateco = AtecoCodesHelper.getAtecoCodeById(vatPartialObj.atecoId);
				item.vat_doc_gross = vatPartialObj.grossTotal;
				item.vat_doc_index = vatPartialObj.vatIndex;
				item.vat_doc_natura = vatPartialObj.vatNatura;
				item.vat_doc_product_type = vatPartialObj.productType;
				item.vat_doc_rate = vatPartialObj.vatRate;
				item.vat_doc_row_id = rowId;
				item.vat_doc_sottonatura = vatPartialObj.sottonatura;

				items.add(item);
			}

			return items.size();
		}
    	
		public class VatDoc {

			public int vat_doc_row_id;

			public double vat_doc_rate;

			public double vat_doc_gross;

			public int vat_doc_product_type;

			public int vat_doc_natura;

			public String vat_doc_sottonatura;

			public String vat_doc_ateco;

			public int vat_doc_index;

		}

	}

	/**
	 * Rebuilt on each call from PaymentDocTable's partial list for the document.
	 * payments_doc_row_id holds the document id.
	 */
	public class PaymentsDocList {
    	
    	public ArrayList<PaymentsDoc> items = new ArrayList<PaymentsDoc>();
    	
    	public int getItems(int rowId) {

			items.clear();

			PaymentPartialList table = PaymentDocTable.loadDbVatPartialListLocal(rowId);

			for(PaymentPartialObj item : table.getList()) {
				PaymentsDoc payment = new PaymentsDoc();

				payment.payments_doc_row_id = rowId;
				payment.payments_doc_desc = item.paymentDescription;
				payment.payments_doc_value = item.total;
				payment.payments_doc_type = item.type;
				payment.payments_doc_payment_id = item.paymentIndex;

				items.add(payment);
			}

			return items.size();
    	}

    	public class PaymentsDoc {

    		public int payments_doc_row_id;

    		public String payments_doc_desc;

    		public double payments_doc_value;

    		public int payments_doc_type;

    		public int payments_doc_payment_id;
    	}

    }

	/**
	 * Keyed by a sold row's _id rather than a document id, and otherwise filled the same way as
	 * VatDocList.
	 */
	public class VatVenList {

		public ArrayList<VatVen> items = new ArrayList<VatVen>();

		public int getItems(int rowId) {

			items.clear();

			VatPartialList table = VatVenTable.loadDbVatPartialListLocal(rowId);

			for(VatPartialObj vatPartialObj : table.getList()) {
				VatVen item = new VatVen();

				item.vat_ven_ateco = AtecoCodesHelper.getAtecoCodeById(vatPartialObj.atecoId);
				item.vat_ven_gross = vatPartialObj.grossTotal;
				item.vat_ven_index = vatPartialObj.vatIndex;
				item.vat_ven_natura = vatPartialObj.vatNatura;
				item.vat_ven_product_type = vatPartialObj.productType;
				item.vat_ven_rate = vatPartialObj.vatRate;
				item.vat_ven_row_id = rowId;
				item.vat_ven_sottonatura = vatPartialObj.sottonatura;

				items.add(item);
			}

			return items.size();
		}

		public class VatVen {

			public int vat_ven_row_id;

			public double vat_ven_rate;

			public double vat_ven_gross;

			public int vat_ven_product_type;

			public int vat_ven_natura;

			public String vat_ven_sottonatura;

			public String vat_ven_ateco;

			public int vat_ven_index;

		}
	}
	
}
