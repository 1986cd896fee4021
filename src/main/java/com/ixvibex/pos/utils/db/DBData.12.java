package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.message.Messages;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.services.catalog.CatalogService;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Database helper that owns the schema and its upgrade path; updateDB brings a database at any
 * older version up to the current one in a single pass.
 */
public class DBData extends SQLiteOpenHelper {

	/**
	 * Runs one SQL statement and logs a failure instead of throwing. This lets an upgrade step
	 * that finds a column or table already present carry on with the next statement.
	 */
	private class DBWrapper {
		String DB_UPDATE_WARINNG = "DB update warning";
		SQLiteDatabase db;

		DBWrapper(SQLiteDatabase db) {
			this.db = db;
		}

		/**
		 * Every exception, including duplicate-column errors from repeated ALTER TABLE steps, is
		 * caught here. A try/catch around a wrapper call therefore never sees an SQL error from
		 * the statement itself.
		 */
		void execSQL(String sql) {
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
					values.put("vat_group_vatvalue", (int) 0);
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
}
