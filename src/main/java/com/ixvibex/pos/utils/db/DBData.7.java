package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Base64;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Static helpers that seed default rows into the "preference" table and create a few small tables,
 * always working on the SQLiteDatabase the caller passes in.
 */
public class DBData extends SQLiteOpenHelper {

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

}
