package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;

public class DBData extends SQLiteOpenHelper {
	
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
}
