package com.ixvibex.pos.utils.db;

import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.utils.Static;

import java.util.HashMap;

public class TableInfo {
	HashMap<String, Tinfo> m = new HashMap<>();
	class Tinfo {
		String defaultValue, type;

		Tinfo(String type, String defaultValue) {
			this.type = type;
			this.defaultValue = defaultValue;
		}
	}

	public TableInfo(String tableName) {
		Cursor cursor = Static.dataBase.rawQuery("PRAGMA table_info(" + tableName + ");", null);
		// loop to get column names, types & default values
		while (cursor.moveToNext()) {
			String col = cursor.getString(cursor.getColumnIndex("name"));
			m.put(col, new Tinfo(cursor.getString(cursor.getColumnIndex("type")), cursor.getString(cursor.getColumnIndex("dflt_value"))));
		}
		cursor.close();
	}
	
	public boolean exists() {
		return !m.isEmpty();
	}
	
	/**
	 * If several columns end with the suffix, the one returned depends on HashMap iteration order;
	 * the same holds for the two methods below.
	 */
	public String getColTimestamp() {
		for(String colName : m.keySet())
			if(colName.endsWith("_timestamp"))
				return colName;
		return null;
	}

	public String getColSignature() {
		for(String colName : m.keySet())
			if(colName.endsWith("_signature"))
				return colName;
		return null;
	}

	public String getColChiusuraId() {
		for(String colName : m.keySet())
			if(colName.endsWith("_chiusura_id"))
				return colName;
		return null;
	}

	/**
	 * Logs and returns null for an unknown column.
	 */
	public String getColType(String colName) {
		Tinfo tinfo = m.get(colName);
		if (tinfo == null) {
			Log.e("", "cant find " + colName);
			return null;
		}
		return tinfo.type;
	}

	/**
	 * Also returns null for a column declared without a default, so null alone does not tell the
	 * two cases apart.
	 */
	public String getColDefaultValue(String colName) {
		Tinfo tinfo = m.get(colName);
		if (tinfo == null) {
			Log.e("", "cant find " + colName);
			return null;
		}
		return tinfo.defaultValue;
	}
	
}
