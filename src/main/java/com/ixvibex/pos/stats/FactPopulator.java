/*
 * Turns sold line items into rows of sales_fact. insertProduct records one line: first it repeats
 * itself for the parent category if there is one. Then it adds the amounts to the matching fact
 * row, with a single upsert when the database is remote, or a read followed by insert or update
 * when it is local. rebuildFacts clears the fact tables and replays every line item of
 * non-reversed documents through insertProduct, in batched transactions.
 */
package com.ixvibex.pos.stats;

import android.database.Cursor;

import com.ixvibex.pos.admin.SyncTask;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.lorlarix.ats.persistence.models.Category;

public class FactPopulator {
	
	/**
	 * Convenience overload that passes a null category list, so the other overload builds a fresh
	 * one.
	 */
	public static boolean insertProduct(long inst, 
			int pos_client,
			int quantity,
			float value,
			float fractional_quantity,
			long product,
			long reparto,
			int clerk,
			int document_type,
			int fatturato,
			int row_type  // type from venduto
			){
		return insertProduct(null, inst, pos_client, quantity, value, fractional_quantity, product, 
				reparto, clerk, document_type, fatturato, row_type);
	}
	
	public static boolean insertProduct(CategoryList clist, long inst, 
			int pos_client, int quantity, float value, float fractional_quantity,
			long product, long reparto, int clerk, int document_type, int fatturato, int row_type) {
		if(clist == null)
			clist = new CategoryList();
		// add measurement only if countable
		if(row_type == 11 ||
				row_type == 5 ||
				row_type == 17
				|| row_type == 7
				|| row_type == 8
		){
			// For these row types the value is still recorded, but the quantity counts as 0.
			quantity = 0;
		}
		Category c = clist.findCategoryById(reparto);
		// uni alla categoria
		if (c != null && c.getFatherId() != 0) {
			// Recursing with the father id as reparto adds the same amounts to the parent
			// category. That call climbs further while each ancestor has a father, and it goes
			// through the overload that makes a new CategoryList.
			insertProduct(inst, 
					pos_client,
					quantity,
					value,
					fractional_quantity,
					product,
					c.getFatherId(),
					clerk,
					document_type,
					fatturato, row_type);
		}

		ProductFactDimensions dims = new ProductFactDimensions(inst, product, reparto, clerk, document_type);
        // When fatturato is nonzero, the plain quantity and value columns get 0 and only quantity1
        // and value1 take the amounts. Example: fatturato 1, quantity 3 and value 12.0 add 0, 3, 0
        // and 12.0; fractional is added either way.
        if(SwitchableDB.getInstance().isRemote()) {
            dims.upset(pos_client,
                    fatturato == 0 ? quantity : 0,
                    quantity,
                    fractional_quantity,
                    fatturato == 0 ? value : 0,
                    value);
        } else {
            ProductFactDimensions.Fact fact = dims.readFact();
            if (fact == null) {
                dims.insert(
                        fatturato == 0 ? quantity : 0,
                        quantity,
                        fractional_quantity,
                        fatturato == 0 ? value : 0,
                        value);
            } else {
                // Updates by _id with the old totals plus the new amounts, since update writes
                // absolute values.
                dims.update(fact.id,
                        fact.quantity + (fatturato == 0 ? quantity : 0),
                        fact.quantity1 + quantity,
                        fact.fractional + fractional_quantity,
                        fact.value + (fatturato == 0 ? value : 0),
                        fact.value1 + value);
            }
        }
		return true;
	}

	public static boolean rebuildFacts(SyncTask task) {
		TimeSlotsCache ts = TimeSlotsCache.getInstance();
		SwitchableDB db = SwitchableDB.getInstance();
		// A failed remote connection ends the rebuild with false before anything is deleted.
		if(db.isRemote()) {
			if(!db.connect())
				return false;
		}
		// All three fact tables are emptied, but the loop below writes only sales_fact rows.
		db.delete("sales_fact", null, null);
		db.delete("documents_fact", null, null);
		db.delete("payments_fact", null, null);

		// Lines of reversed documents are left out, and ordering by line id replays the items in
		// _id order.
		String q =  "SELECT " + 
		/*0*/	"venduto_timestamp," +
		/*1*/	"venduto_quantita," +
		/*2*/	"venduto_cost," + // EUR prezzo
		/*3*/	"venduto_frazionario," +
		/*4*/	"venduto_misura," +
		/*5*/	"venduto_product_id," +
		/*6*/	"venduto_reparto," +
		/*7*/	"venduto_operator_id," +
		/*8*/	"doc_client_index," +
		/*9*/	"doc_type," +
		/*10*/	"venduto_type " +
				"FROM venduto_ INNER JOIN documenti " + 
				"ON venduto_.venduto_doc_id=documenti._id " +
				" WHERE doc_storno_reason = 0 " + 
				"ORDER BY venduto_._id";

		Cursor cursor = db.rawQuery(q, null);
		CategoryList clist = new CategoryList();
		int i = 0;
		int data_size = 0; 
		while(cursor.moveToNext()) {   			
			// A transaction opens with the first row of each batch.
			if(data_size == 0) {
				db.beginTransaction();
			}
			data_size++;
			// Columns are fetched by name, so the numbered markers in the query do not affect
			// which value is read.
			float frac = cursor.getFloat(cursor.getColumnIndex("venduto_frazionario"));
			int misura = cursor.getInt(cursor.getColumnIndex("venduto_misura"));
			int quantita = cursor.getInt(cursor.getColumnIndex("venduto_quantita"));
			int ttype = cursor.getInt(cursor.getColumnIndex("venduto_type"));
			int dtype = cursor.getInt(cursor.getColumnIndex("doc_type"));
			float prezzo = cursor.getFloat(cursor.getColumnIndex("venduto_cost"));
			// resi negativi
			if (dtype == 6 || dtype == 11 || ttype == 10) {
				quantita *= -1;
			}
			// sconti e maggiorazioni negativi
			if(ttype == 8 || ttype == 7) {
				prezzo *= -1f;
			}
			// The fractional amount becomes a per-row total: zero when there is no measure,
			// otherwise multiplied by the already signed quantity, so returns give a negative
			// amount.
			if(misura == 0) {
				frac = 0;
			} else
				frac *= quantita;

			boolean fatturato = (dtype == 4);
			// The value is price times signed quantity, computed before insertProduct zeroes the
			// quantity for some row types. Example: a type 8 row with price 1.5 and quantity 2 in
			// a normal document stores value -3.0 and quantity 0.
			insertProduct(clist,
				cursor.getLong(cursor.getColumnIndex("venduto_timestamp")),
				cursor.getInt(cursor.getColumnIndex("doc_client_index")),
				quantita,
				prezzo * quantita,
				frac,
				cursor.getInt(cursor.getColumnIndex("venduto_product_id")),
				cursor.getInt(cursor.getColumnIndex("venduto_reparto")),
				cursor.getInt(cursor.getColumnIndex("venduto_operator_id")),
				dtype,
				fatturato ? 1 : 0,
				ttype);
			// Progress uses i before it is incremented, so it runs from 0 to just under 100.
			if(task != null)
				task.publishProgress_((int)(((float)i) / cursor.getCount() * 100));
			// Commits after 1001 rows or at the last row, whichever comes first, then starts
			// counting the next batch.
			if(data_size > 1000 || cursor.isLast()) {
				db.setTransactionSuccessful();
				db.endTransaction();
				data_size = 0;
			}
			i++;
		}
		cursor.close();
		if(db.isRemote())
			db.disconnect();
		return true;
	}
}
