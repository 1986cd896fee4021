/*
 * Static helpers over the app's SQLite database, reached through Static.dataBase and
 * Static.updateDB. They read and write single-row settings tables such as config and
 * version_history, look up bills, documents and a document's second currency, and check which
 * bills are held by the ATS link. Each setting reader queries one column of a table, reads only
 * the first returned row, and falls back to 0, false or null when the table has no rows. Most
 * setting writers pass a ContentValues to Static.updateDB with no condition and return its count.
 * The option setters show an error dialog when that count is not positive, and setServerAddress
 * also applies the stored addresses to the eth0 interface through shell commands.
 */
package com.ixvibex.pos.utils.db;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBUtils {

	/**
	 * Stores the current time in seconds, shifted by a fixed offset, in config_setup, and the MD5
	 * of the unshifted seconds written as decimal text in config_check. For example, at 1000
	 * seconds config_check holds the MD5 of the string "1000". Both values go into the config
	 * table in one update.
	 */
	public static void updateInstallTime() {
		ContentValues values = new ContentValues();
		long timeseconds = System.currentTimeMillis() / 1000;
		values.put("config_setup", timeseconds - 54325432);
		String key = Long.toString(timeseconds);
		String check = Utils.md5(key);
		values.put("config_check", check);
		Static.updateDB("config", values, null);
	}
	
	/* version_history */
	public static int getInstallParameter(String parameter_name) {
		// With no row in version_history the result is 0, and with several rows only the first one
		// returned is read, in no set order because the query has no ORDER BY.
		Cursor c;
		int r = 0;
		c = Static.dataBase.query("version_history", new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getInt(0);
		}
		c.close();
		return r;
	}
	
	/**
	 * Writes one integer column of version_history and returns the count Static.updateDB gives
	 * back.
	 */
	public static int setInstallParameter(String parameter_name, int parameter_value) {
		ContentValues values = new ContentValues();
		values.put(parameter_name, parameter_value);
		return Static.updateDB("version_history", values, null);
	}
	
	/**
	 * Generic reader behind the typed variants below: it returns the named column of the first
	 * returned row of the table, or null when the table has no rows.
	 */
	public static String getConfigsParameterAsString(String table, String parameter_name) {
		Cursor c;
		String r = null;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getString(0);
		}
		c.close();
		return r;
	}
	
	public static int getConfigsParameterAsInt(String table, String parameter_name) {
		Cursor c;
		int r = 0;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getInt(0);
		}
		c.close();
		return r;
	}
	
	public static long getConfigsParameterAsLong(String table, String parameter_name) {
		Cursor c;
		long r = 0;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getLong(0);
		}
		c.close();
		return r;
	}
	
	/**
	 * The result is true only when the stored value is exactly 1, so 0, 2 or -1 all read as false,
	 * as does a table with no rows.
	 */
	public static boolean getConfigsParameterAsBool(String table, String parameter_name) {
		Cursor c;
		boolean r = false;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getInt(0) == 1;
		}
		c.close();
		return r;
	}
	
	/**
	 * The String and int overloads differ only in the type put into ContentValues, and both return
	 * Static.updateDB's count.
	 */
	public static int setConfigsParameter(String table, String parameter_name, String parameter_value) {
		ContentValues values = new ContentValues();
        values.put(parameter_name, parameter_value);
		return Static.updateDB(table, values, null);
	}
	
	
	public static int setConfigsParameter(String table, String parameter_name, int parameter_value) {
		ContentValues values = new ContentValues();
        values.put(parameter_name, parameter_value);
		return Static.updateDB(table, values, null);
	}
	
	/**
	 * Names and values are paired by index, so parameter_value needs at least as many entries as
	 * parameter_name or get throws IndexOutOfBoundsException. A repeated name keeps its last
	 * value, and with an empty name list the database is not touched and 0 is returned.
	 */
	public static int setConfigsParameters(ArrayList<String> parameter_name, ArrayList<String> parameter_value) {
		ContentValues values = new ContentValues();
		
		for (int i=0; i<parameter_name.size(); i++) {
			String param_name = parameter_name.get(i);
			String param_value = parameter_value.get(i);
			values.put(param_name, param_value);
		}
		if (values.size() >0) {
			return Static.updateDB("config", values, null);
		}
		return 0;
	}
	
	/**
	 * Stores the option as 1 or 0 in config, matching what getConfigsParameterAsBool reads back.
	 * When the update reports a count of 0 or less, a one-button error dialog is shown on the
	 * given context instead of throwing.
	 */
	public static void setOptionEnabled(final Context context, String optionName, boolean enabled) {
		ContentValues values = new ContentValues();
        values.put(optionName, enabled? 1 : 0);
        if (Static.updateDB("config", values, null) <= 0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setTitle(context.getString(R.string.administration))
        	.setMessage(context.getString(R.string.db_error))
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.cancel();
        		}
        	});
        	AlertDialog dialog = builder.create();
        	dialog.show();
        }
	}
	
	/**
	 * Works like setOptionEnabled for an integer value, with the same error dialog when the update
	 * count is not positive.
	 */
	public static void setOptionValue(final Context context, String optionName, int value) {
		ContentValues values = new ContentValues();
        values.put(optionName, value);
        if (Static.updateDB("config", values, null) <= 0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setTitle(context.getString(R.string.administration))
        	.setMessage(context.getString(R.string.db_error))
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.cancel();
        		}
        	});
        	AlertDialog dialog = builder.create();
        	dialog.show();
        }
	}
	
    /**
     * Reads the address of the device row whose device_type is 0 and caches it in Configs.serverIP
     * as a side effect. When no such row exists, the previously cached value is returned
     * unchanged.
     */
    public static String getServerAddress() {
    	Cursor c = Static.dataBase.query("device", new String[] { "device_address" }, "device_type = 0", null, null, null, null );
    	if (c.moveToFirst()) {
    		Configs.serverIP = c.getString(0);
    	}
    	c.close();
    	return Configs.serverIP;
    }
    
    public static String getGatewayAddress() {
    	// Starts from the cached server address, so when connectivity has no row the server
    	// address doubles as the gateway.
    	String gateway = Configs.serverIP;
    	Cursor c = Static.dataBase.query("connectivity", new String[] { "gateway_address" }, null, null, null, null, null );
    	if (c.moveToFirst()) {
    		// The gateway is read into a local value, so the cached server address is left as it is.
    		gateway = c.getString(0);
    	}
    	c.close();
    	return gateway;
    }
    
    /**
     * Saves both addresses first, ignoring the update counts, and only then applies them to eth0.
     * The result is false only when running the shell commands throws, so a false return still
     * leaves the new addresses stored.
     */
    public static boolean setServerAddress(String address, String gw_address) {
    	ContentValues values = new ContentValues();
        values.put("device_address", address);
        Static.updateDB("device", values, "device_type = 0");
        values.clear();
        values.put("gateway_address", gw_address);
        Static.updateDB("connectivity", values, null);
        
        // apply the new addresses to the eth0 interface
        boolean ret = true;
        // The order matters: the DHCP client's lease on eth0 is released before the static address
        // is set, then the resolver file is overwritten, and the default route is added last, once
        // the interface has its address.
        ArrayList<String> commands = new ArrayList<String>();
        commands.add("dhcpcd -k eth0 " + shellQuote(address));
        commands.add("busybox ifconfig eth0 " + shellQuote(address));
        commands.add("echo 'nameserver 8.8.8.8' >/etc/resolv.conf");
        commands.add("busybox route add default gw " + shellQuote(gw_address));
        try {
			ShellUtils.runCommandsAndWait(commands);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
        return ret;
    }

    /**
     * Wraps the argument in single quotes for the shell and replaces each embedded quote with a
     * close-quote, an escaped quote and a reopening quote. For example, a'b becomes 'a'\''b'. A
     * null argument becomes the text null in quotes.
     */
    private static String shellQuote(String arg) {
    	return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
    
    /**
     * Return the cash register ID: the fiscal serial number on fiscal versions,
     * otherwise the configured record number.
     */
    public static String getCashRegisterID() {
    	// On non-fiscal versions the result is null when config_application has no row, because
    	// getConfigsParameterAsString returns null in that case.
    	if (Platform.isFiscalVersion())
    		return RCHFiscalPrinter.getInstance().getMatricolaFiscale();
    	else
    		return DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
    }

	/**
	 * @param tableId
	 * @return <code>true</code> if table is open 
	 * by another cash register involved in ATS purposes.
	 */
	public static boolean isOpeningTableByTableId(int tableId) {
		// Any row for the table with the ATS flag set makes the result true, and any exception
		// from the query is swallowed and reported as false.
		boolean ret = false;
		try {
			String q = "SELECT * FROM conti WHERE conto_table_id = "+tableId+
					" AND conto_created_by_atos = 1";
			Cursor c = Static.dataBase.rawQuery(q, null);
			if(c.getCount()>0)
				ret = true;
			c.close();
		}
		catch(Exception e) {
		}
		return ret;
	}

	/**
	 * @param billId table or conto_id
	 * @return <code>true</code> if table is open 
	 * by this cash register involved in ATS purposes.
	 */
	public static boolean isBlockedByATS(int billId) {
		// Compares the bill's conto_locked_by with this device's Android ID, the kind of value
		// updateContoCreateByAtosForContiTable stores. A bill locked under another ID reads false,
		// and errors also read false.
		boolean ret = false;
		try {
			String q = "SELECT * FROM conti WHERE _id = "+billId+
					" AND conto_locked_by = '"+Utils.getAndroidId()+"'";
			Cursor c = Static.dataBase.rawQuery(q, null);
			if(c.getCount()>0)
				ret = true;
			c.close();
		}
		catch(Exception e) {
		}
		return ret;
	}

	/**
	 * Sets both ATS columns in one update. Afterwards isOpeningTableByTableId is true for the
	 * bill's table, and isBlockedByATS is true for this bill when contoLockedBy is this device's
	 * Android ID.
	 */
	public static void updateContoCreateByAtosForContiTable(long _id, String contoLockedBy) {
		ContentValues values = new ContentValues();
		values.put("conto_created_by_atos", 1);
		values.put("conto_locked_by", contoLockedBy);
		Static.dataBase.update("conti", values, "_id = "+_id, null);
	}
	/** Whether the operator already has a row in operator_profile. */
	public static boolean checkProfileOperatorIDExistence(int operatorId) {
		Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM operator_profile WHERE profile_operator_id = ?",
				new String[]{String.valueOf(operatorId)});
		// COUNT(*) always yields one row, so the moveToFirst check only guards the read, and the
		// result is true for one or more matching rows.
		boolean exists = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return exists;
	}

	/** How many documents are not yet in a closure (doc_chiusura_id = 0), in the given mode. */
	public static int openDocuments(String strTrainingMode) {
		// The WHERE clause is completed by the condition that DBHelper.makeTrainingCondtion builds
		// from strTrainingMode.
		Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM documenti WHERE doc_chiusura_id = 0 AND "
				+ DBHelper.makeTrainingCondtion(strTrainingMode), null);
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/** How many bills (tables, customers, take-away) are open. */
	public static int getOpenBills() {
		// Counts rows of conti_, the same source getListConto reads, so the count matches the size
		// of that list.
		Cursor c = Static.dataBase.rawQuery("SELECT COUNT(_id) FROM conti_", null);
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/** The open bills. */
	public static List<Conto> getListConto() {
		// The ids are read and the cursor is closed before any Conto is built, so no cursor of
		// this method is open while the constructors run. The list is in ascending id order and is
		// empty when conti_ has no rows.
		ArrayList<Long> ids = new ArrayList<>();
		Cursor c = Static.dataBase.rawQuery("SELECT _id FROM conti_ ORDER BY _id", null);
		while (c.moveToNext())
			ids.add(c.getLong(0));
		c.close();
		ArrayList<Conto> list = new ArrayList<>();
		for (long id : ids)
			list.add(new Conto(id));
		return list;
	}

	public static boolean isExistTableContiByContoId(long contoId) {
		// True when a conti row with that id exists, because moveToFirst is false on an empty
		// result.
		Cursor c = Static.dataBase.rawQuery("SELECT _id FROM conti WHERE _id = ?", new String[]{String.valueOf(contoId)});
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/** The order lines (comanda) of the bill that stand for the item: same product and category. */
	public static String getStringQueryComandaItem(POSBillItem item, long contoId, int operatorId) {
		// Returns only a WHERE clause for the comanda table, not a full query. For contoId 12 and
		// an item with id 5 in category 3 it gives comanda_conto = 12 AND comanda_product = 5 AND
		// comanda_category = 3.
		return "comanda_conto = " + contoId + " AND comanda_product = " + item.itemId
				+ " AND comanda_category = " + item.itemCategory;
	}

	/** The tender a return (reso) document was paid back with; 0 when none. */
	public static int getDocResoTypeByDocumentId(long documentId) {
		Cursor c = Static.dataBase.rawQuery("SELECT doc_reso_type FROM documenti WHERE _id = ?",
				new String[]{String.valueOf(documentId)});
		// The result is also 0 when no document has that id.
		int type = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return type;
	}

	/**
	 * The document's row, for the second currency it was paid in. Documents keep the amount in
	 * the second currency (doc_pagamento_seconda_valuta), not the currency: that is the one
	 * configured.
	 */
	public static Cursor getCurrenciesDocumentiCursor(long documentId) {
		// The caller owns the returned cursor, which getSecondCurrencyShorthand closes.
		return Static.dataBase.rawQuery("SELECT * FROM documenti WHERE _id = ?", new String[]{String.valueOf(documentId)});
	}

	/** The currency of the column of the document cursor, or the configured one; closes the cursor. */
	public static String getSecondCurrencyShorthand(Cursor documentCursor, String column) {
		// Falls back to Configs.second_currency when the cursor is null, when the column is not in
		// it (getColumnIndex gives -1), when it has no row, or when the stored value is null or
		// empty. A stored value such as USD is returned as it is.
		String currency = null;
		if (documentCursor != null) {
			int index = documentCursor.getColumnIndex(column);
			if (index >= 0 && documentCursor.moveToFirst())
				currency = documentCursor.getString(index);
			// The cursor is closed here whatever was read, so the caller must not use it
			// afterwards.
			documentCursor.close();
		}
		return currency == null || currency.length() == 0 ? Configs.second_currency : currency;
	}

	public static String getSecondCurrencyShorthand(long documentId) {
		// An unknown document id gives an empty cursor, and so the configured currency.
		return getSecondCurrencyShorthand(getCurrenciesDocumentiCursor(documentId), "doc_second_currency_desc");
	}

	/** The exchange rate the document was paid with: the configured one, which documents don't keep. */
	public static double getSecondCurrencyExchangeRateByDocId(long documentId) {
		return Configs.exchange_rate;
	}

	/** The build of the most recent installation or update recorded in version_history. */
	public static int getRecentAppVersionCode() {
		// The newest row by version_install_date is chosen, and among rows with the same date the
		// one with the highest rowid.
		Cursor c = Static.dataBase.rawQuery("SELECT version_install_build FROM version_history"
				+ " ORDER BY version_install_date DESC, rowid DESC LIMIT 1", null);
		int build = 0;
		if (c.moveToFirst()) {
			// The build is stored as text, so "1234" gives 1234, while a non-numeric or null value
			// gives 0, as does an empty table.
			try {
				build = Integer.parseInt(c.getString(0));
			} catch (NumberFormatException | NullPointerException e) {
				build = 0;
			}
		}
		c.close();
		return build;
	}

	/**
	 * Before the KassenSichV became binding (the end of its transition period, 1 October 2020),
	 * the TSE is needed only where its module is enabled.
	 */
	public static boolean isPreKassensichRelease() {
		// clear() resets every field, including the time of day, before the date is set. The
		// cutoff is therefore the start of that day in the device's default time zone, not the
		// current time of day on it.
		Calendar binding = Calendar.getInstance();
		binding.clear();
		binding.set(2020, Calendar.OCTOBER, 1);
		return System.currentTimeMillis() < binding.getTimeInMillis();
	}

	/** Builds the vendor table again in its current form, keeping its row's values. */
	public static void reCreateTableVendor(SQLiteDatabase db) {
		// Only the first row is saved, with every column read back as a string.
		ContentValues row = new ContentValues();
		Cursor c = db.rawQuery("SELECT * FROM vendor LIMIT 1", null);
		if (c.moveToFirst())
			for (String column : c.getColumnNames())
				row.put(column, c.getString(c.getColumnIndex(column)));
		c.close();
		// Dropping the table before DBData.createTableVendor lets the new definition replace the
		// old one, whatever columns the old table had.
		db.execSQL("DROP TABLE IF EXISTS vendor");
		DBData.createTableVendor(db);
		if (row.size() > 0) {
			Set<String> columns = new HashSet<>();
			Cursor info = db.rawQuery("PRAGMA table_info(vendor)", null);
			while (info.moveToNext())
				columns.add(info.getString(info.getColumnIndex("name")));
			info.close();
			ContentValues kept = new ContentValues();
			for (String key : row.keySet())
				if (columns.contains(key))
					kept.put(key, row.getAsString(key));
			// The values go in as text, and the type affinity of each new column decides how
			// SQLite stores them.
			db.insert("vendor", null, kept);
		}
	}
}
