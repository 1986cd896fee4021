package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;

/**
 * Schema builder: each static method issues the DDL for one table group on the given database, so
 * callers decide order and which groups run.
 */
public class DBData extends SQLiteOpenHelper{
		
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
}
