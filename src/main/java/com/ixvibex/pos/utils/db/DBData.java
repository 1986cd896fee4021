package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import java.util.ArrayList;

/**
 * Helper for the local database: creates and seeds the initial tables (rooms, tables,
 * categories, phases, fidelity, timetables, booking providers, configuration and messages).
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
			ret = (DBData) Injector.I().getActualClass(DBData.class).newInstance();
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

}
