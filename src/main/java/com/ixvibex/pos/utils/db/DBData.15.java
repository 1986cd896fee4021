package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;

public class DBData extends SQLiteOpenHelper  {

	void importDataOnTableVatDoc(SQLiteDatabase db) {
		Cursor cursor3 = db.rawQuery("SELECT _id,doc_iva1,doc_iva2,doc_iva3,doc_iva4,doc_iva5,doc_iva6,doc_iva7,doc_iva8,doc_iva9," +
				"doc_iva10,doc_iva11,doc_iva12," +
				"doc_iva1_perc,doc_iva2_perc,doc_iva3_perc,doc_iva4_perc,doc_iva5_perc,doc_iva6_perc,doc_iva7_perc," +
				"doc_iva8_rn,doc_iva9_rn,doc_iva10_rn,doc_iva11_rn,doc_iva12_rn,doc_iva_esente,doc_iva_esente_rn"
				+ " FROM documenti", null);
		while( cursor3.moveToNext() ) {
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
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva_esente"));
						natura = 4;
						break;
					case 8:
						aliquota = 0;
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva8"));
						natura = 1;
						break;
					case 9:
						aliquota = 0;
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva9"));
						natura = 2;
						break;
					case 10:
						aliquota = 0;
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva10"));
						natura = 3;
						break;
					case 11:
						aliquota = 0;
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva11"));
						natura = 5;
						break;
					case 12:
						aliquota = 0;
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva12"));
						natura = 6;
						break;
					default:
						// Only slots 1 to 7 have a _perc column in the query, and 4 is handled
						// above, so the default branch is reached just for 1-3 and 5-7.
						aliquota = cursor3.getDouble(cursor3.getColumnIndex("doc_iva"+z+"_perc"));
						doc_iva = cursor3.getDouble(cursor3.getColumnIndex("doc_iva"+z));
						break;
				}

				// Slots with a zero total produce no row, so a document with no taxed amounts adds
				// nothing to vat_doc.
				if(doc_iva != 0) {
					ContentValues values = new ContentValues();
					values.put("vat_doc_row_id", cursor3.getInt(cursor3.getColumnIndex("_id")));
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
		cursor3.close();
	}

	/**
	 * oldVersion decides whether the source venduto table already has the venduto_sottonatura
	 * column; reading it from an older schema would fail.
	 */
	void importDataOnTableVatVen(SQLiteDatabase db, int oldVersion) {
		Cursor cursor2;
		if(oldVersion >= 696)
			cursor2 = db.rawQuery("SELECT _id,venduto_doc_id,venduto_aliquota_iva,venduto_natura,venduto_cost,venduto_quantita,venduto_type" +
					", venduto_sottonatura" +
					" FROM venduto", null);
		else
			cursor2 = db.rawQuery("SELECT _id,venduto_doc_id,venduto_aliquota_iva,venduto_natura,venduto_cost,venduto_quantita,venduto_type" +
							" FROM venduto",
					null);
		while( cursor2.moveToNext() ) {
			int type = cursor2.getInt(cursor2.getColumnIndex("venduto_type"));
			// The unit cost is read as a float and multiplied by an integer quantity; fractional
			// quantities are truncated by getInt, e.g. cost 2.50 with quantity 3 gives 7.5.
			double venduto_cost = cursor2.getFloat(cursor2.getColumnIndex("venduto_cost")) * cursor2.getInt(cursor2.getColumnIndex("venduto_quantita"));
			// Types 7 and 8 can carry negative totals; they are stored as positive gross amounts
			// so the vat_ven row holds a magnitude.
			if (venduto_cost < 0 && (type == 8 || type == 7))
				venduto_cost = -venduto_cost;

			double aliquota = cursor2.getDouble(cursor2.getColumnIndex("venduto_aliquota_iva"));
			int natura = cursor2.getInt(cursor2.getColumnIndex("venduto_natura"));

			ContentValues values = new ContentValues();
			values.put("vat_ven_row_id", cursor2.getInt(cursor2.getColumnIndex("_id")));
			values.put("vat_ven_rate", aliquota);
			if(natura > 0) {
				values.put("vat_ven_natura", natura);
				if(oldVersion >= 696) values.put("vat_ven_sottonatura", cursor2.getString(cursor2.getColumnIndex("venduto_sottonatura")));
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
				values.put("vat_doc_sottonatura", cursor2.getString(cursor2.getColumnIndex("venduto_sottonatura")));
				db.update("vat_doc", values, "vat_doc_row_id = " + cursor2.getInt(cursor2.getColumnIndex("venduto_doc_id"))
						+ " AND vat_doc_natura = " + natura, null);
			}
		}
		cursor2.close();
	}

	void importDataOnTablePaymentsDoc(SQLiteDatabase db) {
		// The tender table supplies descriptions, types and indexes for the ten legacy payment
		// columns, so it is loaded before the documents are read.
		TenderTable tenderTable1 = new TenderTable(1);
		tenderTable1.loadTenderTableLegacy(true, false);

		Cursor cursor4= db.rawQuery("SELECT _id, doc_pagamento1, doc_pagamento2, doc_pagamento3, doc_pagamento4, doc_pagamento5, doc_pagamento6, doc_pagamento7, doc_pagamento8, doc_pagamento9, doc_pagamento10" +
				" FROM documenti", null);
		while( cursor4.moveToNext() ) {
			// Tender positions 0-9 line up with columns doc_pagamento1 to doc_pagamento10.
			for (int z = 0; z < 10; z++) {
				TenderItem paymentItem = tenderTable1.getTender(z);
				// Tenders without a description are skipped even if the document has an amount in
				// that column.
				if(paymentItem.paymentDescription==null)
					continue;

				double doc_pagamento = cursor4.getDouble(cursor4.getColumnIndex("doc_pagamento"+(z+1)));
				// Zero payments are not written, so each document gets one payments_doc row per
				// tender actually used.
				if(doc_pagamento != 0) {
					ContentValues values = new ContentValues();
					values.put("payments_doc_row_id", cursor4.getInt(cursor4.getColumnIndex("_id")));
					values.put("payments_doc_desc", paymentItem.paymentDescription);
					values.put("payments_doc_value", doc_pagamento);

					values.put("payments_doc_type", paymentItem.getType());
					values.put("payments_doc_payment_id", paymentItem.paymentIndex);

					db.insert("payments_doc", null, values);
					values.clear();
				}
			}
		}
		cursor4.close();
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
}
