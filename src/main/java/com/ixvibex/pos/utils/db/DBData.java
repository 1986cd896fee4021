package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.ArchiveExport;
import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.ChiusureSignature;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogDB;
import com.ixvibex.pos.utils.log.LogPolicy;
import com.ixvibex.pos.utils.log.LogPolicyItem;
import com.ixvibex.pos.utils.message.Messages;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.pellevel.commons.persistence.SimpleSavePref;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Nodes;

/**
 * Helper for the local database: creates and seeds the initial tables (rooms, tables,
 * categories, phases, fidelity, timetables, booking providers, configuration and messages).
 *
 * Schema builder: each static method issues the DDL for one table group on the given database, so
 * callers decide order and which groups run.
 *
 * Static helpers that create the configuration, menu, display, comanda, ticketing,
 * report and taxes tables, plus the payment and closing tables, and seed some of
 * them with default rows.
 *
 * Static helpers that each create one group of tables on an open SQLite database; they are called
 * with the database handle, not through an instance.
 *
 * Creates the database tables, indexes and triggers for documents, tickets,
 * happy hours, network settings, covers, VAT groups and preferences.
 *
 * Static helpers that seed default rows into the "preference" table and create a few small tables,
 * always working on the SQLiteDatabase the caller passes in.
 *
 * onCreate builds the full schema for a new database. Most steps below use plain CREATE TABLE
 * without IF NOT EXISTS, so a second run on the same database fails at the first such table.
 *
 * Database helper that owns the schema and its upgrade path; updateDB brings a database at any
 * older version up to the current one in a single pass.
 */
public class DBData extends SQLiteOpenHelper {	
	/**
	 * Holds the schema version handed to SQLiteOpenHelper; it stays 0 until the constructor
	 * assigns 770, so reading it before any instance exists gives 0.
	 */
	static int versionDB = 0;		
	
	protected DBData() {
		// The assignment inside the argument sets the static field and passes the same value, so
		// versionDB and the helper's version are always equal once an instance is built.
		super(PosApplication.getInstance(), "ordinazioni.db", null, versionDB
				= 770);
	}
	
	ProgressListener progressListener = null;
	String prevProgress = "";

	/** Set by onCreate: this process found no database and built it. */
	private boolean justCreated = false;

	public boolean isJustCreated() {
		return justCreated;
	}
	public void setProgressListener(ProgressListener pl){
		this.progressListener = pl;
	}
	
	public interface ProgressListener{
		void onProgressUpdated(String description);
	}

	 /**
     * This method returns a new DBData instance of the class
     * bound in the injector.
     */
	public static DBData C(){
		DBData ret = null;
		try {
			// Creates a new instance on every call through the class bound in the injector, which
			// needs an accessible no-arg constructor; a subclass may be bound in place of this
			// one.
			ret = Injector.I().getActualClass(DBData.class).newInstance();
		} catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
	    // Returns null when reflection fails, so callers must check the result before use.
	    return ret;
	}
		
	static String getForeignKey(String colName, String refTable) {		
		return "FOREIGN KEY(" + colName + ") REFERENCES " + refTable + "(_id) ";		
	}

	/**
	 * Seeds one room and 30 tables that point to it; the room must exist first so its row id can
	 * be stored in table_room.
	 */
	void insert_tables(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		
		// default room = "sala 1"
		values.put("room_descr", PosApplication.getInstance().getString(R.string.sala) + " 1");
		db.insertOrThrow("room", null, values);
		values.clear();
		
		// last_insert_rowid() is per connection and returns the room just inserted only if nothing
		// else was inserted on this connection in between.
		Cursor cur = db.rawQuery("select last_insert_rowid();", null);
		cur.moveToFirst();
		int room_id = cur.getInt(0);
		cur.close();
		
		// default tables: 1 to 30
		db.beginTransaction();		
		for (int i=0; i<30; i++) {
			values.put("table_descr", i+1);
			values.put("table_room", room_id);
			// Tables start with table_locked = -1 and 0 seats.
			values.put("table_locked", -1);
			values.put("table_seats", 0);
			db.insertOrThrow("tavolo", null, values); // tables
			values.clear();
		}
		db.setTransactionSuccessful();
		// There is no finally here, so an exception from insertOrThrow leaves the transaction
		// open; the other seeding methods close theirs in finally.
		db.endTransaction();
	}

	/**
	 * Seeds five categories named from the localized string plus 1 to 5, with category_index 1 to
	 * 5 fixing their order.
	 */
	void insert_default_categories(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			
			for (int i=0; i<5; i++) {
				// Example: if the string is "reparto", names are REPARTO1 through REPARTO5; only
				// the string is upper-cased, before the number is appended.
				values.put("category_name", PosApplication.getInstance().getString(R.string.reparto).toUpperCase() + (i+1));
				values.put("category_index", i + 1);	// order
				values.put("category_vat_index", 1);	// default vat
				values.put("category_default_price", 1);
				values.put("category_max_price", 0.0);
				db.insertOrThrow("category", null, values);
				values.clear();
			}
			db.setTransactionSuccessful();
		} finally {		
			db.endTransaction();
		}
	}
	
	/**
	 * Adds one counter row, starting at 0, for each existing category, so it must run after the
	 * categories are inserted; with no categories it inserts nothing.
	 */
	void insertDefaultCountersForCategories(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			final ContentValues values = new ContentValues();
			
			// read all categories
			Cursor category_id_cursor = db.query(
					"category", 
					null, 
					null, 
					null, 
					null, 
					null, 
					"category_index" 				// ordinamento categorie
			);
			
			// All ids are read into memory and the cursor is closed before any insert, so the
			// inserts never run while the cursor is still being read.
			ArrayList<int[]> category_id_array = new ArrayList<int[]>(); 
			while (category_id_cursor.moveToNext()) {
				int category_id = category_id_cursor.getInt(
						category_id_cursor.getColumnIndex(
								"_id"
								)
						);
				category_id_array.add(new int []{ category_id });
			}
			category_id_cursor.close();
			
			for (int i=0; i<category_id_array.size(); i++) {
				values.put("config_counter_category_id", category_id_array.get(i)[0] );
				values.put("config_counter_number", 0);	// default counter number: 0
				db.insertOrThrow("config_counter_for_category", null, values);
				values.clear();
			}
			
			db.setTransactionSuccessful();
		} finally {		
			db.endTransaction();
		}
		
	}
	

	/**
	 * Seeds four course phases with phase_index 1 to 4, in one transaction so either all four rows
	 * exist or none do.
	 */
	void insert_phases(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		db.beginTransaction();
		try {
			values.put("phase_index", 1);			
			values.put("phase_descr", PosApplication.getInstance().getString(R.string.prima_portata));
			db.insertOrThrow("phase", null, values);
			values.clear();

			values.put("phase_index", 2);
			values.put("phase_descr", PosApplication.getInstance().getString(R.string.seconda_portata));
			db.insertOrThrow("phase", null, values);
			values.clear();

			values.put("phase_index", 3);
			values.put("phase_descr", PosApplication.getInstance().getString(R.string.terza_portata));
			db.insertOrThrow("phase", null, values);
			values.clear();

			values.put("phase_index", 4);
			values.put("phase_descr", PosApplication.getInstance().getString(R.string.quarta_portata));
			db.insertOrThrow("phase", null, values);
			values.clear();			

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}	

	
	void createImageTaskTable(SQLiteDatabase db) {
		// Dropping first means every call recreates image_tasks empty.
		db.execSQL("DROP TABLE IF EXISTS image_tasks");
		db.execSQL("CREATE TABLE image_tasks (_id INTEGER PRIMARY KEY, img_url TEXT NOT NULL, md5 TEXT NOT NULL, catalog_id INTEGER NOT NULL, task TEXT NOT NULL,product_id INTEGER, category_id INTEGER );");
	}
	
	
	
	// TABELLA CHE CONTIENE LE OPERAZIONI DI SYNC
	void createSyncTables(SQLiteDatabase db) {
		// The key is (table_name, id), so each table row has at most one pending sync entry.
		db.execSQL("CREATE TABLE sync (id INTEGER NOT NULL, action TEXT NOT NULL, table_name TEXT NOT NULL, PRIMARY KEY (table_name, id));");		
	}
	
	void createBookingTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE weekly_timetable (_id INTEGER PRIMARY KEY, weekly_timetable_day_of_week INTEGER, weekly_timetable_launch_flag INTEGER, weekly_timetable_dinner_flag INTEGER);");
		db.execSQL("CREATE TABLE exceptions_timetable (_id INTEGER PRIMARY KEY, exceptions_timetable_year INTEGER, exceptions_timetable_month INTEGER, exceptions_timetable_day INTEGER, exceptions_timetable_launch_flag INTEGER, exceptions_timetable_dinner_flag INTEGER, exceptions_timetable_external_provider_launch_seats INTEGER, exceptions_timetable_external_provider_dinner_seats INTEGER, exceptions_timetable_external_provider_launch_blocked INTEGER, exceptions_timetable_external_provider_dinner_blocked INTEGER);");
		db.execSQL("CREATE TABLE booking (_id INTEGER PRIMARY KEY, booking_status INTEGER, booking_provider INTEGER, booking_first_name TEXT, booking_last_name TEXT, booking_tel TEXT, booking_seats INTEGER, booking_year INTEGER, booking_month INTEGER, booking_day_of_month INTEGER, booking_day INTEGER, booking_hour INTEGER, booking_minute INTEGER, booking_sitting INTEGER, booking_note TEXT, booking_table_pos_id INTEGER, booking_table_conto_id INTEGER, booking_table TEXT);");
		db.execSQL("CREATE TABLE booking_provider (_id INTEGER PRIMARY KEY, booking_provider_name TEXT, booking_provider_email TEXT, booking_provider_telephone TEXT, booking_provider_seats_per_booking INTEGER, booking_provider_seats_reserved INTEGER, booking_provider_seats_for_two INTEGER, booking_provider_mean_time INTEGER);");
	}
	
	
	/**
	 * In client-server mode no fidelity tables, triggers or default profiles are created locally.
	 */
	void createFidelityTables(SQLiteDatabase db) {		
		if (Configs.clientserver) {
			return;
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS fidelity_profile (_id INTEGER PRIMARY KEY, fidelity_discount_perc FLOAT,fidelity_name TEXT,fidelity_listino INTEGER,fidelity_amount FLOAT,fidelity_points INTEGER);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS fidelity_discount (_id INTEGER PRIMARY KEY, discount_profile_id INTEGER,discount_category_id INTEGER,discount_perc FLOAT);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS fidelity_points (_id INTEGER PRIMARY KEY, points_profile_id INTEGER,points_category_id INTEGER,points_amount INTEGER,points_points INTEGER);");
		// card_code is UNIQUE, and fidelity_operation rows are tied to a card by this code rather
		// than by a row id.
		db.execSQL("CREATE TABLE  IF NOT EXISTS fidelity_card (card_profile_id INTEGER,card_customer_id INTEGER,card_code TEXT UNIQUE,card_points FLOAT,card_daily_max FLOAT,card_corporate INTEGER,card_pre_paid INTEGER,card_points_card INTEGER DEFAULT 0,card_charge_type INTEGER,card_amount FLOAT);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS fidelity_operation (_id INTEGER PRIMARY KEY, fidelity_operation_client_index INTEGER,fidelity_operation_chiusura_id INTEGER,fidelity_operation_card_code TEXT,fidelity_operation_time INTEGER,fidelity_operation_type INTEGER,fidelity_operation_value FLOAT,fidelity_operation_tot_amount FLOAT,fidelity_operation_ticket_amount FLOAT,fidelity_operation_doc_id INTEGER,fidelity_operation_award TEXT,fidelity_operation_tot_points FLOAT);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS fidelity_award (_id INTEGER PRIMARY KEY, award_profile INTEGER,award_points INTEGER,award_description TEXT);");		
		// Deleting a profile removes its points, discounts and awards, and moves its cards to
		// profile 1, so profile _id 1 is expected to stay present.
		db.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_fidelity_profiles BEFORE DELETE ON fidelity_profile FOR EACH ROW BEGIN DELETE from fidelity_points WHERE points_profile_id= OLD._id; DELETE from fidelity_discount WHERE discount_profile_id= OLD._id; DELETE from fidelity_award WHERE award_profile= OLD._id; UPDATE fidelity_card SET card_profile_id= 1 WHERE card_profile_id= OLD._id; END;");
		// Deleting a card also deletes its operations, which are matched by card code.
		db.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_fidelity_operation BEFORE DELETE ON fidelity_card FOR EACH ROW BEGIN DELETE from fidelity_operation WHERE fidelity_operation_card_code= OLD.card_code; END;");
		// Fires on every card update and copies the new code to the matching operations; with an
		// unchanged code this rewrites the code to the same value.
		db.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_update_fidelity_card_code BEFORE UPDATE ON fidelity_card FOR EACH ROW BEGIN UPDATE fidelity_operation SET fidelity_operation_card_code= NEW.card_code WHERE fidelity_operation_card_code= OLD.card_code; END;");
		// Needs the category table to exist already, because the trigger is defined on it.
		db.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_category_fidelity BEFORE DELETE ON category FOR EACH ROW BEGIN DELETE from fidelity_points WHERE points_category_id= OLD._id; DELETE from fidelity_discount WHERE discount_category_id= OLD._id; END;");
		
		// The four default profiles use fixed ids 1 to 4; on a repeated call the first duplicate
		// id throws, the exception is dropped, and the remaining inserts are skipped.
		try{
			ContentValues values = new ContentValues();
			values.put("_id", 1);
			values.put("fidelity_name", "Standard");
			values.put("fidelity_listino", 0);
			values.put("fidelity_discount_perc", 0.0);
			values.put("fidelity_amount", 0);
			values.put("fidelity_points", 0);
			db.insertOrThrow("fidelity_profile", null, values);
			values.clear();
			
			values.put("_id", 2);
			values.put("fidelity_name", "Silver");
			values.put("fidelity_listino", 1);
			values.put("fidelity_discount_perc", 5.0);
			values.put("fidelity_amount", 10);
			values.put("fidelity_points", 1);
			db.insertOrThrow("fidelity_profile", null, values);
			values.clear();
			
			values.put("_id", 3);
			values.put("fidelity_name", "Gold");
			values.put("fidelity_listino", 1);
			values.put("fidelity_discount_perc", 7.0);
			values.put("fidelity_amount", 10);
			values.put("fidelity_points", 2);
			db.insertOrThrow("fidelity_profile", null, values);
			values.clear();
			
			values.put("_id", 4);
			values.put("fidelity_name", "Platinum");
			values.put("fidelity_listino", 1);
			values.put("fidelity_discount_perc", 10.0);
			values.put("fidelity_amount", 10);
			values.put("fidelity_points", 5);
			db.insertOrThrow("fidelity_profile", null, values);
			values.clear();
		}
		catch(Exception e){}
	}
	
	/**
	 * Seeds days of week 1 to 7, with lunch and dinner flags off for day 1 and on for days 2 to 7.
	 */
	void insert_timetable(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		db.beginTransaction();
		try {
			values.put("weekly_timetable_day_of_week", 1);		
			values.put("weekly_timetable_launch_flag", 0);
			values.put("weekly_timetable_dinner_flag", 0);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();

			values.put("weekly_timetable_day_of_week", 2);
			values.put("weekly_timetable_launch_flag", 1);
			values.put("weekly_timetable_dinner_flag", 1);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();

			values.put("weekly_timetable_day_of_week", 3);
			values.put("weekly_timetable_launch_flag", 1);
			values.put("weekly_timetable_dinner_flag", 1);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();

			values.put("weekly_timetable_day_of_week", 4);
			values.put("weekly_timetable_launch_flag", 1);
			values.put("weekly_timetable_dinner_flag", 1);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();			
			
			values.put("weekly_timetable_day_of_week", 5);
			values.put("weekly_timetable_launch_flag", 1);
			values.put("weekly_timetable_dinner_flag", 1);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();
			
			values.put("weekly_timetable_day_of_week", 6);
			values.put("weekly_timetable_launch_flag", 1);
			values.put("weekly_timetable_dinner_flag", 1);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();
			
			values.put("weekly_timetable_day_of_week", 7);
			values.put("weekly_timetable_launch_flag", 1);
			values.put("weekly_timetable_dinner_flag", 1);
			db.insertOrThrow("weekly_timetable", null, values);
			values.clear();			

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}	
	
	/**
	 * The two providers get fixed ids 0 and 1, so booking_provider values can refer to them
	 * directly.
	 */
	void insert_booking_provider(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		db.beginTransaction();
		try {
			values.put("_id", 0);
			values.put("booking_provider_name", "Atos");
			values.put("booking_provider_seats_per_booking", 6);
			values.put("booking_provider_seats_reserved", 50);
			values.put("booking_provider_seats_for_two", 10);
			values.put("booking_provider_mean_time", 2);
			db.insertOrThrow("booking_provider", null, values);
			values.clear();

			values.put("_id", 1);
			values.put("booking_provider_name", "MiSiedo");
			values.put("booking_provider_seats_per_booking", 6);
			values.put("booking_provider_seats_reserved", 50);
			values.put("booking_provider_seats_for_two", 10);
			values.put("booking_provider_mean_time", 2);
			db.insertOrThrow("booking_provider", null, values);
			values.clear();

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}		


	/**
	 * Inserts the single configuration row of defaults; calling it again adds a second row.
	 */
	void init_config(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("config_listino", 1);
		values.put("config_ordinamento_preferiti", 0);
		values.put("config_mostra_immagini_preferiti", 1);
		values.put("config_mostra_immagini_categorie", 0);
		values.put("config_mostra_immagini_prodotti", 1);
		values.put("config_mostra_colori_prodotti", 0);
		values.put("config_ordine_categorie", 0);
		values.put("config_ordine_prodotti", 0);
		values.put("config_ordine_varianti", 0);
		values.put("config_ordine_buoni_pasto", 0);
		values.put("config_mostra_tastiera_pos", 0);		
		values.put("config_fidelity_load_doc_type", 2);
		values.put("config_fidelity_unload_doc_type", 1);
		values.put("config_num_reprint_last_doc", 1);
		values.put("config_ordinamento_comanda", 0);
		values.put("config_backup_dir", Utils.getDefaultBackupPath());

		if (Customization.isAdytech())
			values.put("config_currency", "₪");

		// Seconds since the epoch, which config_setup and config_check are both derived from.
		long unix_time = System.currentTimeMillis() / 1000L;
		// Example: unix_time 1000000000 stores 945674568 in config_setup.
		values.put("config_setup", unix_time - 54325432);
		// config_check is the MD5 of the decimal unix_time string, so config_setup + 54325432
		// gives back the value that was hashed.
		values.put("config_check", Utils.md5(Long.toString(unix_time)));		
		db.insertOrThrow("config", null, values);
		values.clear();
	}	

	
	/**
	 * Seeds the three default messages from localized strings, all in one transaction.
	 */
	void insert_messages(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		db.beginTransaction();
		try {
			values.put("message_text", PosApplication.getInstance().getString(R.string.messaggio_uno));
			db.insertOrThrow("message", null, values);
			values.clear();
			
			values.put("message_text", PosApplication.getInstance().getString(R.string.messaggio_due));
			db.insertOrThrow("message", null, values);
			values.clear();
			
			values.put("message_text", PosApplication.getInstance().getString(R.string.messaggio_tre));
			db.insertOrThrow("message", null, values);
			values.clear();
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}	
	
	/**
	 * Seeds the default operators with fixed ids 0, 1 and (fiscal only) 2, each with a profile at
	 * index 0. The fixed ids mean calling this on a table that already holds them throws.
	 */
	public static void insert_operators(SQLiteDatabase db) {
		long id;
        ContentValues cv = new ContentValues();
        // All operator and profile inserts share one transaction; any insertOrThrow failure skips
        // setTransactionSuccessful, so endTransaction rolls back and no operator is left without a
        // profile row.
        db.beginTransaction();
        try {
        	cv.put("_id", 0);
            cv.put("operator_name", PosApplication.getInstance().getString(R.string.tecnico));
            cv.put("operator_code", "1234");
            cv.put("operator_annulla_conto",  	1);
            cv.put("operator_cambio_prezzo",  	1);
            cv.put("operator_cambio_quantita",  	1);
            cv.put("operator_statistiche",  		1);
            cv.put("operator_chiusura_cassa",  	1);
            cv.put("operator_chiusura_conti",  	1);
            cv.put("operator_modifica_archivi",  1);
            cv.put("operator_estratto_conto",  	1);
            cv.put("operator_funzioni_cassa",  	1);
            cv.put("operator_selezione_tavoli",  1);
            cv.put("operator_voucher_sell",  	1);
            cv.put("operator_storno_broken",  	1);
            cv.put("operator_storno_reklamation",1);
            cv.put("operator_storno_gift",  		1);
            cv.put("operator_storno_personal",  	1);
            cv.put("operator_deposito",  		1);
            cv.put("operator_prelievo",  		1);
            cv.put("operator_voucher_cash",  	1);
            cv.put("operator_daily_report",  		1);
            cv.put("operator_configs",  			1);
            cv.put("operator_riapertura_conto",  1);
            cv.put("operator_ristampa_ultimo_scontrino",  1);
            cv.put("operator_open_turn_operator",  0);
            cv.put("operator_close_turn_operator",  0);
            // insertOrThrow returns the new row id; with "_id" set explicitly this is that value
            // (0 here), and it links the profile row below. A duplicate _id throws and aborts the
            // whole seeding.
            id = db.insertOrThrow("operator", null, cv);
    		cv.clear();
    		cv.put("profile_index", 0);
    		cv.put("profile_operator_id", id);
    		db.insertOrThrow("operator_profile", null, cv);
    		
    		cv.clear();
        	cv.put("_id", 1);
        	cv.put("operator_name",  PosApplication.getInstance().getString(R.string.administrator));
        	cv.put("operator_code", "9999");
        	cv.put("operator_annulla_conto", 	1);
        	cv.put("operator_cambio_prezzo",  	1);
        	cv.put("operator_cambio_quantita", 	1);
        	cv.put("operator_statistiche",  		1);
        	cv.put("operator_chiusura_cassa",  	1);
        	cv.put("operator_chiusura_conti",  	1);
        	cv.put("operator_modifica_archivi",  1);
        	cv.put("operator_estratto_conto",  	1);
        	cv.put("operator_funzioni_cassa",  	1);
        	cv.put("operator_selezione_tavoli",  1);
        	cv.put("operator_riapertura_conto",  1);
            cv.put("operator_configs",  			1);
            cv.put("operator_ristampa_ultimo_scontrino",  1);
            id = db.insertOrThrow("operator", null, cv);
    		cv.clear();
    		cv.put("profile_index", 0);
    		cv.put("profile_operator_id", id);
    		db.insertOrThrow("operator_profile", null, cv);
    		
    		cv.clear();
    		cv.put("_id", 2);
    		cv.put("operator_name",  PosApplication.getInstance().getString(R.string.administrator)+" 2");
    		cv.put("operator_code", OperatorList.Operator.RESERVED_CODE_1);
            cv.put("operator_annulla_conto", 	1);
    		cv.put("operator_cambio_prezzo",  	1);
    		cv.put("operator_cambio_quantita", 	1);
    		cv.put("operator_statistiche",  		1);
    		cv.put("operator_chiusura_cassa",  	1);
    		cv.put("operator_chiusura_conti",  	1);
    		cv.put("operator_modifica_archivi",  1);
    		cv.put("operator_estratto_conto",  	1);
    		cv.put("operator_funzioni_cassa",  	1);
    		cv.put("operator_selezione_tavoli",  1);
            cv.put("operator_configs",  			1);
            cv.put("operator_ristampa_ultimo_scontrino",  1);
            cv.put("operator_open_turn_operator",  0);
            cv.put("operator_close_turn_operator",  0);
    		// The second administrator row is always inserted first, and the lines below delete it
    		// on non-fiscal versions, inside the same transaction, so no profile row ever points
    		// at it there.
    		id = db.insertOrThrow("operator", null, cv);
    		// Clearing here means the fiscal branch starts from an empty set, so the profile row
    		// carries only profile_index and profile_operator_id, not leftover operator fields.
    		cv.clear();
    		// the second administrator is kept only on fiscal versions
    		if (!Platform.isFiscalVersion())
    			db.delete("operator", "_id=2", null);
    		else {
    			cv.put("profile_index", 0);
    			cv.put("profile_operator_id", id);
    			db.insertOrThrow("operator_profile", null, cv);
    		}
    		
    		db.setTransactionSuccessful();
        }
        finally {
           db.endTransaction();
        }
	}

	void insert_devices(SQLiteDatabase db) {
		// Printer width defaults to 48; only ABOX/Walle platforms other than ABOX3 use 32. The
		// width is stored only on ABOX/Walle rows, so other platforms fall back to the column
		// default.
		int paper_width = Platform.isABOXOrWalle() ? (Platform.isABOX3() ? 48 : 32) : 48;
		ContentValues cv = new ContentValues();
		// Explicit ids are set only in client-server mode, where the slots are fixed at 1 to 7
		// even if the optional rows are skipped; otherwise SQLite assigns ids in insertion order.
		if(Configs.clientserver) {
			cv.put("_id", 1);
		}
        cv.put("device_name", "server");
    	cv.put("device_type", 0);
    	cv.put("device_address", "192.168.1.50");
    	db.insertOrThrow("device", null, cv);
    	cv.clear();

    	if (Configs.clientserver) {
    		cv.put("_id", 2);
    	}
		if (Platform.isFiscalVersion())
	    	cv.put("device_name", PosApplication.getInstance().getString(R.string.preconti));
		else
	    	cv.put("device_name", PosApplication.getInstance().getString(R.string.bills));
    	cv.put("device_type", 4);
    	if (Platform.isABOXOrWalle()) {
	    	cv.put("device_connection_type", 1);
	    	cv.put("device_printer_width", paper_width);
    	}
    	cv.put("device_address", "192.168.1.100");
    	cv.put("device_index", 1);
    	cv.put("device_port", "9100");
    	cv.put("device_beep", 0);
    	db.insertOrThrow("device", null, cv);
    	cv.clear();

    	if (Configs.clientserver) {
    		cv.put("_id", 3);
    	}
    	cv.put("device_name", PosApplication.getInstance().getString(R.string.docs));
    	cv.put("device_type", 6);
    	if (Platform.isABOXOrWalle()) {
    		cv.put("device_connection_type", 1);
    		cv.put("device_printer_width", paper_width);
    	}
    	cv.put("device_address", "192.168.1.100");
    	cv.put("device_index", 2);
    	cv.put("device_port", "9100");
    	cv.put("device_beep", 0);
    	db.insertOrThrow("device", null, cv);
    	cv.clear();	
    	
    	// The exit printers exist only when vertical 4 is active, and the second and third only
    	// when the platform is not Base. device_index stays fixed at 3 to 5 either way, so gaps
    	// can appear.
    	if(VerticalsManager.getInstance().isActive(4)){
	    	if (Configs.clientserver) {
	    		cv.put("_id", 4);
	    	}
	    	cv.put("device_name", PosApplication.getInstance().getString(R.string.uscita)+" 1");
	    	cv.put("device_type", 3);
	    	cv.put("device_address", "192.168.1.100");
	    	cv.put("device_connection_type", 0);
	    	cv.put("device_index", 3);
	    	cv.put("device_port", "9100");
	    	cv.put("device_beep", 1);
	    	db.insertOrThrow("device", null, cv);
	    	cv.clear(); 
	    	
	    	if(!Platform.isBase()){
		    	if(Configs.clientserver) {
			    	cv.put("_id", 5);
				} 
		    	cv.put("device_name", PosApplication.getInstance().getString(R.string.uscita)+" 2");
		    	cv.put("device_type", 3);
		    	cv.put("device_connection_type", 0);
		    	cv.put("device_address", "192.168.1.100");
		    	cv.put("device_index", 4);
		    	cv.put("device_port", "9100");
		    	cv.put("device_beep", 1);
		    	db.insertOrThrow("device", null, cv);
		    	cv.clear();
		    	
		    	if (Configs.clientserver) {
		    		cv.put("_id", 6);
		    	}    				
		    	cv.put("device_name", PosApplication.getInstance().getString(R.string.uscita)+" 3");
		    	cv.put("device_type", 3);
		    	cv.put("device_address", "192.168.1.100");
		    	cv.put("device_connection_type", 0);
		    	cv.put("device_index", 5);
		    	cv.put("device_port", "9100");
		    	// Unlike exits 1 and 2, device_beep is not set here, so this row takes the column
		    	// default.
		    	db.insertOrThrow("device", null, cv);	
		    	cv.clear();
	    	}
    	}
    	
    	if (Configs.clientserver) {
    		cv.put("_id", 7);
    	}
    	cv.put("device_name", PosApplication.getInstance().getString(R.string.riepilogo));
    	cv.put("device_type", 5);
    	cv.put("device_address", "192.168.1.100");
    	cv.put("device_connection_type", 0);
    	cv.put("device_index", 6);
    	// The summary device is the only one created with device_enabled 0.
    	cv.put("device_enabled", 0);
    	cv.put("device_port", "9100");
    	cv.put("device_beep", 0);
    	db.insertOrThrow("device", null, cv);
    	cv.clear();
	}
	
	/**
	 * Minutes since midnight, inclusive on both ends: each stop is the next start minus one, e.g.
	 * breakfast 360..659 and dinner 960..1439, so the four slots cover the day with no gap or
	 * overlap.
	 */
	public static void update_statistic_fixed_tables(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// The transaction is not wrapped in try/finally, so if an insert throws, endTransaction is
		// never reached and the transaction stays open on this connection.
		db.beginTransaction();
		
		cv.put("time_slot_of_day_index", 1);
		cv.put("time_slot_of_day_name", "night");
		cv.put("time_slot_of_day_start", 0);
		cv.put("time_slot_of_day_stop", (6*60)-1);
		db.insertOrThrow("time_slot_of_day", null, cv);
		cv.clear();
		
		cv.put("time_slot_of_day_index", 2);
		cv.put("time_slot_of_day_name", "breakfast");
		cv.put("time_slot_of_day_start", 6*60);
		cv.put("time_slot_of_day_stop", (11*60)-1);
		db.insertOrThrow("time_slot_of_day", null, cv);
		cv.clear();

		cv.put("time_slot_of_day_index", 3);
		cv.put("time_slot_of_day_name", "launch");
		cv.put("time_slot_of_day_start", 11*60);
		cv.put("time_slot_of_day_stop", (16*60)-1);
		db.insertOrThrow("time_slot_of_day", null, cv);
		cv.clear();

		cv.put("time_slot_of_day_index", 4);
		cv.put("time_slot_of_day_name", "dinner");
		cv.put("time_slot_of_day_start", 16*60);
		cv.put("time_slot_of_day_stop", (24*60)-1);
		db.insertOrThrow("time_slot_of_day", null, cv);
		cv.clear();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		
	}

	/**
	 * Payment ids are fixed, not autoincremented, so each branch must avoid reusing one. Id 5 is
	 * never inserted.
	 */
	void insert_payment_types(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
    	cv.put("pagamento_id", 1);
    	if(Customization.isAdytech()) {
    		cv.put("pagamento_descrizione", "\u05d1\u05e6\u05e2");
    	} else {
    		cv.put("pagamento_descrizione",
    				PosApplication.getInstance().getString(R.string.payments_cash).toUpperCase());
    	}
    	cv.put("pagamento_abilita_resto", 1);
    	cv.put("pagamento_apri_cassetto", 1);
    	cv.put("pagamento_somma_cassa", 1);
    	db.insertOrThrow("pagamenti", null, cv);
    	cv.clear();
        
    	cv.put("pagamento_id", 2);
    	cv.put("pagamento_descrizione",
    			PosApplication.getInstance().getString(R.string.payments_credit_card).toUpperCase());
    	cv.put("pagamento_credito", 0);
    	cv.put("pagamento_non_riscosso", 0);
    	cv.put("pagamento_apri_cassetto", 0);
    	if(Customization.isAdytech()) {
        	cv.put("pagamento_procedura", 1);    		
    	}
    	if(Customization.isKassatiimi()) {
        	cv.put("pagamento_procedura", 2);    		
    	}
    	db.insertOrThrow("pagamenti", null, cv);
    	cv.clear();

    	cv.put("pagamento_id", 3);
    	cv.put("pagamento_descrizione",
    			PosApplication.getInstance().getString(R.string.payments_check).toUpperCase());
    	cv.put("pagamento_credito", 0);
    	cv.put("pagamento_non_riscosso", 0);
    	cv.put("pagamento_apri_cassetto", 1);
    	cv.put("pagamento_somma_cassa", 1);
    	db.insertOrThrow("pagamenti", null, cv);
    	cv.clear();

    	// Id 4 is omitted on Walle. Non-fiscal builds store 1 in pagamento_non_riscosso, while
    	// fiscal builds store TenderItem.TIPO_NON_RISCOSSO_FATTURA there.
    	if (!Platform.isWallE()) {
	    	if (!Platform.isFiscalVersion()) {
		    	cv.put("pagamento_id", 4);
		    	cv.put("pagamento_descrizione",
		    		PosApplication.getInstance().getString(R.string.payments_not_paid).toUpperCase());
		    	cv.put("pagamento_apri_cassetto", 0);
		    	cv.put("pagamento_abilita_resto", 0);
		    	cv.put("pagamento_credito", 0);
		    	cv.put("pagamento_non_riscosso", 1);
		    	db.insertOrThrow("pagamenti", null, cv);
		    	cv.clear();
	    	} else {
				cv.put("pagamento_id", 4);
				cv.put("pagamento_descrizione",
						PosApplication.getInstance().getString(R.string.non_riscosso_fattura).toUpperCase());
				cv.put("pagamento_apri_cassetto", 0);
	            cv.put("pagamento_abilita_resto", 0);
	            cv.put("pagamento_credito", 0);
	            cv.put("pagamento_non_riscosso", TenderItem.TIPO_NON_RISCOSSO_FATTURA);
				db.insertOrThrow("pagamenti", null, cv);
				cv.clear();
	    	}
    	}
    	
    	// Adytech installs stop after ids 1 to 4, so they get no meal-ticket, fiscal or evronix
    	// payments.
    	if(Customization.isAdytech())
    		return;
    	
    	if (!Platform.isWallE()) {
	    	cv.put("pagamento_id", 6);
	    	cv.put("pagamento_descrizione",
	    			PosApplication.getInstance().getString(R.string.payments_ticket_restaurant).toUpperCase());
	    	cv.put("pagamento_buoni_pasto", 1);
	    	db.insertOrThrow("pagamenti", null, cv);
	    	cv.clear();
    	}
    	
    	if(Platform.isFiscalVersion()) {
			if(!Platform.isWallE()) {
				cv.put("pagamento_id",
						7);
		        cv.put("pagamento_descrizione",
		                "ralvivel");
		        cv.put("pagamento_credito", 0);
				cv.put("pagamento_non_riscosso", 0);
				cv.put("pagamento_apri_cassetto", 0);
				cv.put("pagamento_procedura", 7);
				db.insertOrThrow("pagamenti", null, cv);
				cv.clear();
			}
    		
    		cv.put("pagamento_id", 8);
	        cv.put("pagamento_descrizione",
	                PosApplication.getInstance().getString(R.string.payments_cashmatic).toUpperCase());
	        cv.put("pagamento_abilita_resto", 0);
	    	cv.put("pagamento_credito", 0);
	    	cv.put("pagamento_non_riscosso", 0);
	    	cv.put("pagamento_apri_cassetto", 0);
	    	cv.put("pagamento_procedura", 8);
	    	db.insertOrThrow("pagamenti", null, cv);
	    	cv.clear();

            cv.put("pagamento_id",
            		10);
            cv.put("pagamento_descrizione",
                    PosApplication.getInstance().getString(R.string.payments_cima).toUpperCase());
            cv.put("pagamento_abilita_resto", 1);
            cv.put("pagamento_somma_cassa", 1);
			cv.put("pagamento_credito", 0);
			cv.put("pagamento_non_riscosso", 0);
			cv.put("pagamento_apri_cassetto", 0);
			// These repeat the pagamento_abilita_resto and pagamento_somma_cassa values put a few
			// lines above; ContentValues keeps one entry per key, so the row is unchanged.
			cv.put("pagamento_abilita_resto", 1);
            cv.put("pagamento_somma_cassa", 1);
			cv.put("pagamento_procedura", 16);
			db.insertOrThrow("pagamenti", null, cv);
			cv.clear();

			if (!Platform.isWallE()) {
	    		cv.put("pagamento_id", 9);
				// The description is a literal uppercased at runtime, not a resource string, so it
				// is not localized.
				cv.put("pagamento_descrizione", "scissione pagamenti IVA".toUpperCase());
				cv.put("pagamento_abilita_resto", 0);
				cv.put("pagamento_credito", 0);
				cv.put("pagamento_non_riscosso", 0);
				cv.put("pagamento_apri_cassetto", 0);
				db.insertOrThrow("pagamenti", null, cv);
				cv.clear();
			}
		
    	}
    	
    	// Both this block and the fiscal non-Walle block use pagamento_id 9; if evronix is set on
    	// such a build, this insertOrThrow fails on the duplicate id.
    	if (Customization.evronix) {
    		cv.put("pagamento_id",
    				9);
            cv.put("pagamento_descrizione",
                    PosApplication.getInstance().getString(R.string.payments_evronix).toUpperCase());
            cv.put("pagamento_credito", 0);
    		cv.put("pagamento_non_riscosso", 0);
    		cv.put("pagamento_apri_cassetto", 0);
    		cv.put("pagamento_procedura", 9);
    		db.insertOrThrow("pagamenti", null, cv);
    		cv.clear();
    	}
	}

	
	/**
	 * Creates the counters table and its single starting row. Most counters start at 1 both by
	 * column default and by the explicit values below, so the row matches a default insert.
	 */
	void createTableContatori(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE contatori (" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        		"progr_scontrini INTEGER DEFAULT 1," +
        		"progr_tax_number INTEGER DEFAULT 1," +
        		"progr_non_fiscale INTEGER DEFAULT 1," +
        		"progr_note_credito INTEGER DEFAULT 1," +
        		"progr_fatture INTEGER DEFAULT 1," +
        		"progr_tallon INTEGER DEFAULT 1," +
        		"numero_reset_progr_tallon INTEGER DEFAULT 0," +
        		"abilitazione_numeri_progressivo_per_categorie INTEGER DEFAULT 0," +
        		"abilitazione_reset_progr_chiusura_giornaliera INTEGER DEFAULT 0," +
        		"progr_comanda_tavolo INTEGER DEFAULT 1, " +
				"progr_comanda_asporto INTEGER DEFAULT 1, " +
				"progr_customer_wallet INTEGER DEFAULT 1, " +
				"progr_preconto INTEGER DEFAULT 1, " +
				"gran_totale REAL default 0," +
				"numero_letture INTEGER DEFAULT 1, " +
				"numero_chiusure INTEGER DEFAULT 1, " +
				"progr_invio_fattura_eletronica INTEGER DEFAULT 1" +
				");");
		
		ContentValues cv = new ContentValues();
        cv.put("progr_scontrini", 1);
        cv.put("progr_fatture", 1);
        cv.put("progr_non_fiscale", 1);
        cv.put("progr_note_credito", 1);
        cv.put("numero_chiusure", 1);
        cv.put("progr_tallon", 1);
		cv.put("progr_comanda_tavolo", 1);
		cv.put("progr_comanda_asporto", 1);
		cv.put("progr_customer_wallet", 1);
		db.insertOrThrow("contatori", null, cv);
		
	}
	
	
	/**
	 * IF NOT EXISTS makes this safe to call again on an existing database, unlike
	 * createTableContatori. The backup keeps the same columns as contatori and gets no seed row.
	 */
	void createTableContatoriBackup(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS contatori_backup (" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        		"progr_scontrini INTEGER DEFAULT 1," +
        		"progr_tax_number INTEGER DEFAULT 1," +
        		"progr_non_fiscale INTEGER DEFAULT 1," +
        		"progr_note_credito INTEGER DEFAULT 1," +
        		"progr_fatture INTEGER DEFAULT 1," +
        		"progr_tallon INTEGER DEFAULT 1," +
        		"numero_reset_progr_tallon INTEGER DEFAULT 0," +
        		"abilitazione_numeri_progressivo_per_categorie INTEGER DEFAULT 0," +
        		"abilitazione_reset_progr_chiusura_giornaliera INTEGER DEFAULT 0," +
        		"progr_comanda_tavolo INTEGER DEFAULT 1, " +
				"progr_comanda_asporto INTEGER DEFAULT 1, " +
				"progr_customer_wallet INTEGER DEFAULT 1, " +
				"progr_preconto INTEGER DEFAULT 1, " +
				"gran_totale REAL DEFAULT 0, " +
				"numero_letture INTEGER DEFAULT 1, " +
				"numero_chiusure INTEGER DEFAULT 1," +
				"progr_invio_fattura_eletronica INTEGER DEFAULT 1" +
				");");
	}
	
	/**
	 * Shorthand for the two-argument overload with false.
	 */
	public static void createTableVariant(SQLiteDatabase db) {
		createTableVariant(db, false);
	}
		
	/**
	 * With onlyVariant false, also creates the var_cat link table.
	 */
	public static void createTableVariant(SQLiteDatabase db, boolean onlyVariant) {
		// Create the table
		db.execSQL("CREATE TABLE variant (_id INTEGER PRIMARY KEY AUTOINCREMENT, variant_name TEXT, variant_code INTEGER, variant_secondary_name TEXT, variant_type INTEGER default 1, variant_color INTEGER, variant_cost_plus1 REAL NOT NULL default 0, variant_cost_plus2 REAL NOT NULL default 0, variant_cost_plus3 REAL NOT NULL default 0, variant_cost_plus4 REAL NOT NULL default 0, variant_cost_minus1 REAL NOT NULL default 0, variant_cost_minus2 REAL NOT NULL default 0, variant_cost_minus3 REAL NOT NULL default 0, variant_cost_minus4 REAL NOT NULL default 0, variant_is_kiosk INTEGER default 0, remote_id INTEGER DEFAULT NULL,updated_at TEXT DEFAULT NULL);");
		if (!onlyVariant)
			createTableVarCat(db);
	}
	private static void createTableVarCat(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE var_cat (var_cat_var INTEGER NOT NULL, var_cat_cat INTEGER NOT NULL, PRIMARY KEY(var_cat_var,var_cat_cat));");
	}
	public static void createTableVarProd(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE var_prod (var_prod_var INTEGER NOT NULL, var_prod_prod INTEGER NOT NULL, PRIMARY KEY(var_prod_var,var_prod_prod));");
	}

	public static void createTableCategory(SQLiteDatabase db) {
		// create the table for categories
		db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_is_kiosk INTEGER default 0, category_active INTEGER default 1, category_index INTEGER default 1, category_name TEXT, category_secondary_name TEXT, category_father_id INTEGER default 0, category_vat_index INTEGER DEFAULT 1, category_vat_index_2 INTEGER DEFAULT -1, category_vat_index_3 INTEGER DEFAULT -1, category_default_price REAL, category_max_price REAL, category_img_url TEXT, category_default_printers TEXT, category_secondary_default_printers TEXT, category_default_color INTEGER default 0, category_enabled INTEGER default 1, category_visible INTEGER default 1, category_open_variant INTEGER default 0, category_ticketing INTEGER default 1, category_prod_unit_id INTEGER default 0, category_open_note INTEGER default 0, category_exempted INTEGER default 0, category_type_1 INTEGER default 0, category_type_2 INTEGER default 0, category_type_3 INTEGER default 0, category_sottonatura TEXT default null, category_ateco INTEGER default -1 ,category_stats_tag TEXT default null, category_ventilazione_iva INTEGER default 0, category_img_md5 TEXT DEFAULT NULL, remote_id INTEGER DEFAULT NULL,updated_at TEXT DEFAULT NULL);");
		// Create a trigger that updates father Id with 0
		db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_update_father BEFORE DELETE ON category FOR EACH ROW BEGIN UPDATE category SET category_father_id=0 WHERE category_father_id= OLD._id; END;");
	}

    public static void createTableCategoryProvision(SQLiteDatabase db) {
        // No key or constraint, so duplicate category/client pairs are accepted.
        db.execSQL("CREATE TABLE category_provision (category_id INTEGER, client_id INTEGER);");
    }

    /**
     * Uses IF NOT EXISTS throughout, so it can run again on an existing database without failing.
     */
    public static void createConfigTableCounterForCategory(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config_counter_for_category (config_counter_category_id INTEGER, config_counter_number INTEGER);" );
        // Every new category gets a counter row starting at 0, and the counter row goes when the
        // category is deleted, so config_counter_for_category keeps one row per category.
        // Categories inserted before this trigger existed get no counter row.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS insert_into_table_config_counter AFTER INSERT ON category BEGIN INSERT INTO config_counter_for_category(config_counter_category_id,config_counter_number) VALUES (NEW._id, 0 ); END;");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_into_table_config_counter BEFORE DELETE ON category BEGIN DELETE FROM config_counter_for_category WHERE config_counter_category_id = OLD._id; END;");

    }

	public static void createTableProduct(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE product ("+
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"product_active INTEGER default 1, " +
				"product_happy_hour_only INTEGER default 0, "+
				"product_code INTEGER, " +
				"product_name TEXT, " +
				"product_descr TEXT, " +
				"product_long_desc TEXT, " +
				"product_img_url TEXT, " +
				"product_category INTEGER, " +
				"product_vat_index_1 INTEGER default 1, " +
				"product_vat_index_2 INTEGER default -1, " +
				"product_vat_index_3 INTEGER default -1, " +
				"product_cost1 REAL default 0, " +
				"product_cost2 REAL default 0, " +
				"product_cost3 REAL default 0, " +
				"product_cost4 REAL default 0, " +
				"product_cost_takeaway REAL default 0, " +
				"product_availability INTEGER, " +
				"product_printer_out INTEGER default 0, " +
				"product_secondary_printer_out INTEGER default 0, " +
				"product_additional_printer_out INTEGER default 0, " +
				"product_printers TEXT, " +
				"product_secondary_printers TEXT, " +
				"product_color INTEGER, " +
				"product_credits INTEGER default 0, " +
				"product_enabled INTEGER default 1, " +
				"product_visible INTEGER default 1, " +
				"product_open_variant INTEGER default 0, " +
				"product_open_size INTEGER default 0, " +
				"product_open_note INTEGER default 0, " +
				"product_secondary_name TEXT, " +
				"product_alternative_name TEXT, " +
				"product_quantity_sale INTEGER default 0, " +
				"product_t1_name TEXT, " +
				" product_cost1_t1 REAL, " +
				"product_cost2_t1 REAL, " +
				"product_cost3_t1 REAL, " +
				"product_cost4_t1 REAL, " +
				"product_t2_name TEXT, " +
				"product_cost1_t2 REAL, " +
				"product_cost2_t2 REAL, " +
				"product_cost3_t2 REAL, " +
				"product_cost4_t2 REAL, " +
				"product_t3_name TEXT, " +
				"product_cost1_t3 REAL, " +
				"product_cost2_t3 REAL, " +
				"product_cost3_t3 REAL, " +
				"product_cost4_t3 REAL, " +
				"product_t4_name TEXT, " +
				"product_cost1_t4 REAL, " +
				"product_cost2_t4 REAL, " +
				"product_cost3_t4 REAL, " +
				"product_cost4_t4 REAL, " +
				"product_t5_name TEXT, " +
				"product_cost1_t5 REAL, " +
				"product_cost2_t5 REAL, " +
				"product_cost3_t5 REAL, " +
				"product_cost4_t5 REAL, " +
				"product_t6_name TEXT, " +
				"product_cost1_t6 REAL, " +
				"product_cost2_t6 REAL, " +
				"product_cost3_t6 REAL, " +
				"product_cost4_t6 REAL, " +
				"product_returnable INTEGER default 0, " +
				"product_is_bundle INTEGER default 0, " +
				"product_type_1 INTEGER default 0, " +
				"product_type_2 INTEGER default 0, " +
				"product_type_3 INTEGER default 0, " +
				"product_sottonatura TEXT default null, " +
				"product_ateco INTEGER default null, " +
				"product_badge_required INTEGER default 0, " +
				"product_ventilazione_iva INTEGER default 0, "+
				"product_closure_item INTEGER default 0, "+
				"product_immediate_item INTEGER default 0, "+
				"product_price_at_closure INTEGER default 0,"+
				"product_img_md5 TEXT default null, "+
				"product_is_kiosk INTEGER default 0,"+
				"remote_id INTEGER DEFAULT NULL,"+
				"updated_at TEXT DEFAULT NULL); " );
	}

	public static void createTableBarCode(SQLiteDatabase db) {
		// create the table
		db.execSQL("CREATE TABLE barcode (_id INTEGER PRIMARY KEY, barcode_product_id INTEGER, barcode_code TEXT);" );
		try {
			// Plain CREATE TRIGGER fails if the trigger already exists; the catch turns that
			// SQLiteException into a log line, so calling this on a database that already has the
			// trigger does not abort table creation.
			db.execSQL("CREATE TRIGGER cascade_delete_barcode BEFORE DELETE ON product FOR EACH ROW BEGIN DELETE from barcode WHERE barcode_product_id= OLD._id; END;");
		} catch (SQLiteException e) {
			Log.d("createTableBarCode", "Trigger cascade_delete_barcode already exists. Not recreating");
		}

		// Create trigger for soft delete
		try {
			// Soft delete: setting product_active to 0 removes the product's barcodes right away,
			// even though the product row stays.
			db.execSQL("CREATE TRIGGER IF NOT EXISTS  cascade_soft_delete_barcode AFTER UPDATE ON product WHEN NEW.product_active = 0 BEGIN DELETE from barcode WHERE barcode_product_id= OLD._id; END;");
		} catch (SQLiteException ee) {
			Log.d("createTableBarCode", "Trigger cascade_delete_barcode already exists. Not recreating");
		}
	}

	/**
	 * Product must exist before the barcode triggers on product can be created, hence this order.
	 */
	public static void createTableProductAndBarCode(SQLiteDatabase db) {
		createTableProduct(db);
		createTableBarCode(db);
	}

	/**
	 * On first install, seeds four favorite pages named from the localized "favorites" string plus
	 * a number 1 to 4, e.g. "<favorites> 1".
	 */
	public static void createTableFavorites(SQLiteDatabase db, boolean firstInstall) {
		// Create the table
		db.execSQL("CREATE TABLE IF NOT EXISTS product_favorite (_id"+autoIncr()+
                "product_favorite_product_id INTEGER, "+
				"product_favorite_page INTEGER);"
				);
		// Create the table
		db.execSQL("CREATE TABLE IF NOT EXISTS favorite_page (_id"+autoIncr()+"favorite_page_name TEXT);"
				);
		if(firstInstall) {
			// The same ContentValues is reused; each put overwrites favorite_page_name before the
			// insert.
			ContentValues cv = new ContentValues();
			for (int i = 1; i<=4;i++){
				cv.put("favorite_page_name", PosApplication.getInstance().getString(R.string.favorites)+" "+i);
				// insertOrThrow raises on failure, so a failed seed insert aborts the rest of this
				// method.
				db.insertOrThrow("favorite_page", null, cv);
			}
		}
	}

	/**
	 * Triggers here are attached to desk_client and tavolo, so those tables must already exist or
	 * the CREATE TRIGGER statements fail.
	 */
	public static void createTableConti(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE IF NOT EXISTS conti (_id"+autoIncr()+
				"conto_table_id INTEGER, " +
				"conto_type INTEGER default 0, " +
				"conto_status INTEGER default 0, " +
				"conto_lock INTEGER default 0, " +
				"conto_nickname TEXT, " +
				"conto_npersone INTEGER default 0, " +
				"conto_togo INTEGER default 0, " +
				"conto_comanda_phase INTEGER default 1, " +
				"conto_preconto INTEGER default 0, " +
				"conto_comanda_time INTEGER default 0, " +
				"conto_comanda_phase_time INTEGER default 0," +
				"conto_closed INTEGER default 0," +
				"conto_doc_id INTEGER default 0," +
				"conto_client_index INTEGER default 0," +
				"conto_note TEXT," +
				"conto_session_id TEXT," +
				"conto_pin TEXT," +
				"conto_operator INTEGER default 0, " +
				"conto_in_chiusura INTEGER default 0, " +
				"conto_created_by_atos INTEGER default 1," +
				"conto_locked_by TEXT DEFAULT NULL);"
				);
		// Create a trigger
		db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_conto BEFORE DELETE ON desk_client FOR EACH ROW BEGIN DELETE from conti WHERE conto_type=1 AND conto_table_id= OLD._id; END;");
		// conto_table_id points at a desk_client row when conto_type is 1 and at a tavolo row when
		// conto_type is 0; the two triggers split the cascade by that type so deleting a desk does
		// not wipe a table's bills with the same id.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_conto_tavolo BEFORE DELETE ON tavolo FOR EACH ROW BEGIN DELETE from conti WHERE conto_type=0 AND conto_table_id= OLD._id; END;");
	}
	/**
	 * conti_backup has a subset of the conti columns; note, session, pin, in_chiusura,
	 * created_by_atos and locked_by are absent.
	 */
	public static void createTableContiBackup(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE IF NOT EXISTS conti_backup (_id"+autoIncr()+
				"conto_table_id INTEGER, " +
				"conto_type INTEGER default 0, " +
				"conto_status INTEGER default 0, " +
				"conto_lock INTEGER default 0, " +
				"conto_nickname TEXT, " +
				"conto_npersone INTEGER default 0, " +
				"conto_togo INTEGER default 0, " +
				"conto_comanda_phase INTEGER default 1, " +
				"conto_preconto INTEGER default 0, " +
				"conto_comanda_time INTEGER default 0, " +
				"conto_comanda_phase_time INTEGER default 0," +
				"conto_closed INTEGER default 0," +
				"conto_doc_id INTEGER default 0," +
				"conto_client_index INTEGER default 0," +
				"conto_operator INTEGER default 0);"
				);
	}

	public static void createTableTable(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE IF NOT EXISTS room (_id"+autoIncr()+"room_color INTEGER DEFAULT 0, room_bg_image TEXT, room_descr TEXT);" );
		// Unlike room, tavolo is created without IF NOT EXISTS, so this method fails if run on a
		// database that already has it.
		db.execSQL("CREATE TABLE tavolo (_id"+autoIncr()+
				"table_descr TEXT, "+
				"table_locked INTEGER default -1, "+
				"table_split INTEGER default 0, " +
				"table_seats INTEGER default 0, " +
                "table_pos_x FLOAT default 0, " +
                "table_pos_y FLOAT default 0, " +
                "table_width FLOAT default 0, " +
                "table_height FLOAT default 0, " +
                "table_rotation FLOAT default 0, " +
                "table_shape INTEGER default 0, " +
                "table_room INTEGER default 1 );" );
	}

	public static void createTableDeskClient(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE desk_client (_id"+autoIncr()+
				"desk_client_name TEXT, " +
				"desk_client_insert_time INTEGER DEFAULT 0, " +
				"desk_client_comanda_time INTEGER DEFAULT 0, " +
				"desk_client_imgurl TEXT, " +
				"desk_client_preconto INTEGER DEFAULT 0);" );
	}

	public static void createTableComanda(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE comanda (_id INTEGER PRIMARY KEY AUTOINCREMENT, comanda_progressivo INTEGER default 1, comanda_progressivo_text TEXT, comanda_phase_time INTEGER, comanda_sent INTEGER, comanda_conto INTEGER, comanda_product INTEGER, comanda_category INTEGER, comanda_phase INTEGER, comanda_payed INTEGER, comanda_transfer_table INTEGER, comanda_saved INTEGER DEFAULT 0, comanda_cost REAL, comanda_note TEXT, comanda_descr TEXT, comanda_type INTEGER, comanda_operator INTEGER, comanda_fractional_sale TEXT default '1|0', comanda_storno_type INTEGER DEFAULT 0, comanda_storno_reason INTEGER DEFAULT 0, comanda_size_id INTEGER DEFAULT -1, comanda_storno_note TEXT DEFAULT '',comanda_menu_id TEXT,comanda_menu_type TEXT DEFAULT NULL, comanda_listino INTEGER DEFAULT 1 );" );
        // Index on comanda_product speeds lookups of order lines by product.
        db.execSQL("create index comanda_product on comanda (comanda_product)");
        db.execSQL("CREATE TABLE comanda_variant (_id INTEGER PRIMARY KEY AUTOINCREMENT, comanda_variant_type INTEGER, comanda_variant_cost REAL, comanda_variant_variant INTEGER, comanda_variant_comanda INTEGER, comanda_variant_quantity INTEGER);");
        // Index on comanda_variant_comanda serves the per-line variant lookup and the delete done
        // by cascade_delete_variant.
        db.execSQL("create index variant_comanda_id on comanda_variant (comanda_variant_comanda)");
		// Deleting a bill deletes its comanda rows, which in turn fires cascade_delete_variant, so
		// one delete on conti clears the whole chain down to comanda_variant.
		db.execSQL(
				"CREATE TRIGGER IF NOT EXISTS cascade_delete_comanda BEFORE DELETE ON conti "+
				"FOR EACH ROW BEGIN DELETE from comanda "+
				"WHERE comanda_conto= OLD._id; END;");
		// No IF NOT EXISTS here, unlike the trigger above, so calling this method twice fails at
		// the CREATE TABLE before ever reaching this line.
		db.execSQL(
			"CREATE TRIGGER cascade_delete_variant BEFORE DELETE ON comanda " +
				"FOR EACH ROW BEGIN DELETE from comanda_variant " +
				"WHERE comanda_variant_comanda= OLD._id; END;");
	}

    public static void createTableDevice(SQLiteDatabase db) {
		String idStr = "";

		// In client-server mode _id is a plain integer with no primary key, so ids come from the
		// inserting code and duplicates are not rejected; otherwise SQLite assigns them.
		if(Configs.clientserver)
			idStr = "_id INTEGER, ";
		else
			idStr = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";

		// default printer width
		int width = Platform.isABOXOrWalle() && !Platform.isABOX3() ?
				32 :
				48;
		// Create the table
		db.execSQL("CREATE TABLE device ("+
                        idStr+
                        "device_index INTEGER, "+
                        "device_enabled INTEGER default 1, " +
                        "device_name TEXT, " +
                        "device_type INTEGER, " +
                        "device_connection_type INTEGER default 0, " +
                        "device_port INTEGER, " +
                        "device_beep INTEGER, " +
                        "device_printer_width INTEGER DEFAULT "+width+ ", " +
						"device_printer_char INTEGER DEFAULT 1, " +
                        "device_baud_rate INTEGER DEFAULT 19200, " +
                        "device_com_port INTEGER DEFAULT 1, " +
                        "device_address TEXT, device_secondary_address TEXT, device_upside_down INTEGER DEFAULT 0);"
                );
	}
	public static void createTableCustomer(SQLiteDatabase db) {

		String idStr = "";

		// Same id rule as the device table: no primary key in client-server mode.
		if(Configs.clientserver)
			idStr = "_id INTEGER, ";
		else
			idStr = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";

		// Create the table
		db.execSQL("CREATE TABLE customer ("+
		idStr+
		"customer_active INTEGER default 1,"+
		"customer_name TEXT,"+
		"customer_first_name TEXT,"+
		"customer_family_name TEXT,"+
		"customer_type INTEGER,"+
		"customer_code TEXT,"+
		"customer_cod_fisc TEXT UNIQUE NULL,"+
		"customer_p_iva TEXT UNIQUE NULL,"+
		"customer_address_city TEXT,"+
		"customer_delivery_address_city TEXT,"+
		"customer_address_prov TEXT,"+
		"customer_address_street TEXT,"+
		"customer_delivery_address_street TEXT,"+
		"customer_address_zip TEXT,"+
		"customer_address_country TEXT DEFAULT 'IT',"+
		"customer_email TEXT,"+
		"customer_phone TEXT,"+
		"customer_gyb_code TEXT," +
		"customer_gyb_id INTEGER DEFAULT 0," +
		"customer_pec TEXT," +
		"customer_destination_code TEXT," +
		"customer_doc_type INTEGER DEFAULT 0,"+
		"customer_doc_id_documento TEXT,"+
		"customer_doc_date TEXT,"+
		"customer_doc_codice_commessa_convenzione TEXT,"+
		"customer_doc_codice_cig TEXT,"+
		"customer_doc_codice_cup TEXT,"+
	    	"customer_additional_line1 TEXT,"+
    		"customer_additional_line2 TEXT,"+
    		"customer_additional_line3 TEXT,"+
    		"customer_additional_line4 TEXT,"+
    		"customer_additional_line5 TEXT,"+
    		"customer_listino INTEGER default 1,"+
    		"customer_enabled INTEGER default 1,"+
    		"customer_vat INTEGER default 0,"+
    		"customer_unpaid_limit REAL default 0,"+
    		"customer_split_payment INTEGER default 0,"+
    		"customer_sconto REAL default 0,"+	
    		"customer_sottonatura TEXT DEFAULT NULL,customer_ateco INTEGER DEFAULT NULL,"+
    		"remote_id INTEGER DEFAULT NULL,"+
    		"updated_at TEXT DEFAULT NULL"+
    		");" );

			// customer_cod_fisc and customer_p_iva are already UNIQUE in the column definitions;
			// SQLite allows many NULLs under UNIQUE, so customers with neither code can coexist,
			// but two equal non-null codes are rejected.
			db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_customer_customer_cod_fisc on customer(customer_cod_fisc)");
			db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_customer_customer_p_iva on customer(customer_p_iva)");
	}

	public static void createTableOperator(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE operator (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"operator_active INTEGER DEFAULT 1, "+
						"operator_name TEXT, "+
						"operator_code TEXT, " +
					    "operator_ibutton_id TEXT, " +
					    "operator_nfc_id TEXT, " +
			        	"operator_annulla_conto INTEGER DEFAULT 0, "+
			        	"operator_cambio_prezzo INTEGER DEFAULT 0, "+
			        	"operator_permetti_cambio_listino INTEGER DEFAULT 1, "+
			        	"operator_cambio_quantita INTEGER DEFAULT 0, "+
		    			"operator_sconti_maggiorazioni INTEGER DEFAULT 1, "+
		    			"operator_resi INTEGER DEFAULT 1, "+
		    			"operator_statistiche INTEGER DEFAULT 0, "+	    			
		    			"operator_chiusura_cassa INTEGER DEFAULT 0, "+
		    			"operator_chiusura_conti INTEGER DEFAULT 0,"+
		    			"operator_modifica_archivi INTEGER DEFAULT 0,"+
		    			"operator_estratto_conto INTEGER DEFAULT 0,"+
		    			"operator_funzioni_cassa INTEGER DEFAULT 0,"+
					    "operator_configs INTEGER DEFAULT 1,"+
		    			"operator_pagine_categorie INTEGER default 0,"+
		    			"operator_selezione_tavoli INTEGER DEFAULT 1,"+
		    			"operator_numero_reparti INTEGER,"+
		    			"operator_preconto_esci INTEGER DEFAULT 1,"+
		    			"operator_stampa_spostamento_tavolo INTEGER DEFAULT 1,"+
		    			"operator_permetti_invio_senza_stampa INTEGER DEFAULT 1,"+
		    			"operator_mostra_tavoli_da_servire INTEGER DEFAULT 1,"+
		    			"operator_mostra_tavoli_serviti INTEGER DEFAULT 1,"+
	    				"operator_mostra_tavoli_con_preconto INTEGER DEFAULT 1,"+
	    				"operator_mostra_tempo_tavoli INTEGER DEFAULT 1,"+
	    				"operator_mostra_portta_tavoli INTEGER DEFAULT 1,"+
	    				"operator_permetti_ordinamento_tavoli INTEGER DEFAULT 1,"+
	    				"operator_permetti_ordinamento_tempi INTEGER DEFAULT 1,"+
		    			"operator_orientamento_tablet INTEGER default 1,"+
				    	"operator_eliminazione_articoli INTEGER default 1,"+ 
				    	"operator_storno_gift INTEGER default 1,"+
				    	"operator_storno_personal INTEGER default 1,"+
				    	"operator_storno_broken INTEGER default 1,"+
				    	"operator_storno_reklamation INTEGER default 1,"+
				    	"operator_voucher_cash INTEGER default 1,"+
				    	"operator_voucher_sell INTEGER default 1,"+
				    	"operator_prelievo INTEGER default 1,"+
				    	"operator_deposito INTEGER default 1,"+
				    	"operator_daily_report INTEGER default 1," +
				    	"operator_ordinamento_prodotti INTEGER DEFAULT 0, "+
				    	"operator_ordinamento_categorie INTEGER DEFAULT 0, "+
				    	"operator_ristampa_ultimo_scontrino INTEGER DEFAULT 1, "+
				    	"operator_riapertura_conto INTEGER DEFAULT 0,"+
						"operator_open_turn_everyone INTEGER DEFAULT 0,"+
						"operator_open_turn_operator INTEGER DEFAULT 1,"+
						"operator_close_turn_everyone INTEGER DEFAULT 0,"+
						"operator_close_turn_operator INTEGER DEFAULT 1,"+
						"operator_deposit_in_pos_everyone INTEGER DEFAULT 0,"+
						"operator_deposit_in_pos_operator INTEGER DEFAULT 0,"+
						"operator_withdraw_from_pos_everyone INTEGER DEFAULT 0,"+
						"operator_withdraw_from_pos_operator INTEGER DEFAULT 0,"+
						"operator_transfer_wallet_everyone INTEGER DEFAULT 0,"+
						"operator_transfer_wallet_operator INTEGER DEFAULT 0,"+
						"operator_transfer_bills_everyone INTEGER DEFAULT 0,"+
						"operator_transfer_bills_operator INTEGER DEFAULT 0,"+
						"operator_commission REAL DEFAULT 0," +
						"operator_own_daily_report INTEGER DEFAULT 0,"+
						"operator_sa_fidelity_management INTEGER DEFAULT 0," +
						"operator_delete_item_permission INTEGER DEFAULT 0," +
						"remote_id INTEGER DEFAULT NULL,"+
						"updated_at TEXT DEFAULT NULL"+
						");" );
		}

	public static void createTableOperatorProfiles(SQLiteDatabase db) {
		// Create the table
		db.execSQL("CREATE TABLE IF NOT EXISTS operator_profile (profile_operator_id INTEGER,"+
				"profile_index INTEGER DEFAULT 1);"
		);

		// The unique index allows only one profile row per operator id, and without IF NOT EXISTS
		// it fails if the index is already present.
		db.execSQL("CREATE UNIQUE INDEX idx_profile on operator_profile(profile_operator_id)");
	}

	
	public static void createTableConfigs(SQLiteDatabase db) {
		// Unlike most tables here there is no IF NOT EXISTS, so a second call throws because the
		// table already exists. No row is inserted, so until one is written elsewhere queries on
		// config return nothing.
		db.execSQL("CREATE TABLE config ("
				+ "config_listino INTEGER DEFAULT 1, "
				+ "config_listino_tavoli INTEGER DEFAULT 1, "
				+ "config_ordinamento_preferiti INTEGER, "
				+ "config_mostra_immagini_preferiti INTEGER DEFAULT 1, "
				+ "config_mostra_preferiti INTEGER DEFAULT 1, "
				+ "config_mostra_immagini_categorie INTEGER DEFAULT 0, "
				+ "config_mostra_immagini_prodotti INTEGER DEFAULT 1, "
				+ "config_mostra_colori_prodotti INTEGER DEFAULT 0, "
				+ "config_ordine_categorie INTEGER DEFAULT 0, "
				+ "config_ordine_prodotti INTEGER DEFAULT 0, "
				+ "config_ordine_varianti INTEGER DEFAULT 0, "
				+ "config_mostra_tastiera_pos INTEGER DEFAULT 0, "
				+ "config_currency TEXT DEFAULT 'EUR', "
				+ "config_second_currency TEXT, "
				+ "config_exchange_rate REAL default 0, "
				+ "config_setup INTEGER, "
				+ "config_fattura_estesa INTEGER DEFAULT 0, "
				+ "config_stampa_ritiro_scontrino INTEGER DEFAULT 1, "
				+ "config_stampa_prezzo_unitario INTEGER DEFAULT 0, "
				+ "config_stampa_descrittore_iva INTEGER DEFAULT " + (Customization.isMalaysia()?"1":"0") + ", "
				+ "config_stampa_gran_totale INTEGER DEFAULT " + (Customization.isMalaysia()?"0":"1") + ", "
				+ "config_stampa_non_fiscali INTEGER DEFAULT 0, "
				+ "config_stampa_desc_secondaria INTEGER DEFAULT 0, "
				+ "config_stampa_varianti_zero INTEGER DEFAULT 0, "
				+ "config_stampa_note_scontrino INTEGER DEFAULT 0, "
				+ "config_stampa_calcolo_mancia INTEGER DEFAULT 0, "
				+ "config_stampa_scorporo INTEGER DEFAULT 0, "
				+ "config_modo_tastiera INTEGER DEFAULT 0, "
				+ "config_show_cart_before_closing INTEGER DEFAULT 1, "
				+ "config_flat_pricelist INTEGER DEFAULT 0, "
				+ "config_stampa_intest_preconto INTEGER DEFAULT 1, "
				+ "config_num_reprint_last_doc INTEGER DEFAULT 1, "
				+ "config_backup_dir TEXT, "
				+ "config_backup_dir_2 TEXT, "
				+ "config_abilita_apertura_cassetto INTEGER DEFAULT 1, "
				+ "config_stampa_logo INTEGER DEFAULT 0, "
				+ "config_check TEXT, "
				+ "config_ripristina_listino INTEGER DEFAULT 1, "
				+ "config_ripristina_listino_tavolo INTEGER DEFAULT 1, "
				+ "config_tastierino_prezzo_quantita INTEGER DEFAULT 2, "
				+ "config_logout_chiusura_conto INTEGER DEFAULT 0, "
				+ "config_fidelity_load_doc_type INTEGER DEFAULT 2, "
				+ "config_fidelity_unload_doc_type INTEGER DEFAULT 1, "
				+ "config_bitmap_print INTEGER DEFAULT 0, "
				+ "config_voucher_bitmap_print INTEGER DEFAULT 0, "
				+ "config_total_single_click INTEGER DEFAULT 1, "
				+ "config_order_single_click INTEGER DEFAULT 0, "
				+ "config_close_table_single_click INTEGER DEFAULT 0, "
				+ "config_svuota_cassa_dopo_chiusura INTEGER DEFAULT 0, "
				+ "config_abilita_stampante_abox INTEGER DEFAULT 0, "
				+ "config_mostra_pagamenti_comanda INTEGER DEFAULT 0, "
				+ "config_email_address TEXT, "
				+ "config_ristampa_automatica INTEGER DEFAULT 0, "
				+ "config_stampa_provenienza_scontrino INTEGER DEFAULT 0, "
				+ "config_abilita_invio_mail INTEGER DEFAULT 1, "
				+ "config_enable_cf_check INTEGER DEFAULT 1, "
				+ "config_enable_pi_check INTEGER DEFAULT 1, "
				+ "config_enable_sound INTEGER DEFAULT 0, "
				+ "config_restrict_tables INTEGER DEFAULT 0, "
				+ "config_stampa_divisione_per_coperto INTEGER DEFAULT 0, "
				+ "config_ordine_buoni_pasto INTEGER DEFAULT 0, "
				+ "config_ordinamento_comanda INTEGER DEFAULT 0 "
				+ ");");
	}

	public static void createTableMenuConfigs(SQLiteDatabase db) {
		// No row is seeded, so readers find no menu settings until a row is inserted elsewhere.
		db.execSQL("CREATE TABLE IF NOT EXISTS config_menu ("
				+ "config_menu_mostra_thumbnails INTEGER DEFAULT 0, "
				+ "config_menu_bgnd_mode INTEGER DEFAULT 0, "
				+ "config_menu_bgnd_image INTEGER DEFAULT 0, "
				+ "config_menu_stampa_prezzi INTEGER DEFAULT 0, "
				+ "config_menu_bgnd_color INTEGER DEFAULT 0, "
				+ "config_menu_use_pagination INTEGER DEFAULT 0, "
				+ "config_menu_printmenu_ratio INTEGER DEFAULT 0, " 
				+ "config_menu_mostra_menu_del_giorno INTEGER DEFAULT 1);");
	}

	public static void createTableSmartmenu(SQLiteDatabase db) {
		// product_id is the primary key, so each product can appear only once and inserting it
		// again fails with a constraint error.
		db.execSQL("CREATE TABLE IF NOT EXISTS smartmenu ("
				+ "product_id INTEGER  PRIMARY KEY"
				+ ")");
	}

	public static void createTableSmartOrderConfirm(SQLiteDatabase db) {
		// remote_id is UNIQUE but nullable, so SQLite allows several rows with a NULL remote_id,
		// while a repeated non-null id is rejected.
		db.execSQL("CREATE TABLE IF NOT EXISTS smartorderconfirm ("
				+ "remote_id INTEGER UNIQUE, "
				+ "confirmed INTEGER DEFAULT 0)"
				);
	}



	public static void createTableDisplayConfigs(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS config_display ("
				+ "config_display_use_remote_display INTEGER DEFAULT 0, "
				+ "config_display_remote_display_address TEXT, "
				+ "config_display_vfd_com_port INTEGER default 0, "
				+ "config_display_enabled INTEGER default 0, "
				+ "config_display_lcd_message_timeout INTEGER default 10, "
				+ "config_display_lcd_message_row1 TEXT, "
				+ "config_display_lcd_message_row1_datetime INTEGER default 0, "
				+ "config_display_lcd_message_row2 TEXT, "
				+ "config_display_lcd_message_row2_sliding INTEGER default 0"
				+ ");");
		// The CREATE uses IF NOT EXISTS but this insert always runs, so calling the method on an
		// existing table adds a second row. Readers of this single-row settings table must
		// therefore cope with more than one row, or callers must call it only once on a fresh
		// database.
		ContentValues forInsert = new ContentValues();
		forInsert.put("config_display_use_remote_display", 0);
		db.insertOrThrow("config_display", null, forInsert);
	}
	
	public static void createTableComandaConfigs(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS config_comanda ("
				+ "config_comanda_print_whole INTEGER DEFAULT 0, "
				+ "config_comanda_header_spaces INTEGER DEFAULT 0, "
				+ "config_comanda_print_header INTEGER default 1, "
				+ "config_comanda_header_alignment INTEGER default 0, "
				+ "config_comanda_description_size INTEGER default 4, "
				+ "config_comanda_secondary_description_size INTEGER default 0, "
				+ "config_comanda_note_size INTEGER default 0, "
				+ "config_progressive_number_size INTEGER default 0, "
				+ "config_font_drawer_size INTEGER default 0, "
				+ "config_font_table_size INTEGER default 0, "
				+ "config_comanda_date_time_size INTEGER default 0, "
				+ "config_comanda_item_separator INTEGER default 0, "
				+ "config_comanda_print_prices  INTEGER default 0, "
				+ "config_comanda_drawer_name TEXT default '', "
				+ "config_comanda_print_num_items  INTEGER default 1, "
				+ "config_comanda_item_separati INTEGER DEFAULT 0, "
				+ "config_comanda_variant_separate INTEGER DEFAULT 0, "
				+ "config_comanda_print_dept_sales  INTEGER default 0, "
				+ "config_comanda_additional_line_1 TEXT, "
				+ "config_comanda_additional_line_2 TEXT, "
				+ "config_comanda_additional_line_3 TEXT, "
				+ "config_comanda_additional_line_4 TEXT, "
				+ "config_comanda_additional_line_5 TEXT, "
				+ "config_comanda_footer_spaces INTEGER default 0"
				+ ");");
		// Same single-row seeding as the display table: a repeated call adds a duplicate row, and
		// a failed insert throws instead of returning -1.
		ContentValues forInsert = new ContentValues();
		forInsert.put("config_comanda_print_whole", 0);
		db.insertOrThrow("config_comanda", null, forInsert);
	}

	public static void createTableSoftwareConfigs(SQLiteDatabase db) {
		// Column defaults are built into the SQL text from Platform.isPOS(), e.g. product columns
		// are 5 on a POS and 4 otherwise, so the schema itself differs between device types.
		db.execSQL("CREATE TABLE IF NOT EXISTS config_application ("
				+ "config_application_product_columns INTEGER DEFAULT "+ (Platform.isPOS() ? 5:4) +", "
				+ "config_application_table_columns INTEGER DEFAULT 5, "
				+ "config_application_desk_columns INTEGER DEFAULT "+ (Platform.isPOS() ? 6:5) +", "
				+ "config_application_comanda_columns INTEGER DEFAULT "+ (Platform.isPOS() ? 6:5) +", "
				+ "config_application_ta_columns INTEGER DEFAULT 6, "
				+ "config_application_hw_model INTEGER DEFAULT " + (Platform.isPOS()?1:0) + ", "
				+ "config_application_record_number TEXT, "
				+ "config_application_type INTEGER DEFAULT 0, "
				+ "config_application_clientserver INTEGER default 0"
				+ ");");
		// Only the client/server flag and record number are set explicitly; every other column
		// takes the platform-dependent DEFAULT chosen in the CREATE statement above. Those
		// defaults are fixed at creation, so changing the platform later does not change them.
		ContentValues forInsert = new ContentValues();
		forInsert.put("config_application_clientserver", Integer.valueOf(Configs.clientserver ? 1 : 0));

		// record number: first 8 characters of the device's ANDROID_ID
		String num = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Keeps at most the first 8 characters: a 16-character id gives 8, a 5-character id is
		// stored whole and an empty id stores an empty string. A null ANDROID_ID would make
		// substring throw and abort the whole table creation after the CREATE has already run.
		String slArg = num.substring(0, Math.min(8, num.length()));
		forInsert.put("config_application_record_number", slArg);

		db.insertOrThrow("config_application", null, forInsert);
	}

	public static void createTableTicketingConfigs(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS config_ticketing ("
				+ "config_ticketing_on INTEGER default 0, "
				+ "config_comanda_frontend INTEGER default 0, "
				+ "config_ticketing_print_header INTEGER DEFAULT 0, "
				+ "config_ticketing_printer INTEGER DEFAULT 0, "
				+ "config_ticketing_pager INTEGER DEFAULT 0, "
				+ "config_ticketing_local INTEGER DEFAULT 0, "
				+ "config_ticketing_header_spaces INTEGER DEFAULT 0, "
				+ "config_ticketing_footer_spaces INTEGER DEFAULT 0, "
				+ "config_ticketing_print_datetime INTEGER DEFAULT 1, "
				+ "config_ticketing_print_prices INTEGER DEFAULT 0, "
				+ "config_ticketing_print_operator INTEGER DEFAULT 1, "
				+ "config_ticketing_description_alignment INTEGER DEFAULT 0, "
				+ "config_ticketing_description_size INTEGER DEFAULT 4, "
				+ "config_ticketing_header_separator INTEGER DEFAULT 1, "
				+ "config_ticketing_footer_separator INTEGER DEFAULT 1, "
				+ "config_ticketing_additional_line_1 TEXT, "
				+ "config_ticketing_additional_line_2 TEXT, "
				+ "config_ticketing_additional_line_3 TEXT, "
				+ "config_ticketing_additional_line_4 TEXT, "
				+ "config_ticketing_additional_line_5 TEXT, "
				+ "config_ticketing_tallon_mode INTEGER DEFAULT 0, "
				+ "config_ticketing_print_dept_on_footer INTEGER DEFAULT 0, "
				+ "config_ticketing_area_ritiro_info TEXT "
				+ ");");
		// Seeds the one row with ticketing off. Other columns take their declared defaults, e.g.
		// description size 4.
		ContentValues forInsert = new ContentValues();
		forInsert.put("config_ticketing_on", 0);
		db.insertOrThrow("config_ticketing", null, forInsert);
	}

	public static void createTableReportConfigs(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS config_report ("
				+ "config_report_on_z INTEGER default 1, "
				+ "config_report_on_x INTEGER default 1, "
				+ "config_report_finanziari INTEGER default 1, "
				+ "config_report_iva INTEGER DEFAULT 1, "
				+ "config_report_categorie INTEGER DEFAULT 1, "
				+ "config_report_prodotti INTEGER DEFAULT 1, "
				+ "config_report_operatori INTEGER DEFAULT 1, "
				+ "config_report_cassa INTEGER DEFAULT 1, "
				+ "config_report_corrispettivi INTEGER DEFAULT 1, "
				+ "config_report_conti_aperti INTEGER DEFAULT 1, "
				+ "config_report_buoni_pasto INTEGER DEFAULT 1, "
				+ "config_report_cancellazioni INTEGER DEFAULT 1, "
				+ "config_report_service_charge INTEGER DEFAULT 1, "
				+ "config_report_acconti INTEGER DEFAULT 1,"
				+ "config_report_omaggi INTEGER DEFAULT 1,"
				+ "config_report_buoni_monouso INTEGER DEFAULT 1"
				+ ");");
		// Seeds the one row; all report sections default to enabled (1). A repeated call adds a
		// duplicate row.
		ContentValues forInsert = new ContentValues();
		forInsert.put("config_report_on_z", 1);
		db.insertOrThrow("config_report", null, forInsert);
	}
	
	public static void createTableTaxesConfigs(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS config_taxes ("
				+ "config_taxes_service_charge_label TEXT default 'service charge', "
				+ "config_taxes_service_charge_rate REAL default 10, "
				+ "config_taxes_service_charge_taxable INTEGER DEFAULT 1, "
				+ "config_taxes_service_charge_automatic INTEGER DEFAULT 0, "
				+ "config_taxes_service_charge_include_vat_free INTEGER DEFAULT 0, "
				+ "config_taxes_apply_tax_invoice INTEGER DEFAULT 0, "
				+ "config_taxes_excluded_tax_label TEXT default '"+PosApplication.getInstance().getString(R.string.vat)+"', "
				+ "config_taxes_vat_exclusive INTEGER DEFAULT 0"
				+ ");");
		ContentValues forInsert = new ContentValues();
		forInsert.put("config_taxes_vat_exclusive", 0);
		// Malaysian builds start with tax-invoice application on. The column default stays 0
		// elsewhere, so only this seed row differs.
		if (Customization.isMalaysia())
			forInsert.put("config_taxes_apply_tax_invoice", 1);
		db.insertOrThrow("config_taxes", null, forInsert);
	}

	public static void createTablePagamenti(SQLiteDatabase db){
		// No IF NOT EXISTS, so a second call throws. The table starts empty and no payment methods
		// are seeded here. remote_id and updated_at default to NULL for rows created locally.
		db.execSQL("CREATE TABLE pagamenti ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "pagamento_active INTEGER default 1,"
				+ "pagamento_id INTEGER,"
				+ "pagamento_descrizione TEXT,"
				+ "pagamento_abilita_resto INTEGER default 0,"
				+ "pagamento_somma_cassa INTEGER default 0,"
				+ "pagamento_credito INTEGER default 0,"
				+ "pagamento_non_riscosso INTEGER default 0,"
				+ "pagamento_apri_cassetto INTEGER default 0,"
				+ "pagamento_buoni_pasto INTEGER default 0,"
				+ "pagamento_online INTEGER default 0,"
				+ "pagamento_bancomat INTEGER default 0,"
				+ "pagamento_credit_card INTEGER default 0,"
				+ "pagamento_procedura INTEGER default 0,"
				+ "pagamento_importo_obbligatorio INTEGER default 0,"
				+ "pagamento_codice_autorizzativo TEXT default null,"
				+ "pagamento_type TEXT default null, "
				+ "remote_id INTEGER DEFAULT NULL,"
				+ "updated_at TEXT DEFAULT NULL"
				+ ");");
	}
	
	public static void createTableChiusure(SQLiteDatabase db){
		// Rows start unsynced (both sync flags 0) and with client index 0. chiusura_index has no
		// UNIQUE constraint, so duplicate indexes are not rejected by the schema.
		db.execSQL("CREATE TABLE IF NOT EXISTS chiusure ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "chiusura_index INTEGER,"
				+ "chiusura_client_index INTEGER  default 0,"
				+ "chiusura_timestamp INTEGER,"
				+ "chiusura_operator_id INTEGER,"
				+ "chiusura_row TEXT,"
				+ "chiusura_fiscal_id TEXT,"
				+ "chiusura_signature TEXT,"
				+ "chiusura_synced INTEGER default 0, "
				+ "chiusura_cloud_synced INTEGER default 0,"
				+ "chiusura_chiusura_centralizzata_id INTEGER default 0"
				+ ");");
	}

	/**
	 * Creates the closure record table, its detail tables and the triggers that delete the details
	 * together with their closure; every statement uses IF NOT EXISTS, so running it again on an
	 * existing schema changes nothing.
	 */
	public static void createTableChiusureData(SQLiteDatabase db) {
	    // Totals default to -1, so a total the insert leaves out reads as -1 rather than as a real
	    // zero.
	    db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "chiusure_data_type INTEGER NOT NULL,"
						+ "chiusure_data_index INTEGER NOT NULL,"
						+ "chiusure_data_client_index INTEGER  default 0,"
						+ "chiusure_data_timestamp INTEGER NOT NULL,"
						+ "chiusure_data_operator_id INTEGER NOT NULL,"
						+ "chiusure_data_operator_name TEXT NOT NULL,"
						+ "chiusure_data_fiscal_id TEXT,"
						+ "chiusure_data_signature TEXT,"
						+ "chiusure_data_synced INTEGER default 0,"
						+ "chiusure_data_cloud_synced INTEGER default 0,"
						+ "chiusure_data_number TEXT NOT NULL,"
						+ "chiusure_data_header TEXT NOT NULL,"
						+ "chiusure_data_sales_internal INTEGER default -1,"
						+ "chiusure_data_sales_external INTEGER default -1,"
						+ "chiusure_data_sales INTEGER default -1,"
						+ "chiusure_data_grand_total INTEGER default -1,"
						+ "chiusure_data_cash_in_drawer INTEGER default -1,"
						+ "chiusure_data_vouchers_issued_num INTEGER default -1,"
						+ "chiusure_data_vouchers_issued_value INTEGER default -1,"
						+ "chiusure_data_nfc_cards_issued_num INTEGER default -1,"
						+ "chiusure_data_nfc_cards_issued_value INTEGER default -1"
						+ ");"
	          );

	  // Each detail table links to its closure through a plain INTEGER column holding
	  // chiusure_data._id; no foreign key is declared, so SQLite checks nothing on insert.
	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_payments ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_payments_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_payments_payment_index INTEGER NOT NULL,"
		          + "chiusure_data_payments_description TEXT NOT NULL,"
		          + "chiusure_data_payments_value INTEGER NOT NULL "
		          + ");"
		  );

      db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_customer_wallet_payments ("
                      + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                      + "chiusure_data_customer_wallet_payments_chiusure_data_id INTEGER NOT NULL,"
                      + "chiusure_data_customer_wallet_payments_payment_id INTEGER NOT NULL,"
                      + "chiusure_data_customer_wallet_payments_description TEXT NOT NULL,"
                      + "chiusure_data_customer_wallet_payments_value INTEGER NOT NULL "
                      + ");"
      );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_vats ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_vats_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_vats_group INTEGER NOT NULL,"
		          + "chiusure_data_vats_description TEXT NOT NULL,"
		          + "chiusure_data_vats_vat_index INTEGER NOT NULL,"
		          + "chiusure_data_vats_vat_value INTEGER NOT NULL,"
		          + "chiusure_data_vats_taxable INTEGER NOT NULL,"
		          + "chiusure_data_vats_tax INTEGER NOT NULL"
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_financials ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_financials_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_financials_type INTEGER NOT NULL,"
		          + "chiusure_data_financials_description TEXT NOT NULL,"
		          + "chiusure_data_financials_value INTEGER NOT NULL "
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_categories ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_categories_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_categories_father_category_index INTEGER,"
		          + "chiusure_data_categories_category_index INTEGER NOT NULL,"
		          + "chiusure_data_categories_description TEXT NOT NULL,"
		          + "chiusure_data_categories_quantity INTEGER NOT NULL,"
		          + "chiusure_data_categories_value INTEGER NOT NULL"
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_products ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_products_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_products_category_index INTEGER NOT NULL,"
		          + "chiusure_data_products_product_code INTEGER NOT NULL,"
		          + "chiusure_data_products_description TEXT NOT NULL,"
		          + "chiusure_data_products_quantity INTEGER NOT NULL,"
		          + "chiusure_data_products_value INTEGER NOT NULL"
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_operators ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_operators_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_operators_group INTEGER NOT NULL,"
		          + "chiusure_data_operators_operator_id INTEGER NOT NULL,"
		          + "chiusure_data_operators_name TEXT NOT NULL,"
		          + "chiusure_data_operators_quantity INTEGER NOT NULL,"
		          + "chiusure_data_operators_value INTEGER NOT NULL"
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_drawer_movements ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_drawer_movements_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_drawer_movements_operator_id INTEGER NOT NULL,"
		          + "chiusure_data_drawer_movements_operator_name TEXT NOT NULL,"
		          + "chiusure_data_drawer_movements_type INTEGER NOT NULL,"
		          + "chiusure_data_drawer_movements_description TEXT NOT NULL,"
		          + "chiusure_data_drawer_movements_value INTEGER NOT NULL "
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_cancellations_before_sell ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_cancellations_before_sell_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_before_sell_timestamp INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_before_sell_quantity INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_before_sell_description TEXT NOT NULL,"
		          + "chiusure_data_cancellations_before_sell_value INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_before_sell_cancellation_reason INTEGER NOT NULL"
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_cancellations_after_sell_docs ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_cancellations_after_sell_docs_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_docs_doc_id INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_docs_doc_num TEXT NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_docs_description TEXT NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_docs_value INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_docs_cancellation_reason INTEGER NOT NULL"
		          + ");"
		  );

	  db.execSQL("CREATE TABLE IF NOT EXISTS chiusure_data_cancellations_after_sell_items ("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "chiusure_data_cancellations_after_sell_items_chiusure_data_id INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_items_doc_id INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_items_doc_num TEXT NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_items_description TEXT NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_items_value INTEGER NOT NULL,"
		          + "chiusure_data_cancellations_after_sell_items_cancellation_reason INTEGER NOT NULL"
		          + ");"
		  );

	  // With no foreign keys, these BEFORE DELETE triggers are the only cascade: deleting one
	  // chiusure_data row runs each trigger once with OLD._id, which removes that closure's rows
	  // from every detail table. A new detail table needs its own trigger, or its rows will
	  // outlive their closure.
	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_cancellations_after_sell_docs " +
			          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
			      " DELETE from chiusure_data_cancellations_after_sell_docs" +
			      " WHERE chiusure_data_cancellations_after_sell_docs_chiusure_data_id=" +
				  " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_cancellations_after_sell_items " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_cancellations_after_sell_items" +
		          " WHERE chiusure_data_cancellations_after_sell_items_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_cancellations_before_sell " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_cancellations_before_sell" +
		          " WHERE chiusure_data_cancellations_before_sell_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_categories " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_categories" +
		          " WHERE chiusure_data_categories_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

      db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_customer_wallet_payments " +
                      " BEFORE DELETE ON chiusure_data" +
                      " FOR EACH ROW BEGIN " +
                      " DELETE from chiusure_data_customer_wallet_payments" +
                      " WHERE chiusure_data_customer_wallet_payments_chiusure_data_id=" +
                      " OLD._id; " +
                      " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_drawer_movements " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_drawer_movements" +
		          " WHERE chiusure_data_drawer_movements_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_financials " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_financials" +
		          " WHERE chiusure_data_financials_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_operators " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_operators" +
		          " WHERE chiusure_data_operators_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_payments " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_payments" +
		          " WHERE chiusure_data_payments_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_products " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_products" +
		          " WHERE chiusure_data_products_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");

	  db.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_delete_chiusure_data_vats " +
		          " BEFORE DELETE ON chiusure_data" +
		          " FOR EACH ROW BEGIN " +
		          " DELETE from chiusure_data_vats" +
		          " WHERE chiusure_data_vats_chiusure_data_id=" +
		          " OLD._id; " +
		          " END;");
	}

	/**
	 * No primary key or unique column, so the same install can be recorded more than once.
	 */
	public static void createTableVersionHistory(SQLiteDatabase db) {
		  db.execSQL("CREATE TABLE IF NOT EXISTS version_history " +
	          		"(version_install_date INTEGER," +
	          			"version_install_build TEXT," +
	          			"version_install_dbversion INTEGER, " +
	          			"version_install_platform TEXT, " +
	          			"version_install_extra1 INTEGER DEFAULT 0, "+
	          			"version_install_extra2 INTEGER DEFAULT 0"+
	          		");");
	}

	/**
	 * log_amount is REAL, unlike the INTEGER amounts in the closure tables, and defaults to -1
	 * when not given.
	 */
	public static void createTableLog(SQLiteDatabase db) {
		  db.execSQL("CREATE TABLE IF NOT EXISTS log "
		          + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "log_event INTEGER,"
		    		  + "log_timestamp INTEGER,"
		    		  + "log_operator TEXT,"
			    	  + "log_table TEXT,"
			    	  + "log_training INTEGER DEFAULT 0,"
			    	  + "log_description TEXT,"
			    	  + "log_amount REAL DEFAULT -1,"
		    		  + "log_num_of_items INTEGER DEFAULT -1,"
		    		  + "log_order_number INTEGER DEFAULT -1,"
		    		  + "log_chiusura_id INTEGER DEFAULT 0,"
		    		  + "log_signature TEXT"
		          + ");"
		      );	
	}

	public static void createTableAttendance(SQLiteDatabase db) {
		  db.execSQL("CREATE TABLE IF NOT EXISTS attendance "
		          + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "attendance_event INTEGER,"
		    		  + "attendance_timestamp INTEGER,"
		    		  + "attendance_chiusura INTEGER DEFAULT 0,"
		    		  + "attendance_operator INTEGER"
		          + ");"
		      );	
	}

	
	/**
	 * mes_title is UNIQUE, so inserting a second message with the same title fails.
	 */
	public static void createTableMessages(SQLiteDatabase db) {
		  db.execSQL("CREATE TABLE IF NOT EXISTS messages "
		          + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "mes_title TEXT UNIQUE,"
		          + "mes_message TEXT"
		          + ")"
		      );
	}

	public static void createTableWSMessages(SQLiteDatabase db) {
		  db.execSQL("CREATE TABLE IF NOT EXISTS ws_messages "
		          + "(_id INTEGER PRIMARY KEY )"
		      );
	}
	
	/**
	 * The UNIQUE checksum makes a second insert of the same checksum fail, so each checksum is
	 * stored once.
	 */
	public static void createTableUsedSQL(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS used_sql "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "used_sql_checksum TEXT UNIQUE" 
				+ ")"
				);
	}
	
    /**
     * Creates the printer settings tables and inserts one default row into each. These CREATE
     * TABLE statements have no IF NOT EXISTS, so calling this on a database that already has the
     * tables throws.
     */
    public static void createPrintFTables(SQLiteDatabase db) {
    	// The defaults are built into the column definitions, so they depend on the platform at
    	// creation time. With ABOX or Walle but not ABOX3, the connection type is 4 and the
    	// printer type 2; with ABOX3, they are 4 and 1; anywhere else, both are 1.
    	int connection_type = 1; // default value of printf_connection_type
    	int printer_type = 1; // default value of printf_type
		if (Platform.isABOXOrWalle()) {
			connection_type = 4;
			printer_type = 2;
			if (Platform.isABOX3())
				printer_type = 1;
		}

	      // The platform values go straight into the DDL text, so they must stay ints.
	      db.execSQL("CREATE TABLE parametri_printf "
	              + "(printf_id INTEGER,"
				  + "printf_index INTEGER DEFAULT 1,"
				  + "printf_type INTEGER default "+printer_type+","
	              + "printf_description TEXT,"
	              + "printf_ip_address TEXT,"
	              + "printf_ip_port INTEGER,"
	              + "printf_connection_type INTEGER default "+connection_type+","
	              + " printf_bluetooth_address TEXT,"
	              + "printf_bluetooth_name TEXT,"
					+ "printf_limit REAL default 0,"
					+ "printf_open_drawer_in_advance INTEGER default 1,"
					+ "printf_preconti INTEGER default 0,"					
	              + "printf_documenti INTEGER default 0,"
	              + "printf_intestazione_riga_1 TEXT,"
	              + "printf_intestazione_riga_2 TEXT,"
	              + "printf_intestazione_riga_3 TEXT,"
	              + "printf_intestazione_riga_4 TEXT,"
	              + "printf_intestazione_riga_5 TEXT,"
	              + "printf_intestazione_riga_6 TEXT,"
	              + "printf_intestazione_riga_7 TEXT,"
	              + "printf_intestazione_riga_8 TEXT,"
	              + "printf_intestazione_riga_9 TEXT,"
	              + "printf_riga_cortesia_1 TEXT,"
	              + "printf_riga_cortesia_2 TEXT,"
	              + "printf_riga_cortesia_3 TEXT,"
	              + "printf_riga_cortesia_4 TEXT,"
	              + "printf_riga_cortesia_5 TEXT,"
	              + "printf_riga_cortesia_6 TEXT,"
	              + "printf_riga_cortesia_7 TEXT,"
	              + "printf_riga_cortesia_8 TEXT,"
	              + "printf_riga_cortesia_9 TEXT,"
	              + "printf_riga_cortesia_10 TEXT,"
	              + "printf_demo INTEGER DEFAULT 0"
	              + ");"
	              );
	    
	      
	      
	      db.execSQL("CREATE TABLE programmazione_printf "
	    		  + "(progr_printf_stampa_non_fiscale INTEGER,"
	    		  + "progr_printf_stampa_operatori INTEGER,"
	    		  + "progr_printf_stampa_reparti INTEGER,"
	    		  + "progr_printf_stampa_iva INTEGER,"
				  + "prog_printf_stampa_venduto INTEGER,"
	    		  + "progr_printf_stampa_finanziari INTEGER,"
	    		  + "progr_printf_stampa_cassetto INTEGER default 0,"
	    		  + "progr_printf_stampa_fasce_orarie INTEGER,"
	    		  + "prog_printf_zreport_reminder INTEGER default 0,"
	    		  + "prog_printf_zreport_reminder_time TEXT default '00:00',"
	    		  + "progr_printf_fattura_annuale INTEGER default 0, "
				  + "prog_printf_zreport_recurrence_time TEXT "
	    		  + ");"
	    		  );

	      // inserimento default
	      ContentValues valori = new ContentValues();
	      // Both default rows are committed together or not at all; the tables themselves are
	      // created before the transaction starts and stay even if it rolls back.
	      try {
	          db.beginTransaction();
	          
	          
	          valori.put("printf_id",1);
	          valori.put("printf_description","Print!F");
	              
	          // The fiscal and non-fiscal builds get different address and port defaults.
	          if(Platform.isFiscalVersion()) {

	          	valori.put("printf_ip_address","192.168.1.10");
	              valori.put("printf_ip_port",23);
	              
	          }
	          else {
	          	
	          	valori.put("printf_ip_address","192.168.1.12");
	              valori.put("printf_ip_port","9100");
	              
	          }

	          // Set to 0 here and overridden below for walle8T or ABOX devices; the later puts win
	          // because ContentValues keeps the last value for a key.
	          valori.put("printf_preconti",0);
	        
			// Header lines are boxed between asterisks at a fixed width; keep the same width when
			// editing them so the box stays aligned on the receipt.
			if(Customization.isEet()) {
				valori.put("printf_intestazione_riga_1","*         EXAMPLE SHOP         *");
				valori.put("printf_intestazione_riga_2","*              Mesto           *");
				valori.put("printf_intestazione_riga_3","*           ULICE 1            *");
				valori.put("printf_intestazione_riga_4","*             Česko            *");
				valori.put("printf_intestazione_riga_5","*        www.shop.example      *");
				valori.put("printf_intestazione_riga_6","*------   Ukázková verze  -----*");
			}
			else
			if(Customization.getApplLayout() == 0) {
				// The fiscal and non-fiscal first lines differ only in padding.
				valori.put("printf_intestazione_riga_1",Platform.isFiscalVersion() ?"*         Example Company      *" : "*       Example Company       *");
				valori.put("printf_intestazione_riga_2","*        Via Esempio 1         *");
				valori.put("printf_intestazione_riga_3","*    00000  Citta - Provincia  *");
				valori.put("printf_intestazione_riga_4","*            Italia            *");
				valori.put("printf_intestazione_riga_5","*      www.company.example     *");
				valori.put("printf_intestazione_riga_6","*---- Versione Dimostrativa ---*");
			} else {
				valori.put("printf_intestazione_riga_1","*      HospitalityStudio       *");
				valori.put("printf_intestazione_riga_2","*        ------------          *");
				valori.put("printf_intestazione_riga_3","*       Ragione Sociale        *");
				valori.put("printf_intestazione_riga_4","*          Ubicazione          *");
				valori.put("printf_intestazione_riga_5","*         Partita  IVA         *");
				valori.put("printf_intestazione_riga_6","*---- Versione Dimostrativa ---*");
			}
	          
	          // The courtesy lines use the localized string with the line number appended, for
	          // example the string followed by " 1".
	          valori.put("printf_riga_cortesia_1",PosApplication.getInstance().getString(R.string.righe_di_cortesia) + " " + "1");
	          valori.put("printf_riga_cortesia_2",PosApplication.getInstance().getString(R.string.righe_di_cortesia) + " " + "2");

	          // Reads the walle8T flag from shared preferences; when it is absent, false is used
	          // and the flag leaves the defaults unchanged.
	          SimpleSavePref settings = new SimpleSavePref();
	          settings.setup( PosApplication.getInstance().getApplicationContext());
	          if(settings.getBValue("walle8T", false)) {
	          	valori.put("printf_documenti",1);
	          	valori.put("printf_preconti",1);
	          }
	          if(Platform.isABOX() || Platform.isABOX3()) {
	          	valori.put("printf_documenti",1);
	          	valori.put("printf_preconti",1);
	          }
	          
	          // insertOrThrow raises on failure, so the finally block ends the transaction without
	          // marking it successful, and neither row is kept.
	          db.insertOrThrow("parametri_printf", null, valori);
	          // The second table has entirely different columns, so the values are cleared before
	          // reuse.
	          valori.clear();
	          
	          
	          valori.put("progr_printf_stampa_non_fiscale",0);
	          valori.put("progr_printf_stampa_operatori",0);
	          valori.put("progr_printf_stampa_reparti",0);
	          valori.put("progr_printf_stampa_iva",0);
	          valori.put("progr_printf_stampa_finanziari",0);
	          valori.put("progr_printf_stampa_fasce_orarie",0);
			  valori.put("prog_printf_stampa_venduto",0);
	          valori.put("prog_printf_zreport_reminder",0);
	          valori.put("prog_printf_zreport_reminder_time","00:00");
	         
	          
	          db.insertOrThrow("programmazione_printf", null, valori);

	          
	          
	          // Reached only after both inserts succeed; only then does endTransaction commit.
	          db.setTransactionSuccessful();
	      }
	      finally {
	          db.endTransaction();
	      }

	  }
	

	public static void createTableVenduto(SQLiteDatabase db) {
		createTableVenduto(db, "venduto");
	}


    /**
     * The table name is concatenated into the SQL, so it must be a valid identifier. The same
     * column layout is created under whatever name is passed.
     */
    public static void createTableVenduto(SQLiteDatabase db, String scartati_table) {

        // Columns left out of an insert take their defaults: the fraction 1, the size -1, the
        // storno fields 0 and empty text.
        db.execSQL("CREATE TABLE "+scartati_table+" "  //VENDUTO
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "venduto_timestamp INTEGER,"
                + "venduto_product_id INTEGER,"
                + "venduto_descrizione TEXT,"
                + "venduto_quantita INTEGER,"
				+ "venduto_frazionario REAL default 1,"
				+ "venduto_misura INTEGER default 0,"
                + "venduto_operator_id INTEGER,"
                + "venduto_cost REAL,"
                + "venduto_type INTEGER,"
                + "venduto_reparto INTEGER,"
                + "venduto_aliquota_iva REAL,"
                + "venduto_iva_esente INTEGER DEFAULT 0,"
                + "venduto_doc_id INTEGER,"
                + "venduto_list_price REAL DEFAULT 0,"
      			+ "venduto_size_id INTEGER DEFAULT -1, "
			    + "venduto_storno_reason INTEGER DEFAULT 0,"
			    + "venduto_storno_type INTEGER DEFAULT 0,"
			    + "venduto_storno_note TEXT DEFAULT '' ,"
			    + "venduto_note TEXT DEFAULT '' ,"
			    + "venduto_natura INTEGER,"
			    + "venduto_riferimento_normativo TEXT"
			    + ");"
        );
	  db.execSQL("create index venduto_doc_id_index on venduto ( venduto_doc_id )");
        }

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

	/**
	 * Inserts the default preference rows. Rows with preference_type 1 keep their value in
	 * preference_string and rows with type 2 in preference_integer. Nothing here checks for
	 * existing rows or opens a transaction, so every call inserts the whole set again.
	 * SQLiteDatabase.insert returns -1 on failure instead of throwing, so a row that fails is
	 * skipped and the rest are still inserted.
	 */
	static void insertPreferences(SQLiteDatabase db) {
    	ContentValues cv = new ContentValues();
    	
    	/** VENDITA **/
		String group = PosPreferences.PREFERENCE_GROUP_POS;

		// One ContentValues is reused for every row. Each row starts with clear() so that a key
		// from the previous row, such as preference_string versus preference_integer, is not
		// carried into the next insert.
		ContentValues values = new ContentValues();

		values.clear();
		values.put("preference_name", PosPreferences.PREFERENCE_NATURA_ESENZIONE_IVA);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "N2");
		db.insert("preference", null, values);
		
		values.clear();
		values.put("preference_name", PosPreferences.PREFERENCE_RIFERIMENTO_NORMATIVA);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREFERENCE_ESIGIBILITA_IVA);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "I");
		db.insert("preference", null, values);
		
		values.clear();
		values.put("preference_name", PosPreferences.PREF_REMOTE_VIDEO_FILE);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_STORNO_CODE);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_DO_DOT_PRINT_BILL);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);
		
		values.clear();
		values.put("preference_name", PosPreferences.PREF_DEMO_MODE);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_TRAINING);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_DEMO_END);
		values.put("preference_modifiable", 1);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_PRINT_ALT_DESC);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_LOGOUT_TIMER);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_NUM_DECIMALI);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 2);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_MOSTRA_PREZZI);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_HOME_BACKGROUND);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		// This row goes into the appearance group directly. The group variable stays on the POS
		// group, so the rows after it are unaffected.
		values.put("preference_group", PosPreferences.PREFERENCE_GROUP_APPEARANCE);
		values.put("preference_integer", 2);
		db.insert("preference", null, values);
		
		/** PREFERENZE **/

		values.clear();
		values.put("preference_name", PosPreferences.PREF_BOOT_START);
		values.put("preference_modifiable", 0);
    			values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_BOOT_DELAY);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 10);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREFERENCE_FATT_EL_PROGR_INVIO);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_NICNAME);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_group", group);
		// ANDROID_ID is read once, when the row is inserted, and stored as a plain string. The
		// PREF_ANDROID_ID row further down takes its value from the same source.
		values.put("preference_string", Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
		db.insert("preference", null, values);

		values.clear();
		// From here the group variable holds the file transfer group. Every row that follows uses
		// it until the variable is set back to the POS group below.
		group = PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER;
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_ENABLE);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);
		
		values.clear();
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_PROTOCOL);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_ADDRESS);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_PORT);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_USERNAME);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_PASSWORD);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_FOLDER);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);


		values.clear();
		// The group goes back to POS for the rest of the method. The reassignments before later
		// rows repeat this same value.
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_SA_FIDELITY_KEY);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		//encode default
		byte[] fidelity_key = {0};
		try {
			// The encoded bytes are stored as Base64 text with NO_WRAP, so the stored string has
			// no line breaks.
			fidelity_key = Crypto.encode("defaul".getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (ShortBufferException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		// If Crypto.encode threw, the exception is only printed. In that case the array assigned
		// before the try block is what gets stored.
		values.put("preference_string", Base64.encodeToString(fidelity_key, Base64.NO_WRAP));
		db.insert("preference", null, values);
		
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		//encode disable default
		byte[] fidelity_key2 = fidelity_key;
		try {
			fidelity_key2 = Crypto.encode(PosPreferences.DISABLE.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (ShortBufferException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		// Encoded the same way as the key row, so both rows are read back through the same Base64
		// and Crypto path.
		values.put("preference_string", Base64.encodeToString(fidelity_key2, Base64.NO_WRAP));
		db.insert("preference", null, values);
		
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_SA_FIDELITY_DEPOSIT);
		values.put("preference_modifiable", 0);
		// This row has preference_type 3, but its value is still written to preference_integer.
		values.put("preference_type", 3);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);
		
		//android_id della scheda
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_ANDROID_ID);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		// Records the ANDROID_ID of the board where the database was first seeded. The value is
		// not refreshed here afterwards.
		values.put("preference_string", Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
		db.insert("preference", null, values);
		
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_FIDELITY_TYPE);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 0);
		db.insert("preference", null, values);

		//license check & migration utility url
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_MIGRATE_LICENSE_CHECK_URL);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "https://license.example/api/v1/android-id/");
		db.insert("preference", null, values);

		//DEMO MODE
		//ID Verticale attiva
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_DEMO_ACTIVE_VERTICAL);
		// Demo rows are marked modifiable (1), unlike most rows above, which use 0.
		values.put("preference_modifiable", 1);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		//Lista ID moduli
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES);
		values.put("preference_modifiable", 1);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		//ID login demo scelto dall'utente
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_DEMO_SELECT_LOGIN);
		values.put("preference_modifiable", 1);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		//ID suffix della postazione
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", PosPreferences.PREF_SYSTEM_POS_ID_SUFFIX);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		// The suffix is generated at seeding time, so each newly seeded database gets its own
		// value.
		values.put("preference_string", PosIdHelper.generateNewSuffix());
		db.insert("preference", null, values);

		// Authentication endpoint
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		// This name is a literal string rather than a PosPreferences constant. Code that reads
		// this row must use exactly the same string.
		values.put("preference_name", "endpoint_auth");
		values.put("preference_modifiable", 1);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "https://auth.example");
		db.insert("preference", null, values);

		// XMarket endpoint
		values.clear();
		group = PosPreferences.PREFERENCE_GROUP_POS;
		values.put("preference_name", "endpoint_xmarket");
		values.put("preference_modifiable", 1);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "https://market.example");
		db.insert("preference", null, values);
		
		// The Skidata group is seeded last, on the same db and within the same call.
		addSkidataPreferences(db);
    }

    /**
     * Inserts the default rows for the Skidata group. It does not check for existing rows, so each
     * call adds the set again.
     */
    static void addSkidataPreferences(SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		values.clear();
		String group = PosPreferences.PREFERENCE_GROUP_SKIDATA;
		values.put("preference_name", PosPreferences.PREF_SKIDATA_SERVER);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_ID);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_TICKET_ID);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_TICKET_ID);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_CATEGORY);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		// Holds several values as one comma-separated string, e.g. "98,99" is two entries.
		values.put("preference_string", "98,99");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_AREA);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 2);
		values.put("preference_group", group);
		values.put("preference_integer", 1);
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_INSTALLNO);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		// Stored as a string so that the leading zero of "01" is kept. An integer column would
		// turn it into 1.
		values.put("preference_string", "01");
		db.insert("preference", null, values);

		values.clear();
		values.put("preference_name", PosPreferences.PREF_SKIDATA_TICKETTYPE);
		values.put("preference_modifiable", 0);
		values.put("preference_type", 1);
		values.put("preference_group", group);
		values.put("preference_string", "01");
		db.insert("preference", null, values);
    }

	/** STAMPA ULTIMO SCONTRINO **/
	public static void createTableLastPrint(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeat calls leave an existing table and its rows as they are.
		db.execSQL("CREATE TABLE IF NOT EXISTS last_print (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"print_index INTEGER," +
				"print_row TEXT" +
				");");
	}
	
	/**
	 * Creating the table is idempotent, but the two inserts below are not: each call adds both
	 * default production units again.
	 */
	public static void createTableProdUnit(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS prod_unit (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"prod_unit_capacity INTEGER," +
				"prod_unit_name TEXT," +
				"prod_unit_product TEXT" +
				");");
		ContentValues values = new ContentValues();
		values.clear();
		// Default capacity of 50 for the "forno" unit, which is linked to product "pizza".
		values.put("prod_unit_capacity", 50);
		values.put("prod_unit_name", "forno");
		values.put("prod_unit_product", "pizza");
		db.insert("prod_unit", null, values);

		values.clear();
		// Default capacity of 20 for the "cucina" unit. Its name and product hold the same text.
		values.put("prod_unit_capacity", 20);
		values.put("prod_unit_name", "cucina");
		values.put("prod_unit_product", "cucina");
		db.insert("prod_unit", null, values);
	}

    public static void createTablesTA(SQLiteDatabase db){

        db.execSQL("CREATE TABLE IF NOT EXISTS ta_time_band (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_time_band_start INTEGER,ta_time_band_end INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS ta_booking (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_booking_customer_id INTEGER," +
                "ta_booking_customer_address_city TEXT,ta_booking_customer_delivery_address_city TEXT,ta_booking_customer_address_street TEXT," +
                "ta_booking_customer_address_province TEXT,ta_booking_customer_address_zip TEXT,ta_booking_customer_address_country TEXT," +
                "ta_booking_customer_codice_desstinatario TEXT,ta_booking_customer_pec TEXT,ta_booking_customer_gyb_code TEXT," +
                "ta_booking_customer_delivery_address_street TEXT,ta_booking_customer_phone TEXT,ta_booking_customer_codice_fiscale TEXT," +
                "ta_booking_customer_partita_iva TEXT,ta_booking_customer_name TEXT,ta_booking_creation_time INTEGER,ta_booking_time INTEGER," +
                "ta_booking_delivery_type INTEGER," +
                "ta_booking_status INTEGER,ta_booking_counter INTEGER,ta_booking_tender_type INTEGER,ta_booking_document_type INTEGER,ta_booking_bill_signature TEXT," +
                "ta_booking_carrier_id INTEGER,ta_order_notes TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS ta_carrier (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_carrier_name TEXT,ta_carrier_address TEXT," +
                "ta_carrier_phone TEXT);");

        Cursor cur;
        // init time band
        ContentValues args = new ContentValues();
        cur = db.query("ta_time_band", new String[]{
                        "_id", },
                null, null, null, null, null);
        // Default time band is seeded only into an empty table, so re-running this on an existing
        // install keeps the user's bands. The range 0..1440 is one full day counted in minutes, 24
        // * 60 = 1440.
        if( cur.getCount() == 0) {
            args.put("ta_time_band_start",0);
            args.put("ta_time_band_end",1440);

            db.insert("ta_time_band", null, args);
            args.clear();
        }
        cur.close();


        // init carrier
        cur = db.query("ta_carrier", new String[]{
                        "_id", },
                null, null, null, null, null);
        // Default carriers are seeded only when the table has no rows, so renamed or deleted
        // carriers are never recreated when this method runs again. The three inserts share one
        // args object, which is cleared after each insert so that no name carries over into the
        // next row.
        if( cur.getCount() == 0) {

            args.put("ta_carrier_name", "fattorino 1");
            db.insert("ta_carrier", null, args);
            args.clear();

            args.put("ta_carrier_name", "fattorino 2");
            db.insert("ta_carrier", null, args);
            args.clear();

            args.put("ta_carrier_name", "fattorino 3");
            db.insert("ta_carrier", null, args);
            args.clear();
        }
        cur.close();

        // ta_delivery is created before the cascade trigger on ta_carrier, because that trigger's
        // body deletes from this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS ta_delivery (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_delivery_time INTEGER," +
                "ta_delivery_carrier_id INTEGER,ta_delivery_address_city TEXT," +
                "ta_delivery_address_street TEXT,ta_delivery_quantity INTEGER,ta_delivery_amount FLOAT);");

        // Unlike the seeding above, these preference inserts have no emptiness check. Each call
        // adds the rows again unless the preference table has a constraint that rejects
        // duplicates.
        args.put("preference_name", PosPreferences.PREF_TA_INTERVALS);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 10);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_BACK);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_FORW);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 12);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_COMANDA_ADVANCE);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 10);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_IMMEDIATE_PRINT);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 0);
        db.insert("preference", null, args);
        args.clear();

        // This trigger fires before a prod_unit row is deleted and sets category_prod_unit_id to 0
        // in every category that pointed at that row. After the delete, 0 marks a category with no
        // production unit rather than a dangling id.
        String sql = "CREATE TRIGGER IF NOT EXISTS cascade_update_ta_pu_category BEFORE DELETE ON prod_unit " +
                "FOR EACH ROW BEGIN " + "UPDATE category SET category_prod_unit_id=0 " +
                "WHERE category_prod_unit_id= OLD._id; " + "END;";
        db.execSQL( sql );

        // Deleting a carrier first removes every ta_delivery row with that carrier's id, so
        // deliveries never reference a missing carrier. ta_delivery must exist when this runs,
        // which is why it is created above.
        sql = "CREATE TRIGGER IF NOT EXISTS cascade_delete_carrier_delivery BEFORE DELETE ON ta_carrier " +
                "FOR EACH ROW BEGIN " + "DELETE from ta_delivery " +
                "WHERE ta_delivery_carrier_id= OLD._id; " + "END;";
        db.execSQL( sql );
    }

    public static void createTablesCashDrawer(SQLiteDatabase db){

        // cashdrawer holds a single running state row, with no _id column.
        db.execSQL("CREATE TABLE IF NOT EXISTS cashdrawer ("
                + "cashdrawer_last_record_timestamp" + " INTEGER,"
                + "cashdrawer_amount" + " REAL default 0"
                + ");");

        ContentValues args = new ContentValues();

        // Stores epoch seconds, not milliseconds, so readers must compare it against a value in
        // seconds.
        args.put("cashdrawer_last_record_timestamp", System.currentTimeMillis() / 1000);
        args.put("cashdrawer_amount", 0);
        // This insert is unconditional, so each call adds another state row even when the table
        // already exists.
        db.insert("cashdrawer", null, args);
        args.clear();

        // cashdrawer_event_chiusura_id defaults to 0, so a newly recorded event belongs to no
        // closing until it is assigned one.
        db.execSQL("CREATE TABLE IF NOT EXISTS cashdrawer_event (_id INTEGER PRIMARY KEY,"
                + "cashdrawer_event_id" + " INTEGER,"
                + "cashdrawer_event_timestamp" + " INTEGER,"
                + "cashdrawer_event_chiusura_id" + " INTEGER DEFAULT 0,"
                + "cashdrawer_event_operator" + " INTEGER,"
                + "cashdrawer_event_amount" + " REAL,"
                + "cashdrawer_event_causal" + " TEXT" + ");");
    }

    /**
     * Creates the electronic journal table. Every numeric column defaults to 0, so a row inserted
     * with only ej_line still has numeric values rather than NULLs.
     */
    public static void createTableElectronicJournal(SQLiteDatabase db) {

        // table
        db.execSQL("CREATE TABLE IF NOT EXISTS ej" +
                " (_id INTEGER PRIMARY KEY,"
                + "ej_closing_id" + " INTEGER DEFAULT 0,"
                + "ej_timestamp" + " INTEGER DEFAULT 0,"
                + "ej_doc" + " INTEGER DEFAULT 0,"
                + "ej_record_type" + " INTEGER DEFAULT 0,"
                + "ej_line" + " TEXT" + ");" );
    }

    /**
     * returnable_type defaults to 1 when an insert does not supply it.
     */
    public static void createTableReturnable(SQLiteDatabase db){

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "returnable" + " (_id INTEGER PRIMARY KEY,"
                + "returnable_name" + " TEXT,"
                + "returnable_code" + " INTEGER,"
                + "returnable_secondary_name" + " TEXT,"
                + "returnable_cost_1" + " REAL,"
                + "returnable_cost_2" + " REAL,"
                + "returnable_cost_3" + " REAL,"
                + "returnable_cost_4" + " REAL,"
                + "returnable_vat" + " INTEGER,"
                + "returnable_type" + " INTEGER DEFAULT 1,"
                + "returnable_color" + " INTEGER"
                + ");");
    }

    public static void createTableProductRefill(SQLiteDatabase db){
        // The UNIQUE ON CONFLICT IGNORE rule on product_id means a second insert for the same
        // product is silently dropped. To change an existing count, update the row; inserting
        // again leaves the old row untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_refill (product_id INTEGER UNIQUE ON CONFLICT IGNORE, product_count INTEGER DEFAULT 0);");
    }

    /**
     * The table is dropped and rebuilt, so any stored terminal credentials are replaced by the
     * defaults below every time this runs.
     */
    public static void createTableAditechTerminal(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS aditech_terminal");

        db.execSQL("CREATE TABLE IF NOT EXISTS aditech_terminal (_id INTEGER PRIMARY KEY,"
                + "aditech_terminal_number TEXT,"
                + "aditech_terminal_user_name TEXT,"
                + "aditech_terminal_password TEXT,"
                + "aditech_terminal_name TEXT);");

        ContentValues args = new ContentValues();

        // Explicit ids 1..3 must match the range of PREF_ADITECH_TERMINAL set below, min 1 and max
        // 3, so that the preference can select any of these rows.
        args.put("_id", 1);
        args.put("aditech_terminal_password", "");
        args.put("aditech_terminal_user_name", "");
        args.put("aditech_terminal_number", "");
        db.insert("aditech_terminal", null, args);
        args.clear();

        args.put("_id", 2);
        args.put("aditech_terminal_password", "<TERMINAL_2_PASSWORD>");
        args.put("aditech_terminal_user_name", "<TERMINAL_2_USER_NAME>");
        args.put("aditech_terminal_number", "<TERMINAL_2_NUMBER>");
        db.insert("aditech_terminal", null, args);
        args.clear();

        args.put("_id", 3);
        args.put("aditech_terminal_password", "<TERMINAL_3_PASSWORD>");
        args.put("aditech_terminal_user_name", "<TERMINAL_3_USER_NAME>");
        args.put("aditech_terminal_number", "<TERMINAL_3_NUMBER>");
        db.insert("aditech_terminal", null, args);
        args.clear();

        // This preference insert has no existence check, while the terminal table itself is
        // dropped and recreated. Repeated calls therefore add further preference rows unless the
        // preference table rejects duplicates.
        String pref_group = PosPreferences.PREFERENCE_GROUP_ADITECH;
        args.put("preference_name", PosPreferences.PREF_ADITECH_TERMINAL);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        // The range 1..3 matches the three terminal rows inserted above. Adding a terminal row
        // means raising preference_integer_range_max to match.
        args.put("preference_integer_range_min", 1);  // tre terminali
        args.put("preference_integer_range_max", 3);
        // The selected terminal defaults to 3, the last seeded row.
        args.put("preference_integer", 3);
        db.insert("preference", null, args);
        args.clear();
    }



    /**
     * createTableAditechTerminal runs first and drops and reseeds the terminal table, so calling
     * this method resets the terminal credentials as well as adding the preferences below.
     */
    public static void createTablesAditech(SQLiteDatabase db){


        createTableAditechTerminal(db);


        db.execSQL("CREATE TABLE IF NOT EXISTS aditech_credit_co (_id INTEGER PRIMARY KEY,"
                + "aditech_vendor_number TEXT,"
                + "aditech_phone_number TEXT);");

        String pref_group = PosPreferences.PREFERENCE_GROUP_ADITECH;
        ContentValues args = new ContentValues();
        // In these rows preference_type 2 goes with preference_integer and an optional integer
        // range, and preference_type 1 goes with preference_string. Keep type and value column
        // consistent when adding entries.
        args.put("preference_name", PosPreferences.PREF_ADITECH_SRV_TRANSACTION_NUMBER);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_LAST_CHECK_ID_CVV);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        // A range of 0..1 makes this preference an on/off flag, with 0 as the default.
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_DAILY_CHECK_ID_CVV);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_ID_REQUIRED);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_CVV_REQUIRED);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_SELLER_PREFIX);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        // This preference allows the three values 0, 1 and 2 rather than a plain on/off flag.
        args.put("preference_integer_range_max", 2);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_SELLER_NUMBER);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        // Stored as a string, not an integer, so the leading zeros are kept.
        args.put("preference_string", "000000001");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_SELLER_TEL_NUMBER);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "393491234567");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_HEADER_1);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_HEADER_2);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_HEADER_3);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_FOOTER_1);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_FOOTER_2);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_FOOTER_3);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_BAR_CODE_VARIABLE_TYPE);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();
    }

    public static void createTablesKassatiimi(SQLiteDatabase db){

        String pref_group = PosPreferences.PREFERENCE_GROUP_KASSATIIMI;
        ContentValues args = new ContentValues();
        // The serial port preference is a 0..1 choice, and the pending transactions preference
        // starts as an empty string.
        args.put("preference_name", PosPreferences.PREF_KASSATIIMI_SERIAL_PORT);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_KASSATIIMI_PENDING_TRANSACTIONS);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();
    }

    /**
     * Unlike the other creators, these statements lack IF NOT EXISTS, so running this on a
     * database that already has these tables throws an SQLException.
     */
    private void createFactsTables(SQLiteDatabase db) {

        // time_slot_of_day_index is the primary key, so each slot index can appear only once.
        db.execSQL("CREATE TABLE time_slot_of_day (time_slot_of_day_index INTEGER PRIMARY KEY, time_slot_of_day_start INTEGER , time_slot_of_day_stop INTEGER , time_slot_of_day_name TEXT);");

        db.execSQL("CREATE TABLE sales_fact (_id INTEGER PRIMARY KEY, sales_fact_client INTEGER, sales_fact_quantity INTEGER, sales_fact_quantity1 INTEGER, sales_fact_frac_quantity REAL default 0, sales_fact_value REAL default 0, sales_fact_value1 REAL default 0, sales_fact_operator INTEGER, sales_fact_document_type INTEGER, sales_fact_reparto INTEGER, sales_fact_product INTEGER, sales_fact_year INTEGER, sales_fact_season INTEGER, sales_fact_month INTEGER, sales_fact_day INTEGER, sales_fact_time_slot INTEGER, sales_fact_season_of_year INTEGER, sales_fact_month_of_year INTEGER, sales_fact_day_of_week INTEGER, sales_fact_time_slot_of_day INTEGER, sales_fact_all INTEGER);");

        db.execSQL("CREATE TABLE documents_fact (_id INTEGER PRIMARY KEY, sales_fact_client INTEGER, sales_fact_quantity INTEGER, sales_fact_quantity1 INTEGER, sales_fact_frac_quantity REAL default 0, sales_fact_value REAL default 0, sales_fact_value1 REAL default 0, sales_fact_operator INTEGER, sales_fact_document_type INTEGER, sales_fact_year INTEGER, sales_fact_season INTEGER, sales_fact_month INTEGER, sales_fact_day INTEGER, sales_fact_time_slot INTEGER, sales_fact_season_of_year INTEGER, sales_fact_month_of_year INTEGER, sales_fact_day_of_week INTEGER, sales_fact_time_slot_of_day INTEGER, sales_fact_all INTEGER);");

        db.execSQL("CREATE TABLE payments_fact (_id INTEGER PRIMARY KEY, sales_fact_client INTEGER, sales_fact_quantity INTEGER, sales_fact_quantity1 INTEGER, sales_fact_frac_quantity REAL default 0, sales_fact_value REAL default 0, sales_fact_value1 REAL default 0, sales_fact_operator INTEGER, sales_fact_payment_type INTEGER, sales_fact_year INTEGER, sales_fact_season INTEGER, sales_fact_month INTEGER, sales_fact_day INTEGER, sales_fact_time_slot INTEGER, sales_fact_season_of_year INTEGER, sales_fact_month_of_year INTEGER, sales_fact_day_of_week INTEGER, sales_fact_time_slot_of_day INTEGER, sales_fact_all INTEGER);");

        // The indexes are created after the three fact tables because each index refers to one of
        // them.
        createFactsIndexes(db);
    }

    private void createFactsIndexes(SQLiteDatabase db) {

        // The unique key is operator, reparto, product, document type and time slot, so each
        // combination can hold only one aggregate row. A second plain insert with the same
        // combination fails.
        db.execSQL("CREATE UNIQUE INDEX sales_fact_index ON " + "sales_fact" + " ("
                + "sales_fact_operator" + ","
                + "sales_fact_reparto" + ","
                + "sales_fact_product" + ","
                + "sales_fact_document_type" + ","
                + "sales_fact_time_slot"
                + " );");

        // documents_fact has no reparto or product columns, so its unique key is operator,
        // document type and time slot.
        db.execSQL("CREATE UNIQUE INDEX document_fact_index ON " + "documents_fact" + " ("
                + "sales_fact_operator" + ","
                + "sales_fact_document_type" + ","
                + "sales_fact_time_slot"
                + " );");

        // payments_fact is keyed by payment type in place of document type.
        db.execSQL("CREATE UNIQUE INDEX document_total_index ON " + "payments_fact" + " ("
                + "sales_fact_operator" + ","
                + "sales_fact_payment_type" + ","
                + "sales_fact_time_slot"
                + " );");

    }


    // inventory cache table
    public void createTableInventoryCache(SQLiteDatabase db){
        // autoIncr() supplies the column type for _id and its trailing separator, because the
        // string that follows starts directly with the next column name.
        db.execSQL("CREATE TABLE stock_cache (_id" + autoIncr() + "stock_id INTEGER NOT NULL, stock_cache_quantity REAL);");
    }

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

    //TABLES

    public static void createTableInvoice(SQLiteDatabase db){
        // IF NOT EXISTS lets this method run both from onCreate and on a database that already has
        // the table; a table that already exists is left unchanged, so columns added here never
        // reach it.
        db.execSQL( "CREATE TABLE IF NOT EXISTS invoice " +
                "(_id INTEGER PRIMARY KEY, " +
                "invoice_status INTEGER," +
                "invoice_gyb_request TEXT," +
                "invoice_result TEXT," +
                "invoice_intermediary_error TEXT," +
                "invoice_sdi_error TEXT," +
                "invoice_causale TEXT," +
                "invoice_sdi_delivery_time INTEGER," +
                "invoice_sdi_storage_time INTEGER," +
                "invoice_xml TEXT," +
                "invoice_doc_id INTEGER," +
                "invoice_number TEXT," +
                "invoice_timestamp INTEGER DEFAULT NULL," +
                "invoice_transaction_id INTEGER DEFAULT 0," +
                "invoice_progressivo_invio TEXT," +
                "invoice_recover_code TEXT," +
                "invoice_customer_gyb_code TEXT," +
                "invoice_customer_gyb_id INTEGER," +
                "invoice_customer_destination_code TEXT," +
                "invoice_customer_vat_number TEXT," +
                "invoice_customer_tax_code TEXT," +
                "invoice_customer_denomination TEXT," +
                "invoice_customer_first_name TEXT," +
                "invoice_customer_family_name TEXT," +
                "invoice_customer_address TEXT," +
                "invoice_customer_city TEXT," +
                "invoice_customer_zip_code TEXT," +
                "invoice_customer_province TEXT," +
                "invoice_customer_country TEXT," +
                "invoice_customer_pec TEXT," +
                "invoice_split_payment INTEGER DEFAULT 0," +
                "invoice_doc_type INTEGER DEFAULT 0," +
                "invoice_doc_id_documento TEXT," +
                "invoice_doc_date TEXT," +
                "invoice_doc_codice_commessa_convenzione TEXT," +
                "invoice_doc_codice_cig TEXT," +
                "invoice_doc_codice_cup TEXT," +
                "invoice_rbs_id INTEGER DEFAULT NULL," +
                "invoice_rbs_status TEXT DEFAULT NULL," +
                "invoice_customer_recipient_type INTEGER DEFAULT NULL," +
                "invoice_metadata TEXT DEFAULT NULL," +
                "invoice_payment_date TEXT DEFAULT NULL," +
                "invoice_iban TEXT DEFAULT NULL," +
                "invoice_payment_code TEXT DEFAULT NULL);");
        // The trigger is defined on documenti, not invoice, so it fires when a document row is
        // deleted and removes every invoice row whose invoice_doc_id matches, keeping invoice free
        // of rows that point at a missing document. It is created here, so the cascade only exists
        // on databases where this method has run.
        db.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_document_invoice BEFORE DELETE ON documenti " +
                "FOR EACH ROW "+
                "BEGIN " +
                "DELETE from invoice WHERE invoice_doc_id= OLD._id; "+
                "END;");
        // A failure to build the index is printed and swallowed, so the table and trigger created
        // above still stand; lookups by invoice_doc_id, including the cascade delete, then fall
        // back to a full scan.
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS invoice_doc_id ON invoice (invoice_doc_id);");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void createTableVendor(SQLiteDatabase db){
        // Every text column defaults to an empty string and every flag to 0, so a row inserted
        // with no values already has readable fields; vendor_tax_system alone starts as 'RF01'.
        // The table has no _id column, so rows can only be matched on their values or by rowid.
        db.execSQL( "CREATE TABLE IF NOT EXISTS vendor " +
                "(vendor_country TEXT DEFAULT ''," +
                "vendor_tax_code TEXT DEFAULT ''," +
                "vendor_vat_number TEXT DEFAULT ''," +
                "vendor_denomination TEXT DEFAULT ''," +
                "vendor_tax_system TEXT DEFAULT 'RF01'," +
                "vendor_address TEXT DEFAULT ''," +
                "vendor_zip_code TEXT DEFAULT ''," +
                "vendor_city TEXT DEFAULT ''," +
                "vendor_province TEXT DEFAULT ''," +
                "vendor_email TEXT DEFAULT ''," +
                "vendor_pec TEXT DEFAULT ''," +
                "vendor_site_url TEXT DEFAULT ''," +
                "vendor_phone_number TEXT DEFAULT ''," +
                "vendor_rea_ufficio TEXT DEFAULT ''," +
                "vendor_rea_numero TEXT DEFAULT ''," +
                "vendor_rea_capitale TEXT DEFAULT ''," +
                "vendor_rea_socio_unico INTEGER DEFAULT 0," +
                "vendor_rea_stato_liquidazione INTEGER DEFAULT 0," +
                "vendor_geo_description TEXT DEFAULT ''," +
                "vendor_geo_address TEXT DEFAULT ''," +
                "vendor_geo_zip_code TEXT DEFAULT ''," +
                "vendor_geo_city TEXT DEFAULT ''," +
                "vendor_geo_province TEXT DEFAULT ''," +
                "vendor_ti_enabled INTEGER DEFAULT 0," +
                "vendor_ti_denomination TEXT DEFAULT ''," +
                "vendor_ti_country TEXT DEFAULT ''," +
                "vendor_ti_vat_number TEXT DEFAULT ''," +
                "vendor_ti_tax_code TEXT DEFAULT ''," +
                "vendor_ti_title TEXT DEFAULT ''," +
                "vendor_ti_eori_code TEXT DEFAULT ''," +
                "vendor_tr_enabled INTEGER DEFAULT 0," +
                "vendor_tr_country TEXT DEFAULT ''," +
                "vendor_tr_tax_code TEXT DEFAULT '');");
    }

    public static void createTableInvoiceboxTendersAndInvoiceboxTendersIban(SQLiteDatabase db){
        // Tenders and their IBANs are linked by the code text in
        // invoicebox_tenders_iban_tender_code, not by _id, and no foreign key or trigger enforces
        // the link, so deleting a tender leaves its IBAN rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS invoicebox_tenders (_id INTEGER PRIMARY KEY, " +
                "invoicebox_tenders_name TEXT NOT NULL, " +
                "invoicebox_tenders_code TEXT NOT NULL, " +
                "invoicebox_tenders_requires_iban INTEGER DEFAULT 0 ); ");
        // invoicebox_tenders_iban_default is a plain integer flag; nothing here limits how many
        // rows per tender code carry it.
        db.execSQL("CREATE TABLE IF NOT EXISTS invoicebox_tenders_iban (_id INTEGER PRIMARY KEY, " +
                "invoicebox_tenders_iban_tender_code TEXT NOT NULL," +
                "invoicebox_tenders_iban_value TEXT NOT NULL, " +
                "invoicebox_tenders_iban_default INTEGER DEFAULT 0 ); ");
    }

    public static void createTableInvoiceboxPaymentTerms(SQLiteDatabase db){
        // invoicebox_payment_terms_days defaults to 0 when not given, while the label is required
        // and an insert without one fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS invoicebox_payment_terms (_id INTEGER PRIMARY KEY, " +
                "invoicebox_payment_terms_days INTEGER DEFAULT 0, " +
                "invoicebox_payment_terms_label TEXT NOT NULL ); ");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        justCreated = true;
        // The order is significant: tables must exist before the insert_ and init_ steps that fill
        // them, and the views near the end must come after the tables they read.
        createTableLogtrig(db);
        createTableProductAndBarCode(db);
        createTableFavorites(db, true);
        db.execSQL("CREATE TABLE product_suggested (_id" + autoIncr() +
                "product_suggested_product_id INTEGER, " +
                "product_suggested_price REAL);");
        createTableSoftwareConfigs(db);
        createTableCategory(db);
        createTableCategoryProvision(db);
        createConfigTableCounterForCategory(db);
        createTableVariant(db);
        createTableVAT(db);
        // Default VAT rows are inserted straight after the VAT table is created, before any table
        // that may refer to them.
        insert_vats(db);
        createTableTable(db);
        createTableDeskClient(db);
        createTableConti(db);
        createTableContiBackup(db);
        createTableCustomer(db);
        db.execSQL("CREATE TABLE phase (_id" + autoIncr() +
                "phase_index INTEGER , " +
                "phase_descr TEXT);");
        createTableComanda(db);
        createTableDevice(db);
        // Devices and operators are seeded right after their tables; operator profiles are created
        // first, just before the operator table.
        insert_devices(db);
        createTableOperatorProfiles(db);
        createTableOperator(db);
        insert_operators(db);
        createTablePagamenti(db);
        createTableConfigs(db);
        // Default configuration rows are written before the other config tables are built.
        init_config(db);
        createTableMenuConfigs(db);
        createTableSmartmenu(db);
        createTableTaxesConfigs(db);
        createTableTicketingConfigs(db);
        createTableReportConfigs(db);
        createTableDisplayConfigs(db);
        createTableComandaConfigs(db);
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "message_text TEXT);");
        insert_messages(db);
        db.execSQL("CREATE TABLE translation (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "translation_lang INTEGER," +
                "translation_product_id INTEGER," +
                "translation_product_name TEXT," +
                "translation_product_short_desc TEXT," +
                "translation_product_long_desc TEXT);");
        createTicketTables(db);

        createTableCollectedTickets(db);
        createTableVenduto(db);
        createTableDocuments(db);
        createTableDocumentsCache(db);
        createTableRelatedDocuments(db);
        createTableContatori(db);
        createTableContatoriBackup(db);
        createTableChiusure(db);
        createPrintFTables(db);
        createTableNetworkConfig(db);
        createTableCopertiConfig(db);

        db.execSQL("CREATE TABLE stock (_id" + autoIncr() +
                "stock_name TEXT, " +
                "stock_unit_id INTEGER, " +
                "stock_quantity REAL, " +
                "stock_alarm REAL);");
        createTableInventoryCache(db);
        db.execSQL("CREATE TABLE package (_id" + autoIncr() +
                "package_descriprion TEXT, " +
                "package_stock_id INTEGER, " +
                "package_unit_quantity INTEGER, " +
                "package_unit_price REAL, " +
                "package_date TEXT, " +
                "package_number INTEGER, " +
                getForeignKey("package_stock_id", "stock") + ");");
        createTablePackageHistory(db);
        createTableDistintaBase(db);
        createTableDistintaBase2(db);
        createTableVersionHistory(db);
        createTableLog(db);
        createTableAttendance(db);
        createTableConnectivity(db);
        createTablePreferences(db);
        createTableLastPrint(db);
        createFactsTables(db);

        // Seed data for categories, tables, phases, statistics and payment types is added only
        // after all the tables it goes into exist.
        insert_default_categories(db);
        insert_tables(db);
        insert_phases(db);
        DBData.update_statistic_fixed_tables(db);
        insert_payment_types(db);
        createBookingTables(db);
        insert_timetable(db);
        insert_booking_provider(db);
        createFidelityTables(db);
        createTableProdUnit(db);
        createTablesTA(db);
        createTablesCashDrawer(db);
        // Tables for these two customizations are created only when the customization is active at
        // first creation; turning one on later does not add them through this path.
        if(Customization.isAdytech())
            createTablesAditech(db);
        if(Customization.isKassatiimi())
            createTablesKassatiimi(db);
        createTableElectronicJournal(db);
        createTableEET(db);
        createTableVoucher(db);
        createTableVoucherTmp(db);

        // Views are created after the comanda, storno, conto and sales tables they select from.
        createComandaView(db);
        createStornoView(db);
        createContoView(db);
        createSalesFactView(db);
        createTableSignaturePolicy(db);
        // The signature policy table is filled right after it is created, and its links are added
        // next.
        initializeTableSignaturePolicy(db);
        initializeTableSignaturePolicyLinks(db);

        createTableReturnable(db);
        createTableProductRefill(db);
        createTableSAFidelityBalanceCard(db);
        createTableSATrans(db);
        createTableSABlackList(db);
        createSalesCampaignTables(db);
        createCustomerWalletTable(db);
        createTableDeviceRoom(db);
        createTableCustomStat(db);
        createTableMenu(db);

        createTableTags(db);
        createTableProductTags(db);
        createTableMenuTags(db);
        createTableLicensedDevices(db);
        createTableTotalLicenses(db);
        createTableUsedLicenses(db);
        createTableVarProd(db);
        createIndexVariants(db);
        createActiveViews(db);
        createViewChiusure(db);
        createMultiuserTables(db);
        db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "note_text TEXT);");
        createTableTurni(db);
        createTableOperazioniBorsellino(db);
        createTableSintesiConti(db);
        createTableHappyHour(db);
        // The invoice table is created after documenti, which its delete trigger is attached to.
        createTableInvoice(db);
        createTableVendor(db);
        createTablePrebill(db);
        createTablePrebillItems(db);
        createTableStornoLog(db);
        createTableNetworkGroupsConfig(db);
        createTableChiusureData(db);
        // The version history entry is written near the end, after nearly all of the schema is in
        // place.
        updateVersionHistory(db, false);
        createTableMessages(db);
        createTableWSMessages(db);
        createTableUsedSQL(db);
        createTableVatDoc(db);
        createTableVatVen(db);
        createTableAteco(db);
        createTablePagamentiDoc(db);
        createTableAcconti(db);
        createTableBuoniMonouso(db);
        createTableVerticalLicenses(db);
        createDocView(db);
        createVendutoView(db);
        updateLogTriggers(db);
        createTableConfigBlockSendingRange(db);
        // The name shows this table may be skipped; whatever the helper decides, the steps after
        // it do not depend on it.
        maybeCreateTableCanteenBadgeAssociations(db);

        // create sync tables
        createSyncTables(db);

        // create image task table
        createImageTaskTable(db);

        createTableRoomCategory(db);
        createIndexRoomCategory(db);
        createTriggersRoomCategory(db);
        setupDailyAvailability(db);
        createTableSmartOrderConfirm(db);
        createTableInvoiceboxTendersAndInvoiceboxTendersIban(db);
        createTableInvoiceboxPaymentTerms(db);
    }

	/**
	 * Runs one SQL statement and logs a failure instead of throwing. This lets an upgrade step
	 * that finds a column or table already present carry on with the next statement.
	 */
	protected class DBWrapper {
		String DB_UPDATE_WARINNG = "DB update warning";
		SQLiteDatabase db;

		public DBWrapper(SQLiteDatabase db) {
			this.db = db;
		}

		/**
		 * Every exception, including duplicate-column errors from repeated ALTER TABLE steps, is
		 * caught here. A try/catch around a wrapper call therefore never sees an SQL error from
		 * the statement itself.
		 */
		public void execSQL(String sql) {
			try {
				db.execSQL(sql);
			} catch (Exception e) {
				Log.w(DB_UPDATE_WARINNG, e.getLocalizedMessage());
			}
		}

	}

	/**
	 * Applies every migration step whose threshold is above oldVersion, in ascending order. A
	 * database at version 450 runs each block from "< 451" onward. Each block must stay valid for
	 * every version below its threshold, so new steps go at the end with a higher threshold. Many
	 * steps are repeated under later thresholds because the wrapper ignores "duplicate column"
	 * errors; repeating an ALTER is harmless.
	 */
	private void updateDB(SQLiteDatabase db_, int oldVersion, int newVersion) {
		// Published before any step runs, because later helpers reach the database through
		// Static.dataBase instead of the db_ parameter.
		Static.dataBase = db_;
		final DBWrapper wrapper = new DBWrapper(db_);
		// Client/server installs older than 400 are rebuilt from scratch rather than migrated.
		// Everything in the else branch up to 387 applies only to standalone installs, or to
		// client/server installs at 400 or later.
		if (Configs.clientserver && oldVersion < 400) {
			recreateDB(db_);
		} else {
			if (oldVersion < 356) {
				createTableMenuConfigs(db_);
			}
			if (oldVersion < 357) {
				wrapper.execSQL("DROP TABLE IF EXISTS " + "comanda");
				wrapper.execSQL("DROP TABLE IF EXISTS " + "comanda_variant");
				createTableConti(db_);
				createTableComanda(db_);
			}
			if (oldVersion < 363) {
				// check configurazioni
				wrapper.execSQL("alter table config add column config_check TEXT");
				// The setup value is derived from the current time in seconds. The check column
				// holds the md5 of the plain seconds, so both values come from the same instant
				// and must be written in the same update.
				ContentValues values = new ContentValues();
				long millis = System.currentTimeMillis();
				long seconds = millis / 1000;
				values.put("config_setup", seconds - 54325432L);
				// sanity setup check
				values.put("config_check", Utils.md5("" + seconds));
				try {
					// With null where-arguments, the update touches every row of config. The
					// transaction ensures that config_setup and config_check change together.
					db_.beginTransaction();
					db_.update("config", values, null, null);
					db_.setTransactionSuccessful();
				} finally {
					db_.endTransaction();
				}
			}
			if (oldVersion < 364) {
				try {
					wrapper.execSQL("alter table parametri_printf add column printf_connection_type INTEGER default 1");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table parametri_printf add column printf_bluetooth_name TEXT");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table parametri_printf add column printf_bluetooth_address TEXT");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table parametri_printf add column printf_documenti INTEGER default 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table operator add column operator_ibutton_id TEXT");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table operator add column operator_orientamento_tablet INTEGER default 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_stampa_logo INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_abilita_apertura_cassetto INTEGER DEFAULT 1");
				} catch (Exception e) {
				}
				// backup dir
				try {
					// The default backup path is written only if the column was just added. Since
					// the wrapper swallows the ALTER error, this also runs when the column already
					// existed and overwrites the stored path.
					wrapper.execSQL("alter table config add column config_backup_dir TEXT");
					DBUtils.setConfigsParameter("config",
							"config_backup_dir", Utils.getDefaultBackupPath());
				} catch (Exception e) {
				}
				// stampa intestazione negli scontrini interlocutori
				try {
					wrapper.execSQL("alter table config add column config_stampa_intest_preconto INTEGER DEFAULT 1");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_flat_pricelist INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_ripristina_listino INTEGER DEFAULT 1");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_tastierino_prezzo_quantita INTEGER DEFAULT 1");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_logout_chiusura_conto INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				// stampa calcolo mancia
				try {
					wrapper.execSQL("alter table config add column config_stampa_calcolo_mancia INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_stampa_scorporo INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_stampa_non_fiscali INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_stampa_ritiro_scontrino INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_fattura_estesa INTEGER DEFAULT 0");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_second_currency TEXT");
				} catch (Exception e) {
				}
				// exchange rate
				try {
					wrapper.execSQL("alter table config add column config_exchange_rate REAL DEFAULT 0");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 365) {
				try {
					wrapper.execSQL("alter table config add column config_ripristina_listino_tavolo INTEGER DEFAULT 1");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table config add column config_listino_tavoli INTEGER DEFAULT 1");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 366) {
				try {
					wrapper.execSQL("alter table VARIANT add column variant_secondary_name TEXT");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 369) {
				createTableNetworkConfig(db_);
			}
			if (oldVersion < 370) {
				try {
					wrapper.execSQL("alter table conti add column conto_lock INTEGER DEFAULT -1");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 372) {
				try {
					wrapper.execSQL("alter table documenti add column doc_client_index INTEGER");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table sales_fact add column sales_fact_client INTEGER");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table documents_fact add column sales_fact_client INTEGER");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table payments_fact add column sales_fact_client INTEGER");
				} catch (Exception e) {
				}
				try {
					wrapper.execSQL("alter table chiusure add column chiusura_client_index INTEGER");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 373) {
				wrapper.execSQL("DROP TABLE IF EXISTS " + "chiusure");
				createTableChiusure(db_);
			}
			if (oldVersion < 375) {
				try {
					wrapper.execSQL("update tavolo set table_seats= 4");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 376) {
				createTableCopertiConfig(db_);
			}
			if (oldVersion < 378) {
				createBookingTables(db_);
				insert_timetable(db_);
				insert_booking_provider(db_);
			}
			if (oldVersion < 379) {
				wrapper.execSQL("DROP TABLE IF EXISTS " + "comanda");
				wrapper.execSQL("DROP TABLE IF EXISTS " + "comanda_variant");
				createTableComanda(db_);
			}
			if (oldVersion < 380) {
				wrapper.execSQL("DROP TABLE IF EXISTS " + "vat_group");
				createTableVAT(db_);
				insert_vats(db_);
			}
			if (oldVersion < 381) {
				try {
					wrapper.execSQL("alter table documenti add column doc_fiscal_id TEXT");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 382) {
				// colonna di tipo intero che indica il numero di caratteri per
				// la stampante collegata
				try {
					wrapper.execSQL("alter table device add column device_printer_char INTEGER default 1");
				} catch (Exception e2) {
				}
				// aggiunge tipo di connessione per la porta COM
				try {
					wrapper.execSQL("alter table device add column device_connection_type INTEGER default 0");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 384) {
				// migrazione preferenze
				createTablePreferences(db_);
			}
			if (oldVersion < 386) {
				try {
					wrapper.execSQL("alter table product add column product_alternative_name TEXT");
				} catch (Exception e2) {
				}

				try {
					wrapper.execSQL("alter table product add column product_quantity_sale INTEGER default 0");
				} catch (Exception e1) {
				}
				// modo tastiera abilitata su tablet
				try {
					wrapper.execSQL("alter table config add column config_modo_tastiera INTEGER default 0");
				} catch (Exception e) {
				}
			}
			if (oldVersion < 387) {
				// tempo prima del logoff
				String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREF_LOGOUT_TIMER);
				values.put("preference_modifiable", 1);
				values.put("preference_type", 2);
				values.put("preference_group", prefGroup);
				values.put("preference_integer", 0);
				db_.insert("preference", null, values);
			}
		}
		// Runs for every install below 400, including client/server ones already rebuilt by
		// recreateDB.
		if (oldVersion < 400) {
			// Rebuilds product by renaming it, creating the new schema, copying the listed columns
			// and dropping the old table. The column lists on both sides of INSERT ... SELECT must
			// stay the same length and order. The img_url source name is uppercased; SQLite column
			// names are case-insensitive, so it still resolves.
			wrapper.execSQL("ALTER TABLE " + "product" + " RENAME TO "
					+ "productold");
			createTableProduct(db_);
			// If this copy fails it is only logged, and the DROP below still deletes productold,
			// so the product rows would be lost. Keep the copied column set within the columns
			// present at every version below 400.
			wrapper.execSQL("INSERT INTO product(_id,product_code,product_name,product_descr,product_long_desc,product_img_url,product_category,product_cost1,product_cost2,product_cost3,product_cost4,product_availability,product_printer_out,product_secondary_printer_out,product_color,product_credits,product_enabled,product_visible,product_open_variant,product_secondary_name,product_alternative_name,product_quantity_sale) SELECT _id,product_code,product_name,product_descr,product_long_desc,"
					+ "product_img_url".toUpperCase()
					+ ",product_category,product_cost1,product_cost2,product_cost3,product_cost4,product_availability,product_printer_out,product_secondary_printer_out,product_color,product_credits,product_enabled,product_visible,product_open_variant,product_secondary_name,product_alternative_name,product_quantity_sale FROM productold");
			wrapper.execSQL("DROP TABLE " + "productold");
			wrapper.execSQL("DROP TABLE IF EXISTS " + "chiusure");
			createTableChiusure(db_);
		}
		if (oldVersion < 401) {

			// numero di decimali
			String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_NUM_DECIMALI);
			values.put("preference_modifiable", 1);
			values.put("preference_type", 2);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 2);
			db_.insert("preference", null, values);

			// scelta se mostro i prezzi in tavoli.
			values.clear();
			values.put("preference_name", PosPreferences.PREF_MOSTRA_PREZZI);
			values.put("preference_modifiable", 1);
			values.put("preference_type", 2);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 0);
			db_.insert("preference", null, values);

			values.clear();
			values.put("preference_name", PosPreferences.PREF_PRECONTO_CHIUDI);
			values.put("preference_modifiable", 1);
			values.put("preference_type", 2);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 0);
			db_.insert("preference", null, values);
		}
		if (oldVersion < 402) {
			try {
				wrapper.execSQL("alter table operator add column operator_cambio_quantita INTEGER DEFAULT 1");
			} catch (Exception e) {
			}
			createTableLastPrint(db_);
			try {
				wrapper.execSQL("alter table conti add column conto_operator INTEGER DEFAULT 0");
			} catch (Exception e2) {
			}

			try {
				wrapper.execSQL("alter table config add column config_restrict_tables INTEGER DEFAULT 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 403) {
			// abilito fidelity
			try {
				wrapper.execSQL("alter table config add column config_fidelity_load_doc_type INTEGER DEFAULT 2");
				wrapper.execSQL("alter table config add column config_fidelity_unload_doc_type INTEGER DEFAULT 1");
			} catch (Exception e1) {
			}
			createFidelityTables(db_);
		}
		if (oldVersion < 404) {
			createTableTaxesConfigs(db_);
		}
		if (oldVersion < 406) {
			createTableTicketingConfigs(db_);
			// tallon
			try {
				wrapper.execSQL("alter table contatori add column progr_tallon INTEGER default 1");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 407) {
			try {
				wrapper.execSQL("alter table comanda add column comanda_progressivo INTEGER default 1");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table contatori add column progr_comanda_tavolo INTEGER default 1");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table contatori add column progr_comanda_asporto INTEGER default 1");
			} catch (Exception e) {
			}

			try {
				wrapper.execSQL("DROP TABLE IF EXISTS " + "product_favorite");
			} catch (Exception e1) {
			}
			try {
				wrapper.execSQL("DROP TABLE IF EXISTS " + "favorite_page");
			} catch (Exception e) {
			}
			createTableFavorites(db_, true);
		}
		if (oldVersion < 408) {
			// lcd
			createTableDisplayConfigs(db_);
			// nfc
			try {
				wrapper.execSQL("alter table operator add column operator_nfc_id text");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 409) {
			// Schema repairs for this version are grouped in FixDBToNewScheme; later steps assume
			// its result.
			FixDBToNewScheme(db_);
		}
		if (oldVersion < 410) {
			// The triggers remove fidelity points and discounts tied to a category before the
			// category row goes, so no orphans remain.
			wrapper.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_category_fidelity_points"
					+ " BEFORE DELETE ON category "
					+ "FOR EACH ROW BEGIN DELETE from fidelity_points WHERE points_category_id= OLD._id; END;");
			wrapper.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_category_fidelity_discount"
					+ " BEFORE DELETE ON category "
					+ "FOR EACH ROW BEGIN DELETE from fidelity_discount WHERE discount_category_id= OLD._id; END;");
		}
		if (oldVersion < 411) {
			// stampa bitmap
			try {
				wrapper.execSQL("alter table config add column config_bitmap_print INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 412) {
			try {
				wrapper.execSQL("alter table category add column category_prod_unit_id INTEGER default 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 414) {
			// home background
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_HOME_BACKGROUND);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 2);
			values.put("preference_group", PosPreferences.PREFERENCE_GROUP_APPEARANCE);
			values.put("preference_integer", 2);
			db_.insert("preference", null, values);
		}

		if (oldVersion < 415) {
			// abilitazione totale singolo click
			try {
				wrapper.execSQL("alter table config add column config_total_single_click INTEGER DEFAULT 1");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 416) {
			createTableSoftwareConfigs(db_);
		}
		if (oldVersion < 417) {

			try {
				wrapper.execSQL("alter table vat_group add column vat_group_vatdescriptor TEXT");
			} catch (Exception e1) {
			}

			try {
				// The default depends on the customization at upgrade time, so rows that already
				// exist receive 1 on Malaysia builds and 0 elsewhere.
				wrapper.execSQL("alter table config add column config_stampa_descrittore_iva INTEGER DEFAULT "
						+ (Customization.isMalaysia() ? 1 : 0));
			} catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table config add column config_stampa_prezzo_unitario INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}

		if (oldVersion < 418) {
			createTablesCashDrawer(db_);
		}
		if (oldVersion < 419) {
			try {
				wrapper.execSQL("alter table config_display add column config_display_lcd_message_timeout INTEGER DEFAULT 10");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 420) {
			try {
				wrapper.execSQL("alter table conti add column conto_type INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 421) {
			wrapper.execSQL("DROP TABLE IF EXISTS " + "prod_unit");
			wrapper.execSQL("DROP TABLE IF EXISTS " + "ta_booking");
			wrapper.execSQL("DROP TABLE IF EXISTS " + "ta_carrier");
			wrapper.execSQL("DROP TABLE IF EXISTS " + "ta_time_band");
			// udm
			createTableProdUnit(db_);
			createTablesTA(db_);
			// delivery
			try {
				wrapper.execSQL("alter table customer add column customer_delivery_address_street TEXT");
				wrapper.execSQL("alter table customer add column customer_delivery_address_city TEXT");
			} catch (Exception e) {
			}

		}
		if (oldVersion < 422) {
			try {
				// Column defaults are fixed when the column is added. POS hardware gets one more
				// column in each grid than other platforms: 5/4 for products, 6/5 for desks.
				wrapper.execSQL("alter table config_application add column config_application_product_columns INTEGER DEFAULT "
						+ (Platform.isPOS() ? 5 : 4));
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config_application add column config_application_desk_columns INTEGER DEFAULT "
						+ (Platform.isPOS() ? 6 : 5));
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config_application add column config_application_ta_columns INTEGER DEFAULT 6");
			} catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table config_application add column config_application_hw_model INTEGER DEFAULT "
						+ (Platform.isPOS() ? 1 : 0));
			} catch (Exception e) {
			}
		}
		if (oldVersion < 423) {
			// try to add limit on unpaid receipts
			try {
				wrapper.execSQL("alter table customer add column customer_unpaid_limit REAL DEFAULT 0");
			} catch (Exception e5) {
			}
		}
		if (oldVersion < 424) {
			try {
				wrapper.execSQL("alter table pagamenti add column pagamento_procedura INTEGER default 0");
			} catch (Exception e4) {
			}
			try {
				wrapper.execSQL("alter table product add column product_alternative_name TEXT");
			} catch (Exception e4) {
			}

			// attendance manager
			createTableAttendance(db_);
			// coperti config
			createTableCopertiConfig(db_);
		}

		if (oldVersion < 425) {
			try {
				createTableAditechTerminal(db_);
			} catch (Exception e) {
			}
		}
		if (oldVersion < 427) {
			// stampa cassetto
			try {
				wrapper.execSQL("alter table programmazione_printf add column progr_printf_stampa_cassetto INTEGER default 0");
			} catch (Exception e3) {
			}
		}
		if (oldVersion < 428) {
			// abilitazione sconti
			try {
				wrapper.execSQL("alter table operator add column operator_sconti_maggiorazioni INTEGER DEFAULT 1");
			} catch (Exception e4) {
			}
			// abilitazione resi
			try {
				wrapper.execSQL("alter table operator add column operator_resi INTEGER DEFAULT 1");
			} catch (Exception e3) {
			}
			// reset contatore scontrini
			try {
				wrapper.execSQL("alter table contatori add column progr_tax_number INTEGER default 1");
			} catch (Exception e2) {
			}
			// numero letture
			try {
				wrapper.execSQL("alter table contatori add column numero_letture INTEGER default 1");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 429) {
			createTableElectronicJournal(db_);
		}
		// Kassatiimi tables are created only for that customization, so other builds never have
		// them. Code reading them must check the customization first.
		if (oldVersion < 430 && Customization.isKassatiimi()) {
			createTablesKassatiimi(db_);
		}
		if (oldVersion < 430) {
			try {
				wrapper.execSQL("alter table programmazione_printf add column progr_printf_stampa_cassetto INTEGER default 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 431) {
			try {
				wrapper.execSQL("alter table coperti_config add column coperti_config_vat_index INTEGER default 1");
			} catch (Exception e) { }
		}
		if (oldVersion < 432) {
			try {
				wrapper.execSQL("alter table parametri_printf add column printf_intestazione_riga_7 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_intestazione_riga_8 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_intestazione_riga_9 TEXT");
				wrapper.execSQL("alter table config_taxes add column config_taxes_apply_tax_invoice INTEGER DEFAULT "
						+ (Customization.isMalaysia() ? 1 : 0));
			} catch (Exception e) {
			}
		}
		if (oldVersion < 433) {
			try {
				wrapper.execSQL("alter table documenti add column doc_client_index INTEGER");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 434) {
			try {
				wrapper.execSQL("alter table programmazione_printf add column progr_printf_fattura_annuale INTEGER default 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 435) {
			try {
				wrapper.execSQL("alter table device add column device_baud_rate INTEGER default 19200");
				wrapper.execSQL("alter table device add column device_com_port INTEGER default 1");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 436) {
			try {
				wrapper.execSQL("alter table documenti add column doc_riepilogativa_id INTEGER default 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 437) {
			try {
				wrapper.execSQL("alter table vat_group add column vat_group_vatdescriptor TEXT");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config add column config_stampa_descrittore_iva INTEGER DEFAULT "
						+ (Customization.isMalaysia() ? 1 : 0));
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config add column config_stampa_prezzo_unitario INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// Moves the single printer columns into comma-separated lists. A product with
			// printer_out 2 and additional_printer_out 5 gets product_printers "2,5"; a secondary
			// printer of 3 gets "3". The IDs are ints read from the cursor and are concatenated
			// into the SQL.
			try {
				wrapper.execSQL("alter table product add column product_printers TEXT");
				wrapper.execSQL("alter table product add column product_secondary_printers TEXT");

				//migrate data for products
				String columns[] = new String[]{"_id", "product_printer_out", "product_secondary_printer_out", "product_additional_printer_out"};
				// If product_additional_printer_out does not exist, the query throws and the whole
				// product migration is skipped by the surrounding catch. The category migration
				// below is independent.
				Cursor cursor = db_.query("product",columns,null,null,null,null,null);
				while(cursor.moveToNext()){
					int primaryPrinter = cursor.getInt(cursor.getColumnIndex("product_printer_out"));
					int secondaryPrinter = cursor.getInt(cursor.getColumnIndex("product_secondary_printer_out"));
					int additionalPrinter = cursor.getInt(cursor.getColumnIndex("product_additional_printer_out"));
					int productID = cursor.getInt(cursor.getColumnIndex("_id"));
					String query = "update product set product_printers='"+primaryPrinter+","+additionalPrinter+"'";
					query += ", product_secondary_printers='"+secondaryPrinter+"'";
					query += " where _id="+productID;
					wrapper.execSQL(query);
				}
				cursor.close();
			} catch(Exception e){}

			//migrate data for categories
			try {
				wrapper.execSQL("alter table category add column category_default_printers TEXT");
				wrapper.execSQL("alter table category add column category_secondary_default_printers TEXT");
				Cursor cursor = db_.query("category",
						new String[]{"_id", "category_default_output", "category_secondary_default_output"},
						null,null,null,null,null);
				while(cursor.moveToNext()){
					int primaryPrinter = cursor.getInt(cursor.getColumnIndex("category_default_output"));
					int secondaryPrinter = cursor.getInt(cursor.getColumnIndex("category_secondary_default_output"));
					int categoryID = cursor.getInt(cursor.getColumnIndex("_id"));
					String query = "update category set category_default_printers='"+primaryPrinter+"'";
					query += ", category_secondary_default_printers='"+secondaryPrinter+"'";
					query += " where _id="+categoryID;
					wrapper.execSQL(query);
				}
				cursor.close();
			} catch(Exception e){}
		}
		if (oldVersion < 438) {
			// Mostra pannello preferiti
			try {
				wrapper.execSQL("alter table config add column config_mostra_preferiti INTEGER default 1");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 439) {
			// Sales_facts indici
			wrapper.execSQL("DROP INDEX IF EXISTS sales_fact_index");
			wrapper.execSQL("DROP INDEX IF EXISTS document_fact_index");
			wrapper.execSQL("DROP INDEX IF EXISTS document_total_index");

			try {
				wrapper.execSQL("alter table sales_fact add column sales_fact_client INTEGER");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table documents_fact add column sales_fact_client INTEGER");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table payments_fact add column sales_fact_client INTEGER");
			} catch (Exception e) {
			}
			createFactsIndexes(db_);
		}
		if (oldVersion < 440) {
			// id categoria padre
			try {
				wrapper.execSQL("alter table category add column category_father_id INTEGER default 0");
			} catch (Exception e) {
			}
			// trigger per update categorie
			wrapper.execSQL("CREATE TRIGGER IF NOT EXISTS cascade_update_father BEFORE DELETE ON category FOR EACH ROW BEGIN UPDATE category SET category_father_id=0 WHERE category_father_id= OLD._id; END;");
		}
		if (oldVersion < 441) {
			// numeri di registrazione per EET
			String android_id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
			// Keeps at most the first 8 characters. A shorter id is used whole, because Math.min
			// limits the substring to the available length.
			String rn = android_id.substring(0, Math.min(8, android_id.length()));
			try {
				wrapper.execSQL("alter table config_application add column config_application_record_number TEXT ");
				wrapper.execSQL("UPDATE config_application SET config_application_record_number='" + rn + "'");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 442) {
			// Take away prezzo
			try {
				wrapper.execSQL("alter table product add column product_cost_takeaway REAL default 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 443) {
			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_pager INTEGER default 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 444) {
			try {
				// udm
				createTableProdUnit(db_);
				createTablesTA(db_);
				// delivery
				wrapper.execSQL("alter table customer add column customer_delivery_address_street TEXT");
				wrapper.execSQL("alter table customer add column customer_delivery_address_city TEXT");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 447) {
			// fidelity report
			try {
				wrapper.execSQL("alter table fidelity_operation add column fidelity_operation_ticket_amount REAL default 0");
				wrapper.execSQL("alter table fidelity_operation add column fidelity_operation_client_index INTEGER default 0");
				wrapper.execSQL("alter table fidelity_operation add column fidelity_operation_chiusura_id INTEGER default 0");
			} catch (Exception e1) {
			}
		}
		if (oldVersion < 448) {
			// index for assigned client on document, to reduce full table scan
			try {
				wrapper.execSQL("create index doc_id_cliente on documenti ( doc_id_cliente ) ");
			} catch (Exception e) {
			}
			// enable LCD
			try {
				wrapper.execSQL("alter table config_display add column config_display_enabled INTEGER default 0");
			} catch (Exception e) {
			}
			try {
				createTableInventoryCache(db_);
			} catch (Exception e) {
			}
		}
		if (oldVersion < 450) {
			try {
				wrapper.execSQL("alter table operator add column operator_configs INTEGER default 1");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table documenti add column doc_cloud_synced INTEGER default 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table category add column category_vat_index_2 INTEGER default -1");
				wrapper.execSQL("alter table category add column category_vat_index_3 INTEGER default -1");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 451) {
			try {
				wrapper.execSQL("alter table VARIANT add column variant_code INTEGER");
				wrapper.execSQL("update VARIANT set variant_code=_id");
			} catch (Exception e) {
			}
			// Counts rows in sqlite_master for the literal table name shown.
			// createTableNetworkConfig runs only when that count is 0.
			Cursor cursor = db_.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'YourTableName'", null);
			int tableCount = 0;
			if(cursor.moveToFirst())
				tableCount = cursor.getInt(0);
			cursor.close();
			if(tableCount == 0)
				createTableNetworkConfig(db_);
		}
        if (oldVersion < 453) {
            // svuota cassa dopo chiusura
            try {
                wrapper.execSQL("alter table config add column config_svuota_cassa_dopo_chiusura INTEGER DEFAULT 0");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 454) {
            try {
                wrapper.execSQL("alter table cashdrawer_event add column cashdrawer_event_causal TEXT DEFAULT ''");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 455) {
            try {
                wrapper.execSQL("alter table chiusure add column chiusura_fiscal_id TEXT DEFAULT ''");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 456) {
            try {
                wrapper.execSQL("alter table comanda add column comanda_progressivo_text TEXT");
                // The existing numeric progressive is prefixed with the localized "cassa" string
                // and a dash. The string is embedded in the SQL literal, so a translation
                // containing a quote would make the update fail silently.
                wrapper.execSQL("update comanda set comanda_progressivo_text= '" + PosApplication.getInstance().getString(R.string.cassa) + "-' || comanda_progressivo");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 457) {
            try {
                wrapper.execSQL("alter table ticket_collected add column collected_ticket_doc_id INTEGER default 0");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 458) {
            createTableVoucher(db_);
        }
		if (oldVersion < 459) {
			try {
				// Any category whose prod_unit no longer exists is reset to unit 0. The left join
				// with "is null" selects exactly the dangling references.
				Cursor cursor = db_.rawQuery("select category._id from category left join prod_unit on category_prod_unit_id=prod_unit._id where prod_unit._id is null", null);
				while (cursor.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("category_prod_unit_id", 0);
					db_.update("category", values, "_id=" + cursor.getLong(0), null);
				}
				cursor.close();
			} catch (Exception ex) {

			}
		}
		if(oldVersion < 460){
			try {
				wrapper.execSQL("alter table category add column category_secondary_name TEXT");
			} catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table venduto add column venduto_free_of_charge INTEGER DEFAULT 0");
				wrapper.execSQL("alter table venduto add column venduto_list_price INTEGER DEFAULT 0");
				wrapper.execSQL("alter table chiusure add column chiusura_signature TEXT");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 462) {
			try {
				wrapper.execSQL("alter table config add column config_voucher_bitmap_print INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table documenti add column doc_vouchers REAL DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 463){
			createTableCategoryProvision(db_);
		}
		if(oldVersion < 464){
			try {
				wrapper.execSQL("DROP TABLE IF EXISTS log");
				createTableLog(db_);
			} catch (Exception e) {
			}
			try {
				String prefGroup = PosPreferences.PREFERENCE_GROUP_EET;
				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREF_EET_URL);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", prefGroup);
				values.put("preference_string", "https://pg.eet.cz:443/eet/services/EETServiceSOAP/v3");
				db_.insert("preference", null, values);
			} catch (Exception e) {
			}
		}
		if(oldVersion < 465){
			try {
				wrapper.execSQL("alter table documenti add column doc_signature TEXT");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 466){
			try {
				wrapper.execSQL("alter table chiusure add column chiusura_signature TEXT");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 468){
			try {
				wrapper.execSQL("alter table storno add column storno_list_price REAL DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table comanda add column comanda_storno INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				createComandaView(db_);
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table voucher add column voucher_issue_document_id INTEGER NOT NULL DEFAULT 0");
				wrapper.execSQL("alter table voucher add column voucher_reissued INTEGER NOT NULL DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 469)
			try {
				wrapper.execSQL("alter table config add column config_order_single_click INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		if (oldVersion < 470)
			FixDBForBackwordCompatibility(db_);
		if (oldVersion < 472) {
			try {
				wrapper.execSQL("alter table comanda add column comanda_storno INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				createComandaView(db_);
			} catch (Exception e) {
			}
		}
		if(oldVersion < 474){
			try {
				wrapper.execSQL("alter table config add column config_backup_dir_2 TEXT");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table storno add column storno_list_price REAL DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config add column config_close_table_single_click INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
        if (oldVersion < 475) {
            //abilita lo storno
            String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
            ContentValues values = new ContentValues();
            values.put("preference_name", PosPreferences.PREF_STORNO_CODE);
            values.put("preference_modifiable", 0);
            values.put("preference_type", 1);
            values.put("preference_group", prefGroup);
            values.put("preference_string", "1234");
            db_.insert("preference", null, values);
            values.clear();
            // abilitazione gestione storno
            try {
                wrapper.execSQL("alter table operator add column operator_storno_gift INTEGER DEFAULT 1");
                wrapper.execSQL("alter table operator add column operator_storno_personal INTEGER DEFAULT 1");
                wrapper.execSQL("alter table operator add column operator_storno_broken INTEGER DEFAULT 1");
                wrapper.execSQL("alter table operator add column operator_storno_reklamation INTEGER DEFAULT 1");
            } catch (Exception e) {
            }
        }

		if(oldVersion < 476){
			try {
				wrapper.execSQL("alter table operator add column operator_voucher_sell INTEGER DEFAULT 1");
				wrapper.execSQL("alter table operator add column operator_voucher_cash INTEGER DEFAULT 1");
				wrapper.execSQL("alter table operator add column operator_deposito INTEGER DEFAULT 1");
				wrapper.execSQL("alter table operator add column operator_prelievo INTEGER DEFAULT 1");
				wrapper.execSQL("alter table operator add column operator_daily_report INTEGER DEFAULT 1");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 477){
			String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_BOOT_DELAY);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 2);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 10);

			values.clear();
			values.put("preference_name", PosPreferences.PREF_BOOT_START);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 2);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 1);

			values.clear();
		}
		if(oldVersion < 478){
			wrapper.execSQL("alter table venduto add column venduto_storno_reason INTEGER DEFAULT 0");
			try {
				// Storno rows are copied into venduto with storno_reason mapped to
				// venduto_storno_reason. The drop below runs even if the copy fails.
				wrapper.execSQL("INSERT INTO venduto(venduto_timestamp,venduto_product_id,venduto_descrizione,venduto_quantita,venduto_frazionario,venduto_misura,venduto_operator_id,venduto_cost,venduto_type,venduto_reparto,venduto_aliquota_iva,venduto_iva_esente,venduto_doc_id,venduto_list_price,venduto_storno_reason) SELECT storno_timestamp,storno_product_id,storno_descrizione,storno_quantita,storno_frazionario,storno_misura,storno_operator_id,storno_cost,storno_type,storno_reparto,storno_aliquota_iva,storno_iva_esente,storno_doc_id,storno_list_price,storno_reason FROM storno");

			} catch (Exception e) {
			}
			wrapper.execSQL("DROP TABLE IF EXISTS storno");

			// The views are rebuilt after storno is dropped, so that storno_ and venduto_ read
			// from the merged venduto table.
			createStornoView(db_);
			createVendutoView(db_);
		}
		if(oldVersion < 479){
			try {
				wrapper.execSQL("alter table venduto add column venduto_storno_type INTEGER DEFAULT 0");
				wrapper.execSQL("alter table venduto add column venduto_storno_note TEXT");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 480){
			// With data signing enabled, venduto is rebuilt through a provisional table under the
			// current createTableVenduto schema. Every existing column is copied row by row,
			// keeping _id, so that existing signatures and references stay valid.
			if (Configs.dataSignature()) {
				createTableVenduto(db_, "table_venduto_provisional");

				Cursor cursor = db_.rawQuery("SELECT * from venduto", null);
				ContentValues values = new ContentValues();

				while (cursor.moveToNext()){

					values.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
					values.put("venduto_timestamp", cursor.getLong(cursor.getColumnIndex("venduto_timestamp")));
					values.put("venduto_product_id", cursor.getInt(cursor.getColumnIndex("venduto_product_id")));
					values.put("venduto_descrizione", cursor.getString(cursor.getColumnIndex("venduto_descrizione")));
					values.put("venduto_quantita", cursor.getInt(cursor.getColumnIndex("venduto_quantita")));
					values.put("venduto_frazionario", cursor.getDouble(cursor.getColumnIndex("venduto_frazionario")));
					values.put("venduto_misura", cursor.getInt(cursor.getColumnIndex("venduto_misura")));
					values.put("venduto_operator_id", cursor.getInt(cursor.getColumnIndex("venduto_operator_id")));
					values.put("venduto_cost", cursor.getDouble(cursor.getColumnIndex("venduto_cost")));
					values.put("venduto_type", cursor.getInt(cursor.getColumnIndex("venduto_type")));
					values.put("venduto_reparto", cursor.getInt(cursor.getColumnIndex("venduto_reparto")));
					values.put("venduto_aliquota_iva", cursor.getDouble(cursor.getColumnIndex("venduto_aliquota_iva")));
					values.put("venduto_iva_esente", cursor.getInt(cursor.getColumnIndex("venduto_iva_esente")));
					values.put("venduto_doc_id", cursor.getInt(cursor.getColumnIndex("venduto_doc_id")));
					values.put("venduto_list_price", cursor.getDouble(cursor.getColumnIndex("venduto_list_price")));
					values.put("venduto_storno_reason", cursor.getInt(cursor.getColumnIndex("venduto_storno_reason")));
					values.put("venduto_storno_type", cursor.getInt(cursor.getColumnIndex("venduto_storno_type")));
					values.put("venduto_storno_note", cursor.getString(cursor.getColumnIndex("venduto_storno_note")));

					db_.insert("table_venduto_provisional", null, values);
					values.clear();
				}
				cursor.close();

				// The old venduto is dropped only after all rows have been inserted into the
				// provisional table; the rename then gives the new table the expected name.
				wrapper.execSQL("DROP TABLE IF EXISTS venduto");
				wrapper.execSQL("ALTER TABLE table_venduto_provisional RENAME TO venduto");

				// signature policy
				createTableSignaturePolicy(db_);
				initializeTableSignaturePolicy(db_);
				initializeTableSignaturePolicyLinks(db_);

			}
			//FIX documenti
			try {
				wrapper.execSQL("alter table documenti add column doc_storno_reason INTEGER DEFAULT 0");
				wrapper.execSQL("alter table documenti add column doc_storno_note TEXT");
			} catch (Exception e) {
			}
			// Signature strings are recomputed after the documenti storno columns exist, because
			// the signed content may include them.
			if (Configs.dataSignature()) {
				Sig.updateSigString();
			}
		}
		if(oldVersion < 481){
			try {
				wrapper.execSQL("alter table eet add column eet_vat_free REAL DEFAULT 0");
				wrapper.execSQL("alter table eet add column eet_vat1_base REAL DEFAULT 0");
				wrapper.execSQL("alter table eet add column eet_vat1_amount REAL DEFAULT 0");
				wrapper.execSQL("alter table eet add column eet_vat2_base REAL DEFAULT 0");
				wrapper.execSQL("alter table eet add column eet_vat2_amount REAL DEFAULT 0");
				wrapper.execSQL("alter table eet add column eet_vat3_base REAL DEFAULT 0");
				wrapper.execSQL("alter table eet add column eet_vat3_amount REAL DEFAULT 0");

				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREF_EET_SALE_REGIME);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 2);
				values.put("preference_group", PosPreferences.PREFERENCE_GROUP_EET);
				values.put("preference_integer", 0);
				db_.insert("preference", null, values);
				values.clear();

			} catch (Exception e) {
			}
			//FIX per abilitare eliminaz articoli
			try {
				wrapper.execSQL("alter table operator add column operator_eliminazione_articoli INTEGER DEFAULT 1");
			} catch (Exception e) {
			}
			createDocView(db_);
		}
		if (oldVersion < 482) {
			//creazione nuova tabella comande e relativa view x ristoranti
			try {
				wrapper.execSQL("drop table if exists comanda");
			} catch (Exception e ){}
			try {
				wrapper.execSQL("drop table if exists comanda_variant");
			} catch (Exception e ){}
			try {
				wrapper.execSQL("drop trigger if exists cascade_delete_comanda");
			} catch (Exception e ){}
			try {
				wrapper.execSQL("drop trigger if exists cascade_delete_variant");
			} catch (Exception e ){}
			try {
				wrapper.execSQL("drop view if exists comanda_");
			} catch (Exception e ){}

			createTableComanda(db_);
			createComandaView(db_);
		}
        if (oldVersion < 483) {
            String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
            ContentValues values = new ContentValues();
            values.put("preference_name", PosPreferences.PREF_DEMO_MODE);
            values.put("preference_modifiable", 0);
            values.put("preference_type", 2);
            values.put("preference_group", prefGroup);
            values.put("preference_integer", 0);
            db_.insert("preference", null, values);
            values.clear();

            values.put("preference_name", PosPreferences.PREF_DEMO_END);
            values.put("preference_modifiable", 1);
            values.put("preference_type", 1);
            values.put("preference_group", prefGroup);
            values.put("preference_string", "");
            db_.insert("preference", null, values);
            values.clear();
        }
        if (oldVersion < 484) {
            //abilitazione stampa su stampante abox
            try {
                wrapper.execSQL("alter table config add column config_abilita_stampante_abox INTEGER DEFAULT 0");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 485) {
            //(DROP) booking table: dedicated schema (not migrable from old)
			try {
				wrapper.execSQL("DROP TABLE IF EXISTS ta_booking");
				createTablesTA(db_);
			} catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table eet add column eet_try_again INTEGER default 0");
			} catch (Exception e) {
			}
        }
        if (oldVersion < 487) {
            try {
                wrapper.execSQL("alter table config add column config_stampa_note_scontrino INTEGER DEFAULT 0");
                wrapper.execSQL("alter table config add column config_stampa_varianti_zero INTEGER DEFAULT 0");
            } catch (Exception e) {
            }
        }
		if(oldVersion < 488){
			try {
				wrapper.execSQL("alter table config add column config_stampa_gran_totale INTEGER DEFAULT "+
                        (Customization.isMalaysia() ? 0 : 1));
                wrapper.execSQL("alter table config add column config_stampa_desc_secondaria INTEGER DEFAULT 0");
                wrapper.execSQL("alter table programmazione_printf add column prog_printf_stampa_venduto INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 489){
			String prefGroup = PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER;
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_ENABLE);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 2);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 0);
			db_.insert("preference", null, values);
			values.clear();

			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_PROTOCOL);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			values.put("preference_string", "");
			db_.insert("preference", null, values);
			values.clear();

			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_ADDRESS);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			values.put("preference_string", "");
			db_.insert("preference", null, values);
			values.clear();

			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_PORT);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			values.put("preference_string", "");
			db_.insert("preference", null, values);
			values.clear();

			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_USERNAME);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			values.put("preference_string", "");
			db_.insert("preference", null, values);
			values.clear();

			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_PASSWORD);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			values.put("preference_string", "");
            db_.insert("preference", null, values);
            values.clear();

			values.put("preference_name", PosPreferences.PREF_FILE_TRANSFER_FOLDER);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			values.put("preference_string", "");
			db_.insert("preference", null, values);
			values.clear();

		}
		if(oldVersion < 489){
			try {
				wrapper.execSQL("alter table fidelity_card add column card_charge_type INTEGER DEFAULT 0");
				wrapper.execSQL("alter table config add column config_stampa_desc_secondaria INTEGER DEFAULT 0");
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_stampa_venduto INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		// Sales linked to an account rather than an order (venduto_type 1) do not support
		// fractional quantity, so their frazionario is set to 0. This applies only to
		// Germany/Austria builds.
		if(oldVersion < 490 && Customization.isGermaniaOrAustria()){
			//FIX: alcune vendite possono essere collegate al conto e non all'ordine ma il frazionario non è previsto per
			//i conti quindi mettiamo il frazionario a 0.
			wrapper.execSQL("update venduto set venduto_frazionario=0 where venduto_type=1");

		}
		if(oldVersion < 492){
			// add product list price to productSold
			try {
				wrapper.execSQL("alter table venduto add column venduto_list_price INTEGER DEFAULT 0");
			} catch (Exception e) {
			}

			if(Platform.isABOXOrWalle()){
				// On ABOX and Walle platforms, connection type 3 is remapped to 4 in place.
				wrapper.execSQL("update device set device_connection_type=4 where device_connection_type=3");
			}
		}
		if(oldVersion < 492){
			// add column to documents for training
			try {
				wrapper.execSQL("alter table documenti add column doc_training INTEGER default 0");

				String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREF_TRAINING);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 2);
				values.put("preference_group", prefGroup);
				values.put("preference_integer", 0);
				db_.insert("preference", null, values);
				values.clear();

			} catch (Exception e) {}
		}
		if(oldVersion < 496 && Customization.isGermaniaOrAustria()){
			// sign the summary documents not yet signed
			try {
				// Self-join on documenti: it finds summary documents that at least one document
				// references through doc_riepilogativa_id and that have no signature yet. Each one
				// is then signed.
				Cursor cursor = db_.rawQuery("SELECT documenti_riepilogativa._id FROM documenti AS documenti_riepilogativa, documenti WHERE documenti_riepilogativa.doc_signature isnull AND documenti.doc_riepilogativa_id = documenti_riepilogativa._id", null);
				while (cursor.moveToNext()) {
					Sig.updateSigString("documenti", cursor.getLong(0));
				}
				cursor.close();
			} catch (Exception e) {}
		}
		if(oldVersion < 500 && Platform.isFiscalVersion()){
		}
		if(oldVersion < 504){
			try {
				wrapper.execSQL("alter table operator add column operator_ordinamento_categorie INTEGER DEFAULT 0");

			} catch (Exception e) {
			}
		}
        if(oldVersion < 508){
            try {
                wrapper.execSQL("alter table config add column config_num_reprint_last_doc INTEGER DEFAULT 1");
            } catch (Exception e) {
			}
            try {
                wrapper.execSQL("alter table documenti add column doc_training INTEGER default 0");
            } catch (Exception e) {
			}
		}

		if(oldVersion < 512){
			try {
				wrapper.execSQL("alter table operator add column operator_permetti_cambio_listino INTEGER DEFAULT 1");
			} catch (Exception e) {}
		}

		if(oldVersion < 516){
			try {
				createTableVoucherTmp(db_);
			} catch (Exception e) {}

		}
		if(oldVersion < 517){
			String[] columns = new String[]{"_id"};
			// ta_carrier duplicates are removed only while ta_delivery is empty, so that no
			// delivery can still point at a carrier id being deleted. Time bands are deduplicated
			// unconditionally.
			Cursor cur = db_.query("ta_delivery", columns,null,null, null,null,null,null);
			if (cur.getCount() == 0)
				deleteDuplicatedRows(db_, "ta_carrier", "_id", new String[] {
					"ta_carrier_name",
					"ta_carrier_address",
					"ta_carrier_phone"
			});
			cur.close();
			deleteDuplicatedRows(db_, "ta_time_band", "_id", new String[] {
					"ta_time_band_start",
					"ta_time_band_end"
			});
		}
		if(oldVersion < 521){
			String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_SA_FIDELITY_KEY);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			// If Crypto.encode throws, the single 0x00 byte is stored, so preference_string is
			// never null. It becomes "AA==" after Base64.
			byte[] keyDefault = {(byte) 0x00};
			try {
				keyDefault = Crypto.encode("defaul".getBytes());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (ShortBufferException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			// NO_WRAP keeps the Base64 value on one line for storage as a single string.
			values.put("preference_string", Base64.encodeToString(keyDefault, Base64.NO_WRAP));
			db_.insert("preference", null, values);
			values.clear();

			values.put("preference_name", PosPreferences.PREF_SA_FIDELITY_DEPOSIT);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 3);
			values.put("preference_group", prefGroup);
			values.put("preference_integer", 0);
			db_.insert("preference", null, values);
			values.clear();

			createTableSAFidelityBalanceCard(db_);

		}

		if(oldVersion < 525){
			try {
			createTableReturnable(db_);
				wrapper.execSQL("alter table product add column product_returnable INTEGER default 0");
			} catch (Exception e) {
			}
		}

		if(oldVersion < 526){
			createTableSATrans(db_);
		}

		if(oldVersion < 530){
			String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			byte[] keyDefault = {(byte) 0x00};
			try {
				keyDefault = Crypto.encode(PosPreferences.DISABLE.getBytes());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (ShortBufferException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			values.put("preference_string", Base64.encodeToString(keyDefault, Base64.NO_WRAP));
			db_.insert("preference", null, values);
			values.clear();

		}
		if(oldVersion < 534){
			wrapper.execSQL("update preference set preference_type = 3 where preference_name = '"+PosPreferences.PREF_SA_FIDELITY_DEPOSIT+"'");
		}
		if(oldVersion < 536){
			String def= null;
			// Looks for the plain-text value in both the POS and the file-transfer group. If
			// either holds it, the POS key is rewritten in encoded form.
			if(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY) != null && PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY).equals("defaul")
                    || PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_SA_FIDELITY_KEY) != null && PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_SA_FIDELITY_KEY).equals("defaul"))
				def = "defaul";
			if(def != null) {
				byte[] outputBytes = {(byte) 0x00};
				try {
					outputBytes = Crypto.encode(def.getBytes());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchProviderException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (ShortBufferException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				}
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY, Base64.encodeToString(outputBytes, Base64.NO_WRAP));
			}
		}
		if(oldVersion < 537){
			//add sa_trans_record_number, add sa_trans_type, remove sa_trans_unique_time_constrain
			try {
				wrapper.execSQL("alter table sa_fidelity_balance_card add column sa_balance_card_record_number TEXT default ''");
			} catch (Exception e) {}

			// The sa_trans rebuild runs in a transaction. A constraint violation during the copy
			// leaves it unsuccessful and rolls back the rename as well. The copy sets
			// sa_trans_type to 0 and record_number to '', so the new unique pair (time,
			// record_number) reduces to uniqueness on time.
			db_.beginTransaction();
			try {

				// copy table
				wrapper.execSQL("alter table sa_trans rename to old_sa_trans;");

				//create new schema
				wrapper.execSQL("CREATE TABLE IF NOT EXISTS sa_trans (_id INTEGER PRIMARY KEY AUTOINCREMENT,sa_trans_card_id INTEGER NOT NULL,sa_trans_time INTEGER NOT NULL,sa_trans_amount INTEGER DEFAULT 0,sa_trans_type INTEGER default 0,sa_trans_record_number TEXT NOT NULL default '',CONSTRAINT sa_trans_unique UNIQUE (sa_trans_time,sa_trans_record_number));");

				//transfer data
				wrapper.execSQL("INSERT INTO sa_trans SELECT _id,sa_trans_card_id,sa_trans_time,sa_trans_amount,0,'' FROM old_sa_trans;");

				db_.setTransactionSuccessful();
			} catch (SQLiteConstraintException e) {
			} finally {
				db_.endTransaction();
			}
		}
		if(oldVersion < 538){
			createSalesCampaignTables(db_);
		}
		if(oldVersion < 540){
			//ricreo le tabelle del fidelity.
			createTableSATrans(db_);
			createTableSAFidelityBalanceCard(db_);
		}
		if(oldVersion < 542){
			String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
			ContentValues values = new ContentValues();
			values.put("preference_name", PosPreferences.PREF_ANDROID_ID);
			values.put("preference_modifiable", 0);
			values.put("preference_type", 1);
			values.put("preference_group", prefGroup);
			String id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
			values.put("preference_string", id);
			db_.insert("preference", null, values);
			values.clear();

		}
		if(oldVersion < 544){
			try {
                wrapper.execSQL("alter table product add column product_cost1_t1 REAL");
                wrapper.execSQL("alter table product add column product_cost2_t1 REAL");
                wrapper.execSQL("alter table product add column product_cost3_t1 REAL");
                wrapper.execSQL("alter table product add column product_cost4_t1 REAL");

                wrapper.execSQL("alter table product add column product_cost1_t2 REAL");
                wrapper.execSQL("alter table product add column product_cost2_t2 REAL");
                wrapper.execSQL("alter table product add column product_cost3_t2 REAL");
                wrapper.execSQL("alter table product add column product_cost4_t2 REAL");

                wrapper.execSQL("alter table product add column product_cost1_t3 REAL");
                wrapper.execSQL("alter table product add column product_cost2_t3 REAL");
                wrapper.execSQL("alter table product add column product_cost3_t3 REAL");
                wrapper.execSQL("alter table product add column product_cost4_t3 REAL");

                wrapper.execSQL("alter table product add column product_cost1_t4 REAL");
                wrapper.execSQL("alter table product add column product_cost2_t4 REAL");
                wrapper.execSQL("alter table product add column product_cost3_t4 REAL");
                wrapper.execSQL("alter table product add column product_cost4_t4 REAL");

				//nomi del listino
                wrapper.execSQL("alter table product add column product_t1_name TEXT");
                wrapper.execSQL("alter table product add column product_t2_name TEXT");
                wrapper.execSQL("alter table product add column product_t3_name TEXT");
                wrapper.execSQL("alter table product add column product_t4_name TEXT");

				//multi taglie
                wrapper.execSQL("alter table venduto add column venduto_size_id INTEGER");
			} catch (Exception e) {}
		}
		if(oldVersion < 546){
			//add field sa_trans_cash
			try {
				wrapper.execSQL("ALTER TABLE sa_trans ADD COLUMN sa_trans_cash INTEGER DEFAULT 1;");
			} catch (Exception e) {}
		}
		if(oldVersion < 547){
			try {
				wrapper.execSQL("alter table product add column product_t5_name TEXT");
				wrapper.execSQL("alter table product add column product_cost1_t5 REAL");
				wrapper.execSQL("alter table product add column product_cost2_t5 REAL");
				wrapper.execSQL("alter table product add column product_cost3_t5 REAL");
				wrapper.execSQL("alter table product add column product_cost4_t5 REAL");

				wrapper.execSQL("alter table product add column product_t6_name TEXT");
				wrapper.execSQL("alter table product add column product_cost1_t6 REAL");
				wrapper.execSQL("alter table product add column product_cost2_t6 REAL");
				wrapper.execSQL("alter table product add column product_cost3_t6 REAL");
				wrapper.execSQL("alter table product add column product_cost4_t6 REAL");
			} catch (Exception e) {}
		}

		if(oldVersion < 548){
			// add indexing
			wrapper.execSQL("create index if not exists comanda_conto on comanda " +
					"(comanda_conto)");
			wrapper.execSQL("create index if not exists comanda_product on comanda " +
					"(comanda_product)");
			wrapper.execSQL("create index if not exists variantTools.VARIANT_comanda_id on comanda_variant " +
					"(comanda_variant_comanda)");

		}
		if(oldVersion < 552){
			createSalesCampaignTables(db_);
			try {
				wrapper.execSQL("alter table conti add column conto_closed INTEGER DEFAULT 0");
				wrapper.execSQL("alter table conti add column conto_doc_id INTEGER DEFAULT 0");
			} catch (Exception e) {}
			createContoView(db_);
		}
		if(oldVersion < 553){
			// add indexing
			wrapper.execSQL("create index if not exists conto_operator on conti (conto_operator)");
			wrapper.execSQL("create index if not exists conto_table on conti (conto_table_id)");

			if (Platform.isFiscalVersion()){
				wrapper.execSQL("delete from comanda where comanda_storno_reason!=0");
			}
			try {
				wrapper.execSQL("alter table config add column config_num_reprint_last_doc INTEGER DEFAULT 1");
			} catch (Exception e) {}
			try {
				wrapper.execSQL("alter table documenti add column doc_training INTEGER default 0");
			} catch (Exception e) {}

			createTableProductRefill(db_);
		}
		if(oldVersion < 555 ){
			try {
				createCustomerWalletTable(db_);
			} catch (Exception e) {}
		}
		if(oldVersion <  556){
			try {
				wrapper.execSQL("alter table product add column product_open_size INTEGER default 0");
				wrapper.execSQL("alter table comanda add column comanda_size_id INTEGER default -1");
			} catch (Exception e) {}
		}
		if(oldVersion < 557){
			createTableDeviceRoom(db_);
		}
		if(oldVersion < 558){
			try {
				wrapper.execSQL("alter table sales_fact add column sales_fact_all INTEGER");
				wrapper.execSQL("alter table documents_fact add column sales_fact_all INTEGER");
				wrapper.execSQL("alter table payments_fact add column sales_fact_all INTEGER");
			} catch (Exception e) {}
			createTableCustomStat(db_);
		}
		if(oldVersion <559){
			//add indexing
			wrapper.execSQL("create index venduto_doc_id_index on venduto ( venduto_doc_id )");
			wrapper.execSQL("create index doc_chiusura_id_index on documenti ( doc_chiusura_id )");
			fixSignatureChiusure(db_);
			fixSignatureNotaDiCredito(db_);
		}

		if(oldVersion < 560){
			//add field sa_trans_cash
			try {
				wrapper.execSQL("ALTER TABLE sa_trans ADD COLUMN sa_trans_cash INTEGER DEFAULT 1;");
			} catch (Exception e) {}
		}
		if(oldVersion < 562){
			try {
				wrapper.execSQL("alter table conti add column conto_closed INTEGER DEFAULT 0");
				wrapper.execSQL("alter table conti add column conto_doc_id INTEGER DEFAULT 0");
			} catch (Exception e) {}
			try {
				createContoView(db_);
			} catch (Exception e) {}
		}

		if(oldVersion < 574){
			// pagamento ralvivel
			if (Platform.isFiscalVersion()){
				Cursor cursor = db_.rawQuery("SELECT _id FROM pagamenti", null);
				// Payment slots are limited to 10. A new method is added only while fewer than 10
				// rows exist, and its pagamento_id is the current row count; with 7 rows, Ralvivel
				// gets id 7.
				if (cursor.getCount() < 10) {
					// Add Ralvivel
					ContentValues values = new ContentValues();
					values.put("pagamento_id", cursor.getCount());
					values.put("pagamento_descrizione", "ralvivel");
					values.put("pagamento_credito", 0);
					values.put("pagamento_non_riscosso", 0);
					values.put("pagamento_apri_cassetto", 0);
					values.put("pagamento_procedura", 7);
					db_.insertOrThrow("pagamenti", null, values);
					values.clear();
				}
				cursor.close();
			}
			try {
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_zreport_reminder INTEGER default 0");
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_zreport_reminder_time TEXT default '00:00'");
			} catch (Exception e) { }
			try {
				wrapper.execSQL("alter table product add column product_is_bundle INTEGER default 0");
			} catch (Exception e) { }
			createTableMenu(db_);
			createTableTags(db_);
			createTableProductTags(db_);
			createTableMenuTags(db_);
			createTableLicensedDevices(db_);
			createTableTotalLicenses(db_);
			createTableUsedLicenses(db_);
			try {
				wrapper.execSQL("alter table comanda add column comanda_menu_id TEXT");
				wrapper.execSQL("alter table comanda add column comanda_menu_type TEXT");
				wrapper.execSQL("alter table comanda add column comanda_listino INTEGER default 1");
			} catch (Exception e) { }
			try{
				wrapper.execSQL("alter table menu add column menu_coperto INTEGER DEFAULT 0");
			} catch (Exception e) {}

			try{
				wrapper.execSQL("alter table menu add column menu_deleted INTEGER DEFAULT 0");
			} catch (Exception e) {}
			try{
				wrapper.execSQL("alter table config add column config_email_address TEXT");
			} catch (Exception e) {}
			try {
				wrapper.execSQL("alter table device add column device_secondary_address TEXT");
			} catch (Exception e) {}

			try {
				createSalesFactView(db_);
			}catch (Exception e){}

			try{
				wrapper.execSQL("alter table config add column config_mostra_pagamenti_comanda INTEGER DEFAULT 0");
			} catch (Exception e) {}

			try {
				wrapper.execSQL("alter table operator add column operator_riapertura_conto INTEGER DEFAULT 0");
			} catch (Exception e) {}

		}
		if(oldVersion < 575){
			try {
				wrapper.execSQL("alter table distinta_base add column distinta_base_quantity_t1 REAL");
				wrapper.execSQL("alter table distinta_base add column distinta_base_quantity_t2 REAL");
				wrapper.execSQL("alter table distinta_base add column distinta_base_quantity_t3 REAL");
				wrapper.execSQL("alter table distinta_base add column distinta_base_quantity_t4 REAL");
				wrapper.execSQL("alter table distinta_base add column distinta_base_quantity_t5 REAL");
				wrapper.execSQL("alter table distinta_base add column distinta_base_quantity_t6 REAL");
			} catch (Exception e) {}
		}

		if(oldVersion < 577){
			try{
				wrapper.execSQL("alter table chiusure add column chiusura_cloud_synced INTEGER DEFAULT 0");
			} catch (Exception e) {}
		}
		if(oldVersion < 578){
			try{
				wrapper.execSQL("alter table operator add column operator_ristampa_ultimo_scontrino INTEGER DEFAULT 1");
			} catch (Exception e) {}
		}
		if(oldVersion < 579){
			try{
				wrapper.execSQL("alter table config add column config_ristampa_automatica INTEGER DEFAULT 0");
			} catch (Exception e) {}
		}
		if(oldVersion < 580){
			// reset status synced new received
			try{
				wrapper.execSQL("update documenti set doc_cloud_synced= 2 WHERE doc_cloud_synced= 0");
				wrapper.execSQL("update chiusure set chiusura_cloud_synced= 2 WHERE chiusura_cloud_synced= 0");

			} catch (Exception e) {}
		}

		if(oldVersion < 583){
			addSkidataPreferences(db_);
		}
		if(oldVersion < 584){
			ContentValues values = new ContentValues();
			values.put("preference_type", 1);
			values.put("preference_string", "98,99");
			db_.update("preference",values,"preference_name='"+PosPreferences.PREF_SKIDATA_CATEGORY+"'",null);
			values.clear();
		}

		if(oldVersion < 585){
			try {
				wrapper.execSQL("alter table contatori add column progr_customer_wallet INTEGER DEFAULT 1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table customer_wallet add column customer_wallet_number INTEGER NOT NULL DEFAULT 0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table config_application add column config_application_table_columns INTEGER DEFAULT 5");
			} catch (Exception e) { }

			try {
				wrapper.execSQL("alter table comanda add column comanda_category INTEGER DEFAULT 0");
			}catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_local INTEGER default 0");
			}catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table room add column room_color INTEGER default 0");
			} catch (Exception e) {
			}

			try {
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_3 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_4 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_5 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_6 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_7 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_8 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_9 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_10 TEXT");
			} catch (Exception e) {}
			createTableComandaConfigs(db_);
			try {
				createTableVarProd(db_);
			} catch (Exception e) {}

			try {
				wrapper.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT,note_text TEXT);");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table documenti add column doc_location INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config add column config_stampa_provenienza_scontrino INTEGER DEFAULT 0");
				wrapper.execSQL("alter table config add column config_abilita_invio_mail INTEGER default 1");
			} catch (Exception e) { }
			try {
				populateVarProdFromCategory(db_);
			} catch (Exception e) {
			}
		}
		if(oldVersion < 586){
			try {
				wrapper.execSQL("alter table product add column product_vat_index_1 INTEGER default 1");
				wrapper.execSQL("alter table product add column product_vat_index_2 INTEGER default -1");
				wrapper.execSQL("alter table product add column product_vat_index_3 INTEGER default -1");

				// Each product copies its three VAT indexes from its category. A product whose
				// category no longer exists gets NULL from the subquery.
				wrapper.execSQL("update product set product_vat_index_1= (select category_vat_index from category where product_category=category._id)"
						+ ", product_vat_index_2= (select category_vat_index_2 from category where product_category=category._id)"
						+ ", product_vat_index_3= (select category_vat_index_3 from category where product_category=category._id)"
				);

			}catch (Exception e) {
			}
		}
		if(oldVersion < 587){
			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_header_spaces INTEGER default 0");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_print_datetime INTEGER default 1");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_print_operator INTEGER default 1");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_description_alignment INTEGER default 0");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_description_size INTEGER default 4");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_header_separator INTEGER default 1");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_footer_separator INTEGER default 1");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_footer_spaces INTEGER default 0");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_additional_line_1 TEXT");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_additional_line_2 TEXT");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_additional_line_3 TEXT");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_additional_line_4 TEXT");
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_additional_line_5 TEXT");
			}catch (Exception e) {
			}
		}
		if(oldVersion < 588 ){
			try {
				wrapper.execSQL("alter table config_taxes add column config_taxes_service_charge_include_vat_free INTEGER default 0");
			}catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config add column config_abilita_invio_mail INTEGER default 1");
			}catch (Exception e) {
			}
		}
		if(oldVersion < 589 ){
			try {
				wrapper.execSQL("alter table parametri_printf add column printf_open_drawer_in_advance INTEGER default 1");
			}catch (Exception e) {
			}
		}
		if(oldVersion < 590) {
			try {
				//add menu table
				createTableMenu(db_);
				createTableTags(db_);
				createTableProductTags(db_);
				createTableMenuTags(db_);
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table product add column product_is_bundle INTEGER default 0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				createTableLicensedDevices(db_);
				createTableTotalLicenses(db_);
				createTableUsedLicenses(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table comanda add column comanda_menu_id TEXT");
				wrapper.execSQL("alter table comanda add column comanda_menu_type TEXT");
				wrapper.execSQL("alter table comanda add column comanda_listino INTEGER default 1");
			} catch (Exception e) { e.printStackTrace(); }
		}

		if(oldVersion < 591) {
			try {
				wrapper.execSQL("alter table voucher add column voucher_deleted INTEGER NOT NULL DEFAULT 0");
			} catch (Exception e) { }
		}
		if(oldVersion < 592){
			fixAndroidId(db_);
			createMultiuserTables(db_);
		}
		if(oldVersion < 593){
			updateVatPerc(db_);
			updatePaymentCash(db_);
		}
		if(oldVersion < 594){
			try {
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_zreport_reminder INTEGER default 0");
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_zreport_reminder_time TEXT default '00:00'");
				wrapper.execSQL("alter table comanda add column comanda_category INTEGER DEFAULT 0");
			} catch (Exception e) { }
		}

		if (oldVersion < 595) {
			updateActiveFlags(db_);
		}

		if (oldVersion < 600) {
			wrapper.execSQL("DROP VIEW IF EXISTS storno_");
			wrapper.execSQL("DROP VIEW IF EXISTS venduto_");
			wrapper.execSQL("DROP VIEW IF EXISTS chiusure_");

			try {
				createStornoView(db_);
			} catch (Exception e){}
			try {
				createVendutoView(db_);
			} catch (Exception e){}
			try {
				createViewChiusure(db_);
			} catch (Exception e){}
		}

		if(oldVersion < 602) {
			markLogByChiusure(db_);
		}

		if(oldVersion < 603) {
			createIndexChiusure(db_);
		}

		if(oldVersion < 604) {
			wrapper.execSQL("DROP VIEW IF EXISTS pay");
		}

		if(oldVersion < 606) {
			try {
				// drawer tables
				createTableTurni(db_);
				createTableOperazioniBorsellino(db_);
				createTableSintesiConti(db_);

				// new permissions
				wrapper.execSQL("alter table operator add column operator_open_turn_everyone INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_open_turn_operator INTEGER DEFAULT 1");
				wrapper.execSQL("alter table operator add column operator_close_turn_everyone INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_close_turn_operator INTEGER DEFAULT 1");
				wrapper.execSQL("alter table operator add column operator_deposit_in_pos_everyone INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_deposit_in_pos_operator INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_withdraw_from_pos_everyone INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_withdraw_from_pos_operator INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_transfer_wallet_everyone INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_transfer_wallet_operator INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_transfer_bills_everyone INTEGER DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_transfer_bills_operator INTEGER DEFAULT 0");

				// operator commissions
				wrapper.execSQL("alter table operator add column operator_commission REAL DEFAULT 0");
				wrapper.execSQL("alter table operator add column operator_own_daily_report INTEGER DEFAULT 0");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if(oldVersion < 607 ){
			wrapper.execSQL("DROP TABLE IF EXISTS multi_operators_permissions");
			createMultiuserPermissions(db_);

			wrapper.execSQL("DROP TRIGGER IF EXISTS cascade_delete_ta_bookings_conti");
			wrapper.execSQL("DROP TRIGGER IF EXISTS cascade_delete_conto_take_away");

			try {
				wrapper.execSQL("alter table documenti add column doc_nfc REAL default 0");
			}catch (Exception e ){
			}
		}

		if (oldVersion < 608) {
			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_print_prices INTEGER default 0");
			} catch (Exception e) {
			}
			fixSignatureCombinedIssue(db_);
		}

		if (oldVersion < 609) {
			try {
				fixSignatureStorno(db_);
			} catch (Exception e) {
			}
		}

		if (oldVersion < 610) {
			try {
				wrapper.execSQL("alter table config add column config_email_address TEXT");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table device add column device_secondary_address TEXT");
			} catch (Exception e) {
			}
		}

		if (oldVersion < 611) {
			wrapper.execSQL("UPDATE operator SET operator_open_turn_operator = " + 0 + " WHERE _id = " + 0);
			wrapper.execSQL("UPDATE operator SET operator_close_turn_operator = " + 0 + " WHERE _id = " + 0);
		}

		if (oldVersion < 612) {
			try {
				wrapper.execSQL("alter table sintesi_conti add column sintesi_conti_idclient INTEGER");
			} catch (Exception e) {
			}
		}

		if(oldVersion < 613) {
			try {
				wrapper.execSQL("alter table product add column product_active INTEGER DEFAULT 1");
			} catch (Exception e) { }
			try {
				wrapper.execSQL("DROP VIEW IF EXISTS product_");
				wrapper.execSQL("CREATE VIEW product_ AS SELECT * FROM product WHERE product_active=1");
			} catch (Exception e) { }
		}

		if (oldVersion < 614) {
			try {
				wrapper.execSQL("alter table config add column config_enable_cf_check INTEGER DEFAULT 1");
				wrapper.execSQL("alter table config add column config_enable_pi_check INTEGER DEFAULT 1");
			} catch (Exception e) { }
		}
		if (oldVersion < 615) {
			try {
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_3 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_4 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_5 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_6 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_7 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_8 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_9 TEXT");
				wrapper.execSQL("alter table parametri_printf add column printf_riga_cortesia_10 TEXT");
			} catch (Exception e ){}
		}
		if (oldVersion<616) {
			try {
				fixVatFree(db_);
			}catch (Exception e){}
		}
		if (oldVersion<617) {
			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_printer INTEGER default 0");
			} catch (Exception e){}
		}

		if (oldVersion < 618) {
			try {
				String prefGroup = PosPreferences.PREFERENCE_GROUP_POS;
				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREF_FIDELITY_TYPE);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 2);
				values.put("preference_group", prefGroup);
				values.put("preference_integer", 0);
				db_.insert("preference", null, values);
				values.clear();
			} catch (Exception e) { e.printStackTrace(); }
		}

		if (oldVersion < 619) {
			wrapper.execSQL("UPDATE operator SET operator_open_turn_operator = " + 0 + " WHERE _id = " + 2);
			wrapper.execSQL("UPDATE operator SET operator_close_turn_operator = " + 0 + " WHERE _id = " + 2);
		}

		if (oldVersion < 620) {
			wrapper.execSQL("alter table operator add column operator_sa_fidelity_management INTEGER DEFAULT 0");
		}

		if (oldVersion < 621) {
			createTableReportConfigs(db_);
		}

		if (oldVersion < 622) {
			try {
				wrapper.execSQL("alter table config_application add column config_application_comanda_columns INTEGER DEFAULT "
						+ (Platform.isPOS() ? 6 : 5)
				);
			} catch (Exception e) {  }
			// Cashmatic and Cima are both inserted only when fewer than 10 payments exist.
			// insertOrThrow makes a constraint failure abort the upgrade here instead of being
			// ignored.
			Cursor cursor = db_.rawQuery("SELECT _id FROM pagamenti", null);
			if (cursor.getCount() < 10) {
				// Add Cashmatic
				ContentValues values = new ContentValues();
				values.put("pagamento_id", 8);
				values.put("pagamento_descrizione", PosApplication.getInstance()
						.getString(R.string.payments_cashmatic).toUpperCase());
				values.put("pagamento_credito", 0);
				values.put("pagamento_non_riscosso", 0);
				values.put("pagamento_apri_cassetto", 0);
				values.put("pagamento_procedura", 8);
				db_.insertOrThrow("pagamenti", null, values);
				values.clear();

				// Add Cima
				values.put("pagamento_id", 10);
				values.put("pagamento_descrizione", PosApplication.getInstance()
						.getString(R.string.payments_cima).toUpperCase());
				values.put("pagamento_abilita_resto", 0);
				values.put("pagamento_credito", 0);
				values.put("pagamento_non_riscosso", 0);
				values.put("pagamento_apri_cassetto", 0);
				values.put("pagamento_procedura", 16);
				db_.insertOrThrow("pagamenti", null, values);
				values.clear();
			}
			cursor.close();
		}

		if (oldVersion < 623) {
			try {
				wrapper.execSQL("alter table config_report add column config_report_buoni_pasto INTEGER DEFAULT 1");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table ticket_collected add column collected_ticket_doc_ref_id INTEGER DEFAULT 0");
				wrapper.execSQL("alter table ticket_collected add column collected_ticket_chiusura_id INTEGER DEFAULT 0");
				wrapper.execSQL("alter table ticket_collected add column collected_ticket_doc_client_index INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}

        if (oldVersion < 624) {
            try {
                wrapper.execSQL("alter table version_history add column version_install_platform TEXT");
            } catch (Exception e) {
            }
        }

		if (oldVersion < 625) {
			try {
				createTableNetworkConfig(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        if (oldVersion < 626) {
            try {
                wrapper.execSQL("alter table config_comanda add column config_progressive_number_size INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 627) {
            try {
				wrapper.execSQL("DROP INDEX IF EXISTS sales_fact_index");
				wrapper.execSQL("DROP INDEX IF EXISTS document_fact_index");
				wrapper.execSQL("DROP INDEX IF EXISTS document_total_index");
				createFactsIndexes(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (oldVersion < 628) {
			createIndexVariants(db_);
		}

        if (oldVersion < 629) {
			try {
				createTableHappyHour(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table product add column product_happy_hour_only INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}

		if (oldVersion < 630) {
			createTablePrebill(db_);
			createTablePrebillItems(db_);
			createTableStornoLog(db_);
			try {
				wrapper.execSQL("alter table contatori add column progr_preconto INTEGER DEFAULT 1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 632) {
			try {
				createTableLogtrig(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(oldVersion < 633){
			addPreBillToSignaturePolicy(db_);
			addPreBillToSignaturePolicyLinks(db_);
			addStornoLogToSignaturePolicy(db_);
		}
		if(oldVersion < 634){
			wrapper.execSQL("DROP VIEW iF EXISTS storno_");
			createStornoView(db_);
		}
		if (oldVersion < 635) {
			try {
				createTableReportConfigs(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table config_comanda add column config_progressive_number_size INTEGER DEFAULT 0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table version_history add column version_install_platform TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				createTableHappyHour(db_);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table product add column product_happy_hour_only INTEGER DEFAULT 0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        if (oldVersion < 636) {
			try { wrapper.execSQL("alter table config_application add column config_application_comanda_columns INTEGER DEFAULT "
					+ (Platform.isPOS() ? 6 : 5)
			);}catch (Exception e){}
			// add a column to customize service charge naming on printout
			try {
                wrapper.execSQL("alter table config_report add column config_report_service_charge INTEGER DEFAULT 1");
			} catch (Exception e) {
			}
            try {
                createTablePrebill(db_);
            } catch (Exception e) {
            }
            try {
                createTablePrebillItems(db_);
            } catch (Exception e) {
            }
            try {
                createTableStornoLog(db_);
            } catch (Exception e) {
            }
            try {
                wrapper.execSQL("alter table contatori add column progr_preconto INTEGER DEFAULT 1");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		if (oldVersion < 638) {
            if (Customization.evronix) {
                Cursor cursor = db_.rawQuery("SELECT _id FROM pagamenti", null);
                if (cursor.getCount() < 10) {
                    // Add EVRONIX
                    ContentValues values = new ContentValues();
                    values.put("pagamento_id", 9);
                    values.put("pagamento_descrizione", PosApplication.getInstance()
                            .getString(R.string.payments_evronix).toUpperCase());
                    values.put("pagamento_credito", 0);
                    values.put("pagamento_non_riscosso", 0);
                    values.put("pagamento_apri_cassetto", 0);
                    values.put("pagamento_procedura", 9);
                    db_.insertOrThrow("pagamenti", null, values);
                    values.clear();
                }
                cursor.close();
            }
		}

        if (oldVersion < 638) {
            try { wrapper.execSQL("alter table config_application add column config_application_comanda_columns INTEGER DEFAULT "
                    + (Platform.isPOS() ? 6 : 5)
            );} catch (Exception e) {}
        }

		if (oldVersion < 640) {
            try {
				// buttons (shortcuts)
				wrapper.execSQL("delete from preference WHERE preference_group='" + PosPreferences.PREFERENCE_GROUP_SMB + "'");
				createTableInvoice(db_);
				createTableVendor(db_);
                wrapper.execSQL("alter table customer add column customer_gyb_code TEXT");
                wrapper.execSQL("alter table customer add column customer_gyb_id INTEGER DEFAULT 0");
                wrapper.execSQL("alter table customer add column customer_pec TEXT");
                wrapper.execSQL("alter table customer add column customer_destination_code TEXT");
				wrapper.execSQL("alter table customer add column customer_address_country TEXT DEFAULT 'IT'");
				wrapper.execSQL("alter table customer add column customer_first_name TEXT");
				wrapper.execSQL("alter table customer add column customer_family_name TEXT");
                //contatori
                wrapper.execSQL("alter table contatori add column progr_invio_fattura_eletronica INTEGER DEFAULT 1");
                //stampanti
                wrapper.execSQL("alter table parametri_printf add column printf_index INTEGER DEFAULT 1");
				// booking values
				wrapper.execSQL("alter table ta_booking add column ta_booking_customer_address_province TEXT ");
				wrapper.execSQL("alter table ta_booking add column ta_booking_customer_address_zip TEXT ");
				wrapper.execSQL("alter table ta_booking_customer_address_country add column ta_booking_customer_address_zip TEXT DEFAULT 'IT'");
				wrapper.execSQL("alter table ta_booking add column ta_booking_customer_codice_desstinatario TEXT ");
				wrapper.execSQL("alter table ta_booking add column ta_booking_customer_pec TEXT ");
				wrapper.execSQL("alter table ta_booking add column ta_booking_customer_gyb_code TEXT ");

                ContentValues values = new ContentValues();
                values.put("preference_name", PosPreferences.PREFERENCE_NATURA_ESENZIONE_IVA);
                values.put("preference_modifiable", 0);
                values.put("preference_type", 1);
                values.put("preference_group", PosPreferences.PREFERENCE_GROUP_POS);
                values.put("preference_string", "N2");
                db_.insert("preference", null, values);
                db_.insert("preference", null, values);
                values.clear();

            } catch (Exception e) {
            }
        }
		if (oldVersion < 641) {
			try{
				wrapper.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_document_invoice"
						+ " BEFORE DELETE ON documenti"
						+ " FOR EACH ROW BEGIN DELETE from invoice"
						+" WHERE invoice_doc_id= OLD._id; END;");
			}catch (Exception e){}
		}
		if (oldVersion < 642) {
			wrapper.execSQL("alter table vendor add column vendor_rea_ufficio TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_rea_numero TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_rea_capitale TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_rea_socio_unico INTEGER DEFAULT 0");
			wrapper.execSQL("alter table vendor add column vendor_rea_stato_liquidazione INTEGER DEFAULT 0");
		}
		if (oldVersion < 643 && Platform.isFiscalVersion()) {
			ContentValues values = new ContentValues();
			values.put("doc_id_cliente",0);
			db_.update("documenti",values, "doc_type IN (0,4,6,10)",null);
			values.clear();
		}
		if (oldVersion < 644) {
			wrapper.execSQL("alter table invoice add column invoice_transaction_id INTEGER DEFAULT 0");
		}
		if (oldVersion < 645) {
			try {
				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREFERENCE_RIFERIMENTO_NORMATIVA);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", PosPreferences.PREFERENCE_GROUP_POS);
				values.put("preference_string", "");
				db_.insert("preference", null, values);
				values.clear();
				String[] columns = new String[]{"vendor_tax_system"};
				Cursor cursor = db_.query("vendor", columns, null, null, null, null, null);
				String indicazione;
				// Only the first vendor row is examined. A tax system of RF17 (case-insensitive)
				// gives "D", and anything else, including no vendor, gives "I".
				if(cursor.moveToFirst() && cursor.getString(0) != null && cursor.getString(0).equalsIgnoreCase("RF17") )
					indicazione = "D";
				else
					indicazione = "I";
				cursor.close();
				values.put("preference_name", PosPreferences.PREFERENCE_ESIGIBILITA_IVA);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", PosPreferences.PREFERENCE_GROUP_POS);
				values.put("preference_string", indicazione);
				db_.insert("preference", null, values);
				values.clear();
			} catch (Exception e){}
		}

		if (oldVersion < 650) {
			try {
				wrapper.execSQL("alter table venduto add column venduto_size_id INTEGER");
			}catch (Exception e){
			}
			try {
				createTableContatoriBackup(db_);
			}catch (Exception e){
				e.printStackTrace();
			}
			try {
				createTableContiBackup(db_);
			}catch (Exception e){
				e.printStackTrace();
			}
			try {
				wrapper.execSQL("alter table chiusure add column chiusura_chiusura_centralizzata_id INTEGER DEFAULT 0");
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		if (oldVersion < 646) {
			createTableMessages(db_);
			if (Platform.isFiscalVersion()) {
				Messages.add(db_, "rea");
				Messages.add(db_, "esigibilita");
			}
		}

		if (oldVersion < 647) {
			// Clears bit 128 in every invoice status and keeps the other bits. For example, 129
			// becomes 1.
			db_.execSQL("update invoice set invoice_status=invoice_status & ~128");
		}

		if (oldVersion < 648) {
			createTableUsedSQL(db_);
		}
		
		if (oldVersion < 649) {
			createTableWSMessages(db_);
		}

		if (oldVersion < 650) {
			String[] columns = new String[]{"_id", "preference_string"};
			String whereClause = "preference_name='" + PosPreferences.PREFERENCE_NATURA_ESENZIONE_IVA+"'";
			Cursor cursor = db_.query("preference", columns, whereClause, null, null, null, null);
			// The exemption nature preference ends up as "N2" whether it is missing, null or
			// empty. A non-empty value is kept.
			if (cursor.moveToFirst()){
				String natura = cursor.getString(1);
				if(natura == null || natura.length() == 0) {
					ContentValues values = new ContentValues();
					values.put("preference_string","N2");
					db_.update("preference", values, "_id=" + cursor.getLong(0), null);
					values.clear();
				}
			}else {
				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREFERENCE_NATURA_ESENZIONE_IVA);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", PosPreferences.PREFERENCE_GROUP_POS);
				values.put("preference_string", "N2");
				db_.insert("preference", null, values);
				values.clear();
			}
			cursor.close();
		}

		if (oldVersion < 651) {
			wrapper.execSQL("alter table invoice add column invoice_number TEXT ");

			String[] columns = new String[]{"_id","invoice_xml"};
			Cursor cursor = db_.query("invoice",columns, null, null, null, null, null, null);
			ContentValues values = new ContentValues();
			while((cursor.moveToNext())) {
				// invoice_number is derived from the stored XML of each invoice. Rows are updated
				// one by one by _id.
				String number = getInvoiceNumber(cursor.getString(1));
				values.put("invoice_number", number);
				db_.update("invoice", values, "_id=" + cursor.getLong(0), null);
				values.clear();
			}
			cursor.close();
		}

		if (oldVersion < 652) {
			String[] columns = new String[]{"_id","invoice_status", "invoice_recover_code"};
			Cursor cursor = db_.query("invoice",columns, null, null, null, null, null, null);
			while((cursor.moveToNext())){
				long id = cursor.getLong(0);
				int status = cursor.getInt(1);
				String recoverCode = cursor.getString(2);
				// Invoices with status exactly 1 that have a recover code get bit 2 set, giving
				// status 3. Other statuses are left untouched.
				if(recoverCode != null && recoverCode.length() > 0 && status == 1){
					ContentValues values = new ContentValues();
					values.put("invoice_status", status | 2);
					db_.update("invoice", values, "_id=" + id, null);
					values.clear();
				}
			}
			cursor.close();
		}

		if (oldVersion < 653) {
			wrapper.execSQL("alter table invoice add column invoice_timestamp INTEGER DEFAULT NULL");
		}
		if (oldVersion < 654) {
			// Invoices whose document progressive equals the localized "bill cashed" text in
			// parentheses are deleted. The resource string is embedded directly in the SQL
			// literal.
			wrapper.execSQL("delete from invoice where _id in(select invoice._id from invoice,documenti where invoice_doc_id= documenti._id and documenti.doc_progressivo='("
					+PosApplication.getInstance().getResources().getString(R.string.bill_cashed)+")')");
		}

		if (oldVersion < 656) {
			if (!Customization.evronix) {
				// On non-evronix builds, any payment whose description matches the localized evronix
				// label is removed.
				db_.delete("pagamenti","pagamento_descrizione='"+PosApplication.getInstance().getString(R.string.payments_evronix)+"'",null);
			}

            if (Platform.isFiscalVersion()){
                Cursor cursor = db_.rawQuery("SELECT _id FROM pagamenti", null);
                if (cursor.getCount() < 10) {
                    // Add split payment
                    ContentValues values = new ContentValues();
                    values.put("pagamento_id", cursor.getCount());
                    values.put("pagamento_descrizione", "scissione pagamenti IVA");
                    values.put("pagamento_credito", 0);
                    values.put("pagamento_non_riscosso", 0);
                    values.put("pagamento_apri_cassetto", 0);
                    db_.insertOrThrow("pagamenti", null, values);
                    values.clear();
                }
                cursor.close();

            }

			wrapper.execSQL("alter table documenti add column doc_split_payment INTEGER DEFAULT 0");
		}


		if (oldVersion < 657) {
			wrapper.execSQL("alter table customer add column customer_doc_type INTEGER DEFAULT 0");

			wrapper.execSQL("alter table customer add column customer_doc_id_documento TEXT ");

			wrapper.execSQL("alter table customer add column customer_doc_date TEXT ");

			wrapper.execSQL("alter table customer add column customer_doc_codice_commessa_convenzione TEXT ");

			wrapper.execSQL("alter table customer add column customer_doc_codice_cup TEXT ");

			wrapper.execSQL("alter table customer add column customer_doc_codice_cig TEXT ");
		}

		if(oldVersion < 658){
			try {
				replaceLogSeparator(db_);
			}catch (Exception e){e.printStackTrace();}
		}
		if(oldVersion < 658){
			wrapper.execSQL("alter table invoice add column invoice_doc_type INTEGER DEFAULT 0 ");

			wrapper.execSQL("alter table invoice add column invoice_doc_id_documento TEXT ");

			wrapper.execSQL("alter table invoice add column invoice_doc_date TEXT ");

			wrapper.execSQL("alter table invoice add column invoice_doc_codice_commessa_convenzione TEXT ");

			wrapper.execSQL("alter table invoice add column invoice_doc_codice_cup TEXT ");

			wrapper.execSQL("alter table invoice add column invoice_doc_codice_cig TEXT ");
		}

		if(oldVersion < 666){
			//Invoice box customer
			wrapper.execSQL("alter table customer add column customer_split_payment INTEGER DEFAULT 0");
			//Invoice box invoice
			wrapper.execSQL("alter table invoice add column invoice_split_payment INTEGER DEFAULT 0");

			wrapper.execSQL("alter table tavolo add column table_pos_x FLOAT DEFAULT 0");
			wrapper.execSQL("alter table tavolo add column table_pos_y FLOAT DEFAULT 0");
			wrapper.execSQL("alter table tavolo add column table_width FLOAT DEFAULT 0");
			wrapper.execSQL("alter table tavolo add column table_height FLOAT DEFAULT 0");
			wrapper.execSQL("alter table tavolo add column table_shape INTEGER DEFAULT 0");
			wrapper.execSQL("alter table tavolo add column table_rotation FLOAT DEFAULT 0");
			wrapper.execSQL("alter table room add column room_bg_image TEXT");

			wrapper.execSQL("alter table venduto add column venduto_size_id INTEGER");

			wrapper.execSQL("alter table network_config add column node_group_id INTEGER DEFAULT -1");

			createTableNetworkGroupsConfig(db_);

			createTableChiusureData(db_);
			createTableContatoriBackup(db_);
			createTableContiBackup(db_);

			wrapper.execSQL("alter table chiusure add column chiusura_chiusura_centralizzata_id INTEGER DEFAULT 0");

			fixSignaturePrebill(db_);
			replaceLogSeparator(db_);

			wrapper.execSQL("DROP TABLE IF EXISTS " + "product_refill");
			createTableProductRefill(db_);
			//Invoice box customer
			wrapper.execSQL("alter table customer add column customer_split_payment INTEGER DEFAULT 0");
			//Invoice box invoice
			wrapper.execSQL("alter table invoice add column invoice_split_payment INTEGER DEFAULT 0");

			wrapper.execSQL("alter table vendor add column vendor_ti_enabled INTEGER DEFAULT 0");
			wrapper.execSQL("alter table vendor add column vendor_ti_title TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_ti_country TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_ti_tax_code TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_ti_vat_number TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_ti_denomination TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_ti_eori_code TEXT DEFAULT ''");

			wrapper.execSQL("alter table vendor add column vendor_tr_enabled INTEGER DEFAULT 0");
			wrapper.execSQL("alter table vendor add column vendor_tr_country TEXT DEFAULT ''");
			wrapper.execSQL("alter table vendor add column vendor_tr_tax_code TEXT DEFAULT ''");
		}
		if (oldVersion < 667) {
			try {
				wrapper.execSQL("UPDATE tavolo SET table_locked= -1 ");
			}catch (Exception e){}
			try {
				wrapper.execSQL("alter table tavolo add column table_pos_x FLOAT DEFAULT 0");
				wrapper.execSQL("alter table tavolo add column table_pos_y FLOAT DEFAULT 0");
				wrapper.execSQL("alter table tavolo add column table_width FLOAT DEFAULT 0");
				wrapper.execSQL("alter table tavolo add column table_height FLOAT DEFAULT 0");
				wrapper.execSQL("alter table tavolo add column table_shape INTEGER DEFAULT 0");
				wrapper.execSQL("alter table tavolo add column table_rotation FLOAT DEFAULT 0");
			}catch (Exception e){}
			try {
				wrapper.execSQL("alter table room add column room_bg_image TEXT");
			}catch (Exception e){}
		}

		if (oldVersion < 668) {
			try {
				createTableDocumentsCache(db_);
			}catch (Exception e){}

			try {
				wrapper.execSQL("alter table conti add column conto_client_index INTEGER DEFAULT 0");
			}catch (Exception e){}

			try{
				wrapper.execSQL("alter table documenti add column doc_tx_id TEXT default ''");
			}catch (Exception e){}
		}

		if (oldVersion < 669) {
			//create table to save identifier card SA fidelity
			createTableSABlackList(db_);
			try {
				wrapper.execSQL("alter table documenti add column doc_fiscal_confirmed INTEGER DEFAULT 1");

				// add other info about card
				wrapper.execSQL("alter table sa_trans add column sa_trans_customer_name TEXT DEFAULT ''");
				wrapper.execSQL("alter table sa_trans add column sa_trans_massimale INTEGER DEFAULT 0");
				wrapper.execSQL("alter table sa_trans add column sa_trans_totale INTEGER DEFAULT 0");

				//additional info for customer
				wrapper.execSQL("alter table customer add column customer_additional_line4 INTEGER DEFAULT 0");
				wrapper.execSQL("alter table customer add column customer_additional_line5 INTEGER DEFAULT 0");

				wrapper.execSQL("INSERT INTO custom_stat (custom_stat_x, custom_stat_y, custom_stat_z, custom_stat_type, custom_stat_description, custom_stat_predefined)  " +
						"VALUES (9, 12, 1, 0,\"" + PosApplication.getInstance().getString(R.string.sales_per_product_and_day_slot) + "\", 1);");
				wrapper.execSQL("INSERT INTO custom_stat (custom_stat_x, custom_stat_y, custom_stat_z, custom_stat_type, custom_stat_description, custom_stat_predefined)  " +
						"VALUES (8, 12, 1, 0,\"" + PosApplication.getInstance().getString(R.string.sales_per_category_and_day_slot) + "\", 1);");

				ContentValues values = new ContentValues();
				values.put("preference_name", PosPreferences.PREF_NICNAME);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", PosPreferences.PREFERENCE_GROUP_POS);
				String id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
				values.put("preference_string", id);
				db_.insert("preference", null, values);
				values.clear();
			}catch (Exception e){}
		}

		if (oldVersion < 670){
			wrapper.execSQL("alter table documenti add column doc_iva_esente_rn TEXT");
			wrapper.execSQL("alter table documenti add column doc_iva8 REAL");
			wrapper.execSQL("alter table documenti add column doc_iva8_rn TEXT");
			wrapper.execSQL("alter table documenti add column doc_iva9 REAL");
			wrapper.execSQL("alter table documenti add column doc_iva9_rn TEXT");
			wrapper.execSQL("alter table documenti add column doc_iva10 REAL");
			wrapper.execSQL("alter table documenti add column doc_iva10_rn TEXT");
			wrapper.execSQL("alter table documenti add column doc_iva11 REAL");
			wrapper.execSQL("alter table documenti add column doc_iva11_rn TEXT");
			wrapper.execSQL("alter table documenti add column doc_iva12 REAL");
			wrapper.execSQL("alter table documenti add column doc_iva12_rn TEXT");

			wrapper.execSQL("alter table documenti add column doc_reso_doc INTEGER");
			wrapper.execSQL("alter table venduto add column venduto_natura INTEGER");
			wrapper.execSQL("alter table venduto add column venduto_riferimento_normativo TEXT");

			VatTable vatTable = VatTable.create();
			vatTable.loadVatTable();
			Cursor cursor = db_.rawQuery("SELECT * FROM customer", null);
			while(cursor.moveToNext()) {
				// customer_vat changes from a stored rate to a VAT-table index. A rate of 0
				// becomes -1, meaning no VAT; other rates are looked up in the table loaded just
				// above.
				float val = cursor.getFloat(cursor.getColumnIndex("customer_vat"));
				ContentValues values = new ContentValues();
				if (val == 0){
					values.put("customer_vat",-1);
				}else{
					values.put("customer_vat",vatTable.findVATIndexByValue(val));
				}
				db_.update("customer", values, "_id = "+cursor.getInt(cursor.getColumnIndex("_id")), null);
			}
			cursor.close();

			if(Platform.isFiscalVersion()) {
				int listSize = 7;
				ContentValues values = new ContentValues();
				// On fiscal builds, vat_group is padded with zero-value rows from the current
				// table size up to 7 plus MAX_PROGRAMMABLE_VAT. If the table is already that
				// large, nothing is inserted.
				for(int i =vatTable.size(); i<listSize+ RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT; i++)
				{
					values.put("vat_group_index", i);
					values.put("vat_group_vatvalue", 0);
					db_.insert("vat_group", null, values);
					values.clear();
				}
			}
		}

		if (oldVersion < 671){
			try{
				wrapper.execSQL("alter table happy_hour rename to happy_hour_BAK");
				createTableHappyHourOnly(db_);
				// happy_hour is rebuilt with only the five listed columns. Any other column of the
				// old table is discarded with happy_hour_BAK.
				wrapper.execSQL("insert into happy_hour select _id,happy_hour_name,happy_hour_start,happy_hour_end,happy_week_mask from happy_hour_bak");
				wrapper.execSQL("DROP TABLE IF EXISTS " + "happy_hour_BAK");
			}catch (Exception e ){
				e.printStackTrace();
			}
		}

		if (oldVersion < 672){
			wrapper.execSQL("alter table conti add column conto_lock INTEGER DEFAULT 0");
		}

		if (oldVersion < 673){
			wrapper.execSQL("alter table documenti add column doc_reso_type INTEGER DEFAULT 0");
		}

		if (oldVersion < 675 && Platform.isFiscalVersion()) {
			int setValue = 4;
			ContentValues values = new ContentValues();
			values.put("venduto_natura", setValue);
			// On fiscal builds, zero-rate sales with no natura are set to natura 4.
			db_.update("venduto", values, "venduto_natura is null AND venduto_aliquota_iva=0.0", null);
			values.clear();
		}

		if (oldVersion < 678 && Platform.isFiscalVersion()){
			VatTable vatTable = VatTable.create();
			vatTable.loadVatTable();
			Cursor cursor = db_.rawQuery("SELECT * FROM customer", null);
			while(cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("customer_vat", -1);
				db_.update("customer", values, "_id = "+cursor.getInt(cursor.getColumnIndex("_id")), null);
			}

			cursor.close();

		}
		if (oldVersion < 679) {
			createTableMessages(db_);
			if (Platform.isFiscalVersion()) {
				Messages.add(db_, "customer_vat");
			}
		}
		if (oldVersion < 680) {
			wrapper.execSQL("alter table network_config add column node_group_id INTEGER DEFAULT -1");

			createTableNetworkGroupsConfig(db_);
			createTableChiusureData(db_);
			createTableContatoriBackup(db_);
			createTableContiBackup(db_);

			wrapper.execSQL("alter table chiusure add column chiusura_chiusura_centralizzata_id INTEGER DEFAULT 0");
		}
		if (oldVersion < 686){
			try {
				wrapper.execSQL("alter table category add column category_exempted INTEGER default 0");
			} catch (Exception e) {}


			wrapper.execSQL("update documenti set doc_fiscal_confirmed = 1");

			if (Platform.isBase()){
				// Base platforms get tables numbered consecutively up to 30 total, in the first
				// room by _id. Starting from 24 tables, six are added, with descr 25..30. A single
				// failed insert is skipped without stopping the loop.
				Cursor countCursor = db_.rawQuery("select count(_id) as n from tavolo", null);
				countCursor.moveToFirst();
				int mIdx = countCursor.getInt(0);
				countCursor.close();

				if (mIdx < 30){
					ContentValues values = new ContentValues();

					// Assumes at least one room exists; cursor.getInt on an empty result would
					// throw here.
					Cursor cursor = db_.rawQuery("select _id from room ORDER BY _id LIMIT 1", null);
					cursor.moveToFirst();
					int room = cursor.getInt(0);
					cursor.close();

					db_.beginTransaction();
					while (mIdx < 30) {
						mIdx++;
						values.put("table_descr", mIdx);
						values.put("table_room", room);
						values.put("table_locked", -1);
						values.put("table_seats", 0);

						try {
							db_.insertOrThrow("tavolo", null, values);
						} catch (Exception e) {
						}

						values.clear();
					}
					db_.setTransactionSuccessful();
					db_.endTransaction();
				}
			}

			if (Platform.isWallE()){
				ContentValues values = new ContentValues();
				values.put("printf_preconti", 1);
				values.put("printf_documenti",1);
				try {
					db_.beginTransaction();
					db_.update("parametri_printf", values, null, null);
					db_.setTransactionSuccessful();
				} finally {
					db_.endTransaction();
				}
			}

			if (Platform.isWallE()) {
				CatalogService.INSTANCE.setSyncActive(true);
			}
			try {
				createTableOperatorProfiles(db_);
			} catch (Exception e) {}
			try {
				wrapper.execSQL("alter table category add column category_exempted INTEGER default 0");
			} catch (Exception e) {}

			// For type 2 rows, chiusure_data takes its sync flags from the chiusure row with the
			// same index. GROUP BY lets the subquery yield one value even when several chiusure
			// share an index.
			wrapper.execSQL("UPDATE chiusure_data  SET chiusure_data_cloud_synced =  (SELECT chiusura_cloud_synced FROM chiusure WHERE chiusure.chiusura_index = chiusure_data.chiusure_data_index GROUP BY chiusura_index)  WHERE chiusure_data.chiusure_data_type = 2");
			wrapper.execSQL("UPDATE chiusure_data  SET chiusure_data_synced =  (SELECT chiusura_synced FROM chiusure WHERE chiusure.chiusura_index = chiusure_data.chiusure_data_index GROUP BY chiusura_index)  WHERE chiusure_data.chiusure_data_type = 2");

			try {
				wrapper.execSQL("alter table product add column product_open_note INTEGER default 0");
				wrapper.execSQL("alter table category add column category_open_note INTEGER default 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 687){
			try {
				wrapper.execSQL("alter table config add column config_enable_sound INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 689){

			if (Platform.isWallE())
				wrapper.execSQL("update documenti set doc_fiscal_confirmed = 1");

			try {
				wrapper.execSQL("alter table conti add column conto_note TEXT");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table config add column config_show_cart_before_closing INTEGER default 1");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table documenti add column doc_cf TEXT DEFAULT NULL");
				wrapper.execSQL("alter table documenti add column doc_lotteria TEXT DEFAULT NULL");
			} catch (Exception e) {
			}

			createTableConfigBlockSendingRange(db_);

			String migrateLicenseCheckUrl = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MIGRATE_LICENSE_CHECK_URL);

			// The migration URL is written only when no value is stored, so a value set by the
			// user is kept.
			if (migrateLicenseCheckUrl == null || migrateLicenseCheckUrl.length() == 0) {
				try {
					PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MIGRATE_LICENSE_CHECK_URL, "https://licenses.example/api/v1/android-id/");
				} catch (Exception e) {
				}
			}
		}
		if (oldVersion < 690){
			try {
				wrapper.execSQL("alter table conti add column conto_session_id TEXT");
				wrapper.execSQL("alter table conti add column conto_pin TEXT");
			} catch (Exception e) {
			}
		}

		if (oldVersion < 691) {
			try {
				wrapper.execSQL("alter table venduto add column venduto_note TEXT default ''");
			} catch (Exception e) {}

			try {
				createTableSmartmenu(db_);
			} catch (Exception e) {}
		}

		if (oldVersion < 692) {
			try {
				wrapper.execSQL("alter table pagamenti add column pagamento_online INTEGER default 0");
			} catch (Exception e) {}
		}

		if (oldVersion < 693) {
			try {
				wrapper.execSQL("alter table pagamenti add column pagamento_bancomat INTEGER default 0");
				wrapper.execSQL("alter table pagamenti add column pagamento_credit_card INTEGER default 0");
			} catch (Exception e) {}
		}

		if (oldVersion < 694) {
			try{
				wrapper.execSQL("alter table ta_booking add column ta_booking_customer_address_country TEXT DEFAULT 'IT'");
			} catch (Exception e){}
		}

		if (oldVersion < 695) {
			//booking values
			wrapper.execSQL("alter table ta_booking add column ta_booking_customer_address_province TEXT ");
			wrapper.execSQL("alter table ta_booking add column ta_booking_customer_address_zip TEXT ");
			wrapper.execSQL("alter table ta_booking_customer_address_country add column ta_booking_customer_address_zip TEXT DEFAULT 'IT'");
			wrapper.execSQL("alter table ta_booking add column ta_booking_customer_codice_desstinatario TEXT ");
			wrapper.execSQL("alter table ta_booking add column ta_booking_customer_pec TEXT ");
			wrapper.execSQL("alter table ta_booking add column ta_booking_customer_gyb_code TEXT ");
		}

		if (oldVersion < 698) {
			try {
				createTableVatDoc(db_);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("dbdata", "errore in creazione tabella iva doc");
			}
			try {
				createTableVatVen(db_);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("dbdata", "errore in creazione tabella iva ven");
			}
			try {
				createTableAteco(db_);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("dbdata", "errore in creazione tabella ateco");
			}
			try {
				createTablePagamentiDoc(db_);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("dbdata", "errore in creazione tabella pagamenti_doc");
			}
			try {
				wrapper.execSQL("alter table product add column product_type_1 INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna product_type");
			}
			try {
				wrapper.execSQL("alter table product add column product_type_2 INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna product_type");
			}
			try {
				wrapper.execSQL("alter table product add column product_type_3 INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna product_type");
			}
			try {
				wrapper.execSQL("alter table product add column product_sottonatura TEXT default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna product_sottonatura");
			}
			try {
				wrapper.execSQL("alter table product add column product_ateco INTEGER default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna product_ateco");
			}
			try {
				wrapper.execSQL("alter table category add column category_type_1 INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella category - aggiunta colonna category_type");
			}
			try {
				wrapper.execSQL("alter table category add column category_type_2 INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella category - aggiunta colonna category_type");
			}
			try {
				wrapper.execSQL("alter table category add column category_type_3 INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella category - aggiunta colonna category_type");
			}
			try {
				wrapper.execSQL("alter table category add column category_sottonatura TEXT default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella category - aggiunta colonna category_sottonatura");
			}
			try {
				wrapper.execSQL("alter table category add column category_ateco INTEGER default -1");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella category - aggiunta colonna category_ateco");
			}
			try {
				wrapper.execSQL("alter table category add column category_stats_tag TEXT default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella category - aggiunta colonna category_stats_tag");
			}
			try {
				wrapper.execSQL("alter table customer add column customer_sottonatura TEXT default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna customer_sottonatura");
			}
			try {
				wrapper.execSQL("alter table customer add column customer_ateco INTEGER default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella product - aggiunta colonna customer_ateco");
			}
			try {
				wrapper.execSQL("alter table coperti_config add column coperti_config_stats_tag TEXT default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella coperti_config - aggiunta colonna coperti_config_stats_tag");
			}
			try {
				wrapper.execSQL("alter table menu add column menu_stats_tag TEXT default null");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella menu - aggiunta colonna menu_stats_tag");
			}
			// The import helpers need the columns and tables added above, and
			// importDataOnTableVatVen and converVatIndexes also receive oldVersion to choose their
			// conversion. The views are dropped and recreated last so that they see the new
			// columns.
			importDataOnTableVatDoc(db_);
			importDataOnTableVatVen(db_,oldVersion);
			try {
				// Non-collected payments, value 1, become value 3.
				wrapper.execSQL("update pagamenti SET pagamento_non_riscosso = 3 WHERE pagamento_non_riscosso = 1");
			} catch (Exception e) {
				Log.d("dbdata", "errore in aggiornamento tabella pagamenti - passaggio da non riscosso a non riscosso segue fattura");
			}
			importDataOnTablePaymentsDoc(db_);
			converVatIndexes(db_, oldVersion);
			wrapper.execSQL("DROP VIEW IF EXISTS venduto_");
			wrapper.execSQL("DROP VIEW IF EXISTS documenti_");
			createDocView(db_);
			createVendutoView(db_);
		}
		if (oldVersion < 697){
			wrapper.execSQL("alter table ateco add column ateco_ventilazione_iva INTEGER default 0");
		}
		if (oldVersion < 700) {
			wrapper.execSQL("UPDATE config_comanda SET config_progressive_number_size=4");
		}

		if (oldVersion < 701){
			try {
				wrapper.execSQL("UPDATE pagamenti SET pagamento_non_riscosso= 5 WHERE pagamento_procedura=5");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 702){
			wrapper.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_category_fidelity"
					+ " BEFORE DELETE ON category "
					+ "FOR EACH ROW BEGIN DELETE from fidelity_points WHERE points_category_id= OLD._id; "
					+ "DELETE from fidelity_discount WHERE discount_category_id= OLD._id; END;");
			wrapper.execSQL("DROP VIEW IF EXISTS pay");
		}

		if (oldVersion < 703){
			Cursor cursor = db_.rawQuery("PRAGMA table_info('category')",null);
			boolean exists = false;
			while(cursor.moveToNext()){
				String column = cursor.getString(cursor.getColumnIndex("name"));
				if(column != null && column.length()>0){
					if(column.equals("category_stats_tag"))
						exists = true;
				}
			}
			cursor.close();
			if(!exists)
				wrapper.execSQL("alter table category add column category_stats_tag TEXT default null");
			cursor = db_.rawQuery("PRAGMA table_info('coperti_config')",null);
			exists = false;
			while(cursor.moveToNext()){
				String column = cursor.getString(cursor.getColumnIndex("name"));
				if(column != null && column.length()>0){
					if(column.equals("coperti_config_stats_tag"))
						exists = true;
				}
			}
			cursor.close();
			if(!exists)
				wrapper.execSQL("alter table coperti_config add column coperti_config_stats_tag TEXT default null");

			cursor = db_.rawQuery("PRAGMA table_info('menu')",null);
			exists = false;
			while(cursor.moveToNext()){
				String column = cursor.getString(cursor.getColumnIndex("name"));
				if(column != null && column.length()>0){
					if(column.equals("menu_stats_tag"))
						exists = true;
				}
			}
			cursor.close();
			if(!exists)
				wrapper.execSQL("alter table menu add column menu_stats_tag TEXT default null");
		}

		if (oldVersion < 704){
			Cursor cursor = db_.rawQuery("PRAGMA table_info('menu')",null);
			boolean exists = false;
			while(cursor.moveToNext()){
				String column = cursor.getString(cursor.getColumnIndex("name"));
				if(column != null && column.length()>0){
					if(column.equals("menu_stats_tag"))
						exists = true;
				}
			}
			cursor.close();
			if(!exists)
				wrapper.execSQL("alter table menu add column menu_stats_tag TEXT default null");
		}

		if (oldVersion < 705){
			wrapper.execSQL("CREATE INDEX IF NOT EXISTS doc_fiscal_confirmed_index on documenti(doc_fiscal_confirmed)");
		}

		if (oldVersion < 706){
			// remove vat/payment rows left by documents that no longer exist
			Cursor cursor = db_.rawQuery("select _id from vat_doc where vat_doc_row_id in (select max(vat_doc_row_id) as _id from vat_doc left outer join documenti on vat_doc.vat_doc_row_id = documenti._id where documenti._id is null)",null);
			while((cursor.moveToNext())){
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				wrapper.execSQL("delete from vat_doc where _id <= "+ id);
				Cursor paymentsCursor = db_.rawQuery("select _id from payments_doc where payments_doc_row_id in (select max(payments_doc_row_id) as _id from payments_doc left outer join documenti on payments_doc.payments_doc_row_id = documenti._id where documenti._id is null)",null);
				while((paymentsCursor.moveToNext())){
					int pagId = paymentsCursor.getInt(paymentsCursor.getColumnIndex("_id"));
					wrapper.execSQL("delete from payments_doc where _id <= "+ pagId);
				}
				paymentsCursor.close();
				Cursor vatVenCursor = db_.rawQuery("select _id from vat_ven where vat_ven_row_id in (select max(vat_ven_row_id) as _id from vat_ven left outer join venduto on vat_ven.vat_ven_row_id = venduto._id where venduto._id is null)",null);
				while((vatVenCursor.moveToNext())){
					wrapper.execSQL("delete from vat_ven where _id <= "+ vatVenCursor.getInt(vatVenCursor.getColumnIndex("_id")));
				}
				vatVenCursor.close();
			}
			cursor.close();
		}
		if (oldVersion < 707){
			// renumber payments when the same pagamento_id is used more than once
			Cursor cursor = db_.query("pagamenti",null,null,null,null,null,"pagamento_id");
			ArrayList<long[]> pay = new ArrayList<long[]>();
			while((cursor.moveToNext())){
				pay.add(new long[]{cursor.getLong(cursor.getColumnIndex("_id")),cursor.getLong(cursor.getColumnIndex("pagamento_id"))});
			}
			cursor.close();
			boolean k = false;
			for(int i = 0; i < pay.size(); i++){
				int counter = 0;
				for(int ii=0; ii < pay.size(); ii++){
					long first = pay.get(ii)[1];
					long second = pay.get(i)[1];
					if(first == second)
						counter++;
				}
				if(counter> 1)
					k = true;
			}
			if (k){
				int n = 1;
				for (long[] id: pay){
					ContentValues values = new ContentValues();
					values.put("pagamento_id",n);
					db_.update("pagamenti",values,"_id="+id[0],null);
					n +=1;
				}
			}
		}
		if (oldVersion < 708){
			// For type 1 sales, vat_ven_gross is recomputed as quantity × cost. Rows with no such
			// sale keep their current gross through ifnull.
			wrapper.execSQL("update vat_ven set vat_ven_gross = ifnull((select venduto_quantita * venduto_cost from venduto where _id = vat_ven_row_id and venduto_type = 1),vat_ven_gross)");
		}
		if (oldVersion < 709){
			maybeCreateTableCanteenBadgeAssociations(db_);
		}
		if (oldVersion < 710){
			try {
				wrapper.execSQL("alter table product add column product_badge_required INTEGER default 0");
			} catch (Exception e) {
				Log.d("dbdata", "error: could not add product_badge_required column in product table");
			}
		}
		if (oldVersion < 711) {
			try {
				wrapper.execSQL("alter table documenti add column doc_additional_data TEXT DEFAULT NULL");
			} catch (Exception e) {
				Log.d("dbdata", "error: could not add doc_additional_data column in documenti table");
			}
		}
		if (oldVersion < 712){
			//add acconti
			createTableAcconti(db_);

			try {
				wrapper.execSQL("alter table config_report add column config_report_acconti INTEGER DEFAULT 1");
			} catch (Exception e) {
			}

		}
		if (oldVersion < 713){
			try {
				wrapper.execSQL("alter table coperti_config add column coperti_config_vat_sottonatura TEXT DEFAULT NULL");
			} catch (Exception e) { }
		}
		if (oldVersion < 714){
			try {
				wrapper.execSQL("alter table acconti add column acconti_vat REAL DEFAULT NULL");
			} catch (Exception e) { }
			try {
				wrapper.execSQL("alter table acconti add column acconti_progressivo_doc TEXT DEFAULT NULL");
			} catch (Exception e) { }
		}
		if (oldVersion < 715) {
			// Mostra Omaggi a scontrino
			try {
				wrapper.execSQL("alter table config_report add column config_report_omaggi INTEGER DEFAULT 1");
			} catch (Exception e1) {	}
		}
		if (oldVersion < 716) {
			try {wrapper.execSQL("update product set product_ateco = -1 where product_ateco = 0;"); } catch (Exception e) {}
			try {wrapper.execSQL("update category set category_ateco = -1 where category_ateco = 0;"); } catch (Exception e) {}

			// Merges duplicate vat_doc rows that share document, rate, natura, sottonatura (NULL
			// treated as 0), ateco and product type. Later duplicates are marked with index -1,
			// every row's gross is increased by its matching row's gross, the marked rows are
			// deleted, and ateco -1 returns to 0. These steps must run in this order.
			try { wrapper.execSQL("update vat_doc set vat_doc_index = -1 where _id in (select b._id from vat_doc b inner join vat_doc where b._id > vat_doc._id and b.vat_doc_row_id = vat_doc.vat_doc_row_id and b.vat_doc_rate = vat_doc.vat_doc_rate and b.vat_doc_natura = vat_doc.vat_doc_natura and ifnull(b.vat_doc_sottonatura,0) = ifnull(vat_doc.vat_doc_sottonatura,0) and b.vat_doc_ateco = vat_doc.vat_doc_ateco and b.vat_doc_product_type = vat_doc.vat_doc_product_type);"); } catch (Exception e) {}
			try { wrapper.execSQL("update vat_doc set vat_doc_gross = vat_doc_gross + ifnull((select vat_doc_gross from vat_doc b where b._id <> vat_doc._id and b.vat_doc_row_id = vat_doc.vat_doc_row_id and b.vat_doc_rate = vat_doc.vat_doc_rate and b.vat_doc_natura = vat_doc.vat_doc_natura and ifnull(b.vat_doc_sottonatura,0) = ifnull(vat_doc.vat_doc_sottonatura,0) and b.vat_doc_ateco = vat_doc.vat_doc_ateco and b.vat_doc_product_type = vat_doc.vat_doc_product_type),0);"); } catch (Exception e) {}
			try { wrapper.execSQL("delete from vat_doc where vat_doc_index = -1;"); } catch (Exception e) {}
			try { wrapper.execSQL("update vat_doc set vat_doc_ateco = 0 where vat_doc_ateco = -1;"); } catch (Exception e) {}
		}
		if (oldVersion < 717){
			// aggiunta categoria 0 ventilazione iva
			try {
				wrapper.execSQL("alter table category add column category_ventilazione_iva INTEGER DEFAULT 0");
			} catch (Exception e) {}
			// aggiunta prodotto 0 ventilazione iva
			try {
				wrapper.execSQL("alter table product add column product_ventilazione_iva INTEGER DEFAULT 0");
			} catch (Exception e) {}
		}
		if (oldVersion < 718){
			try {
				wrapper.execSQL("alter table canteen_badge_associations add column type TEXT");
			} catch (Exception e) {}
		}
		if(oldVersion < 719){
			 //creazione tabella buoni pasto monouso
			createTableBuoniMonouso(db_);
			// Mostra Buoni Monouso a scontrino
			try {
				wrapper.execSQL("alter table config_report add column config_report_buoni_monouso INTEGER DEFAULT 1");
			} catch (Exception e) {}
		}
		if(oldVersion < 720){
			//Add Skidata preference to DB
			ContentValues values = new ContentValues();
			final String group = PosPreferences.PREFERENCE_GROUP_SKIDATA;

			try{
				values.put("preference_name", PosPreferences.PREF_SKIDATA_INSTALLNO);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", group);
				values.put("preference_string", "01");
				db_.insertOrThrow("preference", null, values);
			} catch (Exception e) {}
			values.clear();

			try {
				values.put("preference_name", PosPreferences.PREF_SKIDATA_TICKETTYPE);
				values.put("preference_modifiable", 0);
				values.put("preference_type", 1);
				values.put("preference_group", group);
				values.put("preference_string", "01");
				db_.insertOrThrow("preference", null, values);
			} catch (Exception e) {}
			values.clear();
		}
		if (oldVersion < 721){
			// stampa header divisione per coperto
			try {
				wrapper.execSQL("alter table config add column config_stampa_divisione_per_coperto INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 722) {
			try {
				wrapper.execSQL("alter table product add column product_closure_item INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table product add column product_immediate_item INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 723){
			// abilita conti in chiusura (no altre azioni)
			try {
				wrapper.execSQL("alter table conti add column conto_in_chiusura INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 724){
			// price at closure for tavoli
			try {
				wrapper.execSQL("alter table product add column product_price_at_closure INTEGER default 0");
			} catch (Exception e) {
			}
		}
		if(oldVersion < 725){
			//add table for vertical products licenses
			createTableVerticalLicenses(db_);
		}
		if (oldVersion < 726) {
			createTableRelatedDocuments(db_);

			try {
				wrapper.execSQL("alter table documenti add column doc_customer_json TEXT default NULL");
			} catch (Exception e) {
				Log.d("dbdata", "error: could not add doc_customer_json column in documenti table");
			}
			try {
				wrapper.execSQL("alter table invoice add column invoice_rbs_id INTEGER default NULL");
			} catch (Exception e) {
				Log.d("dbdata", "error: could not add invoice_rbs_id column in invoice table");
			}
			try {
				wrapper.execSQL("alter table invoice add column invoice_rbs_status TEXT default NULL");
			} catch (Exception e) {
				Log.d("dbdata", "error: could not add invoice_rbs_status column in invoice table");
			}
			try {
				wrapper.execSQL("alter table invoice add column invoice_customer_recipient_type INTEGER default NULL");
			} catch (Exception e) {
				Log.e("dbdata", "Error adding column invoice_customer_recipient_type for table invoice", e);
			}
			try{
				// Derives the recipient type from the destination code: '0000000' gives 0,
				// 'XXXXXXX' gives 3, any other 6-character code gives 2, any other 7-character
				// code gives 1, and all other values give NULL. Rows that already have a type are
				// left unchanged.
				String queryUpdateCustomerRecipientType = "update invoice SET invoice_customer_recipient_type = CASE  WHEN invoice_customer_destination_code = '0000000' THEN 0 WHEN invoice_customer_destination_code = 'XXXXXXX' THEN 3 WHEN LENGTH(invoice_customer_destination_code) = 6 THEN 2 WHEN LENGTH(invoice_customer_destination_code) = 7 THEN 1 ELSE NULL END WHERE invoice_customer_recipient_type IS NULL AND invoice_customer_destination_code IS NOT NULL";
				Log.e("UpdateQuery", queryUpdateCustomerRecipientType);
				wrapper.execSQL(queryUpdateCustomerRecipientType);
			}catch (Exception e){
				Log.e("dbdata", "Error adding or updating column invoice_customer_recipient_type for table invoice", e);
			}

			try {
				wrapper.execSQL("alter table invoice add column invoice_metadata TEXT default NULL");
			} catch (Exception e) {
				Log.e("dbdata", "Error adding column invoice_metadata for table invoice", e);
			}
		}
		if(oldVersion < 727){
			try {
				wrapper.execSQL("alter table config add column config_ordine_buoni_pasto INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 728) {
			try {
				wrapper.execSQL("alter table customer add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table customer add column updated_at TEXT DEFAULT NULL");
			} catch (Exception e) { }
		}
		if (oldVersion < 729) {
			// stampa header divisione per coperto
			try {
				wrapper.execSQL("alter table config add column config_stampa_divisione_per_coperto INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table product add column product_closure_item INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table product add column product_immediate_item INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// abilita conti in chiusura (no altre azioni)
			try {
				wrapper.execSQL("alter table conti add column conto_in_chiusura INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 730) {
			// Customer rebuild with deduplication. The new customer table is expected to reject a
			// second row with the same fiscal code or VAT number. Empty codes are turned into NULL
			// first so that blank values do not collide.
			wrapper.execSQL("ALTER TABLE customer RENAME TO customer_old;");

			createTableCustomer(db_);

			// Crea tabella duplicati
			wrapper.execSQL("CREATE TABLE customer_duplicates ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "customer_active INTEGER default 1,"
					+ "customer_name TEXT,"
					+ "customer_first_name TEXT,"
					+ "customer_family_name TEXT,"
					+ "customer_type INTEGER,"
					+ "customer_code TEXT,"
					+ "customer_cod_fisc TEXT NULL,"
					+ "customer_p_iva TEXT NULL,"
					+ "customer_address_city TEXT,"
					+ "customer_delivery_address_city TEXT,"
					+ "customer_address_prov TEXT,"
					+ "customer_address_street TEXT,"
					+ "customer_delivery_address_street TEXT,"
					+ "customer_address_zip TEXT,"
					+ "customer_address_country TEXT DEFAULT 'IT',"
					+ "customer_email TEXT,"
					+ "customer_phone TEXT,"
					+ "customer_gyb_code TEXT,"
					+ "customer_gyb_id INTEGER DEFAULT 0,"
					+ "customer_pec TEXT,"
					+ "customer_destination_code TEXT,"
					+ "customer_doc_type INTEGER DEFAULT 0,"
					+ "customer_doc_id_documento TEXT,"
					+ "customer_doc_date TEXT,"
					+ "customer_doc_codice_commessa_convenzione TEXT,"
					+ "customer_doc_codice_cig TEXT,"
					+ "customer_doc_codice_cup TEXT,"
					+ "customer_additional_line1 TEXT,"
					+ "customer_additional_line2 TEXT,"
					+ "customer_additional_line3 TEXT,"
					+ "customer_additional_line4 TEXT,"
					+ "customer_additional_line5 TEXT,"
					+ "customer_listino INTEGER default 1,"
					+ "customer_enabled INTEGER default 1,"
					+ "customer_vat INTEGER default 0,"
					+ "customer_unpaid_limit REAL default 0,"
					+ "customer_split_payment INTEGER default 0,"
					+ "customer_sconto REAL default 0,"
					+ "customer_sottonatura TEXT DEFAULT NULL,"
					+ "customer_ateco INTEGER DEFAULT NULL,"
					+ "remote_id INTEGER DEFAULT NULL,"
					+ "updated_at TEXT DEFAULT NULL"
					+");"
			);

			// Copia dati nuova tabella
			wrapper.execSQL("INSERT INTO customer_duplicates(_id, customer_active, customer_name, customer_first_name, customer_family_name, customer_type, customer_code, customer_cod_fisc, customer_p_iva, customer_address_city, customer_delivery_address_city, customer_address_prov, customer_address_street, customer_delivery_address_street, customer_address_zip, customer_address_country, customer_email, customer_phone, customer_gyb_code, customer_gyb_id, customer_pec, customer_destination_code, customer_doc_type, customer_doc_id_documento, customer_doc_date, customer_doc_codice_commessa_convenzione, customer_doc_codice_cig, customer_doc_codice_cup, customer_additional_line1, customer_additional_line2, customer_additional_line3, customer_additional_line4, customer_additional_line5, customer_listino, customer_enabled, customer_vat, customer_unpaid_limit, customer_split_payment, customer_sconto, customer_sottonatura, customer_ateco, remote_id, updated_at) SELECT _id, customer_active, customer_name, customer_first_name, customer_family_name, customer_type, customer_code, customer_cod_fisc, customer_p_iva, customer_address_city, customer_delivery_address_city, customer_address_prov, customer_address_street, customer_delivery_address_street, customer_address_zip, customer_address_country, customer_email, customer_phone, customer_gyb_code, customer_gyb_id, customer_pec, customer_destination_code, customer_doc_type, customer_doc_id_documento, customer_doc_date, customer_doc_codice_commessa_convenzione, customer_doc_codice_cig, customer_doc_codice_cup, customer_additional_line1, customer_additional_line2, customer_additional_line3, customer_additional_line4, customer_additional_line5, customer_listino, customer_enabled, customer_vat, customer_unpaid_limit, customer_split_payment, customer_sconto, customer_sottonatura, customer_ateco, remote_id, updated_at FROM customer_old;");

			wrapper.execSQL("UPDATE customer_duplicates SET customer_cod_fisc = NULL WHERE customer_cod_fisc = '';");
			wrapper.execSQL("UPDATE customer_duplicates SET customer_p_iva = NULL WHERE customer_p_iva = '';");

			// Sposta dati dalla tabella duplicati a quella originale escludendo record di clienti esistenti
			// (ignora inserimento per ogni record con id gia esistente)
			wrapper.execSQL("INSERT OR IGNORE INTO customer(_id, customer_active, customer_name, customer_first_name, customer_family_name, customer_type, customer_code, customer_cod_fisc, customer_p_iva, customer_address_city, customer_delivery_address_city, customer_address_prov, customer_address_street, customer_delivery_address_street, customer_address_zip, customer_address_country, customer_email, customer_phone, customer_gyb_code, customer_gyb_id, customer_pec, customer_destination_code, customer_doc_type, customer_doc_id_documento, customer_doc_date, customer_doc_codice_commessa_convenzione, customer_doc_codice_cig, customer_doc_codice_cup, customer_additional_line1, customer_additional_line2, customer_additional_line3, customer_additional_line4, customer_additional_line5, customer_listino, customer_enabled, customer_vat, customer_unpaid_limit, customer_split_payment, customer_sconto, customer_sottonatura, customer_ateco, remote_id, updated_at) SELECT _id, customer_active, customer_name, customer_first_name, customer_family_name, customer_type, customer_code, customer_cod_fisc, customer_p_iva, customer_address_city, customer_delivery_address_city, customer_address_prov, customer_address_street, customer_delivery_address_street, customer_address_zip, customer_address_country, customer_email, customer_phone, customer_gyb_code, customer_gyb_id, customer_pec, customer_destination_code, customer_doc_type, customer_doc_id_documento, customer_doc_date, customer_doc_codice_commessa_convenzione, customer_doc_codice_cig, customer_doc_codice_cup, customer_additional_line1, customer_additional_line2, customer_additional_line3, customer_additional_line4, customer_additional_line5, customer_listino, customer_enabled, customer_vat, customer_unpaid_limit, customer_split_payment, customer_sconto, customer_sottonatura, customer_ateco, remote_id, updated_at FROM customer_duplicates ORDER BY _id DESC;");

			// Sposto clienti duplicati in tabella doppioni
			wrapper.execSQL("DELETE FROM customer_duplicates;"); // Resetto tabella doppioni
			// customer_duplicates is refilled with only the old rows that did not make it into
			// customer.
			wrapper.execSQL("INSERT INTO customer_duplicates(_id, customer_active, customer_name, customer_first_name, customer_family_name, customer_type, customer_code, customer_cod_fisc, customer_p_iva, customer_address_city, customer_delivery_address_city, customer_address_prov, customer_address_street, customer_delivery_address_street, customer_address_zip, customer_address_country, customer_email, customer_phone, customer_gyb_code, customer_gyb_id, customer_pec, customer_destination_code, customer_doc_type, customer_doc_id_documento, customer_doc_date, customer_doc_codice_commessa_convenzione, customer_doc_codice_cig, customer_doc_codice_cup, customer_additional_line1, customer_additional_line2, customer_additional_line3, customer_additional_line4, customer_additional_line5, customer_listino, customer_enabled, customer_vat, customer_unpaid_limit, customer_split_payment, customer_sconto, customer_sottonatura, customer_ateco, remote_id, updated_at) SELECT _id, customer_active, customer_name, customer_first_name, customer_family_name, customer_type, customer_code, customer_cod_fisc, customer_p_iva, customer_address_city, customer_delivery_address_city, customer_address_prov, customer_address_street, customer_delivery_address_street, customer_address_zip, customer_address_country, customer_email, customer_phone, customer_gyb_code, customer_gyb_id, customer_pec, customer_destination_code, customer_doc_type, customer_doc_id_documento, customer_doc_date, customer_doc_codice_commessa_convenzione, customer_doc_codice_cig, customer_doc_codice_cup, customer_additional_line1, customer_additional_line2, customer_additional_line3, customer_additional_line4, customer_additional_line5, customer_listino, customer_enabled, customer_vat, customer_unpaid_limit, customer_split_payment, customer_sconto, customer_sottonatura, customer_ateco, remote_id, updated_at FROM customer_old WHERE _id NOT IN (SELECT _id FROM customer)");

			wrapper.execSQL("ALTER TABLE customer_duplicates ADD newid INTEGER;");

			// Aggiorno duplicati con l'id del cliente originale
			wrapper.execSQL("UPDATE customer_duplicates SET newid = (SELECT customer._id FROM customer WHERE customer.customer_p_iva = customer_duplicates.customer_p_iva OR customer.customer_cod_fisc = customer_duplicates.customer_cod_fisc ORDER BY customer._id DESC LIMIT 0,1);");

			// Aggiorna valore cliente per i documenti collegati a clienti duplicati
			wrapper.execSQL("UPDATE documenti SET doc_id_cliente = (SELECT customer_duplicates.newid FROM customer_duplicates WHERE customer_duplicates._id = documenti.doc_id_cliente) WHERE doc_id_cliente IN (SELECT _id FROM customer_duplicates);");
		}

		if (oldVersion < 731){
			createSyncTables(db_);
		}

        if (oldVersion < 732){
			wrapper.execSQL("UPDATE customer SET customer_email = '' WHERE customer_email IS NULL;");
			wrapper.execSQL("UPDATE customer SET customer_type = 2 WHERE customer_doc_type > 0;");
			// Customers without a document type are classified as type 1 when they have a VAT
			// number, or a non-empty fiscal code shorter than 16 characters. Type 2 takes priority
			// when doc_type > 0, and 0 is the fallback.
			wrapper.execSQL("UPDATE customer SET customer_type = 1 WHERE (customer_doc_type IS NULL OR customer_doc_type = 0) AND ((customer_p_iva IS NOT NULL AND customer_p_iva != '') OR (LENGTH(customer_cod_fisc) < 16 AND customer_cod_fisc IS NOT NULL AND customer_cod_fisc != ''));");
			wrapper.execSQL("UPDATE customer SET customer_type = 0 WHERE customer_type IS NULL;");
		}

		if (oldVersion < 733){
			try {
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_zreport_recurrence_time TEXT");
			} catch (Exception e){}
		}
		
		if(oldVersion < 734){
			try {
				wrapper.execSQL("update comanda set comanda_menu_id = NULL where comanda_menu_id = ''");
			} catch (Exception e){}
			try {
				wrapper.execSQL("update comanda set comanda_fractional_sale = '1.0|0' where comanda_fractional_sale = '0.0|0'");
			} catch (Exception e){}
		}
		
		if(oldVersion < 735){	
			try {
				//add field variant quantity to table comanda variant - Storico Varianti
				wrapper.execSQL("alter table comanda_variant add column comanda_variant_quantity INTEGER DEFAULT 0");
			}catch (Exception e) {}
			
			try {
				//add flag to separate variants on print
				wrapper.execSQL("alter table config_comanda add column config_comanda_variant_separate INTEGER DEFAULT 0");
			}catch (Exception e) {}
		}
		if (oldVersion < 736) {
			// stampa header divisione per coperto
			try {
				wrapper.execSQL("alter table config add column config_stampa_divisione_per_coperto INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table product add column product_closure_item INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				wrapper.execSQL("alter table product add column product_immediate_item INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// abilita conti in chiusura (no altre azioni)
			try {
				wrapper.execSQL("alter table conti add column conto_in_chiusura INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}

		if (oldVersion < 737) {
			// contatore scontrino per stampa reset progressivo scontrini
			try {
				wrapper.execSQL("alter table contatori add column numero_reset_progr_tallon INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// salvo abilitazione conteggio progressivo categoria nei contatori
			try {
				wrapper.execSQL("alter table contatori add column abilitazione_numeri_progressivo_per_categorie INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// salvo scelta abilitazione reset progr chiusura (stampa o non stampa messaggio)
			try {
				wrapper.execSQL("alter table contatori add column abilitazione_reset_progr_chiusura_giornaliera INTEGER DEFAULT 0");
			} catch (Exception e) {
			}

			// contatore scontrino per stampa reset progressivo scontrini
			try {
				wrapper.execSQL("alter table contatori_backup add column numero_reset_progr_tallon INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// salvo abilitazione conteggio progressivo categoria nei contatori
			try {
				wrapper.execSQL("alter table contatori_backup add column abilitazione_numeri_progressivo_per_categorie INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			// salvo scelta abilitazione reset progr chiusura (stampa o non stampa messaggio)
			try {
				wrapper.execSQL("alter table contatori_backup add column abilitazione_reset_progr_chiusura_giornaliera INTEGER DEFAULT 0");
			} catch (Exception e) {
			}

			createConfigTableCounterForCategory(db_);
			insertDefaultCountersForCategories(db_);

			try {
				wrapper.execSQL("alter table programmazione_printf add column prog_printf_zreport_recurrence_time TEXT");
			} catch (Exception e){}
			try {
				wrapper.execSQL("update comanda set comanda_menu_id = NULL where comanda_menu_id = ''");
			} catch (Exception e){}
			try {
				wrapper.execSQL("update comanda set comanda_fractional_sale = '1.0|0' where comanda_fractional_sale = '0.0|0'");
			} catch (Exception e){}

			try {
				//add field variant quantity to table comanda variant - Storico Varianti
				wrapper.execSQL("alter table comanda_variant add column comanda_variant_quantity INTEGER DEFAULT 0");
			}catch (Exception e) {}

			try {
				//add flag to separate variants on print
				wrapper.execSQL("alter table config_comanda add column config_comanda_variant_separate INTEGER DEFAULT 0");
			}catch (Exception e) {}
		}

		if (oldVersion < 738){
			try {
				wrapper.execSQL("alter table conti add column conto_created_by_atos INTEGER DEFAULT 1");
			}catch (Exception e){}
		}

		if (oldVersion < 739) {
			try {
				wrapper.execSQL("CREATE INDEX IF NOT EXISTS doc_cloud_synced_index on documenti(doc_cloud_synced)");
			}catch (Exception e){}
		}
		if(oldVersion < 740){
			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_print_dept_on_footer INTEGER DEFAULT 0");
			}catch (Exception e){}
		}
		if(oldVersion < 741){
			try {
                wrapper.execSQL("update documenti set doc_fiscal_confirmed = 1");
			}catch (Exception e){}
		}
		if(oldVersion < 742){
			try {
				wrapper.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_customer_customer_cod_fisc on customer(customer_cod_fisc)");
			}catch (Exception e){}
			try {
				wrapper.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_customer_customer_p_iva on customer(customer_p_iva)");
			}catch (Exception e){}
		}
		if(oldVersion < 743){
			try {
				wrapper.execSQL("alter table config_ticketing add column config_ticketing_area_ritiro_info TEXT");
			}catch (Exception e){}
		}
		if(oldVersion < 744){
			try {
				wrapper.execSQL("alter table pagamenti add column pagamento_codice_autorizzativo TEXT DEFAULT NULL");
			}catch (Exception e){}
		}

        if(oldVersion < 745){
            try {
				// The room-category table, its index and its triggers are created in one
				// transaction, so none exist without the others.
				db_.beginTransaction();
                createTableRoomCategory(db_);
                createIndexRoomCategory(db_);
                createTriggersRoomCategory(db_);
				db_.setTransactionSuccessful();
            }finally {
				db_.endTransaction();
            }
		}
		if (oldVersion < 746) {
			// Every account lock is reset to -1 before conto_locked_by is introduced.
			wrapper.execSQL("UPDATE conti SET conto_lock= -1 ");
			wrapper.execSQL("alter table conti add column conto_locked_by TEXT DEFAULT NULL");
        }
		if(oldVersion < 746){
            try {
				db_.beginTransaction();
                setupDailyAvailability(db_);
				db_.setTransactionSuccessful();
            }finally {
				db_.endTransaction();
            }
		}
		if (oldVersion < 747) {
			try {
				wrapper.execSQL("ALTER TABLE ta_booking ADD COLUMN ta_order_notes TEXT DEFAULT NULL");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 748){
			try {
				wrapper.execSQL("alter table config_comanda add column config_comanda_drawer_name TEXT default ''");
				wrapper.execSQL("alter table config_comanda add column config_font_drawer_size INTEGER DEFAULT 0");
				wrapper.execSQL("UPDATE config_comanda SET config_font_drawer_size=4");
				wrapper.execSQL("alter table config_comanda add column config_font_table_size INTEGER DEFAULT 0");
				wrapper.execSQL("UPDATE config_comanda SET config_font_table_size=4");
				wrapper.execSQL("alter table config_comanda add column config_comanda_date_time_size INTEGER DEFAULT 0");
				wrapper.execSQL("UPDATE config_comanda SET config_comanda_date_time_size=4");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        if(oldVersion < 749){
			try {
				wrapper.execSQL("alter table pagamenti add column pagamento_type TEXT DEFAULT NULL");
			}catch (Exception e){}
		}
        if(oldVersion < 749){
			try {
				wrapper.execSQL("alter table parametri_printf add column printf_demo INTEGER default 0");
			}catch (Exception e){}
		}
		if(oldVersion < 750){
			try{
				wrapper.execSQL("alter table config add column config_ordinamento_comanda INTEGER DEFAULT 0");
			}catch(Exception e){}
		}
        if(oldVersion < 751){
			try {
				wrapper.execSQL("alter table pagamenti add column pagamento_type TEXT DEFAULT NULL");
			}catch (Exception e){}
		}
		if(oldVersion < 752){
			createTableSmartOrderConfirm(db_);
		}
		if (oldVersion < 752){
			try{
				wrapper.execSQL("alter table pagamenti add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table pagamenti add column updated_at TEXT DEFAULT NULL");
			}
			catch (Exception e){ }
			// pagamenti is recreated with the current schema, and rows are copied newest-first
			// with INSERT OR IGNORE, so on a conflict the higher _id wins. pagamenti_old is kept.
			wrapper.execSQL("ALTER TABLE pagamenti RENAME TO pagamenti_old;");
			createTablePagamenti(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO pagamenti(_id, pagamento_id, pagamento_descrizione, pagamento_abilita_resto, pagamento_somma_cassa, pagamento_credito, pagamento_non_riscosso, pagamento_apri_cassetto, pagamento_importo_obbligatorio, pagamento_buoni_pasto, pagamento_procedura, pagamento_online, pagamento_bancomat, pagamento_credit_card, pagamento_active, pagamento_codice_autorizzativo, pagamento_type, remote_id, updated_at) SELECT _id, pagamento_id, pagamento_descrizione, pagamento_abilita_resto, pagamento_somma_cassa, pagamento_credito, pagamento_non_riscosso, pagamento_apri_cassetto, pagamento_importo_obbligatorio, pagamento_buoni_pasto, pagamento_procedura, pagamento_online, pagamento_bancomat, pagamento_credit_card, pagamento_active, pagamento_codice_autorizzativo, pagamento_type, remote_id, updated_at FROM pagamenti_old ORDER BY _id DESC;");
		}
		if (oldVersion < 753) {
			try{
				wrapper.execSQL("alter table operator add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table operator add column updated_at TEXT DEFAULT NULL");

			}
			catch (Exception e){

			}
			// operator, vat_group, ateco, product, category and variant are each renamed to *_old,
			// recreated and copied newest-first with OR IGNORE. Each explicit column list must
			// match columns that exist in the old table, or that table's copy fails and is only
			// logged.
			wrapper.execSQL("ALTER TABLE operator RENAME TO operator_old;");
			createTableOperator(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO operator(_id, operator_active, operator_name, operator_code, operator_ibutton_id, operator_nfc_id, operator_annulla_conto, operator_cambio_prezzo, operator_cambio_quantita, operator_permetti_cambio_listino, operator_sconti_maggiorazioni, operator_resi, operator_statistiche, operator_chiusura_cassa, operator_chiusura_conti, operator_modifica_archivi, operator_estratto_conto, operator_funzioni_cassa, operator_configs, operator_pagine_categorie, operator_selezione_tavoli, operator_numero_reparti, operator_preconto_esci, operator_stampa_spostamento_tavolo, operator_permetti_invio_senza_stampa, operator_mostra_tavoli_da_servire, operator_mostra_tavoli_serviti, operator_mostra_tavoli_con_preconto, operator_mostra_tempo_tavoli, operator_mostra_portta_tavoli, operator_permetti_ordinamento_tavoli, operator_permetti_ordinamento_tempi, operator_orientamento_tablet, operator_eliminazione_articoli, operator_storno_gift, operator_storno_personal, operator_storno_broken, operator_storno_reklamation, operator_voucher_sell, operator_voucher_cash, operator_prelievo, operator_deposito, operator_daily_report, operator_ordinamento_prodotti, operator_ordinamento_categorie, operator_ristampa_ultimo_scontrino, operator_riapertura_conto, operator_open_turn_everyone, operator_open_turn_operator, operator_close_turn_everyone, operator_close_turn_operator, operator_deposit_in_pos_everyone, operator_deposit_in_pos_operator, operator_withdraw_from_pos_everyone, operator_withdraw_from_pos_operator, operator_transfer_wallet_everyone, operator_transfer_wallet_operator, operator_transfer_bills_everyone, operator_transfer_bills_operator, operator_commission, operator_own_daily_report, operator_sa_fidelity_management, remote_id, updated_at) SELECT _id, operator_active, operator_name, operator_code, operator_ibutton_id, operator_nfc_id, operator_annulla_conto, operator_cambio_prezzo, operator_cambio_quantita, operator_permetti_cambio_listino, operator_sconti_maggiorazioni, operator_resi, operator_statistiche, operator_chiusura_cassa, operator_chiusura_conti, operator_modifica_archivi, operator_estratto_conto, operator_funzioni_cassa, operator_configs, operator_pagine_categorie, operator_selezione_tavoli, operator_numero_reparti, operator_preconto_esci, operator_stampa_spostamento_tavolo, operator_permetti_invio_senza_stampa, operator_mostra_tavoli_da_servire, operator_mostra_tavoli_serviti, operator_mostra_tavoli_con_preconto, operator_mostra_tempo_tavoli, operator_mostra_portta_tavoli, operator_permetti_ordinamento_tavoli, operator_permetti_ordinamento_tempi, operator_orientamento_tablet, operator_eliminazione_articoli, operator_storno_gift, operator_storno_personal, operator_storno_broken, operator_storno_reklamation, operator_voucher_sell, operator_voucher_cash, operator_prelievo, operator_deposito, operator_daily_report, operator_ordinamento_prodotti, operator_ordinamento_categorie, operator_ristampa_ultimo_scontrino, operator_riapertura_conto, operator_open_turn_everyone, operator_open_turn_operator, operator_close_turn_everyone, operator_close_turn_operator, operator_deposit_in_pos_everyone, operator_deposit_in_pos_operator, operator_withdraw_from_pos_everyone, operator_withdraw_from_pos_operator, operator_transfer_wallet_everyone, operator_transfer_wallet_operator, operator_transfer_bills_everyone, operator_transfer_bills_operator, operator_commission, operator_own_daily_report, operator_sa_fidelity_management, remote_id, updated_at FROM operator_old ORDER BY _id DESC;");
			try {
				wrapper.execSQL("alter table vat_group add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table vat_group add column updated_at TEXT DEFAULT NULL");
			} catch (Exception e) {

			}
			try {
				wrapper.execSQL("alter table ateco add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table ateco add column updated_at TEXT DEFAULT NULL");
			} catch (Exception e) {

			}
			wrapper.execSQL("ALTER TABLE vat_group RENAME TO vat_group_old;");
			wrapper.execSQL("ALTER TABLE ateco RENAME TO ateco_old;");
			createTableVAT(db_);
			createTableAteco(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO vat_group(_id, vat_group_index, vat_group_vatdescriptor, vat_group_vatvalue, remote_id, updated_at) SELECT _id, vat_group_index, vat_group_vatdescriptor, vat_group_vatvalue, remote_id, updated_at FROM vat_group_old ORDER BY _id DESC;");
			wrapper.execSQL("INSERT OR IGNORE INTO ateco(_id, ateco_code, ateco_ventilazione_iva, remote_id, updated_at) SELECT _id, ateco_code, ateco_ventilazione_iva, remote_id, updated_at FROM ateco_old ORDER BY _id DESC;");

			try{
				wrapper.execSQL("alter table product add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table product add column updated_at TEXT DEFAULT NULL");

			} catch (Exception e){

			}

			wrapper.execSQL("ALTER TABLE product RENAME TO product_old;");
			createTableProduct(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO product(_id, product_active, product_happy_hour_only, product_code, product_name, product_descr, product_long_desc, product_img_url, product_category, product_vat_index_1, product_vat_index_2, product_vat_index_3, product_cost1, product_cost2, product_cost3, product_cost4, product_cost_takeaway, product_availability, product_printers, product_secondary_printers, product_color, product_credits, product_enabled, product_visible, product_open_variant, product_open_size, product_open_note, product_secondary_name, product_alternative_name, product_quantity_sale, product_t1_name, product_cost1_t1, product_cost2_t1, product_cost3_t1, product_cost4_t1, product_t2_name, product_cost1_t2, product_cost2_t2, product_cost3_t2, product_cost4_t2, product_t3_name, product_cost1_t3, product_cost2_t3, product_cost3_t3, product_cost4_t3, product_t4_name, product_cost1_t4, product_cost2_t4, product_cost3_t4, product_cost4_t4, product_t5_name, product_cost1_t5, product_cost2_t5, product_cost3_t5, product_cost4_t5, product_t6_name, product_cost1_t6, product_cost2_t6, product_cost3_t6, product_cost4_t6, product_returnable, product_is_bundle, product_type_1, product_type_2, product_type_3, product_sottonatura, product_ateco, product_badge_required, product_ventilazione_iva, product_closure_item, product_immediate_item, product_price_at_closure, remote_id, updated_at) SELECT _id, product_active, product_happy_hour_only, product_code, product_name, product_descr, product_long_desc, product_img_url, product_category, product_vat_index_1, product_vat_index_2, product_vat_index_3, product_cost1, product_cost2, product_cost3, product_cost4, product_cost_takeaway, product_availability, product_printers, product_secondary_printers, product_color, product_credits, product_enabled, product_visible, product_open_variant, product_open_size, product_open_note, product_secondary_name, product_alternative_name, product_quantity_sale, product_t1_name, product_cost1_t1, product_cost2_t1, product_cost3_t1, product_cost4_t1, product_t2_name, product_cost1_t2, product_cost2_t2, product_cost3_t2, product_cost4_t2, product_t3_name, product_cost1_t3, product_cost2_t3, product_cost3_t3, product_cost4_t3, product_t4_name, product_cost1_t4, product_cost2_t4, product_cost3_t4, product_cost4_t4, product_t5_name, product_cost1_t5, product_cost2_t5, product_cost3_t5, product_cost4_t5, product_t6_name, product_cost1_t6, product_cost2_t6, product_cost3_t6, product_cost4_t6, product_returnable, product_is_bundle, product_type_1, product_type_2, product_type_3, product_sottonatura, product_ateco, product_badge_required, product_ventilazione_iva, product_closure_item, product_immediate_item, product_price_at_closure, remote_id, updated_at FROM product_old ORDER BY _id DESC;");

			try {
				wrapper.execSQL("alter table category add column remote_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table category add column updated_at TEXT DEFAULT NULL");
			} catch (Exception e) {

			}
			wrapper.execSQL("ALTER TABLE category RENAME TO category_old;");
			createTableCategory(db_);

			wrapper.execSQL("INSERT OR IGNORE INTO category(_id, category_active, category_index, category_name, category_secondary_name, category_father_id, category_vat_index, category_vat_index_2, category_vat_index_3, category_default_price, category_max_price, category_img_url, category_default_printers, category_secondary_default_printers, category_default_color, category_enabled, category_visible, category_open_variant, category_ticketing, category_prod_unit_id, category_open_note, category_exempted, category_type_1, category_type_2, category_type_3, category_sottonatura, category_ateco, category_stats_tag, category_ventilazione_iva, remote_id, updated_at) SELECT _id, category_active, category_index, category_name, category_secondary_name, category_father_id, category_vat_index, category_vat_index_2, category_vat_index_3, category_default_price, category_max_price, category_img_url, category_default_printers, category_secondary_default_printers, category_default_color, category_enabled, category_visible, category_open_variant, category_ticketing, category_prod_unit_id, category_open_note, category_exempted, category_type_1, category_type_2, category_type_3, category_sottonatura, category_ateco, category_stats_tag, category_ventilazione_iva, remote_id, updated_at FROM category_old ORDER BY _id DESC;");

			wrapper.execSQL("ALTER TABLE variant RENAME TO variant_old;");
			createTableVariant(db_, true);

			wrapper.execSQL("INSERT OR IGNORE INTO variant(_id, variant_name, variant_code, variant_secondary_name, variant_type, variant_color, variant_cost_plus1, variant_cost_plus2, variant_cost_plus3, variant_cost_plus4, variant_cost_minus1, variant_cost_minus2, variant_cost_minus3, variant_cost_minus4) SELECT _id, variant_name, variant_code, variant_secondary_name, variant_type, variant_color, variant_cost_plus1, variant_cost_plus2, variant_cost_plus3, variant_cost_plus4, variant_cost_minus1, variant_cost_minus2, variant_cost_minus3, variant_cost_minus4 FROM variant_old ORDER BY _id DESC;");
		}
		if (oldVersion < 755){
			try {
				wrapper.execSQL("alter table category add column category_is_kiosk INTEGER DEFAULT 0");
			} catch (Exception e) {}

			// The smartmenu, var_cat and var_prod link tables are rebuilt with OR IGNORE, which
			// drops duplicate links when the new schema forbids them. The variant indexes are
			// recreated on the new tables.
			wrapper.execSQL("ALTER TABLE smartmenu RENAME TO smartmenu_OLD;");
			createTableSmartmenu(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO smartmenu(product_id) SELECT product_id FROM smartmenu_OLD");
			wrapper.execSQL("DROP TABLE " + "smartmenu_OLD");

			wrapper.execSQL("ALTER TABLE var_cat RENAME TO var_cat_OLD;");
			createTableVarCat(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO var_cat(var_cat_var, var_cat_cat) SELECT var_cat_var, var_cat_cat FROM var_cat_OLD");
			wrapper.execSQL("DROP TABLE " + "var_cat_OLD");

			wrapper.execSQL("ALTER TABLE var_prod RENAME TO var_prod_OLD;");

			createTableVarProd(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO var_prod(var_prod_prod, var_prod_var) SELECT var_prod_prod, var_prod_var FROM var_prod_OLD");
			wrapper.execSQL("DROP TABLE " + "var_prod_OLD");
			createIndexVariants(db_);
		}

		if (oldVersion < 758) {
			try {
				wrapper.execSQL("alter table category add column category_img_md5 TEXT DEFAULT NULL");
				wrapper.execSQL("alter table product add column product_img_md5 TEXT DEFAULT NULL");
			} catch (Exception e) {}
		}
		if (oldVersion < 760) {

			wrapper.execSQL("ALTER TABLE " + "device" + " RENAME TO " + "device_OLD" + ";");
			createTableDevice(db_);
			wrapper.execSQL("INSERT OR IGNORE INTO device(device_index, device_enabled, device_name, device_type, device_connection_type, device_port, device_beep, device_printer_width, device_printer_char, device_baud_rate, device_com_port, device_address, device_secondary_address)SELECT device_index, device_enabled, device_name, device_type, device_connection_type, device_port, device_beep, device_printer_width, device_printer_char, device_baud_rate, device_com_port, device_address, device_secondary_address FROM device_OLD");
			wrapper.execSQL("DROP TABLE " + "device_OLD");

		}
		if (oldVersion < 762) {
			createImageTaskTable(db_);
		}
		if (oldVersion < 763) {
			wrapper.execSQL("UPDATE network_config SET node_port = 8081");
		}
		if (oldVersion < 764) {
			try {
				wrapper.execSQL("alter table image_tasks add column product_id INTEGER DEFAULT NULL");
				wrapper.execSQL("alter table image_tasks add column category_id INTEGER DEFAULT NULL");
			} catch (Exception e) {}
		}
		if (oldVersion < 765) {
			wrapper.execSQL("DROP INDEX IF EXISTS index_image_tasks_md5");
		}
		if (oldVersion < 766) {
			try {
				wrapper.execSQL("alter table variant add column variant_is_kiosk INTEGER DEFAULT 0");
				wrapper.execSQL("alter table product add column product_is_kiosk INTEGER DEFAULT 0");
				wrapper.execSQL("alter table documenti add column doc_external_id TEXT default NULL");
				wrapper.execSQL("alter table licensed_devices add column licensed_devices_type TEXT default NULL");
				wrapper.execSQL("DELETE FROM licensed_devices");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (oldVersion < 767) {
			try {
				// Soft-deleting a product (product_active set to 0) deletes its barcodes. The
				// delete below applies the same rule to products that were already inactive.
				wrapper.execSQL("CREATE TRIGGER IF NOT EXISTS  cascade_soft_delete_barcode" +
					" AFTER UPDATE ON product" +
					" WHEN NEW.product_active = 0" +
					" BEGIN DELETE from barcode" +
					" WHERE barcode_product_id= OLD._id;" +
					" END;");
			} catch (SQLiteException e) {
				Log.d("createTableBarCode", "Trigger cascade_soft_delete_barcode already exists. Not recreating");
			}
			wrapper.execSQL("delete from barcode where _id in" +
				" (select barcode._id from barcode" +
				" inner join product on barcode.barcode_product_id = product._id" +
				" where product_active = 0);");

			// Empty or NULL variant surcharges and discounts become 0, so arithmetic on them never
			// meets a blank value.
			wrapper.execSQL("update variant"
				+ " set variant_cost_plus1 = case when (variant_cost_plus1 = '' or variant_cost_plus1 is null) then 0 else variant_cost_plus1 end"
				+ ", variant_cost_plus2 = case when (variant_cost_plus2 = '' or variant_cost_plus2 is null) then 0 else variant_cost_plus2 end"
				+ ", variant_cost_plus3 = case when (variant_cost_plus3 = '' or variant_cost_plus3 is null) then 0 else variant_cost_plus3 end"
				+ ", variant_cost_plus4 = case when (variant_cost_plus4 = '' or variant_cost_plus4 is null) then 0 else variant_cost_plus4 end"
				+ ", variant_cost_minus1 = case when (variant_cost_minus1 = '' or variant_cost_minus1 is null) then 0 else variant_cost_minus1 end"
				+ ", variant_cost_minus2 = case when (variant_cost_minus2 = '' or variant_cost_minus2 is null) then 0 else variant_cost_minus2 end"
				+ ", variant_cost_minus3 = case when (variant_cost_minus3 = '' or variant_cost_minus3 is null) then 0 else variant_cost_minus3 end"
				+ ", variant_cost_minus4 = case when (variant_cost_minus4 = '' or variant_cost_minus4 is null) then 0 else variant_cost_minus4 end"
			);
		}

		if (oldVersion < 768) {

			createTableInvoiceboxTendersAndInvoiceboxTendersIban(db_);
			createTableInvoiceboxPaymentTerms(db_);

			try {
				wrapper.execSQL("alter table invoice add column invoice_payment_date TEXT default NULL");
				wrapper.execSQL("alter table invoice add column invoice_iban TEXT default NULL");
				wrapper.execSQL("alter table invoice add column invoice_payment_code TEXT default NULL");
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		if (oldVersion < 769) {

			try {
				wrapper.execSQL("CREATE INDEX IF NOT EXISTS invoice_doc_id ON invoice (invoice_doc_id);");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (oldVersion < 770) {
			try {
				wrapper.execSQL("alter table device add column device_upside_down INTEGER DEFAULT 0");
			} catch (Exception e) { }
		}
		// Steps outside this method run after all built-in migrations.
		hookUpdateDB(db_, oldVersion);

		// The version history is updated only after every step has run, so it reflects the
		// finished schema.
		updateVersionHistory(db_, true);

		// export archives to electronic journal
		exportNewArchives();

		Utils.logVersionUpdate(oldVersion, newVersion);
	}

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

	void importDataOnTableVatDoc(SQLiteDatabase db) {
		Cursor docCursor = db.rawQuery("SELECT _id,doc_iva1,doc_iva2,doc_iva3,doc_iva4,doc_iva5,doc_iva6,doc_iva7,doc_iva8,doc_iva9," +
				"doc_iva10,doc_iva11,doc_iva12," +
				"doc_iva1_perc,doc_iva2_perc,doc_iva3_perc,doc_iva4_perc,doc_iva5_perc,doc_iva6_perc,doc_iva7_perc," +
				"doc_iva8_rn,doc_iva9_rn,doc_iva10_rn,doc_iva11_rn,doc_iva12_rn,doc_iva_esente,doc_iva_esente_rn"
				+ " FROM documenti", null);
		while( docCursor.moveToNext() ) {
			// Walks slots 1 to 12; slots 1-3, 5-7 read a rate and a total, the rest map to a
			// nature with rate zero.
			for(int z = 1; z < 13; z++) {
				double aliquota = 0;
				double doc_iva = 0;
				int natura = 0;

				// slot 4 holds the exempt total, slots 8-12 the non-taxable natures
				switch(z) {
					case 4:
						aliquota = 0;
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva_esente"));
						natura = 4;
						break;
					case 8:
						aliquota = 0;
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva8"));
						natura = 1;
						break;
					case 9:
						aliquota = 0;
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva9"));
						natura = 2;
						break;
					case 10:
						aliquota = 0;
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva10"));
						natura = 3;
						break;
					case 11:
						aliquota = 0;
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva11"));
						natura = 5;
						break;
					case 12:
						aliquota = 0;
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva12"));
						natura = 6;
						break;
					default:
						// Only slots 1 to 7 have a _perc column in the query, and 4 is handled
						// above, so the default branch is reached just for 1-3 and 5-7.
						aliquota = docCursor.getDouble(docCursor.getColumnIndex("doc_iva"+z+"_perc"));
						doc_iva = docCursor.getDouble(docCursor.getColumnIndex("doc_iva"+z));
						break;
				}

				// Slots with a zero total produce no row, so a document with no taxed amounts adds
				// nothing to vat_doc.
				if(doc_iva != 0) {
					ContentValues values = new ContentValues();
					values.put("vat_doc_row_id", docCursor.getInt(docCursor.getColumnIndex("_id")));
					values.put("vat_doc_rate", aliquota);
					if(natura > 0) {
						values.put("vat_doc_natura", natura);
						// Builds a code from the nature and two fixed parts, e.g. nature 3 gives
						// "N030101".
						values.put("vat_doc_sottonatura", String.format("N%02d%02d%02d", natura, 1, 1));
					} else {
						// Rows with no nature store -1 and a null sub-code, the same convention
						// used for vat_ven.
						values.put("vat_doc_natura", -1);
						values.put("vat_doc_sottonatura", (String) null);
					}
					values.put("vat_doc_gross", doc_iva);
					values.put("vat_doc_ateco", (String) null);
					values.put("vat_doc_product_type", 0);

					// Known rates map to indexes 1-4; a zero rate with a nature maps past them,
					// e.g. nature 2 gives 7. Any other rate, such as 6 or 0 without a nature,
					// stays -1. The comparisons are exact double equality, so a stored 21.999 does
					// not match 22.
					int vat_index = -1;
					if(aliquota == 22) vat_index = 1;
					else if(aliquota == 10) vat_index = 2;
					else if(aliquota == 5) vat_index = 3;
					else if(aliquota == 4) vat_index = 4;
					else if(aliquota == 0 && natura > 0) vat_index = 5+natura;
					values.put("vat_doc_index", vat_index);

					db.insert("vat_doc", null, values);
					values.clear();
				}
			}
		}
		docCursor.close();
	}

	/**
	 * oldVersion decides whether the source venduto table already has the venduto_sottonatura
	 * column; reading it from an older schema would fail.
	 */
	void importDataOnTableVatVen(SQLiteDatabase db, int oldVersion) {
		Cursor vendutoCursor;
		if(oldVersion >= 696)
			vendutoCursor = db.rawQuery("SELECT _id,venduto_doc_id,venduto_aliquota_iva,venduto_natura,venduto_cost,venduto_quantita,venduto_type" +
					", venduto_sottonatura" +
					" FROM venduto", null);
		else
			vendutoCursor = db.rawQuery("SELECT _id,venduto_doc_id,venduto_aliquota_iva,venduto_natura,venduto_cost,venduto_quantita,venduto_type" +
							" FROM venduto",
					null);
		while( vendutoCursor.moveToNext() ) {
			int type = vendutoCursor.getInt(vendutoCursor.getColumnIndex("venduto_type"));
			// The unit cost is read as a float and multiplied by an integer quantity; fractional
			// quantities are truncated by getInt, e.g. cost 2.50 with quantity 3 gives 7.5.
			double venduto_cost = vendutoCursor.getFloat(vendutoCursor.getColumnIndex("venduto_cost")) * vendutoCursor.getInt(vendutoCursor.getColumnIndex("venduto_quantita"));
			// Types 7 and 8 can carry negative totals; they are stored as positive gross amounts
			// so the vat_ven row holds a magnitude.
			if (venduto_cost < 0 && (type == 8 || type == 7))
				venduto_cost = -venduto_cost;

			double aliquota = vendutoCursor.getDouble(vendutoCursor.getColumnIndex("venduto_aliquota_iva"));
			int natura = vendutoCursor.getInt(vendutoCursor.getColumnIndex("venduto_natura"));

			ContentValues values = new ContentValues();
			values.put("vat_ven_row_id", vendutoCursor.getInt(vendutoCursor.getColumnIndex("_id")));
			values.put("vat_ven_rate", aliquota);
			if(natura > 0) {
				values.put("vat_ven_natura", natura);
				if(oldVersion >= 696) values.put("vat_ven_sottonatura", vendutoCursor.getString(vendutoCursor.getColumnIndex("venduto_sottonatura")));
				else values.put("vat_ven_sottonatura", String.format("N%02d%02d%02d", natura, 1, 0));
			}
			else {
				values.put("vat_ven_natura", -1);
				values.put("vat_ven_sottonatura", (String) null);
			}

			values.put("vat_ven_gross", venduto_cost);
			values.put("vat_ven_ateco", (String) null);
			values.put("vat_ven_product_type", 0);

			int vat_index = -1;
			// Same rate-to-index mapping as importDataOnTableVatDoc; keep the two in step.
			if(aliquota == 22) vat_index = 1;
			else if(aliquota == 10) vat_index = 2;
			else if(aliquota == 5) vat_index = 3;
			else if(aliquota == 4) vat_index = 4;
			else if(aliquota == 0 && natura > 0) vat_index = 5+natura;
			values.put("vat_ven_index", vat_index);

			db.insert("vat_ven", null, values);
			values.clear();

			// Only sources at version 696 or later have venduto_sottonatura, so vat_doc rows
			// written by importDataOnTableVatDoc with the default "N" code are overwritten here
			// with the per-sale value, matched by document id and nature. This must run after
			// importDataOnTableVatDoc has filled vat_doc.
			if(oldVersion >= 696) {
				values.put("vat_doc_sottonatura", vendutoCursor.getString(vendutoCursor.getColumnIndex("venduto_sottonatura")));
				db.update("vat_doc", values, "vat_doc_row_id = " + vendutoCursor.getInt(vendutoCursor.getColumnIndex("venduto_doc_id"))
						+ " AND vat_doc_natura = " + natura, null);
			}
		}
		vendutoCursor.close();
	}

	void importDataOnTablePaymentsDoc(SQLiteDatabase db) {
		// The tender table supplies descriptions, types and indexes for the ten legacy payment
		// columns, so it is loaded before the documents are read.
		TenderTable tenderTable = new TenderTable(1);
		tenderTable.loadTenderTableLegacy(true, false);

		Cursor docCursor= db.rawQuery("SELECT _id, doc_pagamento1, doc_pagamento2, doc_pagamento3, doc_pagamento4, doc_pagamento5, doc_pagamento6, doc_pagamento7, doc_pagamento8, doc_pagamento9, doc_pagamento10" +
				" FROM documenti", null);
		while( docCursor.moveToNext() ) {
			// Tender positions 0-9 line up with columns doc_pagamento1 to doc_pagamento10.
			for (int z = 0; z < 10; z++) {
				TenderItem paymentItem = tenderTable.getTender(z);
				// Tenders without a description are skipped even if the document has an amount in
				// that column.
				if(paymentItem.paymentDescription==null)
					continue;

				double doc_pagamento = docCursor.getDouble(docCursor.getColumnIndex("doc_pagamento"+(z+1)));
				// Zero payments are not written, so each document gets one payments_doc row per
				// tender actually used.
				if(doc_pagamento != 0) {
					ContentValues values = new ContentValues();
					values.put("payments_doc_row_id", docCursor.getInt(docCursor.getColumnIndex("_id")));
					values.put("payments_doc_desc", paymentItem.paymentDescription);
					values.put("payments_doc_value", doc_pagamento);

					values.put("payments_doc_type", paymentItem.getType());
					values.put("payments_doc_payment_id", paymentItem.paymentIndex);

					db.insert("payments_doc", null, values);
					values.clear();
				}
			}
		}
		docCursor.close();
	}

	public static void createTableRoomCategory(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS room_category (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"room_category_room_id INTEGER NOT NULL DEFAULT 0, " +
				"room_category_category_id INTEGER NOT NULL DEFAULT 0" +
				");");
	}

	public static void createIndexRoomCategory(SQLiteDatabase db) {
		db.execSQL("CREATE INDEX IF NOT EXISTS room_category_room_index on room_category(room_category_room_id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS room_category_category_index on room_category(room_category_category_id)");
	}

	/**
	 * SQLite has no foreign keys here, so these triggers remove room_category links before a room
	 * or category row is deleted.
	 */
	public static void createTriggersRoomCategory(SQLiteDatabase db) {
		db.execSQL("CREATE TRIGGER IF NOT EXISTS " +
				"cascade_delete_room_category_room_id" + "\n" +
				"BEFORE DELETE ON " + "room" + " FOR EACH ROW" + "\n" +
				"BEGIN" + "\n" +
				"\tDELETE FROM " + "room_category" +
				" WHERE " + "room_category_room_id" +
				" = OLD." + "_id" + ";" + "\n" +
				"END");

		db.execSQL("CREATE TRIGGER IF NOT EXISTS " +
				"cascade_delete_room_category_category_id" + "\n" +
				"BEFORE DELETE ON " + "category" + " FOR EACH ROW " + "\n" +
				"BEGIN" + "\n" +
				"   DELETE FROM " + "room_category" +
				" WHERE " + "room_category_category_id" +
				" = OLD." + "_id" + ";" + "\n" +
				"END");
	}

	/**
	 * One row per product, keyed by product id; the last-modified timestamp is required.
	 */
	public static void setupDailyAvailability(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS product_daily_availability (" + "daily_availability_product_id" +
						" INTEGER PRIMARY KEY NOT NULL, " + "current_day_availability"
						+ " INTEGER, " + "default_daily_availability" +
						" INTEGER" + ", " + "daily_availability_last_modified_at_timestamp" + " INTEGER NOT NULL" +");"
		);
	}

	/**
	 * Exposes one row per closure index, aliasing the index as _id and as chiusura_chiusura_id;
	 * the other columns come from an arbitrary row of each group.
	 */
	void createViewChiusure(SQLiteDatabase db) {
			db.execSQL("CREATE VIEW IF NOT EXISTS " + "chiusure" + "_" + " AS " +
				"SELECT " + "chiusura_index" + "," +
						"chiusura_index" + " AS " + "_id" + "," +
						"chiusura_index" + " AS " + "chiusura_chiusura_id" + "," +
						"chiusura_timestamp" + "," +
						"chiusura_operator_id" + "," +
						"chiusura_signature" + " " +
					"FROM " + "chiusure" + " " +
					"GROUP BY " + "chiusura_index");
	}

	void createIndexChiusure(SQLiteDatabase db) {
		// Lacks IF NOT EXISTS, so calling this when the index already exists raises an SQL error.
		db.execSQL("create index chiusure_index on chiusure (chiusura_index)");
	}

	public static void createIndexVariants(SQLiteDatabase db) {
		db.execSQL("CREATE INDEX IF NOT EXISTS var_cat_index on var_cat(var_cat_cat)");
		db.execSQL("CREATE INDEX IF NOT EXISTS  var_cat_index1 on var_cat(var_cat_var)");
		db.execSQL("CREATE INDEX IF NOT EXISTS var_prod_index on var_prod(var_prod_prod)");
		db.execSQL("CREATE INDEX IF NOT EXISTS var_prod_index1 on var_prod(var_prod_var)");
	}

	/**
	 * Drops every table and view listed and rebuilds the schema through onCreate, so all stored
	 * data is lost. Each statement uses IF EXISTS, so names that were never created, or appear
	 * twice, do not cause errors.
	 */
	public void recreateDB(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS config");
		db.execSQL("DROP TABLE IF EXISTS config_menu");
		db.execSQL("DROP TABLE IF EXISTS config_taxes");
		db.execSQL("DROP TABLE IF EXISTS config_ticketing");
		db.execSQL("DROP TABLE IF EXISTS config_report");
		db.execSQL("DROP TABLE IF EXISTS config_application");
		db.execSQL("DROP TABLE IF EXISTS config_comanda");
		db.execSQL("DROP TABLE IF EXISTS coperti_config");
		db.execSQL("DROP TABLE IF EXISTS product");
		db.execSQL("DROP TABLE IF EXISTS product_suggested");
		db.execSQL("DROP TABLE IF EXISTS product_favorite");
		db.execSQL("DROP TABLE IF EXISTS favorite_page");
		db.execSQL("DROP TABLE IF EXISTS category");
		db.execSQL("DROP TABLE IF EXISTS category_provision");
		db.execSQL("DROP TABLE IF EXISTS vat_group");
		db.execSQL("DROP TABLE IF EXISTS VARIANT");
		db.execSQL("DROP TABLE IF EXISTS var_cat");
		db.execSQL("DROP TABLE IF EXISTS tavolo");
		db.execSQL("DROP TABLE IF EXISTS conti");
		db.execSQL("DROP TABLE IF EXISTS conti_backup");
		db.execSQL("DROP TABLE IF EXISTS desk_client");
		db.execSQL("DROP TABLE IF EXISTS room");
		db.execSQL("DROP TABLE IF EXISTS phase");
		db.execSQL("DROP TABLE IF EXISTS comanda");
		db.execSQL("DROP TABLE IF EXISTS comanda_variant");
		db.execSQL("DROP TABLE IF EXISTS device");
		db.execSQL("DROP TABLE IF EXISTS operator");
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS translation");
		db.execSQL("DROP TABLE IF EXISTS stock");
		db.execSQL("DROP TABLE IF EXISTS stock_cache");
		db.execSQL("DROP TABLE IF EXISTS package");
		db.execSQL("DROP TABLE IF EXISTS package_history");
		db.execSQL("DROP TABLE IF EXISTS distinta_base");
		db.execSQL("DROP TABLE IF EXISTS distinta_base_2");

		db.execSQL("DROP TABLE IF EXISTS customer");
		db.execSQL("DROP TABLE IF EXISTS ticket");
		db.execSQL("DROP TABLE IF EXISTS ticket_emitter");
		db.execSQL("DROP TABLE IF EXISTS ticket_collected");
		db.execSQL("DROP TABLE IF EXISTS venduto");
		db.execSQL("DROP TABLE IF EXISTS documenti");
		db.execSQL("DROP TABLE IF EXISTS documenti_cache");
		db.execSQL("DROP TABLE IF EXISTS doc_tax");
		db.execSQL("DROP TABLE IF EXISTS chiusure");
		db.execSQL("DROP TABLE IF EXISTS contatori");
		db.execSQL("DROP TABLE IF EXISTS contatori_backup");
		db.execSQL("DROP TABLE IF EXISTS pagamenti");
		db.execSQL("DROP TABLE IF EXISTS parametri_printf");
		db.execSQL("DROP TABLE IF EXISTS programmazione_printf");
		db.execSQL("DROP TABLE IF EXISTS smartmenu");
		db.execSQL("DROP TABLE IF EXISTS time_slot_of_day");
		db.execSQL("DROP TABLE IF EXISTS sales_fact");
		db.execSQL("DROP TABLE IF EXISTS payments_fact");
		db.execSQL("DROP TABLE IF EXISTS documents_fact");
		db.execSQL("DROP TABLE IF EXISTS barcode");
		db.execSQL("DROP TABLE IF EXISTS version_history");
		db.execSQL("DROP TABLE IF EXISTS weekly_timetable");
		db.execSQL("DROP TABLE IF EXISTS exceptions_timetable");
		db.execSQL("DROP TABLE IF EXISTS booking");
		db.execSQL("DROP TABLE IF EXISTS booking_provider");
		db.execSQL("DROP TABLE IF EXISTS preference");
		db.execSQL("DROP TABLE IF EXISTS last_print");
		db.execSQL("DROP TABLE IF EXISTS connectivity");
		db.execSQL("DROP TABLE IF EXISTS network_config");
		db.execSQL("DROP TABLE IF EXISTS fidelity_profile");
		db.execSQL("DROP TABLE IF EXISTS fidelity_discount");
		db.execSQL("DROP TABLE IF EXISTS fidelity_card");
		db.execSQL("DROP TABLE IF EXISTS fidelity_points");
		db.execSQL("DROP TABLE IF EXISTS fidelity_operation");
		db.execSQL("DROP TABLE IF EXISTS fidelity_award");
		db.execSQL("DROP TABLE IF EXISTS prod_unit");
		db.execSQL("DROP TABLE IF EXISTS ta_booking");
		db.execSQL("DROP TABLE IF EXISTS ta_carrier");
		db.execSQL("DROP TABLE IF EXISTS ta_time_band");
		db.execSQL("DROP TABLE IF EXISTS ta_delivery");
		db.execSQL("DROP TABLE IF EXISTS booking");
		db.execSQL("DROP TABLE IF EXISTS log");
		db.execSQL("DROP TABLE IF EXISTS attendance");
		db.execSQL("DROP TABLE IF EXISTS ej");
		db.execSQL("DROP TABLE IF EXISTS aditech_credit_co");
		db.execSQL("DROP TABLE IF EXISTS aditech_terminal");
		db.execSQL("DROP TABLE IF EXISTS aditech_terminal");
		db.execSQL("DROP TABLE IF EXISTS eet");
		db.execSQL("DROP TABLE IF EXISTS voucher");
		db.execSQL("DROP TABLE IF EXISTS storno");
		db.execSQL("DROP TABLE IF EXISTS signature_policy");
		db.execSQL("DROP TABLE IF EXISTS signature_policy_links");
		db.execSQL("DROP TABLE IF EXISTS returnable");
		db.execSQL("DROP TABLE IF EXISTS sa_fidelity_balance_card");
		db.execSQL("DROP TABLE IF EXISTS sa_trans");
		db.execSQL("DROP TABLE IF EXISTS sa_black_list");
		//Sales campaigns
		db.execSQL("DROP TABLE IF EXISTS sales_campaign_config");
		db.execSQL("DROP TABLE IF EXISTS sales_campaign");
		db.execSQL("DROP TABLE IF EXISTS sales_campaign_categories");
		db.execSQL("DROP TABLE IF EXISTS sales_campaign_products");

		db.execSQL("DROP TABLE IF EXISTS customer_wallet");
		db.execSQL("DROP TABLE IF EXISTS custom_stat");
		db.execSQL("DROP TABLE IF EXISTS product_refill");

		db.execSQL("DROP TABLE IF EXISTS menu");
		db.execSQL("DROP TABLE IF EXISTS menu_tags");
		db.execSQL("DROP TABLE IF EXISTS product_tags");
		db.execSQL("DROP TABLE IF EXISTS tags");
		db.execSQL("DROP TABLE IF EXISTS var_prod");
		db.execSQL("DROP TABLE IF EXISTS note");
		db.execSQL("DROP TABLE IF EXISTS licensed_devices");
		db.execSQL("DROP TABLE IF EXISTS turni");

		//Wallet
		db.execSQL("DROP TABLE IF EXISTS operazioni_borsellino");

		db.execSQL("DROP TABLE IF EXISTS sintesi_conti");

		db.execSQL("DROP TABLE IF EXISTS multi_operators_permissions");
		db.execSQL("DROP TABLE IF EXISTS multi_operators_enabled_users");
		db.execSQL("DROP TABLE IF EXISTS multi_operators_options");

		db.execSQL("DROP TABLE IF EXISTS multi_operators_permissions");
		db.execSQL("DROP TABLE IF EXISTS multi_operators_enabled_users");
		db.execSQL("DROP TABLE IF EXISTS multi_operators_options");

		db.execSQL("DROP TABLE IF EXISTS logtrig");

		db.execSQL("DROP TABLE IF EXISTS chiusure_data");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_payments");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_customer_wallet_payments");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_vats");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_categories");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_financials");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_products");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_operators");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_drawer_movements");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_cancellations_before_sell");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_cancellations_after_sell_docs");
		db.execSQL("DROP TABLE IF EXISTS chiusure_data_cancellations_after_sell_items");

		db.execSQL("DROP VIEW IF EXISTS pay");
		db.execSQL("DROP VIEW IF EXISTS comanda_");
		db.execSQL("DROP VIEW IF EXISTS venduto_");
		db.execSQL("DROP VIEW IF EXISTS documenti_");
		db.execSQL("DROP VIEW IF EXISTS storno_");
		db.execSQL("DROP VIEW IF EXISTS category_");
		db.execSQL("DROP VIEW IF EXISTS product_");
		db.execSQL("DROP VIEW IF EXISTS pagamenti_");
		db.execSQL("DROP VIEW IF EXISTS operator_");
		// happy hour
		db.execSQL("DROP TABLE IF EXISTS happy_hour");
		db.execSQL("DROP TABLE IF EXISTS happy_hour");
		db.execSQL("DROP TABLE IF EXISTS hh_campaign");
		db.execSQL("DROP TABLE IF EXISTS hh_categories");
		db.execSQL("DROP TABLE IF EXISTS hh_products");
		//invoice
		db.execSQL("DROP TABLE IF EXISTS invoice");
		//messages
		db.execSQL("DROP TABLE IF EXISTS messages");
		db.execSQL("DROP TABLE IF EXISTS ws_messages");
		db.execSQL("DROP TABLE IF EXISTS operator_profile");

		db.execSQL("DROP TABLE IF EXISTS vat_doc");
		db.execSQL("DROP TABLE IF EXISTS vat_ven");
		db.execSQL("DROP TABLE IF EXISTS payments_doc");

		db.execSQL("DROP TABLE IF EXISTS ateco");

		db.execSQL("DROP TABLE IF EXISTS vertical_licenses");

		db.execSQL("DROP TABLE IF EXISTS smartorderconfirm");

		 // Runs after all drops so onCreate starts from an empty schema and its CREATE statements
		 // do not collide with old objects.
		 onCreate(db);
	}
	
	static String autoIncr() {
        return " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		updateDB(db, oldVersion, newVersion);
		//creo / cancello / aggiorno i trigger di logging
		updateLogTriggers(db);
	
	}

	/*
	 * Ritorno l'istanza del database. 
	 * Controllo inoltre se sulla sdcard della tavoletta è 
	 * stato inserito il file "licensesTmp". Questo file contiene 
	 * una lista (una per riga) di licenze verticali da registrare.
	 * Vengono gestiti anche i file "cognitoTmp" e "resetRemoteIdTmp".
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		
		SQLiteDatabase db = super.getWritableDatabase();	
		
		String licensesFilename = Utils.getSDPath() + "licensesTmp";
		
		File licensesFile = new File( licensesFilename );
		if ( licensesFile.exists() ) {
			try {
				
				BufferedReader br = new BufferedReader( new FileReader ( licensesFile ) );
				String line;
				ArrayList<String> ventricali = new ArrayList<String>();
				
				while ((line = br.readLine()) != null) {
					ventricali.add( line );
				}

				if ( ventricali.size() > 0 ) {
					db.delete("vertical_licenses",  null, null);
					
					ContentValues vertical_licenses = new ContentValues();
					for ( String license: ventricali ) {
						vertical_licenses.put( "vertical_licenses_code", license.trim() );
						db.insert( "vertical_licenses", null, vertical_licenses );
					}
					licensesFile.delete();
				}
			
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String cognitoTmpFileName = Utils.getSDPath() + "cognitoTmp";
		
		File cognitoTmpFile = new File( cognitoTmpFileName );
		if ( cognitoTmpFile.exists() ) {
			try {
				BufferedReader br = new BufferedReader( new FileReader( cognitoTmpFile ) );
				String cognitoId = br.readLine();
				ContentValues contentValues = new ContentValues();
				contentValues.put( "preference_string", cognitoId );
				Cursor c = db.rawQuery( "SELECT preference_string"
									+ " FROM preference"
									+ " WHERE preference_group"
									+ " = '" + PosPreferences.PREFERENCE_GROUP_POS
									+ "' AND preference_name"
									+ " = 'cognito_user_id'", null );
				if ( c.moveToFirst() ) {
					db.update( "preference", contentValues,
						"preference_group = '" + PosPreferences.PREFERENCE_GROUP_POS 
						+ "' AND preference_name = 'cognito_user_id'", null 
					);
				} else {
					contentValues.put( "preference_group", PosPreferences.PREFERENCE_GROUP_POS );
					contentValues.put( "preference_name", "cognito_user_id" );
					contentValues.put( "preference_type", 1 );
					contentValues.put( "preference_modifiable", 0 );
					db.insert( "preference", null, contentValues );
				}
				c.close();
				cognitoTmpFile.delete();
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}

		String resetRemoteIdFileName = Utils.getSDPath() + "/resetRemoteIdTmp";
		File resetRemoteIdTmp = new File( resetRemoteIdFileName );
		if ( resetRemoteIdTmp.exists() ) {
			boolean isRemoteIdPresent = false;
			Cursor c = db.rawQuery( "PRAGMA table_info('customer')", null );
			while( c.moveToNext() ) {
				String columnName = c.getString( c.getColumnIndex( "name" ) );
				if ( columnName != null && columnName.length() > 0 ) {
					if ( columnName.equals( "remote_id" ) ) {
						isRemoteIdPresent = true;
					}
				}
			}
			c.close();
			if ( isRemoteIdPresent ) {
				String sql = "UPDATE customer SET remote_id = null";
				db.execSQL( sql );
			}
			resetRemoteIdTmp.delete();
		}
		
		return db;
	}
	
	// keeps only the row with the lowest key for each group of equal values in cols
	private void deleteDuplicatedRows( SQLiteDatabase db, String table, String keyCol, String[] cols ) {
		StringBuilder groupBy = new StringBuilder();
		for ( String col: cols ) {
			groupBy.append(col);
			groupBy.append(',');
		}
		groupBy.deleteCharAt(groupBy.length() - 1);
		db.execSQL("delete from " + table + " where " + keyCol + " not in (select min(" + keyCol + ") from " + table
				+ " group by " + groupBy.toString() + ");");
	}
	
	void updateProgress( String progress ) {
		if ( !progress.equals(prevProgress) ) {
			prevProgress = progress;
			ProgressListener listener = this.progressListener;
			if ( listener != null )
				listener.onProgressUpdated(progress);
		}
	}
	
	public static void createTableLogtrig( SQLiteDatabase db ) {
		final String logtrigTable = 
			"CREATE TABLE IF NOT EXISTS logtrig (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"logtrig_timestamp" +
			" INTEGER default 0," +
			"logtrig_table" +
			" TEXT," +
			"logtrig_identifier" +
			" TEXT," +
			"logtrig_change_type" +
			" INTEGER default 0," +
			"logtrig_fields_before" +
			" TEXT," +
			"logtrig_fields_after" +
			" TEXT" +
			");";
		
		db.execSQL(logtrigTable);
	}

	public static void updateLogTriggers( SQLiteDatabase db ) {
		
		//prima cancello i trigger esistenti
		Cursor k = db.rawQuery("select name from sqlite_master where type='trigger'", null);
		while (k.moveToNext()) {
			String triggerName = k.getString(0);
			
			if ( triggerName.startsWith("logtrig_") ) {
				db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
			}
		}
		k.close();
		
		//e quindi li ricreo in base ai dati dalla tabella logpolicy
		LogPolicy l = LogPolicy.getInstance(db);
		l.populate(db);
		Iterator<LogPolicyItem> iter = l.items.iterator();

		while ( iter.hasNext() == true ) {

			LogPolicyItem item = iter.next();

			if ( item.significantFields == null )
				continue;

			StringBuilder sqlStatement = new StringBuilder();

			//UPDATE TRIGGER--------------------------------------------------------
			sqlStatement.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatement.append("logtrig_UPDATE_" + item.tableName + " ");

			sqlStatement.append("BEFORE UPDATE ON ");
			sqlStatement.append(item.tableName + " ");

			sqlStatement.append("FOR EACH ROW BEGIN ");
			sqlStatement.append("INSERT INTO ");
			sqlStatement.append("logtrig (");
			sqlStatement.append("logtrig_timestamp,");
			sqlStatement.append("logtrig_table,");
			sqlStatement.append("logtrig_identifier,");
			sqlStatement.append("logtrig_change_type,");
			sqlStatement.append("logtrig_fields_before,");
			sqlStatement.append("logtrig_fields_after)");

			sqlStatement.append("VALUES (");
			sqlStatement.append("strftime('%s','now'),");//timestamp
			sqlStatement.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				int i=0;
				for ( String s: item.identifierFields ) {
					sqlStatement.append("ifnull(OLD.");
					sqlStatement.append(s);
					sqlStatement.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatement.append("||' '||");
					i++;
				}
			}
			else
				sqlStatement.append("''");//identifier

			sqlStatement.append(",");
			sqlStatement.append("2,");//changetype UPDATE

			//before values
			int i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(OLD.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append(",");

			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(NEW.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append( ");END" );

			db.execSQL(sqlStatement.toString());

			//DELETE TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementDelete = new StringBuilder();

			sqlStatementDelete.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementDelete.append("logtrig_DELETE_" + item.tableName + " ");

			sqlStatementDelete.append("BEFORE DELETE ON ");
			sqlStatementDelete.append(item.tableName + " ");

			sqlStatementDelete.append("FOR EACH ROW BEGIN ");
			sqlStatementDelete.append("INSERT INTO ");
			sqlStatementDelete.append("logtrig (");
			sqlStatementDelete.append("logtrig_timestamp,");
			sqlStatementDelete.append("logtrig_table,");
			sqlStatementDelete.append("logtrig_identifier,");
			sqlStatementDelete.append("logtrig_change_type,");
			sqlStatementDelete.append("logtrig_fields_before)");

			sqlStatementDelete.append("VALUES (");
			sqlStatementDelete.append("strftime('%s','now'),");//timestamp
			sqlStatementDelete.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementDelete.append("ifnull(OLD.");
					sqlStatementDelete.append(s);
					sqlStatementDelete.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementDelete.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementDelete.append("''");//identifier

			sqlStatementDelete.append(",");
			sqlStatementDelete.append("1,");//changetype DELETE
			
			//before values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementDelete.append("ifnull(OLD.");
				sqlStatementDelete.append(s);
				sqlStatementDelete.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementDelete.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementDelete.append( ");END" );

			db.execSQL(sqlStatementDelete.toString());

			//INSERT TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementInsert = new StringBuilder();

			sqlStatementInsert.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementInsert.append("logtrig_INSERT_" + item.tableName + " ");

			sqlStatementInsert.append("AFTER INSERT ON ");
			sqlStatementInsert.append(item.tableName + " ");

			sqlStatementInsert.append("FOR EACH ROW BEGIN ");
			sqlStatementInsert.append("INSERT INTO ");
			sqlStatementInsert.append("logtrig (");
			sqlStatementInsert.append("logtrig_timestamp,");
			sqlStatementInsert.append("logtrig_table,");
			sqlStatementInsert.append("logtrig_identifier,");
			sqlStatementInsert.append("logtrig_change_type,");
			sqlStatementInsert.append("logtrig_fields_after)");

			sqlStatementInsert.append("VALUES (");
			sqlStatementInsert.append("strftime('%s','now'),");//timestamp
			sqlStatementInsert.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementInsert.append("ifnull(NEW.");
					sqlStatementInsert.append(s);
					sqlStatementInsert.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementInsert.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementInsert.append("''");//identifier

			sqlStatementInsert.append(",");
			sqlStatementInsert.append("0,");//changetype INSERT
			
			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementInsert.append("ifnull(NEW.");
				sqlStatementInsert.append(s);
				sqlStatementInsert.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementInsert.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementInsert.append( ");END" );

			db.execSQL(sqlStatementInsert.toString());
		}
	}
	
	public static void updateLogTrigger( SQLiteDatabase db, String tableName ) {
		
		//prima cancello i trigger esistenti
		Cursor k = db.rawQuery("select name from sqlite_master where type='trigger'", null);
		while (k.moveToNext()) {
			String triggerName = k.getString(0);
			
			if ( triggerName.startsWith("logtrig_") && triggerName.endsWith("_"+tableName) ) {
				db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
			}
		}
		k.close();
		
		//e quindi li ricreo in base ai dati dalla tabella logpolicy
		LogPolicy l = LogPolicy.getInstance(db);
		l.populate(db);
		Iterator<LogPolicyItem> iter = l.items.iterator();

		while ( iter.hasNext() == true ) {

			LogPolicyItem item = iter.next();

			if ( !item.tableName.equals( tableName ) )
				continue;

			StringBuilder sqlStatement = new StringBuilder();

			//UPDATE TRIGGER--------------------------------------------------------
			sqlStatement.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatement.append("logtrig_UPDATE_" + item.tableName + " ");

			sqlStatement.append("BEFORE UPDATE ON ");
			sqlStatement.append(item.tableName + " ");

			sqlStatement.append("FOR EACH ROW BEGIN ");
			sqlStatement.append("INSERT INTO ");
			sqlStatement.append("logtrig (");
			sqlStatement.append("logtrig_timestamp,");
			sqlStatement.append("logtrig_table,");
			sqlStatement.append("logtrig_identifier,");
			sqlStatement.append("logtrig_change_type,");
			sqlStatement.append("logtrig_fields_before,");
			sqlStatement.append("logtrig_fields_after)");

			sqlStatement.append("VALUES (");
			sqlStatement.append("strftime('%s','now'),");//timestamp
			sqlStatement.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				int i=0;
				for ( String s: item.identifierFields ) {
					sqlStatement.append("ifnull(OLD.");
					sqlStatement.append(s);
					sqlStatement.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatement.append("||' '||");
					i++;
				}
			}
			else
				sqlStatement.append("''");//identifier

			sqlStatement.append(",");
			sqlStatement.append("2,");//changetype UPDATE

			//before values
			int i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(OLD.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append(",");

			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(NEW.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append( ");END" );

			db.execSQL(sqlStatement.toString());

			//DELETE TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementDelete = new StringBuilder();

			sqlStatementDelete.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementDelete.append("logtrig_DELETE_" + item.tableName + " ");

			sqlStatementDelete.append("BEFORE DELETE ON ");
			sqlStatementDelete.append(item.tableName + " ");

			sqlStatementDelete.append("FOR EACH ROW BEGIN ");
			sqlStatementDelete.append("INSERT INTO ");
			sqlStatementDelete.append("logtrig (");
			sqlStatementDelete.append("logtrig_timestamp,");
			sqlStatementDelete.append("logtrig_table,");
			sqlStatementDelete.append("logtrig_identifier,");
			sqlStatementDelete.append("logtrig_change_type,");
			sqlStatementDelete.append("logtrig_fields_before)");

			sqlStatementDelete.append("VALUES (");
			sqlStatementDelete.append("strftime('%s','now'),");//timestamp
			sqlStatementDelete.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementDelete.append("ifnull(OLD.");
					sqlStatementDelete.append(s);
					sqlStatementDelete.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementDelete.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementDelete.append("''");//identifier

			sqlStatementDelete.append(",");
			sqlStatementDelete.append("1,");//changetype DELETE
			
			//before values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementDelete.append("ifnull(OLD.");
				sqlStatementDelete.append(s);
				sqlStatementDelete.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementDelete.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementDelete.append( ");END" );

			db.execSQL(sqlStatementDelete.toString());

			//INSERT TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementInsert = new StringBuilder();

			sqlStatementInsert.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementInsert.append("logtrig_INSERT_" + item.tableName + " ");

			sqlStatementInsert.append("AFTER INSERT ON ");
			sqlStatementInsert.append(item.tableName + " ");

			sqlStatementInsert.append("FOR EACH ROW BEGIN ");
			sqlStatementInsert.append("INSERT INTO ");
			sqlStatementInsert.append("logtrig (");
			sqlStatementInsert.append("logtrig_timestamp,");
			sqlStatementInsert.append("logtrig_table,");
			sqlStatementInsert.append("logtrig_identifier,");
			sqlStatementInsert.append("logtrig_change_type,");
			sqlStatementInsert.append("logtrig_fields_after)");

			sqlStatementInsert.append("VALUES (");
			sqlStatementInsert.append("strftime('%s','now'),");//timestamp
			sqlStatementInsert.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementInsert.append("ifnull(NEW.");
					sqlStatementInsert.append(s);
					sqlStatementInsert.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementInsert.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementInsert.append("''");//identifier

			sqlStatementInsert.append(",");
			sqlStatementInsert.append("0,");//changetype INSERT
			
			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementInsert.append("ifnull(NEW.");
				sqlStatementInsert.append(s);
				sqlStatementInsert.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementInsert.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementInsert.append( ");END" );

			db.execSQL(sqlStatementInsert.toString());
		}
	}
	
	public static void deleteLogTrigger( SQLiteDatabase db, String tableName ) {
		
		//cancello i trigger esistenti
		Cursor k = db.rawQuery("select name from sqlite_master where type='trigger'", null);
		while (k.moveToNext()) {
			String triggerName = k.getString(0);
			
			if ( triggerName.startsWith("logtrig_") && triggerName.endsWith("_"+tableName) ) {
				db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
			}
		}
		k.close();

	}
	
	public static void replaceLogSeparator( SQLiteDatabase db ) {
		//replace old separator with new one
		String sql = "UPDATE logtrig SET "
				+ "logtrig_fields_after = replace( "
				+ "logtrig_fields_after, '" + "|'" + ", '" + LogDB.LOGTRIG_SEPARATOR + "' )";
		db.execSQL( sql );
		
		sql = "UPDATE logtrig SET "
				+ "logtrig_fields_before = replace( "
				+ "logtrig_fields_before, '" + "|'" + ", '" + LogDB.LOGTRIG_SEPARATOR + "' )";
		db.execSQL( sql );
	} 
	
	protected void insert_vats( SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("vat_group_index", 1);
		values.put("vat_group_vatvalue", 2200);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 2);
		values.put("vat_group_vatvalue", 1000);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 3);
		values.put("vat_group_vatvalue", 400);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 4);
		values.put("vat_group_vatvalue", 500);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 5);
		values.put("vat_group_vatvalue", 0);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 6);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N1");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 7);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N2");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 8);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N3");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 9);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N4");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 10);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N5");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 11);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N6");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 12);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N7");
		db.insert("vat_group", null, values);
		values.clear();
		//ventilazione
		values.put("vat_group_index", 13);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "VENTILAZIONE");
		db.insert("vat_group", null, values);
		values.clear();
	}
	
	protected void hookUpdateDB(SQLiteDatabase db, int oldVer) {
		// empty hook, subclasses may override it
	}

	/**
	 * Cancella logicamente una riga di una tabella del database
	 * (per le altre tabelle la cancellazione è fisica)
	 * @param table -> tabella di cui cancellare i dati
	 * @param selection -> porzione di codice SQL for the WHERE clause
	 * @param selectionArgs
	 * @return number of rows affected 
	 */
	public static int safeDelete( String table, String selection, String[] selectionArgs ) {
		
		String idColumnName;
		if ( table.equals("category") )
			idColumnName = "category_active";
		else if ( table.equals("product") )
			idColumnName = "product_active";
		else if ( table.equals("pagamenti") )
			idColumnName = "pagamento_active";
		else if ( table.equals("operator") )
			idColumnName = "operator_active";
		else if ( table.equals("customer") )
			idColumnName = "customer_active";
		else
			return Static.dataBase.delete(table, selection, selectionArgs);
		
		ContentValues cv = new ContentValues();
		cv.put( idColumnName, 0 );
		
		return Static.dataBase.update(table, cv, selection, selectionArgs);
	}

}
