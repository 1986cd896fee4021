package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.ArchiveExport;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.Sig;

public class DBData extends SQLiteOpenHelper {
	static int versionDB;

	void createDocView(SQLiteDatabase db) {
		StringBuilder doc = new StringBuilder("CREATE VIEW " +
				"documenti_ " +
				"AS SELECT " +
				"_id, " +
				"doc_timestamp," +
				"doc_type," +
				"doc_progressivo," +
				"doc_progressivo_2," +
				"doc_operator_id," +
				"doc_totale," +
				"doc_split_payment," +
				"doc_non_riscossi," +
				"doc_pagamento_seconda_valuta," +
				"doc_id_cliente," +
				"doc_resi," +
				"doc_abbuoni," +
				"doc_sconti," +
				"doc_maggiorazioni," +
				"doc_buoni_pasto," +
				"doc_vouchers," +
				"doc_service_charge," +
				"doc_chiusura_id," +
				"doc_table," +
				"doc_client_index," +
				"doc_fiscal_id," +
				"doc_riepilogativa_id," +
				"doc_exported_smb," +
				"doc_synced," +
				"doc_cloud_synced," +
				"doc_signature," +
				"doc_storno_reason," +
				"doc_storno_note," +
				"doc_training," +
				"doc_location," +
				"doc_pagamento_cash,"+
				"doc_nfc,"+
				"doc_tx_id,"+
				"doc_split_payment,"+
				"doc_fiscal_confirmed,"+
				"doc_reso_doc,"+
				"doc_reso_type,"+
				"doc_cf,");
		// Index 0 is the exempt amount, indexes 1 to 7 are ordinary rates at vat_doc_index 0 to 6,
		// and 8 to 12 map to natura 1, 2, 3, 5 and 6; natura 4 is covered by index 0.
		final int VAT_NUM = 13;
		for (int i = 0; i < VAT_NUM; i++) {
			if (i != 0) {
				switch (i) {
					case 8:
						// Natura N1
						doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_natura = " + 1 + ") AS doc_iva8, ");
						break;
					case 9:
						// Natura N2
						doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_natura = " + 2 + ") AS doc_iva9, ");
						break;
					case 10:
						// Natura N3
						doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_natura = " + 3 + ") AS doc_iva10, ");
						break;
					case 11:
						// Natura N5
						doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_natura = " + 5 + ") AS doc_iva11, ");
						break;
					case 12:
						// Natura N6
						doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_natura = " + 6 + ") AS doc_iva12, ");
						break;
					default:
						// Normale aliquota
						doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_index = " + (i - 1) + ") AS doc_iva" + (i) + ", ");
						doc.append("(SELECT vat_doc_rate FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_index =  " + (i - 1) + ") AS doc_iva" + (i) + "_perc, ");
						break;
				}
			} else {
				// Esente
				doc.append("(SELECT vat_doc_gross FROM vat_doc WHERE vat_doc_row_id = documenti._id AND vat_doc_natura = 4) AS doc_iva_esente, ");
			}
		}
		// Payment ids 1 to 30 each become a doc_pagamentoN column; a payment with a higher id does
		// not appear in the view.
		for(int i = 1; i <= 30; i++) {
			doc.append( "(SELECT payments_doc_value FROM payments_doc WHERE payments_doc_row_id = documenti._id AND payments_doc_payment_id = ");
			doc.append(i);
			doc.append(") AS doc_pagamento");
			doc.append(i);
			doc.append(", ");
		}
		// doc_lotteria comes last and has no trailing comma, which closes the comma-ended list
		// built by the loops above.
		doc.append("doc_lotteria ");

		doc.append(" FROM documenti ");
		// The view shows only documents that have not been voided.
		doc.append("WHERE doc_storno_reason = 0");
		db.execSQL(doc.toString());
	}

	void createStornoView(SQLiteDatabase db) {
		db.execSQL("CREATE VIEW storno_ AS SELECT venduto.*,doc_chiusura_id AS venduto_chiusura_id " +
				" FROM venduto,documenti WHERE venduto_storno_reason!=0 AND venduto_storno_type=3 AND venduto.venduto_doc_id=documenti._id");
	}

	// Esclude le righe dei reparti che sono macro-categorie
	void createSalesFactView(SQLiteDatabase db) {
		// Rows whose reparto is the father of some category are left out, so totals are not
		// counted both on the parent and on its children.
		db.execSQL("CREATE VIEW IF NOT EXISTS sales_fact_ AS " +
				"SELECT * " +
				"FROM sales_fact " +
				"WHERE sales_fact_reparto NOT IN " +
				"(SELECT DISTINCT category_father_id " +
				"FROM category " +
				"WHERE category_father_id!=0)"); //Solo macro-categorie
	}

    void createContoView(SQLiteDatabase db) {
        db.execSQL("CREATE VIEW IF NOT EXISTS conti_ AS SELECT * FROM conti WHERE conto_closed=0");
    }


	public void fixSignatureChiusure(SQLiteDatabase db) {
		if(Customization.isGermaniaOrAustria()) {
			//get all doc ids
			Cursor cursor=db.query("documenti", new String[] {"_id"}, null, null, null, null, null);
			// A document is re-signed only when its current signature fails but does verify with
			// policy variant 12; documents that pass or fail both are left as they are.
			while (cursor.moveToNext()){
				if(!Sig.ceckSignature("documenti",cursor.getLong(0))){
					if(Sig.ceckSignature("documenti",cursor.getLong(0),12,true)){
						Sig.updateSigString("documenti",cursor.getLong(0));
					}
				}
				// The percentage uses the position before the row is done, so the last step shows
				// just under 100.
				updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB (fixSignatureChiusure) "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
			}
			cursor.close();
		}

	}

	public void fixSignatureNotaDiCredito(SQLiteDatabase db) {
		if(Customization.isGermaniaOrAustria()) {
			//get all credit note ids
			Cursor cursor=db.query("documenti", new String[] {"_id"}, "doc_type=6", null, null, null, null);
			while (cursor.moveToNext()){
				if(!Sig.ceckSignature("documenti",cursor.getLong(0))){
					if(Sig.ceckSignature("documenti",cursor.getLong(0),24,true)){
						Sig.updateSigString("documenti",cursor.getLong(0));
					}
				}
				updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB (fixSignatureNotaDiCredito) "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
			}
			cursor.close();
		}
	}

	public void fixSignatureCombinedIssue(SQLiteDatabase db) {
		if(Customization.isGermaniaOrAustria()) {
			//get all credit note ids
			Cursor cursor=db.query("documenti", new String[] {"_id"}, "doc_type=6", null, null, null, null);
			while (cursor.moveToNext()){
				if(!Sig.ceckSignature("documenti",cursor.getLong(0))){
					if(Sig.ceckSignature("documenti",cursor.getLong(0),28,true)){
						Sig.updateSigString("documenti",cursor.getLong(0));
					}
				}
				updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
			}
			cursor.close();
		}
	}

	boolean checkDocumentForCorrectTotale(SQLiteDatabase db, long docId) {
		Cursor cursor=db.query("documenti", new String[] {"doc_totale"}, "_id="+docId, null, null, null, null);
		boolean result = false;
		if(!cursor.moveToFirst()){
			cursor.close();
			return result;
		}
		double totale = cursor.getDouble(0);
		cursor.close();
		// Only rows with storno type 0 are summed, so a document holding voided lines matches only
		// when its stored total excludes them.
		cursor=db.query("venduto", new String[] {"venduto_cost","venduto_quantita"}, "venduto_doc_id="+docId+" AND venduto_storno_type=0", null, null, null, null);
		double tot= 0.0;
		while (cursor.moveToNext()){
			double cost = cursor.getDouble(0);
			cost *=cursor.getDouble(1);
			tot+=cost;
		}
		cursor.close();
		// Totals are compared after scaling by 1000 and rounding, so they match to three decimals;
		// for example 12.3449 and 12.3451 both become 12345 and count as equal.
		if(Math.round(tot*1000) == Math.round(totale*1000)) result = true;
		return result;
	}

	//returns doc storno
	double getDocumentStorno(SQLiteDatabase db, long docId) {
		Cursor cursor=db.query("documenti", new String[] {"doc_totale"}, "_id="+docId, null, null, null, null);
		if(!cursor.moveToFirst()){
			cursor.close();
			return 0;
		}
		double totale = cursor.getDouble(0);
		cursor.close();
		cursor=db.query("venduto", new String[] {"venduto_cost","venduto_quantita"}, "venduto_doc_id="+docId, null, null, null, null);
		double tot= 0.0;
		while (cursor.moveToNext()){
			double cost = cursor.getDouble(0);
			cost *=cursor.getDouble(1);
			tot+=cost;
		}
		cursor.close();
		// The difference counts every sold row, including voided ones, against the stored total;
		// 30.0 of rows with a stored total of 25.0 gives 5.0, and a missing document gives 0.
		double storno=tot-totale;
		return storno;
	}

	public void fixSignatureStorno(SQLiteDatabase db) {
		if(Customization.isGermaniaOrAustria()) {
			// DISTINCT is needed because the join yields one row per voided line, and each
			// document must be checked only once.
			Cursor cursor=db.rawQuery("SELECT DISTINCT d._id FROM documenti as d , venduto WHERE venduto_doc_id=d._id AND venduto_storno_type!=0", null);
			while (cursor.moveToNext()){
				if(!Sig.ceckSignature("documenti",cursor.getLong(0))){
					// Up to 50 candidate values for the second signature field are tried with the
					// computed storno; the first match ends the search, whether or not the
					// document is then re-signed.
					for(long i=0; i<50; i++){
						if(Sig.ceckSignature("documenti",cursor.getLong(0),new int[]{44,40},new Object[]
								{new Double(getDocumentStorno(db, cursor.getLong(0))),new Long(i)})){
							// update the signature only if the total matches the sold items
							if(checkDocumentForCorrectTotale(db, cursor.getLong(0)))
								Sig.updateSigString("documenti",cursor.getLong(0));
							break;
						}
					}
				}
				updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
			}
			cursor.close();
		}

	}

	public void fixSignaturePrebill(SQLiteDatabase db) {
		if(Customization.isGermaniaOrAustria()) {
			// cancella le policy per prebill e storno_log
			Static.dataBase.delete("signature_policy",
                    "signature_policy_table = 'prebill'", null);
			Static.dataBase.delete("signature_policy",
                    "signature_policy_table = 'prebill_items'", null);
			Static.dataBase.delete("signature_policy",
                    "signature_policy_table = 'storno_log'", null);
			// cancella i links della prebill
			Static.dataBase.delete("signature_policy_links",
                    "signature_policy_links_table = 'prebill'", null);
			// The old prebill and storno_log policies and links are deleted first so that these
			// calls do not add a second copy of the rows.
			addPreBillToSignaturePolicy(db);
			addPreBillToSignaturePolicyLinks(db);
			addStornoLogToSignaturePolicy(db);
			Cursor cursor=db.rawQuery("SELECT _id FROM prebill",null);
			while(cursor.moveToNext()) {
				long id=cursor.getLong(cursor.getColumnIndex("_id"));
				if(!Sig.ceckSignature("prebill", id)) {
					// re-sign when the signature matches the prebill policy
					if(Sig.ceckSignature("prebill",id,new int[]{64},null)){
						Sig.updateSigString("prebill", id);
						// Progress is updated only when a row is re-signed, so the display can
						// skip values or stay still.
						updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
					}
				}
			}
			cursor.close();
			cursor=db.rawQuery("SELECT _id FROM storno_log",null);
			while(cursor.moveToNext()) {
				long id=cursor.getLong(cursor.getColumnIndex("_id"));
				if(!Sig.ceckSignature("storno_log", id)) {
					// re-sign when the signature matches the prebill policy
					if(Sig.ceckSignature("storno_log", id, new int[] { 64 },null)){
						Sig.updateSigString("storno_log",id);
						updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
					}
				}
			}
			cursor.close();
		}
	}

	public void fixVatFree(SQLiteDatabase db) {
		if(Customization.isGermaniaOrAustria()) {
			Cursor cursor=db.query("documenti", new String[] {"_id"}, "doc_iva_esente>0", null, null, null, null);
			while (cursor.moveToNext()) {
				// The country test always holds inside the outer block, so only documents whose
				// signature already verifies are recomputed and then re-signed.
				if(!Customization.isGermaniaOrAustria() || Sig.ceckSignature("documenti", cursor.getLong(0))) {
					// Sold types 7, 8 and 10 count with a negative sign; a document without sold
					// rows gets NULL, since the subquery then returns no row.
					db.execSQL("UPDATE documenti SET doc_iva_esente=( SELECT SUM(  CASE WHEN (venduto_type="+
							7+" OR venduto_type="+
							8+
							" OR venduto_type="+
							10+")" +
							"  THEN (venduto_quantita*venduto_cost*venduto_iva_esente *-1) " +
							" ELSE (venduto_quantita*venduto_cost*venduto_iva_esente) END ) FROM venduto WHERE documenti._id=venduto_doc_id GROUP BY venduto_doc_id ) WHERE _id="+cursor.getLong(0));
					if(Customization.isGermaniaOrAustria())
						Sig.updateSigString("documenti", cursor.getLong(0));
				}
				updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB "+(int)(((float)cursor.getPosition()/(float)cursor.getCount()*100f))+"%");
			}
			cursor.close();
		}
	}

	public static void updateVersionHistory(SQLiteDatabase db, boolean update) {
		// room_master_table is dropped before the history table is built again.
		db.execSQL("DROP TABLE IF EXISTS room_master_table");
		createTableVersionHistory(db);
		// prevVC stays 0 on a fresh install; on update it is read before the new row is written.
		int prevVC = 0;
		if (update) {
			prevVC = Utils.getAppVersionCode();
		}
		ContentValues values = new ContentValues();
		values.put("version_install_date", System.currentTimeMillis() / 1000);
		PackageInfo pInfo = null;
		try {
			pInfo = PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0);
			values.put("version_install_build", pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		values.put("version_install_dbversion", versionDB);
		values.put("version_install_platform", Platform.getPlatform());

		try {
			db.beginTransaction();
			// The insert throws on failure, and endTransaction in finally then rolls it back and
			// leaves the transaction closed.
			db.insertOrThrow("version_history", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The version change is logged only on update and only when package info was read.
		if (update && pInfo != null)
			Utils.logVersionUpdate(prevVC, pInfo.versionCode);
	}
    
    protected void updateVatPerc(SQLiteDatabase db) {

        String sql="";
        try {
            updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB (updateVatPerc) ");
            // All seven columns are added before any rate is filled in; if the first ALTER fails
            // because the column exists, nothing after it runs, and the existing rates stay
            // unchanged.
            sql="alter table documenti add column doc_iva1_perc REAL DEFAULT 0";
            db.execSQL(sql);
            sql="alter table documenti add column doc_iva2_perc REAL DEFAULT 0";
            db.execSQL(sql);
            sql="alter table documenti add column doc_iva3_perc REAL DEFAULT 0";
            db.execSQL(sql);
            sql="alter table documenti add column doc_iva4_perc REAL DEFAULT 0";
            db.execSQL(sql);
            sql="alter table documenti add column doc_iva5_perc REAL DEFAULT 0";
            db.execSQL(sql);
            sql="alter table documenti add column doc_iva6_perc REAL DEFAULT 0";
            db.execSQL(sql);
            sql="alter table documenti add column doc_iva7_perc REAL DEFAULT 0";
            db.execSQL(sql);
            VatTable vt=VatTable.create();
            // Each rate is copied from the current VatTable position into every document, old ones
            // included.
            sql="UPDATE documenti SET doc_iva1_perc="+(double)vt.getVatValueByPosition(1)+
                    		  ",doc_iva2_perc="+(double)vt.getVatValueByPosition(2)+
                    		  ",doc_iva3_perc="+(double)vt.getVatValueByPosition(3)+
                    		  ",doc_iva4_perc="+(double)vt.getVatValueByPosition(4)+
                    		  ",doc_iva5_perc="+(double)vt.getVatValueByPosition(5)+
                    		  ",doc_iva6_perc="+(double)vt.getVatValueByPosition(6)+
                    		  ",doc_iva7_perc="+(double)vt.getVatValueByPosition(7);
            db.execSQL(sql);
        } catch (Exception ex) {
        	// ignored: the columns may already exist
        }
    }

    protected void updatePaymentCash(SQLiteDatabase db) {

        String sql="";
        try {
            updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB (updatePaymentCash) ");
            sql="alter table documenti add column doc_pagamento_cash REAL DEFAULT 0";
            db.execSQL(sql);
            Cursor c=db.query("pagamenti", new String[]{"pagamento_id", "pagamento_somma_cassa" }, null, null, null, null, null);
            sql="UPDATE documenti SET doc_pagamento_cash=";
            boolean more=false;
            while(c.moveToNext()) {
                // Only payments flagged with pagamento_somma_cassa feed the cash total, so the sum
                // holds doc_pagamentoN columns for those ids alone.
                if(c.getInt(1)!=0) {
                    sql+="doc_pagamento"+c.getLong(0)+"+";
                    more=true;
                }
            }
            c.close();
            
            // The substring drops the trailing "+"; when no payment is flagged, this instead cuts
            // the "=" and the statement is then skipped because more stays false.
            sql = sql.substring(0, sql.length() - 1);

            if(more) {
                db.execSQL(sql);
            }
        } catch (Exception ex) {
        	// ignored: the column may already exist
        }
    }

    protected void markLogByChiusure(SQLiteDatabase db) {
        
        try {
            // The exception is swallowed so that a rerun, where the column already exists, still
            // goes on to mark the rows.
            db.execSQL("alter table log add column log_chiusura_id INTEGER DEFAULT 0");
        } catch (Exception e) {};
        // Closures are walked in ascending index order, and each update touches only rows still at
        // 0, so every log row takes the first closure whose timestamp is at or after its own.
        Cursor c = db.rawQuery("SELECT chiusura_index,chiusura_timestamp FROM chiusure GROUP BY chiusura_index ORDER BY chiusura_index", null);
        while(c.moveToNext()) {
            long idClosure = c.getLong(0);
            long timeClosure = c.getLong(1);
            ContentValues vals=new ContentValues();
            vals.put("log_chiusura_id", idClosure);
            // The log_chiusura_id=0 filter keeps a later closure from overwriting rows already
            // assigned to an earlier one.
            db.update("log", vals, "log_chiusura_id"+"=0 AND "+
                    "log_timestamp"+"<="+timeClosure, null);
            
            updateProgress(PosApplication.getInstance().getString(R.string.update) + " DB (markLogByChiusure) "+(int)(((float)c.getPosition()/(float)c.getCount()*100f))+"%");
        }
        c.close();
    }

    // Viste delle sole righe attive
    protected void createActiveViews(SQLiteDatabase db) {
		// The views have no IF NOT EXISTS, so a second call throws; the caller below swallows
		// that.
		db.execSQL("CREATE VIEW category_ AS SELECT * FROM category WHERE category_active=1");
		db.execSQL("CREATE VIEW product_ AS SELECT * FROM product WHERE product_active=1");
		db.execSQL("CREATE VIEW pagamenti_ AS SELECT * FROM pagamenti WHERE pagamento_active=1");
		db.execSQL("CREATE VIEW operator_ AS SELECT * FROM operator WHERE operator_active=1");
	}

    protected void updateActiveFlags(SQLiteDatabase db) {
		try {
			// Each column gets its own try, so one that already exists does not stop the rest;
			// existing rows default to active.
			db.execSQL("alter table category add column category_active INTEGER DEFAULT 1");
		} catch (Exception e) {};
		try {
			db.execSQL("alter table product add column product_active INTEGER DEFAULT 1");
		} catch (Exception e) {};
		try {
			db.execSQL("alter table pagamenti add column pagamento_active INTEGER DEFAULT 1");
		} catch (Exception e) {};
		try {
			db.execSQL("alter table operator add column operator_active INTEGER DEFAULT 1");
		} catch (Exception e) {};
		try {
			db.execSQL("alter table customer add column customer_active INTEGER DEFAULT 1");
		} catch (Exception e) {};

		try {
			createActiveViews(db);
		} catch (Exception e) {};
	}

	// Forza l'esportazione degli archivi
	public static void exportNewArchives() {
		new ArchiveExport(PosApplication.getInstance(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Popola la tabella 'var_prod' dalle varianti per categoria
	public static void populateVarProdFromCategory(SQLiteDatabase db) {
		try {
			// Varianti per categoria pre-esistenti
			Cursor varCats = Static.dataBase.rawQuery("select * from var_cat", null);
			if(varCats.getCount() > 0) {
				db.beginTransaction();
				ContentValues vals = new ContentValues();
				while(varCats.moveToNext()) {
					// Per ciascuna categoria con varianti applicate
					long catId = varCats.getLong(varCats.getColumnIndex("var_cat_cat"));
					long varId = varCats.getLong(varCats.getColumnIndex("var_cat_var"));
					// Recuperare i prodotti della categoria
					String categoryProdQuery = "select "+"_id"+" from "+"product"+
							" where "+"product_category"+"="+catId;
					Cursor catProds = Static.dataBase.rawQuery(categoryProdQuery, null);
					if(catProds.getCount() > 0) {
						// Creare l'associazione di varianti per ciascun prodotto
						while(catProds.moveToNext()) {
							// vals is cleared after each insert so that no value carries over into
							// the next row.
							vals.put("var_prod_prod", catProds.getLong(catProds.getColumnIndex("_id")));
							vals.put("var_prod_var", varId);
							// A failing insert jumps to the empty catch and the transaction is
							// never ended.
							db.insertOrThrow("var_prod", null, vals);
							vals.clear();
						}
					}
					catProds.close();
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			varCats.close();
		} catch (Exception e) {
		}

	}
}
