package com.ixvibex.pos.utils.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;

public class DBData extends SQLiteOpenHelper {

	/**
	 * Registers the prebill header columns and then the prebill_items columns under the signature
	 * policy. BaseColumns._ID and both size_id columns are left out here.
	 * updateTableSignaturePolicyForStorno repeats this same list and also adds _ID.
	 */
	void addPreBillToSignaturePolicy(SQLiteDatabase db) {
		// TABELLA PREBILL
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_timestamp");
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_operator");
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_value");
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_table");
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_counter");

		// TABELLA PREBILL_ITEMS
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_timestamp");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_product_id");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_descrizione");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_quantita");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_frazionario");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_misura");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_operator_id");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_cost");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_type");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_reparto");
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_prebill_id");
	}

	/**
	 * Registers every storno_log data column under storno_log_signature. storno_log_size_id is not
	 * in this list, so it is handled differently from the other columns.
	 */
	void addStornoLogToSignaturePolicy(SQLiteDatabase db) {

		// TABELLA STORNO_LOG
		// TIMESTAMP
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_timestamp");
		// PRODUCT ID
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_product_id");
		// DESCIZIONE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_descrizione");
		// QUANTITA
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_quantita");
		// FRAZIONARIO
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_frazionario");
		// MISURA
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_misura");
		// OPERATOR ID
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_operator_id");
		// COST
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_cost");
		// TYPE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_type");
		// REPARTO
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_reparto");
		// STORNO_REASON
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_storno_reason");
		// STORNO_TYPE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_storno_type");
		// STORNO_NOTE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_storno_note");
	}

	/**
	 * Covers prebill, prebill_items and storno_log in one pass. It is the only list that includes
	 * prebill's _ID. When you add a column to any of these tables, add it here as well as to the
	 * narrower method, or the two lists will diverge.
	 */
	void updateTableSignaturePolicyForStorno(SQLiteDatabase db) {

		// TABELLA PREBILL
		// ID
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", BaseColumns._ID);
		// TIMESTAMP
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_timestamp");
		// OPERATOR
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_operator");
		// VALUE
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_value");
		// TABLE
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_table");
		// COUNTER
		initializeColumnSignaturePolicy(db, "prebill",
				"prebill_signature", "prebill_counter");

		// TABELLA PREBILL_ITEMS
		// TIMESTAMP
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_timestamp");
		// PRODUCT ID
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_product_id");
		// DESCRIZIONE
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_descrizione");
		// QUANTITA
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_quantita");
		// FRAZIONARIO
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_frazionario");
		// MISURA
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_misura");
		// OPERATOR ID
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_operator_id");
		// COST
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_cost");
		// TYPE
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_type");
		// REPARTO
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_reparto");
		// PREBILL ID
		initializeColumnSignaturePolicy(db, "prebill_items",
				"", "prebill_items_prebill_id");

		// TABELLA STORNO_LOG
		// TIMESTAMP
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_timestamp");
		// PRODUCT ID
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_product_id");
		// DESCIZIONE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_descrizione");
		// QUANTITA
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_quantita");
		// FRAZIONARIO
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_frazionario");
		// MISURA
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_misura");
		// OPERATOR ID
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_operator_id");
		// COST
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_cost");
		// TYPE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_type");
		// REPARTO
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_reparto");
		// STORNO_REASON
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_storno_reason");
		// STORNO_TYPE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_storno_type");
		// STORNO_NOTE
		initializeColumnSignaturePolicy(db, "storno_log",
				"storno_log_signature",
				"storno_log_storno_note");
	}

	/**
	 * Creates the four sales campaign tables and makes sure sales_campaign_config holds one row.
	 * Every CREATE uses IF NOT EXISTS and the insert is guarded, so running this again on an
	 * upgraded database adds nothing.
	 */
	void createSalesCampaignTables(SQLiteDatabase db) {

		// This is a single-row settings table with no key. Readers are expected to take its only
		// row.
		db.execSQL("CREATE TABLE IF NOT EXISTS sales_campaign_config"
				+ " ("
				+ "sales_campaign_highlights_in_bill"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_highlights_savings"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type1_combined"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type2_combined"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type3_combined"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type4_combined"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type5_combined"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type6_combined"
				+ " INTEGER DEFAULT 0,"
				+ "sales_campaign_type7_combined"
				+ " INTEGER DEFAULT 0 " + ");");

		// The limit, price and discount columns default to NULL rather than 0, so "not set" stays
		// distinct from a real zero value.
		db.execSQL("CREATE TABLE IF NOT EXISTS sales_campaign"
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "sales_campaign_type"
				+ " INTEGER NOT NULL,"
				+ "sales_campaign_description"
				+ " TEXT NOT NULL,"
				+ "sales_campaign_limit"
				+ " REAL DEFAULT NULL,"
				+ "sales_campaign_limit2"
				+ " REAL DEFAULT NULL,"
				+ "sales_campaign_price"
				+ " REAL DEFAULT NULL,"
				+ "sales_campaign_discount"
				+ " REAL DEFAULT NULL,"
				+ "sales_campaign_id_replace_product"
				+ " INTEGER NOT NULL,"
				+ "sales_campaign_active"
				+ " INTEGER DEFAULT 0" + ");");

		// These are link tables to sales_campaign by id. No foreign key is declared, so deleting a
		// campaign does not remove its links here.
		db.execSQL("CREATE TABLE IF NOT EXISTS sales_campaign_categories"
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, " 
				+ "sales_campaign_categories_id_sales_campaign"
				+ " INTEGER NOT NULL,"
				+ "sales_campaign_categories_id_category"
				+ " INTEGER NOT NULL" + ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "sales_campaign_products" + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "sales_campaign_products_id_sales_campaign"
				+ " INTEGER NOT NULL,"
				+ "sales_campaign_products_id_product"
				+ " INTEGER NOT NULL" + ");");

		// Creo la prima riga di default se non presente.
		Cursor c = db.query("sales_campaign_config", new String[]{"*"}, null, null, null, null, null);
		// The default row is inserted only when the table is empty. This keeps repeated calls from
		// adding a second config row.
		if (c.getCount() == 0){
			// The seeded row sets every flag to 1, while the column defaults are 0. A row inserted
			// without values would therefore differ from this one.
			db.execSQL("INSERT INTO "
				+ "sales_campaign_config"
					+ " ("
					+ "sales_campaign_highlights_in_bill" + ", "
					+ "sales_campaign_highlights_savings" + ", "
					+ "sales_campaign_type1_combined" + ", "
					+ "sales_campaign_type2_combined" + ", "
					+ "sales_campaign_type3_combined" + ", "
					+ "sales_campaign_type4_combined" + ", "
					+ "sales_campaign_type5_combined" + ", "
					+ "sales_campaign_type6_combined" + ", "
					+ "sales_campaign_type7_combined" + ") " + " VALUES (1, 1, 1, 1, 1, 1, 1, 1, 1);");
		}
		// The cursor is closed on both paths, whether or not the row was inserted.
		c.close();

	}

	/** CUSTOMER WALLET */
	public void createCustomerWalletTable(SQLiteDatabase db) {
		// autoIncr() is concatenated straight before the next column name, so its text must supply
		// the _ID type and the trailing comma.
		db.execSQL("CREATE TABLE IF NOT EXISTS customer_wallet" + " ("
				+ BaseColumns._ID + autoIncr()
				+ "customer_wallet_operator_id" + " INTEGER NOT NULL, "
				+ "customer_wallet_customer_id" + " INTEGER NOT NULL, "
				+ "customer_wallet_timestamp" + " INTEGER NOT NULL, "
				+ "customer_wallet_type" + " INTEGER NOT NULL DEFAULT 1, "
				+ "customer_wallet_number" + " INTEGER NOT NULL DEFAULT 0, "
				+ "customer_wallet_payment_type" + " INTEGER NOT NULL, "
				+ "customer_wallet_document_id" + " INTEGER NOT NULL, "
				+ "customer_wallet_amount" + " REAL NOT NULL, "
				+ "customer_wallet_note" + " TEXT "
				+ ");");
	}

	/**
	 * Builds options, enabled users and permissions in that order. Each helper seeds its own rows.
	 */
	void createMultiuserTables(SQLiteDatabase db) {
		createMultiuserOptions(db);
		createMultiuserEnabledUsers(db);
		createMultiuserPermissions(db);
	}

	void createMultiuserPermissions(SQLiteDatabase db) {
		// The permission columns default to 0 or 1, and these defaults are what the seeded row
		// below receives for every column it does not name.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "multi_operators_permissions"
				+ " ("
				+ "annulla_conto"
				+ " integer default 1,\n"
				+ "chiusura_conti"
				+ " integer default 1,\n"
				+ "cambio_prezzo"
				+ " integer default 0,\n"
				+ "cambio_quantita"
				+ " integer default 1,\n"
				+ "sconti_maggiorazioni"
				+ " integer default 0,\n"
				+ "resi"
				+ " integer default 0,\n"
				+ "estratto_conto"
				+ " integer default 0,\n"
				+ "permetti_cambio_listino"
				+ " integer default 0,\n"
				+ "ristampa_ultimo_scontrino"
				+ " integer default 0,\n"
				+ "chiusura_cassa"
				+ " integer default 0,\n"
				+ "lettura_giornaliera"
				+ " integer default 0,\n"
				+ "lettura_giornaliera_operatore"
				+ " integer default 0,\n"
				+ "funzioni_cassa"
				+ " integer default 0,\n"
				+ "prelievo"
				+ " integer default 0,\n"
				+ "deposito"
				+ " integer default 0,\n"
				+ "daily_report"
				+ " integer default 0,\n"
				+ "eliminazione_articoli"
				+ " integer default 1,\n"
				+ "storno_reklamation"
				+ " integer default 0,\n"
				+ "storno_broken"
				+ " integer default 0,\n"
				+ "storno_personal"
				+ " integer default 0,\n"
				+ "storno_gift"
				+ " integer default 0"
				+ ");");

		// Only chiusura_conti is named, and its value of 1 equals its default, so the row is all
		// defaults. This insert is not guarded by a count check, so each call adds another row.
		db.execSQL("INSERT INTO "
				+ "multi_operators_permissions" + "("
				+ "chiusura_conti"
				+ ") VALUES(1)");
	}

	void createMultiuserEnabledUsers(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "multi_operators_enabled_users" + "("
				+ "enabled_operator_id"
				+ " integer not null" + ");");
	}

	void createMultiuserOptions(SQLiteDatabase db) {
		// Column order here must match the positional insert below: enabled, override_permissions,
		// max_num_of_operators.
		db.execSQL("create table if not exists "
				+ "multi_operators_options" + " (\n"
				+ "    enabled"
				+ " integer default 0,\n"
				+ "    override_permissions"
				+ " integer default 1,\n"
				+ "    max_num_of_operators"
				+ " integer default 0" + ");\n");

		// The values are positional and equal the column defaults (0, 1, 0). Reordering the
		// columns in the CREATE would silently change their meaning. This insert is also
		// unguarded, so each call adds a row.
		db.execSQL("insert into "
				+ "multi_operators_options"
				+ " values(0, 1, 0);");
	}

	void createTableDeviceRoom(SQLiteDatabase db) {
		// _ID is TEXT, so it is not a rowid alias. Callers must supply the id themselves, because
		// SQLite will not assign one.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "device_room" + " (" + BaseColumns._ID
				+ " TEXT PRIMARY KEY, "
				+ "device_room_device_id" + " INTEGER NOT NULL, "
				+ "device_room_main_device" + " INTEGER NOT NULL, "
				+ "device_room_room_id" + " INTEGER NOT NULL " + ");");
	}

	void createTableCustomStat(SQLiteDatabase db) {
		// The predefined rows below set custom_stat_predefined to 1. Rows added later can use
		// another value to stay distinguishable from them.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "custom_stat" + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, "
				+ "custom_stat_x" + " INTEGER NOT NULL,"
				+ "custom_stat_y" + " INTEGER NOT NULL,"
				+ "custom_stat_z" + " INTEGER NOT NULL,"
				+ "custom_stat_f" + " TEXT,"
				+ "custom_stat_type" + " INTEGER NOT NULL,"
				+ "custom_stat_description" + " TEXT,"
				+ "custom_stat_predefined" + " INTEGER NOT NULL"
				+ ");");

		// The ids are fixed from 1 to 10. Running this method twice fails on the primary key,
		// because execSQL throws on the constraint violation. Call it only on a database where
		// custom_stat is empty.
		db.execSQL("INSERT INTO "
				+ "custom_stat"
				+ " ("
				+ BaseColumns._ID
				+ ", "
				+ "custom_stat_x"
				+ ", "
				+ "custom_stat_y"
				+ ", "
				+ "custom_stat_z"
				+ ", "
				+ "custom_stat_type"
				+ ", "
				+ "custom_stat_description"
				+ ", "
				+ "custom_stat_predefined"
				+ ") "
				+ " VALUES (1, 0, 3, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_calendar_day)
				+ "\", 1);");

		// Each predefined row differs only in its x, y, z, type values and its description
		// resource. Keep the ids unique when adding one.
		db.execSQL("INSERT INTO "
				+ "custom_stat"
				+ " ("
				+ BaseColumns._ID
				+ ", "
				+ "custom_stat_x"
				+ ", "
				+ "custom_stat_y"
				+ ", "
				+ "custom_stat_z"
				+ ", "
				+ "custom_stat_type"
				+ ", "
				+ "custom_stat_description"
				+ ", "
				+ "custom_stat_predefined"
				+ ") "
				+ " VALUES (2, 0, 7, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_hor_of_day)
				+ "\", 1);");

		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (3, 0, 8, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_category)
				+ "\", 1);");

		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (4, 0, 9, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_product)
				+ "\", 1);");

		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (5, 0, 11, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_operator)
				+ "\", 1);");

		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (6, 0, 6, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_day_of_week)
				+ "\", 1);");

		// Rows 7 and 8 are the only ones with a type other than 0, namely 1 and 2.
		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (7, 0, 8, 1, 1,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_document_type)
				+ "\", 1);");

		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (8, 0, 8, 1, 2,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_payment)
				+ "\", 1);");

		// Rows 9 and 10 are the only ones with a nonzero custom_stat_x.
		db.execSQL("INSERT INTO "
				+ "custom_stat" + " (" + BaseColumns._ID + ", "
				+ "custom_stat_x" + ", "
				+ "custom_stat_y" + ", "
				+ "custom_stat_z" + ", "
				+ "custom_stat_type" + ", "
				+ "custom_stat_description" + ", "
				+ "custom_stat_predefined" + ") "
				+ " VALUES (9, 9, 12, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_product_and_day_slot)
				+ "\", 1);");

		db.execSQL("INSERT INTO "
				+ "custom_stat"
				+ " ("
				+ BaseColumns._ID
				+ ", "
				+ "custom_stat_x"
				+ ", "
				+ "custom_stat_y"
				+ ", "
				+ "custom_stat_z"
				+ ", "
				+ "custom_stat_type"
				+ ", "
				+ "custom_stat_description"
				+ ", "
				+ "custom_stat_predefined"
				+ ") "
				+ " VALUES (10, 8, 12, 1, 0,"
				+ "\""
				+ PosApplication.getInstance().getString(R.string.sales_per_category_and_day_slot)
				+ "\", 1);");
	}

	public static void createTableMenu(SQLiteDatabase db) {
		// _ID is TEXT here as well, so menu ids come from the caller. menu_tags_menu_id is TEXT to
		// match it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "menu" + " ("
				+ BaseColumns._ID
				+ " TEXT PRIMARY KEY, "
				+ "menu_name" + " TEXT NOT NULL, "
				+ "menu_price_1" + " REAL NOT NULL, "
				+ "menu_price_2" + " REAL NOT NULL, "
				+ "menu_price_3" + " REAL NOT NULL, "
				+ "menu_price_4" + " REAL NOT NULL, "
				+ "menu_vat" + " INTERGER NOT NULL, "
				+ "menu_coperto" + " INTEGER DEFAULT 0, "
				+ "menu_deleted" + " INTEGER DEFAULT 0, "
				+ "menu_stats_tag" + " TEXT default null" + ");");
	}

	public static void createTableTags(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes _ID the rowid, so SQLite assigns it when the insert omits it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tags" + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "tags_name" + " TEXT NOT NULL "
				+ ");");
	}

	public static void createTableProductTags(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "product_tags" + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "product_tags_product_id" + " INTEGER NOT NULL,"
				+ "product_tags_tag_id" + " TEXT NOT NULL "
				+ ");");
	}

	public static void createTableMenuTags(SQLiteDatabase db) {
		// menu_tags_position orders the tags inside a menu. menu_tags_optional defaults to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "menu_tags"
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, " 
				+ "menu_tags_menu_id" + " TEXT NOT NULL,"
				+ "menu_tags_tag_id" + " TEXT NOT NULL,"
				+ "menu_tags_position" + " INTEGER NOT NULL,"
				+ "menu_tags_optional" + " INTEGER DEFAULT 0" + ");");
	}

	public static void createTableTurni(SQLiteDatabase db) {
		// Only the operator is required. The start, end and closing fields stay NULL until they
		// are filled in.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "turni"
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "turni_operatore" + " INTEGER NOT NULL,"
				+ "turni_data_inizio" + " INTEGER,"
				+ "turni_data_fine" + " INTEGER,"
				+ "turni_apertura_turno" + " INTEGER,"
				+ "turni_chiusura_turno" + " INTEGER,"
				+ "turni_valore_inizio" + " REAL,"
				+ "turni_valore_fine" + " REAL,"
				+ "turni_idchiusura" + " INTEGER "
				+ ");");
	}

	public static void createTableOperazioniBorsellino(SQLiteDatabase db) {
		// The rows link to turni through idturno and to operators through idoperatore, but no
		// foreign keys are declared.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "operazioni_borsellino" + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "operazioni_borsellino_tipo" + " INTEGER NOT NULL,"
				+ "operazioni_borsellino_valore" + " REAL,"
				+ "operazioni_borsellino_data" + " INTEGER,"
				+ "operazioni_borsellino_idturno" + " INTEGER,"
				+ "operazioni_borsellino_idoperatore" + " INTEGER,"
				+ "operazioni_borsellino_idchiusura" + " INTEGER "
				+ ");");
	}

	public static void createTableSintesiConti(SQLiteDatabase db) {
		// Only the account id is required. The document, shift and client ids may be NULL.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "sintesi_conti" + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, "
				+ "sintesi_conti_idconto" + " INTEGER NOT NULL,"
				+ "sintesi_conti_iddocumento" + " INTEGER,"
				+ "sintesi_conti_idturno" + " INTEGER,"
				+ "sintesi_conti_totale_ordinato" + " REAL ,"
				+ "sintesi_conti_idclient" + " INTEGER"
				+ ");");
	}

	public static void createTableNetworkGroupsConfig(SQLiteDatabase db) {
		// The fiscal id defaults to an empty string rather than NULL, so readers get text even
		// when it was never set.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "network_groups_config" + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
				+ "group_name" + " TEXT NOT NULL, "
				+ "group_numero_chiusure" + " INTEGER DEFAULT 1, "
				+ "group_numero_letture" + " INTEGER DEFAULT 1,"
				+ "group_fiscal_id" + " TEXT DEFAULT ''"
				+ ");");
	}

	/** PRE BILL */
	public static void createTablePrebill(SQLiteDatabase db) {
		// prebill_signature is the column named as the signature target in the policy lists above.
		// Renaming it requires changing those calls too.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "prebill" + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, "
				+ "prebill_operator"
				+ " INTEGER,"
				+ "prebill_timestamp"
				+ " INTEGER,"
				+ "prebill_table"
				+ " INTEGER,"
				+ "prebill_counter"
				+ " INTEGER,"
				+ "prebill_value"
				+ " REAL,"
				+ "prebill_signature" + " TEXT" + ");");
	}

	public static void createTablePrebillItems(SQLiteDatabase db) {
		// prebill_items_size_id defaults to -1 and is not among the columns registered in the
		// signature policy.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "prebill_items" + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, "
				+ "prebill_items_timestamp"
				+ " INTEGER,"
				+ "prebill_items_product_id"
				+ " INTEGER,"
				+ "prebill_items_descrizione"
				+ " TEXT,"
				+ "prebill_items_quantita"
				+ " INTEGER,"
				+ "prebill_items_frazionario"
				+ " REAL default 1,"
				+ "prebill_items_misura"
				+ " INTEGER default 0,"
				+ "prebill_items_operator_id"
				+ " INTEGER,"
				+ "prebill_items_cost"
				+ " REAL,"
				+ "prebill_items_type"
				+ " INTEGER,"
				+ "prebill_items_reparto"
				+ " INTEGER,"
				+ "prebill_items_prebill_id"
				+ " INTEGER,"
				+ "prebill_items_size_id"
				+ " INTEGER DEFAULT -1"
				+ ");");
	}

	public static void createTableStornoLog(SQLiteDatabase db) {
		// The storno fields default to 0, 0 and '', so rows written before these columns existed
		// still read as plain values. storno_log_signature must keep this name to match the policy
		// calls.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "storno_log" + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, "
				+ "storno_log_timestamp"
				+ " INTEGER,"
				+ "storno_log_product_id"
				+ " INTEGER,"
				+ "storno_log_descrizione"
				+ " TEXT,"
				+ "storno_log_quantita"
				+ " INTEGER,"
				+ "storno_log_frazionario"
				+ " REAL default 1,"
				+ "storno_log_misura"
				+ " INTEGER default 0,"
				+ "storno_log_operator_id"
				+ " INTEGER,"
				+ "storno_log_cost"
				+ " REAL,"
				+ "storno_log_type"
				+ " INTEGER,"
				+ "storno_log_reparto"
				+ " INTEGER,"
				+ "storno_log_size_id"
				+ " INTEGER DEFAULT -1, "
				+ "storno_log_storno_reason"
				+ " INTEGER DEFAULT 0,"
				+ "storno_log_storno_type"
				+ " INTEGER DEFAULT 0,"
				+ "storno_log_storno_note"
				+ " TEXT DEFAULT '',"
				+ "storno_log_signature" + " TEXT" + ");");
	}
}
