/*
 * Collects up to ten documents from the documenti table that are not yet marked as cloud-synced,
 * oldest first, into an in-memory list for cloud reporting. Each document carries its venduto
 * rows, with operator and category names added by joins. collect() clears the list, runs the
 * document query, builds one Doc per row and calls Doc.getItems(), which reloads that Doc's
 * CloudVendutoList by document id. Doc and CloudVendutoList are inner classes, so they can only be
 * created through an enclosing instance. setNumeroChiusura stamps a closure number on every
 * document that still has zero.
 */
package com.ixvibex.pos.httpd.cloud;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class DocumentsForCloudReporting {

	public static final int ASC = 0;
	public static final int DESC = 1;

	/**
	 * One documenti row; venduto stays empty until getItems() runs, either directly or from
	 * collect().
	 */
	public class Doc {

		public int _id = 0;
		public String doc_fiscal_id = "";
		public int doc_type = 0;
		public long doc_timestamp = 0;
		public String doc_progressivo;
		public String doc_progressivo_2;
		public int doc_table;
		public int doc_operator_id;
		public String doc_operator_name;
		public float doc_totale;
		public long doc_id_cliente = 0;
		public int doc_chiusura_id = 0;

		/**
		 * Each Doc owns its list, and getItems() clears it before refilling, so a repeated call
		 * reloads the rows instead of duplicating them.
		 */
		public CloudVendutoList venduto = new CloudVendutoList();
		
		public CloudVendutoList getItems() {
			venduto.getItems(_id);
			return venduto;
		}

	}

	public class CloudVendutoList {

        public CloudVendutoList() {
        }
        public class VendutoCloud {

			public int _id = 0;
			public long venduto_timestamp = 0;
			public int venduto_operator_id = 0;
			public String venduto_operator_name;
			public int venduto_type = 0;
			public long venduto_product_id = 0;
			public long venduto_categoria_id = 0;
			public String venduto_categoria = null;
			public String venduto_descrizione = null;
			public int venduto_quantita = 0;
			public float venduto_cost = 0;
			public float venduto_frazionario = 1.00f;
			public int venduto_misura = 0;
			public int venduto_doc_id = 0;

		}

		public ArrayList<VendutoCloud> items = new ArrayList<CloudVendutoList.VendutoCloud>();

		public int size() {
			return items.size();
		}

		/**
		 * Loads every venduto row whose venduto_doc_id equals id. The left joins keep rows whose
		 * operator or category is missing, leaving those names null. Returns the row count: 3 sold
		 * lines give 3, and no match gives 0 with an empty list.
		 */
		public int getItems(int id) {
			items.clear();

			String querry = "select v.*, o.operator_name as user, c.category_name as categoria from venduto v left join operator o on v.venduto_operator_id = o._id left join category c on v.venduto_reparto = c._id where venduto_doc_id=" + id;
			Cursor c = Static.dataBase.rawQuery(querry, null);

			while (c.moveToNext()) {
				VendutoCloud dc = new VendutoCloud();
				dc._id = c.getInt(c.getColumnIndex("_id"));
				dc.venduto_timestamp = c.getLong(c.getColumnIndex("venduto_timestamp"));
				dc.venduto_operator_id = c.getInt(c.getColumnIndex("venduto_operator_id"));
				dc.venduto_operator_name = c.getString(c.getColumnIndex("user"));
				dc.venduto_type = c.getInt(c.getColumnIndex("venduto_type"));
				dc.venduto_product_id = c.getLong(c.getColumnIndex("venduto_product_id"));
				// The category id is read from venduto_reparto, the same column the category join
				// matches on.
				dc.venduto_categoria_id = c.getLong(c.getColumnIndex("venduto_reparto"));
				dc.venduto_categoria = c.getString(c.getColumnIndex("categoria"));
				dc.venduto_descrizione = c.getString(c.getColumnIndex("venduto_descrizione"));
				dc.venduto_quantita = c.getInt(c.getColumnIndex("venduto_quantita"));
				dc.venduto_cost = c.getFloat(c.getColumnIndex("venduto_cost"));
				dc.venduto_frazionario =c.getFloat(c.getColumnIndex("venduto_frazionario"));
				dc.venduto_misura = c.getInt(c.getColumnIndex("venduto_misura"));

				// Taken from the argument rather than the cursor; it equals the column value
				// because the query filters on it.
				dc.venduto_doc_id =id;
				
				items.add(dc);
			}
			c.close();

			return items.size();
		}

	}

	public List<Doc> docs = new ArrayList<Doc>();

	public void add(Doc vo) {
		docs.add(vo);
	}

	public void clear() {
		docs.clear();
	}

	public Doc get(int i) {
		return docs.get(i);
	}

	/**
	 * Re-queries the database and refreshes the Doc's rows, whereas getVendutoList(i) returns
	 * whatever is already loaded without a query.
	 */
	public CloudVendutoList getItems(int i) {
		return docs.get(i).getItems();
	}

	public CloudVendutoList getVendutoList(int i) {
		return docs.get(i).venduto;
	}

	public int size() {
		return docs.size();
	}
	
	
	/**
	 * Replaces the list with the oldest unsynced documents and returns how many rows were fetched,
	 * at most 10 because of the LIMIT. Each document's items are loaded inside the loop, one extra
	 * query per document.
	 */
	public int collect() {

		clear();

		String cloudQuerry = "select d.*, o.operator_name as user from documenti d left join operator o  on doc_operator_id=o._id";

		cloudQuerry += " where doc_cloud_synced=0";					//when signing is enabled, only signed documents are taken
		if (Configs.dataSignature()) 
			cloudQuerry += " and doc_signature IS NOT NULL";	
		
		// Ordering by doc_timestamp before the LIMIT makes each batch the ten oldest matching
		// documents rather than an arbitrary ten.
		cloudQuerry += " order by doc_timestamp LIMIT 10";
		
		Cursor c = Static.dataBase.rawQuery(cloudQuerry, null);
		// On an empty result moveToFirst is false, the loop is skipped, and the method returns 0
		// with an empty list.
		if (c.moveToFirst())
			do {
				Doc doc = new Doc();

				doc._id = c.getInt(c.getColumnIndex("_id"));
				doc.doc_type = c.getInt(c.getColumnIndex("doc_type"));
				doc.doc_timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
				doc.doc_progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
				doc.doc_progressivo_2 = c.getString(c.getColumnIndex("doc_progressivo_2"));
				doc.doc_table = c.getInt(c.getColumnIndex("doc_table"));
				doc.doc_operator_id = c.getInt(c.getColumnIndex("doc_operator_id"));
				doc.doc_operator_name = c.getString(c.getColumnIndex("user"));
				doc.doc_totale = c.getFloat(c.getColumnIndex("doc_totale"));
				doc.doc_id_cliente = c.getLong(c.getColumnIndex("doc_id_cliente"));
				doc.doc_chiusura_id = c.getInt(c.getColumnIndex("doc_chiusura_id"));
				doc.doc_fiscal_id = c.getString(c.getColumnIndex("doc_fiscal_id"));

				doc.getItems();
				
				add(doc);
			} while (c.moveToNext());		
		
		// Equals the number of Docs added, since every row in the cursor is added.
		int count = c.getCount();
		c.close();
		return count;
	}	
	

	/**
	 * Writes the given closure number to every documenti row whose doc_chiusura_id is still 0;
	 * rows that already have a number keep it. It acts only on the database, not on any loaded
	 * Doc.
	 */
	public static void setNumeroChiusura(int numero) {
		ContentValues updateValues = new ContentValues();
		updateValues.put("doc_chiusura_id", numero);
		Static.updateDB("documenti", updateValues, "doc_chiusura_id=0");
	}

}
