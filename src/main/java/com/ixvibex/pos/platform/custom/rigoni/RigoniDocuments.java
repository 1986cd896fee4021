/*
 * Loads pending sales documents from the local SQLite database into memory for export and for
 * statistics. collectDocs clears the list, then reads up to ten of the oldest type-1 documents
 * that are not yet flagged doc_exported_smb and are joined to their customer row. It fills one Doc
 * per row with its items from venduto_ and, when Configs.vat_exclusive is set, its per-rate tax
 * totals from doc_tax. Doc, VendutoList and Taxes are inner classes whose load methods re-query
 * and overwrite their contents on every call. The row-indexed getters and updateFacts read only
 * what collectDocs last loaded, so collectDocs has to run first.
 */
package com.ixvibex.pos.platform.custom.rigoni;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class RigoniDocuments {
	
	public static final int ASC = 0;
	public static final int DESC = 1;
	
	/**
	 * Kept in ascending doc_timestamp order by collectDocs; Rigoni iterates this list directly.
	 */
	public List<Doc> docs = new ArrayList<>();
	
	public void add(Doc doc) {
		docs.add(doc);
	}
	
	public void clear() {
		docs.clear();
	}
	
	/**
	 * Like every row-indexed getter here, throws IndexOutOfBoundsException for a position outside
	 * 0..size()-1.
	 */
	public Doc get(int pos) {
		return docs.get(pos);
	}
	
	// inner classes
	
	public class Doc {
		public int _id = 0;
		public String doc_fiscal_id = "";
		
		public int doc_type = 0;
		
		public int doc_client_index = 0;
		
		/**
		 * Seconds, since Rigoni multiplies it by 1000 to build a Date.
		 */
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
		public float doc_service_charge;
		
		public long doc_id_cliente = 0;
		
		public int doc_chiusura_id = 0;
		
		public float doc_pagamento_seconda_valuta = 0;
		
		public String cliente_nome;
		public String cliente_cod_fisc;
		public String cliente_p_iva;
		public String cliente_indirizzo;
		public String cliente_cap;
		public String cliente_localita;
		public String cliente_provincia;
		
		public float doc_iva1 = 0;
		public float doc_iva2 = 0;
		public float doc_iva3 = 0;
		public float doc_iva4 = 0;
		public float doc_iva5 = 0;
		public float doc_iva6 = 0;
		public float doc_iva7 = 0;
		public float doc_iva_esente = 0;
		/**
		 * Amounts per payment slot; Rigoni treats any nonzero value as used, with slots 1 to 3
		 * choosing the collection account and slots 4 to 10 the payment code.
		 */
		public float doc_pagamento1 = 0;
		public float doc_pagamento2 = 0;
		public float doc_pagamento3 = 0;
		public float doc_pagamento4 = 0;
		public float doc_pagamento5 = 0;
		public float doc_pagamento6 = 0;
		public float doc_pagamento7 = 0;
		public float doc_pagamento8 = 0;
		public float doc_pagamento9 = 0;
		public float doc_pagamento10 = 0;
		
		/**
		 * Created empty with each Doc and filled only by getItems; getVendutoList returns it
		 * without querying.
		 */
		public VendutoList venduto = new VendutoList();
		public Taxes taxes = new Taxes();
		
		/**
		 * Re-queries venduto_ on every call and returns the same list object, so any earlier
		 * reference also sees the reloaded rows.
		 */
		public VendutoList getItems() {
			venduto.getItems(this._id);
			return venduto;
		}
		
		/**
		 * Follows the same pattern as getItems: re-queries doc_tax on every call and returns the
		 * one Taxes object it refills.
		 */
		public Taxes getTaxes() {
			taxes.getTaxes(this._id);
			return taxes;
		}
		
		
	}
	
	public long getTimestamp(int row) {
		return docs.get(row).doc_timestamp;
	}
	
	public float getTotaleDoc(int row) {
		return docs.get(row).doc_totale;
	}
	
	public int getDocType(int row) {
		return docs.get(row).doc_type;
	}
	
	public int getOperatorId(int row) {
		return docs.get(row).doc_operator_id;
	}
	
	public VendutoList getVendutoList(int row) {
		
		return docs.get(row).venduto;
	}
	
	/**
	 * Unlike getVendutoList, reloads the items from the database before returning them.
	 */
	public VendutoList getItems(int row) {
		
		return docs.get(row).getItems();
	}
	
	public class VendutoList {
		public ArrayList<VendutoList.Venduto> items = new ArrayList<>();
		
		public class Venduto {
			public int _id = 0;
			public long venduto_timestamp = 0;
			public int venduto_operator_id = 0;
			public int venduto_type = 0;
			public int venduto_product_id = 0;
			public int venduto_reparto = 0;
			public String venduto_descrizione = null;
			public int venduto_quantita = 0;
			public float venduto_cost = 0;
			public float venduto_aliquota_iva = 0;
			public int venduto_iva_esente = 0;
			/**
			 * The default of 1 holds only for a Venduto not loaded by getItems, which overwrites
			 * it with the column value.
			 */
			public float venduto_frazionario = 1;
			public int venduto_misura = 0;
			public int venduto_doc_id = 0;
		}
		
		public int size() {
			return items.size();
		}
		
		public int getItems(int docId) {
			VendutoList.Venduto venduto;
			// Clearing first keeps repeated calls from adding the same rows twice.
			items.clear();
			
			// The empty column array selects every column, which the getColumnIndex lookups below
			// rely on; when no rows match, the list stays empty and 0 is returned.
			Cursor cursor = Static.dataBase.query("venduto_", new String[] {}, "venduto_doc_id="+docId,null,null,null,null);
			
		
			while(cursor.moveToNext()) {
				venduto = new VendutoList.Venduto();
				venduto._id = cursor.getInt(cursor.getColumnIndex("_id"));
				venduto.venduto_timestamp = cursor.getLong(cursor.getColumnIndex("venduto_timestamp"));
				venduto.venduto_operator_id = cursor.getInt(cursor.getColumnIndex("venduto_operator_id"));
				venduto.venduto_type = cursor.getInt(cursor.getColumnIndex("venduto_type"));
				venduto.venduto_product_id = cursor.getInt(cursor.getColumnIndex("venduto_product_id"));
				venduto.venduto_reparto = cursor.getInt(cursor.getColumnIndex("venduto_reparto"));
				venduto.venduto_descrizione = cursor.getString(cursor.getColumnIndex("venduto_descrizione"));	
				venduto.venduto_quantita = cursor.getInt(cursor.getColumnIndex("venduto_quantita"));
				venduto.venduto_cost = cursor.getFloat(cursor.getColumnIndex("venduto_cost"));
				venduto.venduto_aliquota_iva = cursor.getFloat(cursor.getColumnIndex("venduto_aliquota_iva"));
				venduto.venduto_iva_esente = cursor.getInt(cursor.getColumnIndex("venduto_iva_esente"));
				// Read as a float, so any fraction stored in the column is kept.
				venduto.venduto_frazionario = cursor.getFloat(cursor.getColumnIndex("venduto_frazionario"));
				venduto.venduto_misura = cursor.getInt(cursor.getColumnIndex("venduto_misura"));
				// Taken from the argument rather than read from the row; the two match because of
				// the selection.
				venduto.venduto_doc_id = docId;
				
				items.add(venduto);
			}
			cursor.close();
			return items.size();
		}
		
		public int getQuantity(int pos) {
			return items.get(pos).venduto_quantita;
		}
		
		public float getValue(int pos) {
			return items.get(pos).venduto_cost;
		}
		
		public float getFractional(int pos) {
			return items.get(pos).venduto_frazionario;
		}
		
		public int getProduct(int pos) {
			return items.get(pos).venduto_product_id;
		}
		
		public int getReparto(int pos) {
			return items.get(pos).venduto_reparto;
		}
		
		public int getOperator(int pos) {
			return items.get(pos).venduto_operator_id;
		}
		
		public int getType(int pos) {
			return items.get(pos).venduto_type;
		}
	}
	public class Taxes {
		/**
		 * Null until getTaxes runs, and collectDocs calls getTaxes only when Configs.vat_exclusive
		 * is set.
		 */
		public float[] entries;
		
		public void getTaxes(int docId) {
			// Holds MAX_VAT-1 slots; the loop fills every slot that has a doc_tax column (doc_tax_1..7)
			// and leaves the others 0.
			entries = new float[RCHFiscalPrinter.MAX_VAT-1];
			
			// Only the first matching row is read; with no row, every entry stays 0.
			Cursor cursor = Static.dataBase.query("doc_tax", new String[] {}, "doc_tax_doc_id="+docId,null,null,null,null);
			
			int i=0;
			if(cursor.moveToFirst()) {
				// Column names are 1-based, so doc_tax_1 goes into entries[0] and doc_tax_n into
				// entries[n-1].
				for(i=1;i<=entries.length;i++) {
					String param = "doc_tax_" + i;
					int column = cursor.getColumnIndex(param);
					// A missing column gives index -1 and is skipped, leaving that slot at 0
					// instead of failing.
					if (column >= 0)
						entries[i-1] = cursor.getFloat(column);
				}
				
			}
			cursor.close();
		}
	}
	
	public int collectDocs() {
		int columnIndex;
		
		
		// Drops the previous batch so each call returns only the current pending set.
		clear();
		
		Doc doc;
		
		// The comma join keeps only documents whose doc_id_cliente matches a customer._id;
		// documents without a customer row are never collected or exported.
		String query = "select * from documenti,customer" +
				" where doc_id_cliente=customer._id" +
				" and doc_exported_smb=0";
		
		

		query += " and doc_type=1";
		// Oldest first, ten at a time, so a backlog of 25 pending documents takes three export
		// runs.
		query += (" order by doc_timestamp" + (" LIMIT 10"));
		Cursor cursor=Static.dataBase.rawQuery(query,null);
		
		if(cursor.moveToFirst()) {
			
			do {
				doc= new Doc();
				
				// Read by position because both joined tables have an _id column; column 0 of
				// select * is the first column of documenti.
				doc._id = cursor.getInt(0);
				
				columnIndex = cursor.getColumnIndex("doc_type");
				doc.doc_type = cursor.getInt(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_timestamp");
				doc.doc_timestamp = cursor.getLong(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_progressivo");
				doc.doc_progressivo = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_progressivo_2");
				doc.doc_progressivo_2 = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_table");
				doc.doc_table = cursor.getInt(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_operator_id");
				doc.doc_operator_id = cursor.getInt(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_totale");
				doc.doc_totale = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_resi");
				doc.doc_resi = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_non_riscossi");
				doc.doc_non_riscossi = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_sconti");
				doc.doc_sconti = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_abbuoni");
				doc.doc_abbuoni = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_maggiorazioni");
				doc.doc_maggiorazioni = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_buoni_pasto");
				doc.doc_buoni_pasto = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_service_charge");
				doc.doc_service_charge = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva_esente");
				doc.doc_iva_esente = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva1");
				doc.doc_iva1 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva2");
				doc.doc_iva2 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva3");
				doc.doc_iva3 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva4");
				doc.doc_iva4 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva5");
				doc.doc_iva5 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva6");
				doc.doc_iva6 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_iva7");
				doc.doc_iva7 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento1");
				doc.doc_pagamento1 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento2");
				doc.doc_pagamento2 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento3");
				doc.doc_pagamento3 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento4");
				doc.doc_pagamento4 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento5");
				doc.doc_pagamento5 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento6");
				doc.doc_pagamento6 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento7");
				doc.doc_pagamento7 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento8");
				doc.doc_pagamento8 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento9");
				doc.doc_pagamento9 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_pagamento10");
				doc.doc_pagamento10 = cursor.getFloat(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_id_cliente");
				// Read with getInt and widened to the long field.
				doc.doc_id_cliente = cursor.getInt(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_chiusura_id");
				doc.doc_chiusura_id = cursor.getInt(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_client_index");
				doc.doc_client_index = cursor.getInt(columnIndex);
				
				columnIndex = cursor.getColumnIndex("doc_fiscal_id");
				doc.doc_fiscal_id = cursor.getString(columnIndex);
				
				// customer data
				columnIndex = cursor.getColumnIndex("customer_name");
				doc.cliente_nome = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("customer_cod_fisc");
				doc.cliente_cod_fisc = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("customer_p_iva");
				doc.cliente_p_iva = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("customer_address_street");
				doc.cliente_indirizzo = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("customer_address_zip");
				doc.cliente_cap = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("customer_address_city");
				doc.cliente_localita = cursor.getString(columnIndex);
				
				columnIndex = cursor.getColumnIndex("customer_address_prov");
				doc.cliente_provincia = cursor.getString(columnIndex);
				
				// Items are always loaded here, so Rigoni's later getItems call runs the venduto_
				// query a second time.
				doc.getItems();
				if(Configs.vat_exclusive) //VAT_EXCLUSIVE == false -> tutti prezzi ivati
					doc.getTaxes();
				
				add(doc);
			}while(cursor.moveToNext());
		}
		// Number of rows the query returned, equal to the number of Doc objects added and at most
		// 10.
		int count = cursor.getCount();
		cursor.close();
		
		return count;
	}
	
	/**
	 * Stamps close_id on every documenti row whose doc_chiusura_id is still 0; rows already
	 * stamped keep their earlier id, so a second call reaches only documents added since the
	 * first.
	 */
	public static void setNumeroChiusura(int close_id) {
		ContentValues values = new ContentValues();
		values.put("doc_chiusura_id", close_id);
		Static.updateDB("documenti", values, "doc_chiusura_id=0");
	}
	
	
	public int size() {
		return docs.size();
	}
	
	public String saveRecords() {
		ContentValues values;
		Doc doc;
		values=new ContentValues();
		for(int i=0;i<size();i++) {
			doc = get(i);
			values.put("doc_client_index", doc.doc_client_index);
			VendutoList vendutoList = doc.venduto;
			
			for(int j=0;j<vendutoList.size();j++) {
				
			}
		}
		return null;
	}
	
	/**
	 * Sends each loaded item to FactPopulator.insertProduct, one call per item, with the
	 * document's timestamp and type; items come from the lists collectDocs loaded, with no new
	 * query.
	 */
	public void updateFacts() {
		long date;
		float price;
		int type;
		int op_id, product, quantity, reparto, ret_type;
		float fractional;
		int vendutoType;
		
		for(int i=0;i<size();i++) {
			new FactPopulator();
			
			date = getTimestamp(i);
			price = getTotaleDoc(i);
			type = getDocType(i);
			op_id = getOperatorId(i);
			// Document type 4 gives ret_type 1; every other type gives 0.
			ret_type = (type == 4) ? 1 : 0;
			VendutoList table =  getVendutoList(i);
			for(int j=0; j<table.size(); j++) {
				quantity = table.getQuantity(j);
				price = table.getValue(j);
				fractional = table.getFractional(j);
				product = table.getProduct(j);
				reparto = table.getReparto(j);
				// The item's operator replaces the document's operator read above, so each fact
				// carries the operator who sold that item.
				op_id = table.getOperator(j);
				vendutoType = table.getType(j);
			
				FactPopulator.insertProduct(date, Configs.clientIndex, quantity, price, fractional, product, reparto, op_id, type, ret_type, vendutoType);
				
			}
		}
		
	}
	
	
}
