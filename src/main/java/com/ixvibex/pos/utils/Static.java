/*
 * Shared static helpers for the point-of-sale app: constants, one SQLite handle used by every
 * query and write helper, and loadConfigs, which copies settings from the config tables,
 * preferences and device identity into the static Configs fields. The dataBase field has to be
 * assigned before loadConfigs or any query helper runs, since each reads it directly. The write
 * helpers wrap their statements in a transaction that commits only once setTransactionSuccessful
 * is reached, and the endTransaction call in finally rolls back otherwise. Phase names and single
 * values come from simple queries that fall back to defaults when no row matches.
 */
package com.ixvibex.pos.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Static extends com.ixvibex.core.Static {
	public static final String PACKAGE_NAME = "pos";
	public static final int PRINTERSERVERPORT = 8070;
	public static final int PRINTERCLIENTPORT = 8071;
	public static final int SERVERPORT = 8098;
	public static final int FLAT_PRICE_LIST = 5;

	public static final int IO_STATUS_OK = 0;
	public static final int IO_STATUS_KO = 1;
	
	public static final int ORDER_DO_NOT_PRINT=0;
	public static final int ORDER_PRINT=1;
	public static final int ORDER_PRINT_DONE=2;

	public static String defaultAdminPassword="admin";
	public static String defaultServerIPAddress = "192.168.1.50";
	
	public static Integer numFasi = 4;
	
	public static int listino_frontend=1;
	public static int listino_tavoli=1;
	
	public static String displayAddress="192.168.1.52";
	
	/**
	 * Single shared database handle that the helpers below use without a null check, so it must be
	 * assigned before they run.
	 */
	public static SQLiteDatabase dataBase;

	public static final Integer BILANCIO_BUONI_ID = 99999;
	
	/**
	 * Looks up phase_descr for the row whose phase_index equals fase, using the first row only,
	 * and returns the localized waiting string when nothing matches. The index is an int
	 * concatenated into the where clause, so no argument binding is needed.
	 */
	public static String getPhaseName(Context context, int fase) {
		String default_phase_name = context.getString(R.string.waiting);
		String phase_name = default_phase_name;

		Cursor cur = dataBase.query("phase",
				new String[] { "phase_descr" }, "phase_index"
						+ " = " + fase, null, null, null, null);

		if (cur.moveToFirst())
			phase_name = cur.getString(0);

		cur.close();
		return phase_name;
	}
	
	/**
	 * Builds a heading for printed output from the phase description, or from "P " plus the index
	 * when the row is missing or blank. The text is cut to 28 characters, uppercased and framed
	 * with dashes. For example, index 3 with no row gives "  ---- P 3 ----".
	 */
	public static String getPrintablePhaseName(int index) {
		String default_phase_name = "P " + index;
		String phase_name = null ;
		try {
			Cursor cur = dataBase.query("phase",
					new String[] { "phase_descr" }, "phase_index"
							+ " = " + index, null, null, null, null);
			if (cur.moveToFirst())
				phase_name = cur.getString(0);
			cur.close();
			if (phase_name == null || phase_name.length() == 0) {
				phase_name = default_phase_name ;
			}
			// Truncation happens before the framing is added, so the returned heading can be
			// longer than 28 characters.
			if(phase_name.length() > 28)
				phase_name = phase_name.substring(0, 28);
		}
		catch(Exception ex) {
			Log.d("EX_PrintablePhaseName", ex.getMessage());
			// A failing query still yields the default name, so the framing below never sees null.
			if (phase_name == null || phase_name.length() == 0) {
				phase_name = default_phase_name ;
			}
		}
		phase_name = "  ---- " + phase_name.toUpperCase() + " ----";
		return phase_name;
	}

	/**
	 * Always returns false; the preference-driven mode is read through getTrainingMode instead.
	 */
	public static boolean isTrainingMode() {
		return false;
	}

	/**
	 * The settings as callers reach them through Static: the same static fields as Configs.
	 */
	public static class Configs extends com.ixvibex.pos.utils.Configs {
	}

	public static SQLiteDatabase getDataBase() {
		return dataBase;
	}

	/**
	 * The application mode as the document queries compare it (DBHelper.makeTrainingCondtion):
	 * the training mode while the training preference is on.
	 */
	public static String getTrainingMode() {
		// A missing preference reads as 0, so the configured applicationMode is used unless
		// training was switched on explicitly.
		if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TRAINING, 0) == 1)
			return Configs.APPLICATION_MODE_TRAINING.toString();
		return Configs.applicationMode.toString();
	}
	
	/**
	 * Each of config, config_taxes, config_display and config_application is read from its first
	 * row only. An empty table leaves the matching Configs fields at whatever values they held
	 * before.
	 */
	public static void loadConfigs(Context context) {
		Configs.commercial_taxable_name = context.getString(R.string.imponibile);

		// Called here and again as the last step. The final call runs after every read below, so
		// it overrides any field it shares with them.
		Customization.setCustomParameters();

		Cursor cur = dataBase.rawQuery("select * from " + "config", null);

		if(cur.moveToFirst()){
			Configs.ordinamento_preferiti = cur.getInt(cur.getColumnIndex("config_ordinamento_preferiti"));
			// Stored flags become true only for exactly 1; any other value, such as 2, reads as
			// false.
			Configs.mostra_preferiti_default = cur.getInt(cur.getColumnIndex("config_mostra_preferiti")) == 1;
			Configs.mostra_immagini_prodotti = cur.getInt(cur.getColumnIndex("config_mostra_immagini_prodotti")) == 1;
			Configs.mostra_immagini_categorie = cur.getInt(cur.getColumnIndex("config_mostra_immagini_categorie")) == 1;
			Configs.mostra_immagini_preferiti = cur.getInt(cur.getColumnIndex("config_mostra_immagini_preferiti")) == 1;
			Configs.mostra_colori_prodotti =  cur.getInt(cur.getColumnIndex("config_mostra_colori_prodotti")) == 1;
			Configs.mostra_tastierino_cassa = cur.getInt(cur.getColumnIndex("config_mostra_tastiera_pos")) == 1;
			Configs.modo_tastierini_numerici = cur.getInt(cur.getColumnIndex("config_modo_tastiera"));
			Configs.mostra_carrello_al_totale = cur.getInt(cur.getColumnIndex("config_show_cart_before_closing")) == 1;
			Configs.stampa_calcolo_mancia = cur.getInt(cur.getColumnIndex("config_stampa_calcolo_mancia")) == 1;
			Configs.stampa_scorporo_preconto = cur.getInt(cur.getColumnIndex("config_stampa_scorporo")) == 1;
			Configs.stampa_non_fiscali = cur.getInt(cur.getColumnIndex("config_stampa_non_fiscali")) == 1;
			Configs.stampa_divisione_per_coperto = cur.getInt(cur.getColumnIndex("config_stampa_divisione_per_coperto")) == 1;
			Configs.stampa_warning_non_fiscale = cur.getInt(cur.getColumnIndex("config_stampa_ritiro_scontrino")) == 1;
			Configs.fattura_differita_estesa = cur.getInt(cur.getColumnIndex("config_fattura_estesa")) == 1;
			Configs.stampa_prezzo_unitario = cur.getInt(cur.getColumnIndex("config_stampa_prezzo_unitario")) == 1 ;
			Configs.stampa_descrittore_iva = cur.getInt(cur.getColumnIndex("config_stampa_descrittore_iva")) == 1 ;
			Configs.stampa_varianti_zero = cur.getInt(cur.getColumnIndex("config_stampa_varianti_zero")) == 1 ;
			Configs.stampa_note_scontrino = cur.getInt(cur.getColumnIndex("config_stampa_note_scontrino")) == 1 ;
			Configs.currency = cur.getString(cur.getColumnIndex("config_currency"));
			Configs.second_currency = cur.getString(cur.getColumnIndex("config_second_currency"));
			Configs.exchange_rate = cur.getFloat(cur.getColumnIndex("config_exchange_rate"));
			Configs.stampa_intestazione_preconto = cur.getInt(cur.getColumnIndex("config_stampa_intest_preconto")) == 1 ;
			Configs.abilita_apertura_cassetto = cur.getInt(cur.getColumnIndex("config_abilita_apertura_cassetto")) == 1 ;
			Configs.stampa_logo = cur.getInt(cur.getColumnIndex("config_stampa_logo")) == 1;
			Configs.tastierino_prezzo_quantita = cur.getInt(cur.getColumnIndex("config_tastierino_prezzo_quantita")) ;
			Configs.logout_chiusura_conto = cur.getInt(cur.getColumnIndex("config_logout_chiusura_conto")) == 1 ;
			Configs.abilita_sonoro = cur.getInt(cur.getColumnIndex("config_enable_sound")) == 1 ;
			Configs.ripristina_listino_frontend = cur.getInt(cur.getColumnIndex("config_ripristina_listino")) == 1 ;
			Configs.ripristina_listino_tavolo = cur.getInt(cur.getColumnIndex("config_ripristina_listino_tavolo")) == 1 ;
			Configs.restrict_table = cur.getInt(cur.getColumnIndex("config_restrict_tables")) == 1 ;
			Configs.printBillAsBitmap = cur.getInt(cur.getColumnIndex("config_bitmap_print")) == 1 ;
			Configs.printVoucherAsBitmap = cur.getInt(cur.getColumnIndex("config_voucher_bitmap_print")) == 1 ;
			Configs.allowTotalSingleCLick = cur.getInt(cur.getColumnIndex("config_total_single_click")) == 1 ;
			Configs.allowOrderSingleCLick = cur.getInt(cur.getColumnIndex("config_order_single_click")) == 1 ;
			Configs.closeTabWithoutConfirm = cur.getInt(cur.getColumnIndex("config_close_table_single_click")) == 1 ;
			Configs.svuotaCassaDopoChiusura = cur.getInt(cur.getColumnIndex("config_svuota_cassa_dopo_chiusura")) == 1 ;
			Configs.abilita_stampa_abox = cur.getInt(cur.getColumnIndex("config_abilita_stampante_abox")) == 1 ;
			Configs.print_second_desc = cur.getInt(cur.getColumnIndex("config_stampa_desc_secondaria")) == 1 ;
			Configs.print_grand_total = cur.getInt(cur.getColumnIndex("config_stampa_gran_totale")) == 1 ;
			Configs.num_reprint_last_print = cur.getInt(cur.getColumnIndex("config_num_reprint_last_doc"));
			Configs.email_address = cur.getString(cur.getColumnIndex("config_email_address"));
			Configs.mostra_pagamenti_comanda = cur.getInt(cur.getColumnIndex("config_mostra_pagamenti_comanda")) == 1 ;
			Configs.ristampa_automatica = cur.getInt(cur.getColumnIndex("config_ristampa_automatica")) == 1 ;
			Configs.stampa_provenienza_scontrino = cur.getInt(cur.getColumnIndex("config_stampa_provenienza_scontrino")) == 1 ;
			Configs.abilita_invio_mail = cur.getInt(cur.getColumnIndex("config_abilita_invio_mail")) == 1 ;
			// Both checks stay off outside the fiscal version, even when the stored flag is 1.
			Configs.enable_cf_check =  cur.getInt(cur.getColumnIndex("config_enable_cf_check")) == 1 && Platform.isFiscalVersion() ;
			Configs.enable_pi_check =  cur.getInt(cur.getColumnIndex("config_enable_pi_check")) == 1 && Platform.isFiscalVersion() ;
		}
		cur.close();

		//taxes name
		cur = dataBase.rawQuery("select * from " + "config_taxes", null);
		if(cur.moveToFirst()) {
			Configs.service_charge_name = cur.getString(cur.getColumnIndex("config_taxes_service_charge_label"));
			Configs.service_charge_rate = cur.getFloat(cur.getColumnIndex("config_taxes_service_charge_rate"));
			Configs.service_charge_taxable = cur.getInt(cur.getColumnIndex("config_taxes_service_charge_taxable")) == 1 ;

			Configs.service_charge_automatic = cur.getInt(cur.getColumnIndex("config_taxes_service_charge_automatic")) == 1;
			Configs.service_charge_include_vat_free = cur.getInt(cur.getColumnIndex("config_taxes_service_charge_include_vat_free")) == 1;

							/* the fiscal version always uses the VAT label */
			if (Platform.isFiscalVersion()) {
				Configs.commercial_tax_name = context.getString(R.string.vat);
			} else
				Configs.commercial_tax_name = cur.getString(cur.getColumnIndex("config_taxes_excluded_tax_label"));
			Configs.vat_exclusive = cur.getInt(cur.getColumnIndex("config_taxes_vat_exclusive")) == 1 ;

			Configs.apply_tax_invoice_number = cur.getInt(cur.getColumnIndex("config_taxes_apply_tax_invoice")) == 1 ;

		}
		cur.close();

		//DISPLAY CONFIG
		cur = dataBase.rawQuery("select * from " + "config_display", null);
		if(cur.moveToFirst()) {
			Configs.useRemoteDisplay = cur.getInt(cur.getColumnIndex("config_display_use_remote_display")) == 1;
			if (Platform.isTablet() || Platform.isWallE())
				Configs.useRemoteDisplay = false; // forbid remote display on tablets
			Configs.remoteDisplayAddress = cur.getString(cur.getColumnIndex("config_display_remote_display_address"));
			// A null or empty stored address falls back to loopback, so after a row is read
			// remoteDisplayAddress is never null.
			if(Configs.remoteDisplayAddress == null || Configs.remoteDisplayAddress.length() == 0)
				Configs.remoteDisplayAddress = "127.0.0.1";
			Configs.LCDrow1Message = cur.getString(cur.getColumnIndex("config_display_lcd_message_row1"));
			Configs.LCDrow2Message = cur.getString(cur.getColumnIndex("config_display_lcd_message_row2"));
		}
		cur.close();
		
		// apllication config
		cur = dataBase.rawQuery("select * from " + "config_application", null);
		if(cur.moveToFirst()) {
			Configs.clientserver = cur.getInt(cur.getColumnIndex("config_application_clientserver")) == 1;
			// configured application type
			Configs.applicationType = cur.getInt(cur.getColumnIndex("config_application_type"));
		}			
		cur.close();

		// The settings from here on come from preferences rather than tables, so they are set even
		// when the config tables are empty.
		Configs.do_not_print_bill = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DO_DOT_PRINT_BILL) == 1 ;

		Configs.print_alternative_descriptions = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PRINT_ALT_DESC) == 1 ;

		Configs.print_alternative_descriptions_proforma = PosPreferences.Pref.getInteger
				(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PRINT_ALT_DESC_PROFORMA,0) == 1 ;

		Configs.print_secondary_description_on_bill = PosPreferences.Pref.getInteger
				(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PRINT_SEC_DESC_ON_BILL,0) == 1 ;

		Configs.numero_decimali = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_DECIMALI) ;

		Configs.mostra_prezzo_prodotti = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MOSTRA_PREZZI) == 1 ;

		Configs.mostra_descrizioni_secondarie = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MOSTRA_DESCRIZIONI_SECONDARIE) == 1 ;

		// Each of the three bill-VAT preferences defaults to 1 when unset.
		Configs.defaultBillVAT = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_FRONTEND_BILL_VAT,1) ;
		Configs.tableBillVAT = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_TABLE_BILL_VAT, 1);
		Configs.takeawayBillVAT = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1);


		Configs.whatsapp = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_WHATSAPP, 0) == 1 ;


		// Devices other than POS, ABOX/WallE or the Casio models take their ID from the Wi-Fi MAC,
		// or from the Android ID where the platform answers its placeholder MAC for every device.
		// The others read the eth0 MAC.
		if (!Platform.isPOS() && !Platform.isABOXOrWalle() && !Platform.isCasioV200() && !Platform.isCasioV7000()) {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			Configs.deviceID = wm.getConnectionInfo().getMacAddress();
			if ("02:00:00:00:00:00".equals(Configs.deviceID))
				Configs.deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} else Configs.deviceID = getMACAddress("eth0");
		// androidID is filled on every device type, whichever source deviceID used.
		Configs.androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Electronic payment code defaults to on and digital receipt to off when their preferences
		// are unset.
		Configs.electronicPaymentCode = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, "enable_electronic_payment_code", 1) == 1;
		Configs.digitalReceipt = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, "enable_digital_receipt", 0) == 1;

		Customization.setCustomParameters();
	}

	/**
	 * Returns the hardware address of the interface whose name matches interfaceName, ignoring
	 * case, as uppercase hex pairs joined by colons. For example, bytes 0x00 0x1A 0x2B give
	 * "00:1A:2B". A null name takes the first interface listed. The result is an empty string when
	 * no interface matches, when the match has no hardware address, or when enumeration throws.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				System.out.println(intf.getName());
			}
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = intf.getHardwareAddress();
				// The first matching interface decides the result: a null address returns at once
				// rather than trying later interfaces.
				if (mac==null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx=0; idx<mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				// Drops the trailing colon left by the format; a zero-length address yields an
				// empty string.
				if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
				return buf.toString();
			}
		} catch (Exception ex) { } // for now eat exceptions
		return "";
	}

	public static RCHFiscalPrinter fiscalPrinter = null;
	
	/**
	 * Deletes every row of conti, since a null where clause matches all rows. The delete runs
	 * inside a transaction, so if it throws, no rows are removed.
	 */
	public static void purgeTables() {
		try {
			dataBase.beginTransaction();
			dataBase.delete( "conti", null, null);
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}
	}
	
	/**
	 * Updates the rows matched by where and returns how many changed. The where clause is literal
	 * SQL, because no arguments are bound. Exceptions are printed and swallowed: the transaction
	 * rolls back and 0 is returned, the same as when nothing matched.
	 */
	public static int updateDB(String table, ContentValues values,
			String where) {
		int rows = 0;
		// Empty values return 0 before touching the database, because SQLiteDatabase.update
		// rejects an empty ContentValues.
		if(values.size() == 0)
			return 0;
		
		try {
			dataBase.beginTransaction();
			rows = dataBase.update( table, values, where, null);
			dataBase.setTransactionSuccessful();
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			dataBase.endTransaction();
		}
		return rows;
	}

	/**
	 * Unlike updateDB, errors propagate to the caller after endTransaction rolls back. A null
	 * where deletes every row.
	 */
	public static int deleteDBEntry(String table,
			String where) {
		int rows = 0;

		try {
			dataBase.beginTransaction();
			rows = dataBase.delete( table, where, null);
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}

		return rows;
	}	
	
	/**
	 * Returns the new row id. insertOrThrow raises SQLException on a constraint failure instead of
	 * returning -1, and the finally block rolls back before the exception propagates.
	 */
	public static long insertDB(String table, ContentValues values) {
		long id = 0;

		try {
			dataBase.beginTransaction();
			id = dataBase.insertOrThrow( table, null, values);
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}

		return id;
	}

	/**
	 * Inserts all rows in one transaction, so a failure on any row rolls back the ones before it.
	 * The result is the sum of the row ids, so rows given ids 5 and 6 return 11, and 0 comes back
	 * when no values are passed. A call with a single ContentValues binds to the overload above
	 * instead.
	 */
	public static long insertDB(String table, ContentValues... contentValues) {
		long id = 0;

		try {
			dataBase.beginTransaction();
			for (ContentValues values : contentValues)
				id += dataBase.insertOrThrow( table, null, values);
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}

		return id;
	}
	
	/**
	 * Tries an insert that ignores conflicts. When that returns -1, the row whose _id equals id is
	 * updated with the same values instead. The returned value is the new row id after an insert
	 * and -1 after the update path.
	 */
	public static long insertOrUpdateDB(String table, ContentValues values, int id) {
		int new_id = 0;

		try {
			dataBase.beginTransaction();
			// attempt to insert
			new_id = (int) dataBase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			if (new_id == -1) {
				// insert failed, try to update instead
				dataBase.update(table, values, "_id=?", new String[] { String.valueOf(id) });
			}
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}
		return new_id;
	}
	
	/**
	 * Runs outside any transaction, since SQLite does not allow VACUUM inside one.
	 */
	public static void vacuumDB() {

		dataBase.execSQL("vacuum");
	}

	/**
	 * Returns the first row's value of column as a string, or null when no row matches. Every
	 * clause is passed through as literal SQL, and the result is found in the cursor by the same
	 * column text used to select it.
	 */
	public static  String selectDB(String table, String column, String where, String groupBy, String having, String orderBy) {
		Cursor cur = dataBase.query(table,
				new String[] { column }, where, null, groupBy, having, orderBy);

		String result = null ;
		if (cur.moveToFirst())
			result = cur.getString(cur.getColumnIndex(column));

		cur.close();
		return result;
	}

}
