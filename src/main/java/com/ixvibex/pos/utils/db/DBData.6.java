package com.ixvibex.pos.utils.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;

/*
 * Creates the database tables, indexes and triggers for documents, tickets,
 * happy hours, network settings, covers, VAT groups and preferences.
 */
public class DBData extends SQLiteOpenHelper {

	public static void createTableDocuments(SQLiteDatabase database) {
		// doc_lotteria is declared without a type, so SQLite stores whatever value is written to
		// it without converting it.
		database.execSQL("CREATE TABLE documenti (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "doc_timestamp INTEGER,"
				+ "doc_type INTEGER,"
				+ "doc_progressivo TEXT,"
				+ "doc_progressivo_2 TEXT,"
				+ "doc_operator_id INTEGER,"
				+ "doc_totale REAL,"
				+ "doc_split_payment INTEGER default 0,"
				+ "doc_pagamento_cash REAL,"// per contanti
				+ "doc_non_riscossi REAL,"// totale non riscosso
				+ "doc_pagamento_seconda_valuta REAL default 0,"// Multipla
																// valuta
				+ "doc_id_cliente INTEGER,"// se e' presente un codice cliente
				+ "doc_resi REAL,"
				+ "doc_abbuoni REAL,"
				+ "doc_sconti REAL,"
				+ "doc_maggiorazioni REAL,"// maggiorazioni a scontrino
				+ "doc_buoni_pasto REAL,"// buoni pasto
				+ "doc_vouchers REAL,"// buoni monouso
				+ "doc_nfc REAL,"// pagamento con nfc/rfid
				+ "doc_service_charge REAL,"
				+ "doc_chiusura_id INTEGER default 0,"
				+ "doc_table INTEGER default 0,"// gestione tavoli
				+ "doc_client_index INTEGER,"
				+ "doc_fiscal_id TEXT,"
				+ "doc_riepilogativa_id INTEGER default 0,"
				+ "doc_exported_smb INTEGER default 0,"
				+ "doc_synced INTEGER default 0,"// sincronizzato
				+ "doc_cloud_synced INTEGER default 0,"// sincronizzato su cloud
				+ "doc_signature TEXT,"// firma
				+ "doc_storno_reason INTEGER default 0,"
				+ "doc_training INTEGER default 0,"
				+ "doc_location INTEGER default 0,"
				+ "doc_tx_id TEXT," 
				+ "doc_fiscal_confirmed INTEGER default 0,"
				+ "doc_storno_note TEXT,"
				+ "doc_reso_doc INTEGER,"
				+ "doc_reso_type INTEGER DEFAULT 0,"
				+ "doc_cf TEXT DEFAULT NULL,"
				+ "doc_lotteria DEFAULT NULL,"
				+ "doc_additional_data TEXT DEFAULT NULL,"
				+ "doc_customer_json TEXT DEFAULT NULL,"
				+ "doc_external_id TEXT DEFAULT NULL"
				+ ");");
		
		// These first two indexes have no IF NOT EXISTS, so running this method on a database that
		// already has documenti fails. The CREATE TABLE above fails the same way.
		database.execSQL("create index doc_id_cliente on documenti ( doc_id_cliente )");
		database.execSQL("create index doc_chiusura_id_index on documenti ( doc_chiusura_id )");
		database.execSQL("CREATE INDEX IF NOT EXISTS doc_fiscal_confirmed_index on documenti(doc_fiscal_confirmed)");
		database.execSQL("CREATE INDEX IF NOT EXISTS doc_cloud_synced_index on documenti(doc_cloud_synced)");
		
		// The doc_tax table is created last because its delete trigger is defined on documenti.
		// The IF NOT EXISTS clauses let createTableDocumentTax also be called alone on a database
		// that already has doc_tax.
		createTableDocumentTax(database);
	}
	
	/**
	 * Call this only after createTableDocuments, because the trigger below is defined on documenti
	 * and fails if that table does not exist yet.
	 */
	public static void createTableRelatedDocuments(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS related_documents (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "rel_doc_doc_id INTEGER,"
				+ "rel_doc_doc_timestamp INTEGER,"
				+ "rel_doc_doc_number TEXT"
				+ ");");
		// Without IF NOT EXISTS here, the CREATE statements in createTableDocuments would fail on
		// a second call. This method, by contrast, can be run again without error.
		database.execSQL("create index if not exists rel_doc_doc_id on related_documents (rel_doc_doc_id)");
		// cascade delete when a document is deleted
		database.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_related_documents "
				+ "BEFORE DELETE ON documenti FOR EACH ROW BEGIN "
				+ "DELETE from related_documents WHERE rel_doc_doc_id= OLD._id;"
				+ " END;");
	}
	
	/**
	 * This has no IF NOT EXISTS, so it fails if documenti_cache is already present.
	 * doc_cache_original_id keeps the _id of the source document.
	 */
	public static void createTableDocumentsCache(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE documenti_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+"doc_cache_original_id INTEGER,"
				+"doc_cache_client_index INTEGER default 0,"
				+"doc_cache_timestamp INTEGER," 
				+"doc_cache_type INTEGER,"
				+"doc_cache_progressivo TEXT,"
				+"doc_cache_progressivo_2 TEXT default ''," 
				+"doc_cache_operator_id INTEGER," 
				+"doc_cache_id_cliente INTEGER default 0,"
				+"doc_cache_totale REAL," 
				+"doc_cache_table INTEGER default 0,"
				+ "doc_cache_chiusura_id INTEGER default 0," 
				+ "doc_cache_storno_reason INTEGER default 0" 
				+");");
	}
	
	/**
	 * Each row holds up to seven tax amounts for one document. A row is removed only through the
	 * trigger when its document is deleted; rows with any other doc_tax_doc_id are left alone.
	 */
	public static void createTableDocumentTax(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS doc_tax (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "doc_tax_doc_id INTEGER,"  
				+ "doc_tax_1 REAL," 
				+ "doc_tax_2 REAL," 
				+ "doc_tax_3 REAL," 
				+ "doc_tax_4 REAL," 
				+ "doc_tax_5 REAL," 
				+ "doc_tax_6 REAL,"
				+ "doc_tax_7 REAL"
				+ ");");
		// cascade delete when a document is deleted
		database.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_doc_tax "
				+ "BEFORE DELETE ON documenti FOR EACH ROW BEGIN "
				+ "DELETE from doc_tax WHERE doc_tax_doc_id= OLD._id;"
				+ " END;");
	}
	
	public static void createTicketTables(SQLiteDatabase db) {
		// In client-server mode _id is a plain INTEGER with no PRIMARY KEY or AUTOINCREMENT, so
		// SQLite assigns no ids and every insert must supply its own _id; duplicates are not
		// rejected. Otherwise SQLite generates increasing ids itself.
		String _id = Configs.clientserver ? "_id INTEGER, " 
				: "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		db.execSQL("CREATE TABLE ticket_emitter ("
				+_id
				+"customer_name TEXT,"
				+"customer_cod_fisc TEXT,"
				+"customer_p_iva TEXT,"
				+"customer_address_city TEXT,"
				+"customer_address_prov TEXT,"
				+"customer_address_street TEXT,"
				+"customer_address_zip TEXT,"
				+"customer_email TEXT,"
				+"customer_phone TEXT,"
				+"customer_vat REAL,"
				+"customer_sconto REAL"
				+ ");");
	
		db.execSQL("CREATE TABLE ticket ("
				+ _id
				+"ticket_name TEXT,"
				+"ticket_emitter_id INTEGER,"
				+"ticket_value REAL,"
				+"ticket_notes TEXT"
				+ ");");
		
		// This trigger matches tickets by OLD._id. In client-server mode several emitters can
		// share one _id, so deleting one of them also deletes the tickets of the others.
		db.execSQL("CREATE TRIGGER cascade_delete_tickets BEFORE DELETE "
				+ "ON ticket_emitter FOR EACH ROW BEGIN " +
				"DELETE from ticket WHERE ticket_emitter_id= OLD._id"+
				"; END;");
	}
	
	public static void createTableCollectedTickets(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ticket_collected ("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"collected_ticket_timestamp INTEGER,"
				+"collected_ticket_id INTEGER,"
				+"collected_ticket_quantity INTEGER,"
				+"collected_ticket_payed INTEGER default 0,"
				+"collected_ticket_doc_id INTEGER default 0,"
				+"collected_ticket_doc_ref_id INTEGER default 0,"
				+"collected_ticket_chiusura_id INTEGER default 0," 
				+"collected_ticket_doc_client_index INTEGER default 0,"
				+"collected_ticket_value REAL" 
				+ ");");
	}

	/**
	 * Each history row points to a stock row through package_stock_id, declared as a foreign key
	 * to stock.
	 */
	public static void createTablePackageHistory(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE package_history ("
				+ "_id" + autoIncr()
				+ "package_descriprion TEXT, "
				+ "package_stock_id INTEGER, "
				+ "package_unit_quantity INTEGER, "
				+ "package_unit_price REAL, "
				+ "package_date TEXT, "
				+ "package_number INTEGER, "
				+ getForeignKey("package_stock_id", "stock") + ");");
	}

	/**
	 * One row links a product to a stock item. The quantity columns t1 to t6 hold the
	 * per-sale-type amounts that go with the base quantity.
	 */
	public static void createTableDistintaBase(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE distinta_base ("
				+ "_id" + autoIncr()
				+ "distinta_base_product_id INTEGER, "
				+ "distinta_base_stock_id INTEGER, "
				+ "distinta_base_quantity REAL, "
				// distinta base per i vari tipi di vendita
				+ "distinta_base_quantity_t1 REAL, "
				+ "distinta_base_quantity_t2 REAL, "
				+ "distinta_base_quantity_t3 REAL, "
				+ "distinta_base_quantity_t4 REAL, "
				+ "distinta_base_quantity_t5 REAL, "
				+ "distinta_base_quantity_t6 REAL, "
				+ getForeignKey("distinta_base_product_id", "product") + ", "
				+ getForeignKey("distinta_base_stock_id", "stock") + ");");
	}

	public static void createTableDistintaBase2(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE distinta_base_2 ("
				+ "_id" + autoIncr()
				+ "distinta_base_2_variant_id INTEGER, "
				+ "distinta_base_2_stock_id INTEGER, "
				+ "distinta_base_2_quantity REAL, "
				+ getForeignKey("distinta_base_2_variant_id", "variant") + ", "
				+ getForeignKey("distinta_base_2_stock_id", "stock") + ");");
	}

	public static void createTableConnectivity(SQLiteDatabase database) {
		// table for connectivity settings
		database.execSQL("CREATE TABLE connectivity (" + "gateway_address TEXT"+");");
		// The table holds a single row with the default gateway address. Code reading it must
		// expect exactly one row, because nothing here stops a second insert.
		database.execSQL("insert into connectivity values ('192.168.1.1')");
	}

	public static void createTableNetworkConfig(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS network_config (node_index INTEGER,"
				+ " node_id TEXT, node_name TEXT, node_enabled INTEGER default 1, node_type INTEGER NOT NULL, node_port INTEGER default 8081, node_address TEXT NOT NULL,"
				+ "node_group_id INTEGER DEFAULT -1"
				+ ");");
		// This insert is positional, so each value lands in the column at the same position in the
		// CREATE statement. Adding or reordering columns shifts every value. The explicit null in
		// the last slot overrides the -1 default of node_group_id.
		db.execSQL("INSERT INTO network_config VALUES (1, 0, 1, 'server', 0, '8081', '192.168.1.101', null);");
	}

	public static void createTableCopertiConfig(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS coperti_config ("
				+ "coperti_config_description TEXT, "
				+ "coperti_config_enabled INTEGER DEFAULT 0, "
				+ "coperti_config_vat_index INTEGER default 1, "
				+"coperti_config_price1 REAL default 0.0, "
				+"coperti_config_price2 REAL default 0.0, "
				+"coperti_config_price3 REAL default 0.0, "
				+"coperti_config_price4 REAL default 0.0," 
				+"coperti_config_stats_tag TEXT default null, "
				+"coperti_config_vat_sottonatura TEXT default null);");
		// Only the description is given, bound as an argument so the localized text needs no
		// escaping. All other columns take their defaults, so the cover starts disabled with VAT
		// index 1 and zero prices.
		database.execSQL("INSERT INTO coperti_config (coperti_config_description) VALUES (?);",
				new Object[] { PosApplication.getInstance().getString(R.string.coperto) });
	}

	public static void createTableVAT(SQLiteDatabase database) {
		// The same client-server rule as the ticket tables applies here: with Configs.clientserver
		// set, the caller supplies vat_group _id values and nothing keeps them unique.
		String _id = Configs.clientserver ? "_id INTEGER, " 
				: "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		database.execSQL("CREATE TABLE vat_group ("
				+ _id
				+ "vat_group_index INTEGER, "
				+ "vat_group_vatdescriptor TEXT, "
				+ "vat_group_vatvalue INTEGER, " 
				+"remote_id INTEGER DEFAULT NULL, "
				+"updated_at TEXT DEFAULT NULL" 
				+ ");");
	}

	/**
	 * Create the Happy Hour table.
	 *
	 * @param database
	 */

	void createTableHappyHourOnly(SQLiteDatabase database){
		// With the defaults, start, end and week mask are all 0 until a happy hour is configured.
		database.execSQL("CREATE TABLE happy_hour ("+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"happy_hour_name TEXT, "
				+"happy_hour_start INTEGER default 0,"
				+"happy_hour_end INTEGER default 0,"
				+ "happy_hour_week_mask INTEGER default 0"
				+ ");");
	}

	/**
	 * The three tables must exist before the triggers that name them. Deleting a happy_hour row
	 * deletes its campaigns, and each campaign delete fires the two triggers below, which remove
	 * that campaign's products and categories. The product and category links are kept only by
	 * these triggers, since the columns declare no REFERENCES.
	 */
	void createTableHappyHour(SQLiteDatabase database) {
		// Happy Hour
		createTableHappyHourOnly(database);
		// Campaigns
		database.execSQL("CREATE TABLE hh_campaign ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"hh_campaign_hh_id INTEGER default 0,"
				+"hh_campaign_description TEXT, "
				+ "hh_campaign_discount_on_list_price INTEGER default 1,"
				+ "hh_campaign_fixed_price INTEGER default 0,"
				+ "hh_campaign_price_list INTEGER default 0,"
				+ "hh_campaign_discount REAL default 0.0,"
				+ "hh_campaign_price REAL default 0.0,"
				+ "hh_campaign_price_t1 REAL default 0.0,"
				+ "hh_campaign_price_t2 REAL default 0.0,"
				+ "hh_campaign_price_t3 REAL default 0.0,"
				+ "hh_campaign_price_t4 REAL default 0.0,"
				+ "hh_campaign_price_t5 REAL default 0.0,"
				+ "hh_campaign_price_t6 REAL default 0.0"
				+ ");");
		// Products
		database.execSQL("CREATE TABLE hh_products ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "hh_product_id INTEGER default 0," //REFERENCES products(_id)
				+ "hh_product_campaign_id INTEGER default 0" //REFERENCES hh_campaign(_id)
				+ ");");
		// Categories
		database.execSQL("CREATE TABLE hh_categories ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"hh_category_id INTEGER default 0," //REFERENCES categories(_id)
				+"hh_category_campaign_id INTEGER default 0" //REFERENCES hh_campaign(_id)
				+ ");");
		// Constraints
		// Delete Campaign
		database.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_happy_hour_campaign BEFORE DELETE "
				+ "ON happy_hour FOR EACH ROW BEGIN " +
				"DELETE from hh_campaign WHERE hh_campaign_hh_id= OLD._id"+
				"; END;");
		// Delete Products
		database.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_happy_hour_campaign_products BEFORE DELETE "
				+ "ON hh_campaign FOR EACH ROW BEGIN " +
				"DELETE from hh_products WHERE hh_product_campaign_id= OLD._id"+
				"; END;");
		// Delete Categories
		database.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_happy_hour_campaign_categories BEFORE DELETE "
				+ "ON hh_campaign FOR EACH ROW BEGIN " +
				"DELETE from hh_categories WHERE hh_category_campaign_id= OLD._id"+
				"; END;");
	}

	public static void createTableConfigBlockSendingRange(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS config_block_sending_range ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"cbsr_start_hour INTEGER default 0,"
				+"cbsr_start_min INTEGER  default 0,"
				+"cbsr_end_hour INTEGER default 0," 
				+"cbsr_end_min INTEGER default 0 "
				+ ");");
	}
	
	/**
	 * Rows are filled right after creation. CREATE uses IF NOT EXISTS, but insertPreferences runs
	 * on every call, so calling this twice on one database runs the inserts again.
	 */
	public static void createTablePreferences(SQLiteDatabase database) {
		// PREFERENCES
		database.execSQL("CREATE TABLE IF NOT EXISTS preference ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "preference_type INTEGER, "
				+ "preference_integer INTEGER, "
				+ "preference_integer_range_min INTEGER, "
				+ "preference_integer_range_max INTEGER, "
				+ "preference_float FLOAT, "
				+ "preference_float_range_min FLOAT, "
				+ "preference_float_range_max FLOAT, "
				+ "preference_group TEXT, "
				+ "preference_string TEXT, "
				+ "preference_modifiable INTEGER, "
				+ "preference_name TEXT"
				+ ");");

		insertPreferences(database);
	}
	
	
}
