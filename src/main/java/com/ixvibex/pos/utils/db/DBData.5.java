package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.pellevel.commons.persistence.SimpleSavePref;

/**
 * Static helpers that each create one group of tables on an open SQLite database; they are called
 * with the database handle, not through an instance.
 */
public class DBData extends SQLiteOpenHelper {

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
		
}
