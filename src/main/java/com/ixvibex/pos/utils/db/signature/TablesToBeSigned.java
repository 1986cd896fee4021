package com.ixvibex.pos.utils.db.signature;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.TableInfo;

import java.util.ArrayList;

/**
 * The tables whose rows are signed (Sig), as the database's signature_policy tables define them:
 * for each table its signature column and the columns signed that the table has, in the order of
 * their policy rows (a column may come twice), with each column's SQLite type and default; signature_policy_links
 * adds the child tables whose rows are signed with their parent row.
 */
public class TablesToBeSigned {

	public static final int DATA_TYPE_INTEGER = 1;
	public static final int DATA_TYPE_REAL = 2;
	public static final int DATA_TYPE_TEXT = 3;

	public static class TableToBeSigned {

		public static class Field {
			public final String column;
			public final int dataType;
			/** Signed in place of a NULL: a Long, a Double or a String after dataType. */
			public final Object defaultValue;

			Field(String column, int dataType, Object defaultValue) {
				this.column = column;
				this.dataType = dataType;
				this.defaultValue = defaultValue;
			}
		}

		public static class JoinTable {
			/** The child table. */
			public final String name;
			/** Its column that holds the parent's _id. */
			public final String column;

			JoinTable(String name, String column) {
				this.name = name;
				this.column = column;
			}
		}

		public final String name;
		public String signatureColumn;
		public Field[] columns;
		public JoinTable[] joinTables;

		TableToBeSigned(String name) {
			this.name = name;
		}
	}

	private static TablesToBeSigned instance;

	public final ArrayList<TableToBeSigned> items = new ArrayList<>();

	/** Read from the database at the first use. */
	public static synchronized TablesToBeSigned getInstance() {
		if (instance == null)
			instance = new TablesToBeSigned(Static.dataBase);
		return instance;
	}

	private TablesToBeSigned(SQLiteDatabase db) {
		Cursor c = db.rawQuery("SELECT signature_policy_table, signature_policy_column, signature_policy_signature_column"
				+ " FROM signature_policy ORDER BY _id", null);
		ArrayList<String> tables = new ArrayList<>();
		ArrayList<ArrayList<String>> columns = new ArrayList<>();
		ArrayList<String> signatureColumns = new ArrayList<>();
		while (c.moveToNext()) {
			int index = tables.indexOf(c.getString(0));
			if (index < 0) {
				tables.add(c.getString(0));
				columns.add(new ArrayList<>());
				signatureColumns.add(c.getString(2));
				index = tables.size() - 1;
			}
			columns.get(index).add(c.getString(1));
		}
		c.close();

		for (int t = 0; t < tables.size(); t++) {
			TableToBeSigned table = new TableToBeSigned(tables.get(t));
			table.signatureColumn = signatureColumns.get(t);
			TableInfo info = new TableInfo(table.name);
			ArrayList<TableToBeSigned.Field> fields = new ArrayList<>();
			for (String col : columns.get(t)) {
				// a policy column the table does not have (documenti's payment and VAT columns,
				// which payments_doc and vat_doc hold in this schema) is not signed
				if (info.getColType(col) == null)
					continue;
				int type = dataType(info.getColType(col));
				fields.add(new TableToBeSigned.Field(col, type, defaultValue(type, info.getColDefaultValue(col))));
			}
			table.columns = fields.toArray(new TableToBeSigned.Field[0]);

			Cursor l = db.rawQuery("SELECT signature_policy_links_linked_table, signature_policy_links_column"
					+ " FROM signature_policy_links WHERE signature_policy_links_table = ? ORDER BY _id", new String[]{table.name});
			ArrayList<TableToBeSigned.JoinTable> joins = new ArrayList<>();
			while (l.moveToNext())
				joins.add(new TableToBeSigned.JoinTable(l.getString(0), l.getString(1)));
			l.close();
			table.joinTables = joins.isEmpty() ? null : joins.toArray(new TableToBeSigned.JoinTable[0]);
			items.add(table);
		}
	}

	/** SQLite's type affinity: INT.. integer, REAL/FLOA/DOUB real, anything else text. */
	static int dataType(String sqlType) {
		String t = sqlType == null ? "" : sqlType.toUpperCase();
		if (t.contains("INT"))
			return DATA_TYPE_INTEGER;
		if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB") || t.contains("NUMERIC"))
			return DATA_TYPE_REAL;
		return DATA_TYPE_TEXT;
	}

	static Object defaultValue(int dataType, String sqlDefault) {
		String s = sqlDefault;
		if (s != null && s.length() >= 2 && s.startsWith("'") && s.endsWith("'"))
			s = s.substring(1, s.length() - 1);
		if (s != null && s.equalsIgnoreCase("NULL"))
			s = null;
		try {
			switch (dataType) {
				case DATA_TYPE_INTEGER:
					return s == null ? 0L : (long) Double.parseDouble(s);
				case DATA_TYPE_REAL:
					return s == null ? 0d : Double.parseDouble(s);
				default:
					return s == null ? "" : s;
			}
		} catch (NumberFormatException e) {
			return dataType == DATA_TYPE_INTEGER ? (Object) 0L : (Object) 0d;
		}
	}

	public TableToBeSigned getTable(String name) {
		for (TableToBeSigned t : items)
			if (t.name.equals(name))
				return t;
		return null;
	}
}
