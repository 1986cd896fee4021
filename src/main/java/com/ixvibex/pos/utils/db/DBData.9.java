package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.utils.db.signature.ChiusureSignature;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class DBData extends SQLiteOpenHelper {

	/**
	 * Creates the eet table and seeds the EET preference rows. The preference table must already
	 * exist, because the inserts report failure only through their return value.
	 */
	public void createTableEET(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE eet (" +
				"_id" 								+	autoIncr() 	+
				"eet_uuid" 							+ 	" TEXT, " 	+
				"eet_time_of_sending" 				+ 	" INTEGER, "+
				"eet_time_of_sale" 					+ 	" INTEGER, "+
				"eet_time_of_answer" 				+ 	" INTEGER, "+
				"eet_serial_number" 				+ 	" TEXT, "	+
				"eet_bkp" 							+ 	" TEXT, " 	+
				"eet_pkp" 							+ 	" TEXT, " 	+
				"eet_fik" 							+ 	" TEXT, " 	+
				"eet_result_code" 					+ 	" INTEGER, "+
				"eet_try_again" 					+ 	" INTEGER, "+
				"eet_warning_code" 					+	" TEXT, " 	+
				"eet_total"							+	" REAL, " 	+
				"eet_vat_free"	 					+	" REAL, " 	+
				"eet_vat1_base"	 					+	" REAL, " 	+
				"eet_vat1_amount"					+	" REAL, " 	+
				"eet_vat2_base"	 					+	" REAL, " 	+
				"eet_vat2_amount"					+	" REAL, " 	+
				"eet_vat3_base"	 					+	" REAL, " 	+
				"eet_vat3_amount"					+	" REAL" 	+
				");");

		// Result-code lookups go through this index, so rows can be found by their sending outcome
		// without a full scan.
		db.execSQL("CREATE INDEX eet_result_code_idex ON eet (eet_result_code)");

		String group = PosPreferences.PREFERENCE_GROUP_EET;
		// One ContentValues is reused for every row. clear() after each insert keeps a key from an
		// earlier row, such as preference_integer, from leaking into the next one.
		ContentValues cv = new ContentValues();

		// preference_type: 1 = string, 2 = integer
		cv.put("preference_name", 		PosPreferences.PREF_EET_DIC_POPL);
		// Seeded EET preferences are inserted as not modifiable (0).
		cv.put("preference_modifiable", 	0);
		cv.put("preference_type", 		1);
		cv.put("preference_group", 		group);
		cv.put("preference_string", 		"CZ00000019");
		db.insert("preference", null, cv);
		cv.clear();

		cv.put("preference_name", 		PosPreferences.PREF_EET_ID_POKL);
		cv.put("preference_modifiable", 	0);
		cv.put("preference_type", 		1);
		cv.put("preference_group", 		group);
		cv.put("preference_string", 		"Cash:1234");
		db.insert("preference", null, cv);
		cv.clear();

		cv.put("preference_name", 		PosPreferences.PREF_EET_ID_PROVOZ);
		cv.put("preference_modifiable", 	0);
		// This is type 2, so the value goes in preference_integer rather than preference_string.
		cv.put("preference_type", 		2);
		cv.put("preference_group", 		group);
		cv.put("preference_integer", 		1);
		db.insert("preference", null, cv);
		cv.clear();

		cv.put("preference_name", 		PosPreferences.PREF_EET_P12);
		cv.put("preference_modifiable", 	0);
		cv.put("preference_type", 		1);
		cv.put("preference_group", 		group);
		// The certificate entry starts empty and is expected to be filled later.
		cv.put("preference_string", 		"");
		db.insert("preference", null, cv);
		cv.clear();

		cv.put("preference_name", 		PosPreferences.PREF_EET_P12_PASSWORD);
		cv.put("preference_modifiable", 	0);
		cv.put("preference_type", 		1);
		cv.put("preference_group", 		group);
		cv.put("preference_string", 		"eet");
		db.insert("preference", null, cv);
		cv.clear();

		cv.put("preference_name", 		PosPreferences.PREF_EET_URL);
		cv.put("preference_modifiable", 	0);
		cv.put("preference_type", 		1);
		cv.put("preference_group", 		group);
		cv.put("preference_string", 		"https://pg.eet.cz:443/eet/services/EETServiceSOAP/v3");
		db.insert("preference", null, cv);
		cv.clear();

		cv.put("preference_name", 		PosPreferences.PREF_EET_SALE_REGIME);
		cv.put("preference_modifiable", 	0);
		cv.put("preference_type", 		2);
		cv.put("preference_group", 		group);
		cv.put("preference_integer", 	 	0);
		db.insert("preference", null, cv);
		cv.clear();
	}

	/**
	 * IF NOT EXISTS makes this safe to call again on an existing database. Only
	 * voucher_expiration_timestamp and voucher_cashed_timestamp may be null.
	 */
	public void createTableVoucher(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS " +
						"voucher" + " (" +
						"_id" 												+	autoIncr() 	+
						"voucher_code" 							+	" TEXT NOT NULL, "	+
						"voucher_operator_id" 					+	" INTEGER NOT NULL, "	+
						"voucher_issue_document_id" 			+	" INTEGER NOT NULL, "	+
						"voucher_document_id" 					+	" INTEGER NOT NULL, "	+
						"voucher_issue_timestamp" 				+	" INTEGER NOT NULL, "	+
						"voucher_expiration_timestamp" 			+	" INTEGER, "	+
						"voucher_amount" 						+	" REAL NOT NULL, "	+
						"voucher_cashed_timestamp" 				+	" INTEGER, "	+
						"voucher_reissued" 						+	" INTEGER NOT NULL DEFAULT 0, "	+
						"voucher_deleted" + " INTEGER NOT NULL DEFAULT 0);");

	}

	/**
	 * This has the same columns as voucher, but _id is a plain NOT NULL integer with no
	 * autoincrement. Rows copied from voucher can therefore keep their original ids.
	 */
	public void createTableVoucherTmp(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS " +
						"voucher_tmp" + " (" +
						"_id" + " INTEGER NOT NULL, " +
						"voucher_code" + " TEXT NOT NULL, " +
						"voucher_operator_id" + " INTEGER NOT NULL, " +
						"voucher_issue_document_id" + " INTEGER NOT NULL, " +
						"voucher_document_id" + " INTEGER NOT NULL, " +
						"voucher_issue_timestamp" + " INTEGER NOT NULL, " +
						"voucher_expiration_timestamp" + " INTEGER, " +
						"voucher_amount" + " REAL NOT NULL, " +
						"voucher_cashed_timestamp" + " INTEGER, " +
						"voucher_reissued" + " INTEGER NOT NULL DEFAULT 0, " +
						"voucher_deleted" + " INTEGER NOT NULL DEFAULT 0);");
	}

	/**
	 * Creates the two tables read by the signature setup: per-column policies and parent-to-child
	 * table links.
	 */
	void createTableSignaturePolicy(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"signature_policy" + " (" +
				"_id" + autoIncr() +
				"signature_policy_table" + " TEXT NOT NULL, " +
				"signature_policy_column" + " TEXT NOT NULL, " +
				"signature_policy_signature_column" + " TEXT NOT NULL" +
				");");
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"signature_policy_links" + " (" +
				"_id" + autoIncr() +
				"signature_policy_links_table" + " TEXT NOT NULL, " +
				"signature_policy_links_linked_table" + " TEXT NOT NULL, " +
				"signature_policy_links_column" + " TEXT NOT NULL" +
				");");
	}

	void createTableSAFidelityBalanceCard(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"sa_fidelity_balance_card" + " (" +
				"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				"sa_balance_card_customer_id" + " INTEGER NOT NULL," +
				"sa_balance_card_customer_name" + " TEXT DEFAULT ''," +
				"sa_balance_card_customer_address" + " TEXT DEFAULT ''," +
				"sa_balance_card_max_balance" + " INTEGER DEFAULT 0," +
				"sa_balance_card_total_balance" + " INTEGER DEFAULT 0," +
				"sa_balance_card_deposit" + " INTEGER DEFAULT 0," +
				"sa_balance_card_start_date" + " INTEGER DEFAULT 0," +
				"sa_balance_card_expire_date" + " INTEGER DEFAULT NULL," +
				"sa_balance_card_closing_date" + " INTEGER DEFAULT NULL," +
				"sa_balance_card_record_number" + " TEXT DEFAULT ''" +
				");");
	}

	/**
	 * The UNIQUE pair (sa_trans_time, sa_trans_record_number) makes a second insert of the same
	 * transaction fail instead of creating a duplicate row.
	 */
	void createTableSATrans(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"sa_trans" + " (" +
				"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				"sa_trans_card_id" + " INTEGER NOT NULL," +
				"sa_trans_time" + " INTEGER DEFAULT 0," +
				"sa_trans_amount" + " INTEGER DEFAULT 0," +
				"sa_trans_massimale" + " INTEGER DEFAULT 0," +
				"sa_trans_totale" + " INTEGER DEFAULT 0," +
				"sa_trans_type" + " INTEGER default 0," +
				"sa_trans_cash" + " INTEGER DEFAULT 1," +
				"sa_trans_record_number" + " TEXT default ''," +
				"sa_trans_customer_name" + " TEXT default ''," +
				"CONSTRAINT sa_trans_unique UNIQUE (" + "sa_trans_time" + "," + "sa_trans_record_number" + ")" +
				");");
	}

	public static void createTableSABlackList(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"sa_black_list" + " (" +
				"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				"sa_black_list_card_id" + " INTEGER," +
				"sa_black_list_emission_timestamp" + " INTEGER," +
				"sa_black_list_timestamp" + " INTEGER" +
				");");
	}

	/**
	 * The _id is a TEXT primary key supplied by the caller, not generated.
	 */
	void createTableLicensedDevices(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"licensed_devices" + " (" +
				"_id" + " TEXT PRIMARY KEY ," +
				"licensed_devices_deviceid" + " TEXT NOT NULL," +
				"licensed_devices_nickname" + " TEXT NOT NULL," +
				"licensed_devices_posid" + " TEXT NOT NULL DEFAULT ''," +
				"licensed_devices_type" + " TEXT DEFAULT NULL " +
				");");
	}

	/**
	 * The _id is a caller-supplied TEXT key, as in licensed_devices.
	 */
	void createTableTotalLicenses(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"total_licenses" + " (" +
				"_id" + " TEXT PRIMARY KEY ," +
				"total_licenses_value" + " TEXT NOT NULL DEFAULT '',"+
				"total_licenses_pos"+" TEXT NOT NULL DEFAULT ''"+
				");");
	}

	void createTableUsedLicenses(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"used_licenses" + " (" +
				"_id" + " TEXT PRIMARY KEY ,"+
				"used_licenses_value" + " TEXT NOT NULL DEFAULT ''"+
				");");
	}

	/**
	 * table for document VAT
	 * 
	 * @param db
	 */
		void createTableVatDoc(SQLiteDatabase db){
				db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"vat_doc" + 		" (" +
				"_id" 							+ 	" INTEGER PRIMARY KEY  AUTOINCREMENT," +
				"vat_doc_row_id"		+ 	" INTEGER," +
				"vat_doc_rate"			+	" REAL," +
				"vat_doc_natura"		+	" INTEGER DEFAULT 0," +
				"vat_doc_sottonatura"	+	" TEXT DEFAULT NULL," +
				"vat_doc_gross" 		+	" REAL," +
				"vat_doc_ateco" 		+	" INTEGER," +
				"vat_doc_product_type"	+	" INTEGER, " +
				"vat_doc_index"			+	" INTEGER " +
				");"
		);
			// A plain CREATE INDEX fails if the index already exists. Unlike the table above, this
			// method cannot be re-run on a database that already has vat_doc.
			db.execSQL("create index vat_doc_row_id_index on vat_doc ( vat_doc_row_id )");

			// The trigger runs BEFORE DELETE on documenti, so a document's VAT rows are removed in
			// the same statement as the document. Any code that deletes documents relies on this
			// and must not delete vat_doc rows separately first.
			db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_vat_doc BEFORE DELETE ON "+
					"documenti"+" FOR EACH ROW "+
					"BEGIN DELETE from "+ "vat_doc"+
					" WHERE "+ "vat_doc_row_id"+"= OLD."+ "_id"+ "; END;");
	}
	/**
	 * table for document items VAT
	 * 
	 * @param db
	 */
		void createTableVatVen(SQLiteDatabase db){
				db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"vat_ven"	+		" (" +
				"_id" 							+	" INTEGER PRIMARY KEY  AUTOINCREMENT," +
				"vat_ven_row_id" 		+	" INTEGER," +
				"vat_ven_rate"			+	" REAL," +
				"vat_ven_natura"		+	" INTEGER DEFAULT 0," +
				"vat_ven_sottonatura"	+	" TEXT DEFAULT 0," +
				"vat_ven_gross" 		+	" REAL," +
				"vat_ven_ateco" 		+	" INTEGER," +
				"vat_ven_product_type"	+	" INTEGER, " +
				"vat_ven_index"			+	" INTEGER " +
				");"
		);
			db.execSQL("create index vat_ven_row_id_index on vat_ven ( vat_ven_row_id )");

			// This mirrors the documenti trigger for line items: deleting a venduto row first
			// deletes its vat_ven rows, matched on vat_ven_row_id = OLD._id.
			db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_vat_ven BEFORE DELETE ON "+
					"venduto" +" FOR EACH ROW "+
					"BEGIN DELETE from "+ "vat_ven"+
					" WHERE "+ "vat_ven_row_id"+"= OLD."+ "_id"+ "; END;");

		}

	public static void createTableAteco(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"ateco" 				+	" (" +
				"_id" 									+	" INTEGER PRIMARY KEY AUTOINCREMENT ," +
				"ateco_ventilazione_iva" 	+	" INTEGER DEFAULT 0," +
				"ateco_code"				+	" INTEGER, " +
				"remote_id" 			+	" INTEGER DEFAULT NULL, " +
				"updated_at"			+	" TEXT DEFAULT NULL" +
				");");
	}

	/**
	 * Payment rows hang off a document through payments_doc_row_id, which is indexed for
	 * per-document lookups.
	 */
	void createTablePagamentiDoc(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"payments_doc" + 				" (" +
				"_id"									+	" INTEGER PRIMARY KEY  AUTOINCREMENT," +
				"payments_doc_row_id"			+	" INTEGER," +
				"payments_doc_desc"			+	" TEXT," +
				"payments_doc_value"			+	" REAL," +
				"payments_doc_type"			+	" INTEGER," +
				"payments_doc_payment_id"	+	" INTEGER " +
				");"
		);
		db.execSQL("create index payments_doc_row_id_index on payments_doc ( payments_doc_row_id )");

		// This is a second BEFORE DELETE trigger on documenti, so each document delete runs both
		// this one and cascade_delete_vat_doc. Both key on the document's _id.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_payments_doc BEFORE DELETE ON "+
				"documenti"+" FOR EACH ROW "+
				"BEGIN DELETE from "+ "payments_doc"+
				" WHERE "+ "payments_doc_row_id"+"= OLD."+ "_id"+ "; END;");

	}

	/**
	 * Amounts and totals are stored as TEXT, not REAL, so numeric comparison in SQL needs an
	 * explicit cast.
	 */
	void createTableAcconti(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"acconti"										+	" (" +
				"_id"													+	" INTEGER PRIMARY KEY  AUTOINCREMENT," +
				"acconti_prodotto"							+	" INTEGER," +
				"acconti_prodotto_nome"						+	" TEXT," +
				"acconti_categoria"							+	" INTEGER," +
				"acconti_categoria_nome"					+	" TEXT," +
				"acconti_cliente"							+	" INTEGER," +
				"acconti_importo"							+	" TEXT," +
				"acconti_totale"							+	" TEXT," +
				"acconti_tipo"								+	" INTEGER," +
				"acconti_cancellato"						+	" INTEGER," +
				"acconti_utilizzato"							+	" INTEGER," +
				"acconti_timestamp"							+	" INTEGER," +
				"acconti_vat"								+	" REAL," +
				"acconti_progressivo_doc"					+	" TEXT " +
				");");
	}

	void createTableBuoniMonouso(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"buoni_monouso"										+	" (" +
				"_id"													+	" INTEGER PRIMARY KEY  AUTOINCREMENT," +
				"buoni_monouso_prodotto"						+	" INTEGER," +
				"buoni_monouso_prodotto_nome"					+	" TEXT," +
				"buoni_monouso_categoria"						+	" INTEGER," +
				"buoni_monouso_categoria_nome"				+	" TEXT," +
				"buoni_monouso_cliente"						+	" INTEGER," +
				"buoni_monouso_importo"						+	" TEXT," +
				"buoni_monouso_totale"							+	" TEXT," +
				"buoni_monouso_cancellato"							+	" INTEGER," +
				"buoni_monouso_utilizzato"							+	" INTEGER," +
				"buoni_monouso_timestamp"						+	" INTEGER," +
				"buoni_monouso_vat"							+	" REAL," +
				"buoni_monouso_progressivo_doc"				+	" TEXT " +
				");");
	}

	public static void createTableVerticalLicenses(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"vertical_licenses" + " (" +
				"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
				"vertical_licenses_code" + " TEXT" +
				");");
	}

	/**
	 * Inserts one policy row. db.insert returns -1 on failure and does not throw, so a missing
	 * signature_policy table goes unnoticed here.
	 */
	public static void initializeColumnSignaturePolicy(SQLiteDatabase db, String table, String signatureColumn, String column) {
		ContentValues cvTemp = new ContentValues();
		cvTemp.put("signature_policy_table", table);
		cvTemp.put("signature_policy_signature_column", signatureColumn);
		cvTemp.put("signature_policy_column", column);
		db.insert("signature_policy", null, cvTemp);
		cvTemp.clear();
	}

	/**
	 * Each link row ties a parent table to a child table through the child's foreign-key column,
	 * for example venduto.venduto_doc_id pointing at documenti. The policy tables must already
	 * exist, see createTableSignaturePolicy.
	 */
	void initializeTableSignaturePolicyLinks(SQLiteDatabase db) {
		ContentValues cvTemp = new ContentValues();
		cvTemp.put("signature_policy_links_table", "documenti");
		cvTemp.put("signature_policy_links_linked_table", "venduto");
		cvTemp.put("signature_policy_links_column", "venduto_doc_id");
		db.insert("signature_policy_links", null, cvTemp);
		cvTemp.clear();

		addPreBillToSignaturePolicyLinks(db);
		ChiusureSignature.initializeTableSignaturePolicyLinks(db);
	}

	void addPreBillToSignaturePolicyLinks(SQLiteDatabase db) {
		ContentValues cvTemp = new ContentValues();
		cvTemp.put("signature_policy_links_table", "prebill");
		cvTemp.put("signature_policy_links_linked_table", "prebill_items");
		cvTemp.put("signature_policy_links_column", "prebill_items_prebill_id");
		db.insert("signature_policy_links", null, cvTemp);
		cvTemp.clear();
	}

	/**
	 * Each row declares that a column of a table is covered by a signature column. Rows for the
	 * same table share one signature column, so the order of these calls is the order the rows are
	 * inserted.
	 */
	void initializeTableSignaturePolicy(SQLiteDatabase db) {
		// TABLE DOCUMENTI

		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_timestamp");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento1");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_progressivo");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_progressivo_2");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_totale");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva1");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva2");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva3");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva4");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva5");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva6");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva7");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_iva_esente");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento1");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento2");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento3");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento4");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento5");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento6");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento7");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento8");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento9");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento10");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_non_riscossi");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_pagamento_seconda_valuta");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_id_cliente");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_resi");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_abbuoni");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_sconti");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_maggiorazioni");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_buoni_pasto");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_service_charge");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_chiusura_id");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_table");
		initializeColumnSignaturePolicy(db, "documenti", "doc_signature", "doc_storno_reason");

		// TABLE VENDUTO

		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_timestamp");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_product_id");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_descrizione");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_quantita");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_frazionario");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_misura");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_operator_id");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_cost");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_type");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_reparto");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_aliquota_iva");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_iva_esente");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_list_price");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_storno_reason");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_storno_type");
		initializeColumnSignaturePolicy(db, "venduto", "", "venduto_storno_note");

		// TABLE LOG

		initializeColumnSignaturePolicy(db, "log", "log_signature", "_id");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_event");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_timestamp");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_operator");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_table");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_training");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_description");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_order_number");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_num_of_items");
		initializeColumnSignaturePolicy(db, "log", "log_signature", "log_amount");

		// TABLE CHIUSURE
		initializeColumnSignaturePolicy(db, "chiusure", "chiusura_signature", "chiusura_index");
		initializeColumnSignaturePolicy(db, "chiusure", "chiusura_signature", "chiusura_timestamp");
		initializeColumnSignaturePolicy(db, "chiusure", "chiusura_signature", "chiusura_operator_id");

		// These further policies are appended after the base rows. This method therefore inserts
		// every time it runs, and running it twice duplicates the whole policy.
		addPreBillToSignaturePolicy(db);
		addStornoLogToSignaturePolicy(db);
		ChiusureSignature.initializeSignaturePolicy(db);
	}
}
