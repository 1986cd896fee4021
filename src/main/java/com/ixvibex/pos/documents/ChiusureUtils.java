/*
 * Reads closing reports back from the chiusure table, where one report is stored as many rows
 * sharing a chiusura_index, one row per text line. Both loaders LEFT JOIN operator to get
 * operator_name. They fold consecutive rows with the same index into one Chiusura, taking its
 * header fields from the first row and adding every row's chiusura_row to rowsList. loadChiusure
 * also attaches the ids of documenti rows whose doc_chiusura_id equals each report's index. Each
 * cursor is closed before the method returns.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class ChiusureUtils {
	/**
	 * Loads the closing report with the given index
	 * @throws Exception 
	 */
	public static Chiusura loadChiusura(int chiusuraIndex)
			throws Exception {
		// Stays null when no row matches, and that null is what the caller receives.
		Chiusura chiusura = null;
		// Ordering by chiusure._id returns the lines in insertion order, which is the order add
		// wrote them.
		String q = "SELECT chiusure.*, operator_name" +
				" FROM chiusure" +
					" LEFT JOIN operator" +
						" ON " + 
							"chiusure"
								+ "." + "chiusura_operator_id" + " = "
							+ "operator._id" +
				" WHERE " + "chiusura_index"
						+ " = " + chiusuraIndex
				+ " ORDER BY " + "chiusure"
					+ "." + "_id";				

		Cursor c = Static.dataBase.rawQuery((q), null);
		if (c.getCount() > 0) {
			// Only the first row fills the header fields. Every row, including the first, adds its
			// text line below.
			boolean firstRow = true;
			while(c.moveToNext()) {
				if(firstRow) {
					firstRow = false;
					chiusura = new Chiusura();
					chiusura.id = c.getInt(c.getColumnIndex("_id"));
					chiusura.index = c.getInt(c.getColumnIndex("chiusura_index"));
					chiusura.timestamp = c.getLong(c.getColumnIndex("chiusura_timestamp"));
					chiusura.operator_id = c.getInt(c.getColumnIndex("chiusura_operator_id"));
					chiusura.fiscal_id = c.getString(c.getColumnIndex("chiusura_fiscal_id"));
					chiusura.signature = c.getString(c.getColumnIndex("chiusura_signature"));
					chiusura.synced = c.getInt(c.getColumnIndex("chiusura_synced"));
					chiusura.cloud_synced = c.getInt(c.getColumnIndex("chiusura_cloud_synced"));
					chiusura.rowsList = new ArrayList<>();
					chiusura.operatorName = c.getString(c.getColumnIndex("operator_name"));
				}
				String row = c.getString(c.getColumnIndex("chiusura_row"));
				chiusura.rowsList.add(row);
			}
		}
		c.close();
		return chiusura;
	}

	/**
	 * where is a raw SQL fragment, and null or empty matches every row through 1=1. limit counts
	 * joined text rows, not reports, so a limit can cut a report's lines short. Grouping only
	 * joins rows of one index that arrive next to each other, so orderBy should keep them
	 * together; otherwise a report is split into several Chiusura objects.
	 */
	public static ArrayList<Chiusura> loadChiusure(Context context, String where, String orderBy, String limit) {
		ArrayList<Chiusura> chiusure = new ArrayList<>();
		Chiusura chiusura = null;
		// Starts at -1 so that the first row read opens a new report.
		int last_chiusura_index = -1;

		String q = "SELECT chiusure.*, operator_name" +
				" FROM chiusure" +
				" LEFT JOIN operator" +
				" ON " +
				"chiusure"
				+ "." + "chiusura_operator_id" + " = "
				+ "operator._id" +
				" WHERE ";
		if (where != null && where.length() > 0)
			q += where;
		else
			q += " 1=1 ";
		if (orderBy != null)
			q = q.concat(" ORDER BY " + orderBy);
		if (limit != null)
			q = q.concat(" LIMIT " + limit);

		Cursor c = Static.dataBase.rawQuery((q), null);
		if (c.getCount() > 0) {
			while(c.moveToNext()) {
				int new_chiusura_index = c.getInt(c.getColumnIndex("chiusura_index"));
				if(last_chiusura_index != new_chiusura_index) {
					last_chiusura_index = new_chiusura_index;
					// A new index means the previous report is complete, so it is added before a
					// new one starts.
					if(chiusura != null)
						chiusure.add(chiusura);
					chiusura = new Chiusura();
					chiusura.id = c.getInt(c.getColumnIndex("_id"));
					chiusura.index = c.getInt(c.getColumnIndex("chiusura_index"));
					chiusura.timestamp = c.getLong(c.getColumnIndex("chiusura_timestamp"));
					chiusura.operator_id = c.getInt(c.getColumnIndex("chiusura_operator_id"));
					chiusura.fiscal_id = c.getString(c.getColumnIndex("chiusura_fiscal_id"));
					chiusura.signature = c.getString(c.getColumnIndex("chiusura_signature"));
					chiusura.synced = c.getInt(c.getColumnIndex("chiusura_synced"));
					chiusura.cloud_synced = c.getInt(c.getColumnIndex("chiusura_cloud_synced"));
					chiusura.rowsList = new ArrayList<>();
					chiusura.operatorName = c.getString(c.getColumnIndex("operator_name"));
					// Passes the report index, not its row id, to loadClosedDocumentsId, and runs
					// one extra query per report.
					chiusura.closedDocumentsId = loadClosedDocumentsId(chiusura.index);
				}
				// This guard covers a first row whose index equals the -1 starting value, which
				// leaves chiusura null.
				if(chiusura != null) {
					String row = c.getString(c.getColumnIndex("chiusura_row"));
					chiusura.rowsList.add(row);
				}
			}
			// The last report is never followed by an index change, so it is added here after the
			// loop.
			if(chiusura != null)
				chiusure.add(chiusura);
		}
		c.close();
		return chiusure;
	}

	/**
	 * Returns the documenti ids whose doc_chiusura_id equals the argument, in ascending order; the
	 * list is empty when none match. The only caller passes a chiusura index.
	 */
	private static ArrayList<Integer> loadClosedDocumentsId(int chiusuraId) {
		String q = "SELECT " +
				"" + "documenti" + ". " + "_id" +
				" FROM " + "documenti" +
				" WHERE " + "doc_chiusura_id" + "=" + chiusuraId +
				" ORDER BY " + "_id";

		Cursor c = Static.dataBase.rawQuery((q), null);
		ArrayList<Integer> ids = new ArrayList<>();
		while(c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("_id"));
			ids.add(id);
		}
		c.close();
		return ids;
	}
}
