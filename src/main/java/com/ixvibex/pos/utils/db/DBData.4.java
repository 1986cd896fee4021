package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;

// Static helpers that create the configuration, menu, display, comanda, ticketing,
// report and taxes tables, plus the payment and closing tables, and seed some of
// them with default rows.
public class DBData extends SQLiteOpenHelper {

	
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
}
