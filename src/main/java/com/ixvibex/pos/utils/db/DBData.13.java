package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Log;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.platform.Platform;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Nodes;

public class DBData extends SQLiteOpenHelper {

	/*
	 * IN ALTRI CASI SI PUO VERIFICARE SE UNA TABELLA ESISTE TENTANDO
	 * ALTER TABLE <table_name> ADD COLUMN <column_name>
	 * ALTER TABLE <table_name> DROP COLUMN <column_name>
	 * E CONTROLLANDO SE L'ESECUZIONE GENERA UN'ECCEZIONE
	 */
	private void maybeCreateTableCanteenBadgeAssociations(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS canteen_badge_associations ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "badge_id TEXT, "
				+ "nfc_id TEXT, "
				+ "recipient_id TEXT, "
				+ "company_cd TEXT, "
				+ "cost_center TEXT, "
				+ "type TEXT, "
				+ "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP)"
		);
	}

	/**
	 * Moves every stored VAT index to the new numbering, then rebuilds vat_group. vat_group must
	 * still hold the old rows while the other tables are converted, because the old rates are read
	 * from it first.
	 */
	private void converVatIndexes(SQLiteDatabase db, int oldDBVersion_indata) {

		ContentValues values = new ContentValues();

		Cursor c = db.rawQuery("SELECT * FROM vat_group", null);
		ArrayList<VatItem> a = new ArrayList<>();
		ArrayList<String> s = null;
		// The vat_group_sottonatura column exists only from DB version 696. Below that, s stays
		// null and convertIndexes builds a default sub-nature.
		if (oldDBVersion_indata >= 696) s = new ArrayList<>();
		while (c.moveToNext()) {

			VatItem vt = new VatItem();
			vt.vatDescriptor = c.getString(c.getColumnIndex("vat_group_vatdescriptor"));
			vt.vatIndex = c.getInt(c.getColumnIndex("vat_group_index"));
			vt.vatValue = c.getFloat(c.getColumnIndex("vat_group_vatvalue"));
			a.add(vt);
			if (oldDBVersion_indata >= 696) s.add(c.getString(c.getColumnIndex("vat_group_sottonatura")));
		}
		c.close();

		values.clear();
		c = db.rawQuery("SELECT _id, product_vat_index_1,product_vat_index_2,product_vat_index_3 FROM product", null);
		while (c.moveToNext()) {
			for (int i = 1; i <= 3; i++) {

				String cln = "product_vat_index_" + i;
				// Only the first index of a row carries the nature and sub-nature. The other
				// indexes are converted without touching the sub-nature column.
				if (i == 1)
					convertIndexes(db, c, a, cln, "product", values, true, s, true);
				else
					convertIndexes(db, c, a, cln, "product", values, true, null, false);
			}
		}
		c.close();

		// The old index is copied into the stats tag before it is overwritten, so statistics keep
		// the old grouping. The copy fails silently if the column is missing.
		try {
			db.execSQL("UPDATE category SET category_stats_tag = category_vat_index");
		} catch (Exception exc) {
			Log.d("dbdata", "errore in aggiornamento tabella category - popolamento colonna category_stats_tag");
		}

		values.clear();
		c = db.rawQuery("SELECT _id, category_vat_index,category_vat_index_2,category_vat_index_3 FROM category", null);
		while (c.moveToNext()) {
			for (int i = 1; i <= 3; i++) {
				String cln = "category_vat_index";
				if (i > 1) cln = cln + "_" + i;
				if (i == 1)
					convertIndexes(db, c, a, cln, "category", values, true, s, true);
				else
					convertIndexes(db, c, a, cln, "category", values, true, null, false);
			}
		}
		c.close();

		values.clear();
		try {
			db.execSQL("UPDATE coperti_config SET coperti_config_stats_tag = coperti_config_vat_index");
		} catch (Exception exc) {
			Log.d("dbdata", "errore in aggiornamento tabella coperti_config - popolamento colonna coperti_config_stats_tag");
		}

		c = db.rawQuery("SELECT coperti_config_vat_index FROM coperti_config", null);
		while (c.moveToNext()) {
			String cln = "coperti_config_vat_index";
			convertIndexes(db, c, a, cln, "coperti_config", values, false, null, false);
		}
		c.close();

		values.clear();
		// After conversion, any cover-charge index below 1 is reset to 2 for the whole table.
		c = db.rawQuery("SELECT coperti_config_vat_index FROM coperti_config", null);
		values.put("coperti_config_vat_index", 2);
		while (c.moveToNext()) {
			int val = c.getInt(c.getColumnIndex("coperti_config_vat_index"));
			if (val < 1)
				db.update("coperti_config", values, null, null);
		}
		c.close();

		values.clear();
		c = db.rawQuery("SELECT _id,customer_vat FROM customer", null);
		while (c.moveToNext()) {
			convertIndexes(db, c, a, "customer_vat", "customer", values, true, s, true);
		}
		c.close();

		values.clear();
		try {
			db.execSQL("UPDATE menu SET menu_stats_tag = menu_vat");
		} catch (Exception exc) {
			Log.d("dbdata", "errore in aggiornamento tabella menu - popolamento colonna menu_config_stats_tag");
		}
		c = db.rawQuery("SELECT _id, menu_vat FROM menu", null);
		while (c.moveToNext()) {
			String cln = "menu_vat";
			convertIndexes(db, c, a, cln, "menu", values, true, null, false);
		}
		c.close();

		values.clear();
		// Menus left without a taxable index after conversion default to index 2.
		c = db.rawQuery("SELECT _id FROM menu WHERE menu_vat = -1", null);
		values.put("menu_vat", 2);
		while (c.moveToNext()) {
			Log.d("DEBUG", "c.getString(c.getColumnIndex(_ID)) " + c.getString(c.getColumnIndex("_id")));
			db.update("menu", values, "_id = '" + c.getString(c.getColumnIndex("_id")) + "'", null);
		}
		c.close();

		// rebuild vat_group with the new indexes
		db.execSQL("ALTER TABLE vat_group RENAME TO vat_groupold");
		createTableVAT(db);
		insert_vats(db);
		db.execSQL("DROP TABLE vat_groupold");

	}


	/**
	 * Rewrites the VAT index in column cln of the current cursor row and updates that row in tab.
	 * The row cursor c must expose cln, and also _id when hasID is true. values is cleared after
	 * the update, so it is not reused across calls.
	 */
	private void convertIndexes(SQLiteDatabase db, Cursor c, ArrayList<VatItem> a, String cln, String tab, ContentValues values, boolean hasID, ArrayList<String> s, boolean setsNaturaSottonatura) {

		int oldindice = c.getInt(c.getColumnIndex(cln));

		// Index 0 and indexes above 7 are the non-taxable codes (8 to 12, anything else falls to
		// the default). Indexes 1 to 7 are looked up by rate in a. A negative index writes -1.
		if (oldindice == 0 || oldindice > 7) {

			if (setsNaturaSottonatura) {
				int natura = 5; //non imp
				int l;
				switch (oldindice) {
					case 8:
						l = 6;//E - esente
						natura = 1;
						break;
					case 9:
						l = 7;//F - escluso (detrazione permessa)
						natura = 2;
						break;
					case 10:
						l = 8;//G - escluso
						natura = 3;
						break;
					case 11:
						l = 10;//I - non imponibile art.19 c.1 lett.1
						break;
					case 12:
						l = 11;//J - non imponibile art.19 c.2
						natura = 6;
						break;
					default:
						l = 9;//H - art.74 (iva assorbita)
						natura = 4;
				}

				values.put(cln, l);

				// The default sub-nature is built from the nature digit, e.g. natura 4 gives
				// "N040101".
				String sottonatura = String.format("N%02d%02d%02d", natura, 1, 1);
				// When s is given, the sub-nature is taken from the old vat_group row at position
				// oldindice. This relies on vat_group rows being read in index order from 0. An
				// index past the list size throws.
				if (s != null) sottonatura = s.get(oldindice);
				switch (tab) {
					case "product":
						values.put("product_sottonatura", sottonatura);
						break;
					case "category":
						values.put("category_sottonatura", sottonatura);
						break;
					case "customer":
						values.put("customer_sottonatura", sottonatura);
						break;
				}


			}//if (setsNaturaSottonatura)
			else values.put(cln, -1);

		} else if (oldindice > 0) {
			for (VatItem vt : a) {
				if (vt.vatIndex == oldindice) {
					// The rate is compared as the stored float, so 22% is 2200. A rate with no
					// match maps to the new index 5. If no vat_group row has this index, nothing
					// is put for cln.
					if (vt.vatValue == 2200F) values.put(cln, 1);
					else if (vt.vatValue == 1000F) values.put(cln, 2);
					else if (vt.vatValue == 0400F) values.put(cln, 3);
					else if (vt.vatValue == 0500F) values.put(cln, 4);
					else values.put(cln, 5);
				}
			}
		} else {
			values.put(cln, -1);
		}

		String argWhere = null;
		if (hasID) {
			// Cursor.getType 1 is FIELD_TYPE_INTEGER and 3 is FIELD_TYPE_STRING. For any other _id
			// type argWhere stays null, and the update then hits every row of tab.
			if (c.getType(c.getColumnIndex("_id")) == 1) //INTEGER
				argWhere = "_id = " + c.getInt(c.getColumnIndex("_id")) + "";
			else if (c.getType(c.getColumnIndex("_id")) == 3) //TEXT
				argWhere = "_id = '" + c.getString(c.getColumnIndex("_id")) + "'";
		} else {
			// Without an id the update has no WHERE clause and rewrites every row of the table.
			// This is used only for coperti_config.
			argWhere = null;
		}

		db.update(tab, values, argWhere, null);
		values.clear();
	}

	/**
	 * Returns the invoice number only when exactly one DatiGeneraliDocumento/Numero node exists.
	 * It returns null on no match, several matches or any parse error.
	 */
	public static String getInvoiceNumber(String xml) {
		String res = null;
		try {

			String xpathQuery = "//DatiGeneraliDocumento/Numero";

			Builder parser = new Builder();
			Document doc = parser.build(new StringReader(xml));
			Nodes elements = doc.query(xpathQuery);

			if (elements.size() == 1) {
				res = elements.get(0).getValue();
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Acts only when the device reports this exact ANDROID_ID. It then writes a new random
	 * 16-hex-digit id through the settings content provider.
	 */
	private void fixAndroidId(SQLiteDatabase db) {

		String android_id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		if (android_id.equals("77aa61e7264d6a06")) {

			//fix androidId
			Random rand = new Random();

			String android_id_new = "";
			for (int i = 0; i <= 15; i++) {
				android_id_new += Integer.toHexString(rand.nextInt(16));
			}

			String[] commandsAry = new String[1];
			commandsAry[0] = "content update --uri content://settings/secure --bind value:s:" + android_id_new + " --where \"name='android_id'\"";

			Log.d("DEBUG", commandsAry[0]);
			ArrayList<String> commands = new ArrayList<String>(Arrays.asList(commandsAry));
			try {

				HashMap<String, ArrayList<String>> map = ShellUtils.runCommandsAndWait(commands);
				//ritorno <String, ArrayList<String>>: vengono passate le due liste "stderr" o "stdout"

				for (String s : map.get("stderr")) {
					Log.d("DEBUG", s);
				}

				for (String s : map.get("stdout")) {
					Log.d("DEBUG", s);
				}

			} catch (IOException e) {
				e.printStackTrace();
				Log.d("DEBUG", "errore esecuzione comando shell x aggiornamento androidid");
				// If the shell command fails, nothing in the database is changed.
				return;
			}

			// The record number takes the first 8 hex digits of the new id.
			db.execSQL("UPDATE config_application SET config_application_record_number = '" + android_id_new.substring(0, 8) + "'");

			boolean s20_server = false;
			Cursor cc = db.rawQuery("select * from config_application", null);
			if (cc.moveToFirst()) {
				s20_server = (1 == cc.getInt(cc.getColumnIndex("config_application_clientserver")));
				Log.d("DEBUG", "clientserver " + s20_server);
			}
			cc.close();


			// Licences are re-keyed only on a non-server install. On ABOX devices the check is
			// deferred to Main through checkLicense.
			if (!s20_server) {
				boolean checkLicenseInThread = false;
				if (Platform.isABOXOrWalle() || Platform.isABOX3()) {
					Log.d("DEBUG", "abox o abox3 ");
					Main.getInstance().checkLicense = true;

				} else {
					Log.d("DEBUG", "altro");
					checkLicenseInThread = true;
				}

				if (checkLicenseInThread) {
					fixLicenses(db);
				}
			}
		}
	}


	/**
	 * Re-keys licence rows encoded from the first 8 characters of the fixed old id to the current
	 * ANDROID_ID's first 8 characters. The current id must be at least 8 characters, or substring
	 * throws.
	 */
	public static void fixLicenses(SQLiteDatabase db) {

		String android_id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.d("DEBUG", "dentro aggiornaLicenze");

		ContentValues values = new ContentValues();
		values.put("total_licenses_pos", DeviceLicenses.encode(android_id.substring(0, 8).getBytes()));
		int id_originale = 8;
		String android_id_originale = "77aa61e7264d6a06";
		android_id_originale = android_id_originale.substring(0, Math.min(id_originale, android_id_originale.length()));

		int rows = db.update("total_licenses", values, "total_licenses_pos = '" + DeviceLicenses.encode(android_id_originale.getBytes()) + "'", null);
		Log.d("DEBUG", "righe licenze aggiornate " + rows);


		values.clear();
		values.put("licensed_devices_posid", DeviceLicenses.encode(android_id.substring(0, 8).getBytes()));
		rows = db.update("licensed_devices", values, "licensed_devices_posid = '" + DeviceLicenses.encode(android_id_originale.getBytes()) + "'", null);
		Log.d("DEBUG", "righe device associati aggiornate " + rows);
	}

	/**
	 * Several distinct fiscal ids in documenti, or one id that differs from the printer's, clears
	 * all licences. An empty documenti table, or a matching id, re-keys them instead.
	 */
	public static void checkDocFiscalId(SQLiteDatabase db) {

		boolean cancella = false;
		boolean aggiorna = false;

		RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
		String matricolaFiscale = fp.getMatricolaFiscale();

		String sql = "SELECT DISTINCT doc_fiscal_id FROM documenti";
		Cursor c = db.rawQuery(sql, null);

		if (c.getCount() > 0) {

			if (c.getCount() > 1) cancella = true;
			else {
				Log.d("DEBUG", "controllo matricola");
				c.moveToNext();

				String doc_fiscal_id = c.getString(c.getColumnIndex("doc_fiscal_id"));
				Log.d("DEBUG", "doc_fiscal_id " + doc_fiscal_id);
				Log.d("DEBUG", "matricolaFiscale " + matricolaFiscale);

				// A null doc_fiscal_id here throws.
				if (!doc_fiscal_id.equals(matricolaFiscale)) cancella = true;
				else aggiorna = true;
			}

		} else {
			Log.d("DEBUG", "no documenti");
			aggiorna = true;
		}
		c.close();

		if (cancella) {
			db.delete("total_licenses", null, null);
			db.delete("licensed_devices", null, null);
		}

		if (aggiorna) fixLicenses(db);

	}

	/**
	 * Each ALTER is wrapped on its own because SQLite fails when the column already exists. This
	 * makes the method repeatable on any schema age.
	 */
	private void FixDBToNewScheme(SQLiteDatabase db) {
		try {
			db.execSQL("alter table category add column category_ticketing INTEGER default 1");
		} catch (Exception e) {
		}
		try {
			db.execSQL("alter table conti add column conto_status INTEGER DEFAULT 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table documenti add column doc_table TEXT");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table documenti add column doc_synced INTEGER DEFAULT 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table documenti add column doc_progressivo_2 INTEGER DEFAULT 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table documenti add column doc_service_charge INTEGER DEFAULT 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table documenti add column doc_exported_smb INTEGER DEFAULT 0");
		} catch (Exception e) {
		}


		try {
			db.execSQL("alter table documenti add column doc_pagamento_seconda_valuta REAL DEFAULT 0");
		} catch (Exception e) {
		}


		try {
			db.execSQL("alter table venduto add column venduto_frazionario REAL DEFAULT 1");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table venduto add column venduto_misura INTEGER default 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table sales_fact add column sales_fact_frac_quantity REAL default 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table documents_fact add column sales_fact_frac_quantity REAL default 0");
		} catch (Exception e) {
		}

		try {
			db.execSQL("alter table payments_fact add column sales_fact_frac_quantity REAL default 0");
		} catch (Exception e) {
		}

                /*
                 * DBVersionHistory
                 */
		try {
			// If extra1 already exists, extra2 is skipped, because both share one try.
			db.execSQL("alter table version_history add column version_install_extra1 INTEGER DEFAULT 0");

			db.execSQL("alter table version_history add column version_install_extra2 INTEGER DEFAULT 0");
		} catch (Exception exc) {
		}

		try {
			db.execSQL("alter table documenti add column doc_client_index INTEGER");
		} catch (Exception exc) {
		}

		db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_barcode BEFORE DELETE ON " +
				"product FOR EACH ROW BEGIN" +
				" DELETE from barcode WHERE "
				+ "barcode_product_id= OLD._id;" +
				" END;");

		// This trigger is dropped and recreated so its body is always current.
		// cascade_delete_barcode is created only if absent.
		db.execSQL("DROP TRIGGER IF EXISTS cascade_delete_conto");

		db.execSQL("CREATE TRIGGER cascade_delete_conto BEFORE DELETE ON " +
				"desk_client FOR EACH ROW BEGIN" +
				" DELETE from conti WHERE "
				+ "conto_type=1 AND " +
				"conto_table_id= OLD._id;" +
				" END;");

		//-----------------
        createTableLog(db);
        //-----------------
		createTableDocumentTax(db);
		//-----------------

	}


	private void FixDBForBackwordCompatibility(SQLiteDatabase db) {
        /*
         * DBConfigDisplay
         */
		try {
			db.execSQL("alter table config_display add column config_display_enabled INTEGER default 0");
		} catch (Exception exc) {
		}

		/*
		 * InventoryCache
		 */
		try {
			createTableInventoryCache(db);
		} catch (Exception exc) {
		}

		/*
		 * Operator
		 */
		try {
			db.execSQL("alter table operator add column operator_configs INTEGER default 1");
		} catch (Exception exc) {
		}

		try {
			db.execSQL("alter table documenti add column doc_cloud_synced INTEGER default 0");
		} catch (Exception exc) {
		}

		try {
			// Both columns share one try. If _2 exists, _3 is not attempted.
			db.execSQL("alter table category add column category_vat_index_2 INTEGER default -1");
			db.execSQL("alter table category add column category_vat_index_3 INTEGER default -1");
		} catch (Exception exc) {
		}

		try {
			// variant_code is seeded from _id only when the column is newly added. If the ALTER
			// fails, the update is skipped.
			db.execSQL("alter table VARIANT add column variant_code INTEGER");
			db.execSQL("update VARIANT set variant_code=_id");
		} catch (Exception exc) {
		}

		try {
			db.execSQL("alter table config add column config_svuota_cassa_dopo_chiusura INTEGER DEFAULT 0");
		} catch (Exception exc) {
		}

		try {
			db.execSQL("alter table cashdrawer_event add column cashdrawer_event_causal TEXT DEFAULT ''");
		} catch (Exception exc) {
		}

		try {
			db.execSQL("alter table chiusure add column chiusura_fiscal_id TEXT DEFAULT ''");
		} catch (Exception exc) {
		}

		try {
			db.execSQL("alter table comanda add column comanda_progressivo_text TEXT");
			// Seeds the text progressive as the localized "cassa" label, a dash and the numeric
			// progressive, only when the column is new.
			db.execSQL("update comanda set comanda_progressivo_text= '"
					+ PosApplication.getInstance().getString(R.string.cassa) + "-' || comanda_progressivo");
		} catch (Exception exc) {
		}

		/*
		 * Voucher
		 */
		createTableVoucher(db);
	}



	/**
	 * Not guarded by IF NOT EXISTS, so calling it again when the view exists throws.
	 */
	void createComandaView(SQLiteDatabase db) {
		db.execSQL("CREATE VIEW comanda_ AS SELECT * FROM comanda WHERE comanda_storno_reason=0");
	}

	void createVendutoView(SQLiteDatabase db) {
		// Keeps only non-voided rows joined to their document. Rate and nature come from vat_ven
		// by row id and are null when there is no vat_ven row.
		db.execSQL("CREATE VIEW venduto_ AS SELECT "
				+ "venduto._id, "
				+ "venduto.venduto_timestamp, "
				+ "venduto.venduto_product_id, "
				+ "venduto.venduto_descrizione, "
				+ "venduto.venduto_quantita, "
				+ "venduto.venduto_frazionario, "
				+ "venduto.venduto_misura, "
				+ "venduto.venduto_operator_id, "
				+ "venduto.venduto_cost, "
				+ "venduto.venduto_type, "
				+ "venduto.venduto_reparto, "
				+ "venduto.venduto_iva_esente, "
				+ "venduto.venduto_doc_id, "
				+ "venduto.venduto_list_price, "
				+ "venduto.venduto_size_id, "
				+ "venduto.venduto_storno_reason, "
				+ "venduto.venduto_storno_type, "
				+ "venduto.venduto_storno_note, "
				+ "venduto.venduto_note, "
				+ "(SELECT vat_ven_rate FROM vat_ven WHERE "
				+ "vat_ven_row_id = venduto._id) AS venduto_aliquota_iva, "
				+ "(SELECT vat_ven_natura FROM vat_ven WHERE "
				+ "vat_ven_row_id = venduto._id) AS venduto_natura, "
				+ "doc_chiusura_id AS venduto_chiusura_id "
				+ " FROM venduto,documenti WHERE "
				+ "venduto_storno_reason=0 AND venduto.venduto_doc_id="
				+ "documenti._id");
	}

}
