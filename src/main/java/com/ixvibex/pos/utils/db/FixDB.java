/*
 * Two repair routines for the sales tables, both working through PosApplication's database helper
 * rather than Static. fixSvecchiamento copies vat_doc, vat_ven and payments_doc rows back from a
 * recovery database file into the live one, each table in its own transaction, and returns how
 * many rows were inserted per table. It copies only rows whose parent id is at or above the
 * smallest id still present in documenti or venduto. fixFattRiepilogativeVentilazione finds sale
 * lines of type-5 documents whose vat_ven rows have rate 0 and natura 8 and rewrites their VAT
 * data from the current category or product setup. It then rebuilds those documents' vat_doc
 * totals from vat_ven.
 */
package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.natureIVA.NatureIVA;
import com.ixvibex.pos.payments.VatGroups;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.vat.VatService;

import java.util.ArrayList;
import java.util.HashSet;

public class FixDB {
	
	/**
	 * Recovery deleted vat_doc, vat_ven and payments_doc records from the recover database.
	 */
	public static Integer[] fixSvecchiamento() {
		// Slots 0, 1 and 2 hold the counts for vat_doc, vat_ven and payments_doc. A slot stays
		// null when an exception stops the work before that table, and the whole result becomes
		// null when a minimum id query returns no row.
		Integer[] result = new Integer[3];
		try {
			// The recovery file is opened read-only, so it is never changed. If it can't be
			// opened, the exception handler runs and an array of three nulls is returned.
			SQLiteDatabase dbDel = SQLiteDatabase.openDatabase("/mnt/sdcard/recover.db3", null, SQLiteDatabase.OPEN_READONLY);
			ContentValues values = new ContentValues();
			
			// The smallest document id still present sets the lower bound, so recovery rows for
			// documents below it are not copied.
			String qt = "select min(_id) from documenti";
			Cursor ct = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(qt, null);
			if(ct.moveToFirst()) { //valid _id
				long doc_min_id = ct.getLong(0);
				ct.close();
				
				ct = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery("select min(_id) from venduto", null);
				if(ct.moveToFirst()) { //valid _id
					long ven_min_id = ct.getLong(0);
					ct.close();
					

					// vat_doc rows are selected by document id, the vat_ven rows below by venduto
					// id, and the payments_doc rows again by document id.
					Cursor cDel = dbDel.query("vat_doc", null, "vat_doc_row_id>="+doc_min_id, null, null, null, null);
					// Each table gets its own transaction, so a failure in a later table doesn't
					// undo tables already committed.
					PosApplication.getInstance().getDBata().getWritableDatabase().beginTransaction();
					int ok=0;
					while(cDel.moveToNext()) {
						values.clear();
						values.put("_id", cDel.getLong(cDel.getColumnIndex("_id")));
						values.put("vat_doc_row_id", cDel.getLong(cDel.getColumnIndex("vat_doc_row_id")));
						values.put("vat_doc_rate", cDel.getFloat(cDel.getColumnIndex("vat_doc_rate")));
						values.put("vat_doc_natura", cDel.getInt(cDel.getColumnIndex("vat_doc_natura")));
						values.put("vat_doc_sottonatura", cDel.getString(cDel.getColumnIndex("vat_doc_sottonatura")));
						values.put("vat_doc_gross", cDel.getFloat(cDel.getColumnIndex("vat_doc_gross")));
						values.put("vat_doc_ateco", cDel.getInt(cDel.getColumnIndex("vat_doc_ateco")));
						values.put("vat_doc_product_type", cDel.getInt(cDel.getColumnIndex("vat_doc_product_type")));
						values.put("vat_doc_index", cDel.getInt(cDel.getColumnIndex("vat_doc_index")));												
						// A row the live database rejects raises SQLException, which is caught so
						// the loop goes on, and ok counts only the rows actually inserted.
						try {
							PosApplication.getInstance().getDBata().getWritableDatabase().insertOrThrow("vat_doc", null, values);
							ok++;
						}
						catch(SQLException e) {
						}
					}
					result[0] = ok;
					cDel.close();
					// The transaction is marked successful even when some inserts were skipped, so
					// the rows that were accepted are kept.
					PosApplication.getInstance().getDBata().getWritableDatabase().setTransactionSuccessful();
					PosApplication.getInstance().getDBata().getWritableDatabase().endTransaction();
					
					
					cDel = dbDel.query("vat_ven", null, "vat_ven_row_id>="+ven_min_id, null, null, null, null);
					PosApplication.getInstance().getDBata().getWritableDatabase().beginTransaction();
					ok=0;
					while(cDel.moveToNext()) {
						values.clear();
						values.put("_id", cDel.getLong(cDel.getColumnIndex("_id")));
						values.put("vat_ven_row_id", cDel.getLong(cDel.getColumnIndex("vat_ven_row_id")));
						values.put("vat_ven_rate", cDel.getFloat(cDel.getColumnIndex("vat_ven_rate")));
						values.put("vat_ven_natura", cDel.getInt(cDel.getColumnIndex("vat_ven_natura")));
						values.put("vat_ven_sottonatura", cDel.getString(cDel.getColumnIndex("vat_ven_sottonatura")));
						values.put("vat_ven_gross", cDel.getFloat(cDel.getColumnIndex("vat_ven_gross")));
						values.put("vat_ven_ateco", cDel.getInt(cDel.getColumnIndex("vat_ven_ateco")));
						values.put("vat_ven_product_type", cDel.getInt(cDel.getColumnIndex("vat_ven_product_type")));
						values.put("vat_ven_index", cDel.getInt(cDel.getColumnIndex("vat_ven_index")));												
						try {
							PosApplication.getInstance().getDBata().getWritableDatabase().insertOrThrow("vat_ven", null, values);
							ok++;
						}
						catch(SQLException e) {
						}
					}
					result[1] = ok;
					cDel.close();
					PosApplication.getInstance().getDBata().getWritableDatabase().setTransactionSuccessful();
					PosApplication.getInstance().getDBata().getWritableDatabase().endTransaction();


					cDel = dbDel.query("payments_doc", null, "payments_doc_row_id>="+doc_min_id, null, null, null, null);
					PosApplication.getInstance().getDBata().getWritableDatabase().beginTransaction();
					ok=0;
					while(cDel.moveToNext()) {
						values.clear();
						values.put("_id", cDel.getLong(cDel.getColumnIndex("_id")));
						values.put("payments_doc_row_id", cDel.getLong(cDel.getColumnIndex("payments_doc_row_id")));
						values.put("payments_doc_desc", cDel.getString(cDel.getColumnIndex("payments_doc_desc")));
						values.put("payments_doc_value", cDel.getFloat(cDel.getColumnIndex("payments_doc_value")));
						values.put("payments_doc_type", cDel.getInt(cDel.getColumnIndex("payments_doc_type")));
						values.put("payments_doc_payment_id", cDel.getInt(cDel.getColumnIndex("payments_doc_payment_id")));
						try {
							PosApplication.getInstance().getDBata().getWritableDatabase().insertOrThrow("payments_doc", null, values);
							ok++;
						}
						catch(SQLException e) {
						}
					}
					result[2] = ok;
					cDel.close();
					PosApplication.getInstance().getDBata().getWritableDatabase().setTransactionSuccessful();
					PosApplication.getInstance().getDBata().getWritableDatabase().endTransaction();
				}
				else {
					result = null;
				}
			}
			else {
				result = null;
			}

		}
		catch(Exception e) {
			e.printStackTrace();
			// An exception during a copy ends the open transaction without marking it successful,
			// which rolls back that table's inserts. Counts already set for earlier tables are
			// still returned.
			if(PosApplication.getInstance().getDBata().getWritableDatabase().inTransaction())
				PosApplication.getInstance().getDBata().getWritableDatabase().endTransaction();			
		}
		
		return result;
	}
	
	public static Integer[] fixFattRiepilogativeVentilazione() {
		// Joins each document with its sale lines and their vat_ven rows, keeping type-5 documents
		// whose line VAT is rate 0 with natura 8. Ordering by document keeps the lines of one
		// document together.
		String sql = "SELECT "
				+ "documenti._id,venduto._id,vat_ven._id,venduto_type,venduto_product_id,venduto_reparto,doc_riepilogativa_id"
				+ " FROM " + "documenti,venduto,vat_ven"
				+ " ON venduto.venduto_doc_id=documenti._id AND vat_ven.vat_ven_row_id=venduto._id "
				+ " WHERE doc_type=5 AND vat_ven_rate=0 AND vat_ven_natura=8"
				+ " ORDER BY documenti._id";
		 Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(sql, null);
		 
		 // Both lists get one entry per matching line, so a document with several lines appears
		 // several times.
		 ArrayList<Long> docIds = new ArrayList<Long>();
		 ArrayList<Long> riepId = new ArrayList<Long>();
		 while(c.moveToNext()) {
			 long doc_id = c.getLong(0);
			 long ven_id = c.getLong(1);
			 long ven_vat_id = c.getLong(2);
			 int type = c.getInt(3);
			 long prod_id = c.getInt(4);
			 long rep_id = c.getInt(5);
			 long doc_riepilogativa_id = c.getInt(6);
			 
			 // Categories, products and VAT groups are loaded again for every line, so each line
			 // is resolved against the current setup.
			 CategoryList clist=new CategoryList();
			 clist.populate(1);

				ProductList plist = new ProductList();
				plist .populateAll();
			 VatGroups mVatGroups = new VatGroups();
			 mVatGroups .readFromDB();
			 
			 // These defaults are written when no category or product matches the line: rate 0,
			 // natura 0, no sottonatura and index 0.
			 int vatPercent = 0;
			 int vatNatura = 0;
			 String vatSottonatura = null;
			 int vatIndex = 0;
			 
			 // type 3: sold by department (reparto)
			 if (type == 3) {
				for(Category cat : clist.clist){
					if (cat.getId() == rep_id) {
						
					     VatService.INSTANCE.servicesInit();
						Vat vatList = VatService.INSTANCE.GetVatByCategoryIndex(cat.getIndex());
						VatGroups.VatGroup vatGroup = mVatGroups.getVATGroupByIndex(vatList.getIndex());
						// This is integer division by 100, so a group value of 2200 gives a rate
						// of 22.
						vatPercent = (vatGroup.getValue() )/100;
						vatSottonatura = cat.getSottonatura();
						// A missing sottonatura is recorded as natura -1, otherwise the natura is
						// looked up from the sottonatura.
						if (cat.getSottonatura()!=null) {
							vatNatura =  NatureIVA.getInstance().getNaturaBySottonatura(cat.getSottonatura());
						}else {
							vatNatura = -1;
						}
						vatIndex = vatList.getIndex();
					}
				}
			 } else {
				for(Product p : plist.getPlist()){
					if (p.getId() == prod_id) {
						VatGroups.VatGroup vatGroup = mVatGroups.getVATGroupByIndex(p.getVatIndex1());
						vatPercent = (vatGroup.getValue())/100;
						vatSottonatura = p.getSottonatura();
						if (p.getSottonatura()!=null) {
							vatNatura = NatureIVA.getInstance().getNaturaBySottonatura(p.getSottonatura());
						}else {
							vatNatura = -1;
						}
						vatIndex = p.getVatIndex1();
					}
				}
			 }

			 ContentValues values = new ContentValues();
			 values.put("vat_ven_rate", vatPercent);
			 values.put("vat_ven_natura", vatNatura);
			 values.put("vat_ven_sottonatura", vatSottonatura);
			 values.put("vat_ven_index", vatIndex);
			 // Updates only this line's vat_ven row, selected by its own _id.
			 PosApplication.getInstance().getDBata().getWritableDatabase()
				.update("vat_ven", values, 
							"_id="+ven_vat_id,
										null);
			 values.clear();		
			 docIds.add(doc_id);
			 riepId.add(doc_riepilogativa_id);
		 }
		 
		 
		 // The document's old vat_doc rows are deleted before the new ones are inserted. A
		 // document listed once per line is therefore rebuilt each time without piling up
		 // duplicate rows.
		 for(Long docId : docIds) {
			 PosApplication.getInstance().getDBata().getWritableDatabase().delete("vat_doc", 
					 "vat_doc_row_id="+docId, null);
			 
			 String venQ = "SELECT _id FROM venduto WHERE venduto_doc_id="+docId;
			 // Groups the document's vat_ven rows by all six VAT fields and sums their gross. For
			 // example, two lines with equal VAT fields and gross 10 and 5 give one vat_doc row
			 // with gross 15. The other columns come from some row of the group, where those six
			 // fields are equal.
			 String vq = "SELECT SUM(vat_ven_gross) as gross_sum,* FROM vat_ven"
					 +" WHERE vat_ven_row_id IN("+venQ+")"
					 +" GROUP BY "+
					 "vat_ven_rate,"+
					 "vat_ven_natura,"+
					 "vat_ven_sottonatura,"+
					 "vat_ven_ateco,"+
					 "vat_ven_product_type,"+
					 "vat_ven_index";
			 Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(vq, null);
			 while(cursor.moveToNext()) {
				 ContentValues cv = new ContentValues();
				 cv.put("vat_doc_row_id", docId);
				 cv.put("vat_doc_rate",
				 cursor.getInt(cursor.getColumnIndex("vat_ven_rate")));
				 cv.put("vat_doc_natura",
				 cursor.getInt(cursor.getColumnIndex("vat_ven_natura")));
				 cv.put("vat_doc_sottonatura",
				 cursor.getString(cursor.getColumnIndex("vat_ven_sottonatura")));
				 cv.put("vat_doc_gross",
				 cursor.getDouble(cursor.getColumnIndex("gross_sum")));
				 cv.put("vat_doc_ateco",
				 cursor.getInt(cursor.getColumnIndex("vat_ven_ateco")));
				 cv.put("vat_doc_product_type",
				 cursor.getInt(cursor.getColumnIndex("vat_ven_product_type")));
				 cv.put("vat_doc_index",
				 cursor.getInt(cursor.getColumnIndex("vat_ven_index")));
				 PosApplication.getInstance().getDBata().getWritableDatabase().
				 insert("vat_doc", null, cv); 
				 
			 }
			 cursor.close();
		 }
		 c.close();
		 // ret[0] is the number of lines repaired, not of distinct documents, and ret[1] is the
		 // number of distinct doc_riepilogativa_id values among those lines.
		 Integer[] ret = new Integer[2];
		 ret[0] = docIds.size();
		 
		 HashSet<Long> uniqueRiep = new HashSet<Long>(riepId);
		 ret[1] = uniqueRiep.size();
		 
		 return ret;
	}
}
