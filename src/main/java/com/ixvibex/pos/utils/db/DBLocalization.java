package com.ixvibex.pos.utils.db;

import android.content.Context;

import com.ixvibex.pos.PosApplication;

/**
 * Readable names of database tables and columns for the change log and the exports: the string
 * resource "db_" + table (or "db_" + table + "_" + column) when the app has one, otherwise the
 * name itself made readable, e.g. product_cost1 of table product gives "Cost1".
 */
public class DBLocalization {

	private static DBLocalization instance;

	public static synchronized DBLocalization getInstance() {
		if (instance == null)
			instance = new DBLocalization();
		return instance;
	}

	private String fromResources(String key) {
		Context context = PosApplication.getInstance();
		if (context == null)
			return null;
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	private static String readable(String name) {
		String s = name.replace('_', ' ').trim();
		return s.length() == 0 ? name : s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public String getLocalizedName(String table) {
		String s = fromResources("db_" + table);
		return s != null ? s : readable(table);
	}

	public String getLocalizedName(String table, String column) {
		String s = fromResources("db_" + table + "_" + column);
		if (s != null)
			return s;
		String name = column.startsWith(table + "_") ? column.substring(table.length() + 1) : column;
		return readable(name);
	}

	/** The localized name of a table or file name, or defaultName when there is none. */
	public String getLocalizedNameWithDefault(String name, String defaultName) {
		String s = fromResources("db_" + name);
		return s != null ? s : defaultName;
	}
}
