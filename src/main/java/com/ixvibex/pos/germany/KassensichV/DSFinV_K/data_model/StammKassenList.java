/*
 * Keeps one ZList of rows per Z_KASSE_ID for tables whose rows belong to a cash register. A read
 * either fills one register's list or, when the id is null, queries each distinct id from
 * Stamm_Kassen and fills the lists in turn. saveToDB writes every list. The template instance
 * given to the constructor supplies the table name for deletes and seeds each new ZList.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class StammKassenList<T extends ZchildWithSignature>  {

	/**
	 * The map is a LinkedHashMap, so it keeps the order in which ids were read or added.
	 * Stamm.saveToDB and saveClosureSnapshot use the first entry.
	 */
	HashMap<String, ZList<T>> map;
	T stammType;
	
	public StammKassenList(T stammType) {
		super();
		this.stammType=stammType;
		map = new LinkedHashMap<String, ZList<T>>();
	}

	public void readFromDB(SQLiteDatabase db, Class<T> c, String condition) {
		ArrayList<String> z_kasse_ids = new ArrayList<String> ();
		SQLiteDatabase databaseIn = KassensichData.getInstance().getReadableDatabase();
		// Ids always come from Stamm_Kassen, whatever T is, newest _id first, so a null id reads
		// the lists in that order.
		Cursor cursor = databaseIn.rawQuery("SELECT DISTINCT Z_KASSE_ID FROM ".concat(new StammKassen().getTableName()).concat(" ORDER by _id DESC"), null);
        while (cursor.moveToNext()) {
        	String currentZKasseNr = cursor.getString(0);
        	z_kasse_ids.add(currentZKasseNr);
        }
        cursor.close();
        for (String z_kasse_id: z_kasse_ids)
        	readFromDB(db, c, z_kasse_id, condition);
	}
	
	/**
	 * Each read replaces that register's list, while lists for other ids already in the map stay.
	 */
	public void readFromDB(SQLiteDatabase db, Class<T> c, String z_KASSE_ID, String condition) {
		if(z_KASSE_ID==null) {
			readFromDB(db, c, condition);
			return;
		}
		ZList<T> list = new ZList<T>(stammType);
		// For id K1 and condition Z_NR IS NULL this builds Z_KASSE_ID='K1' AND Z_NR IS NULL. A
		// null condition leaves only the id filter.
		String s = "Z_KASSE_ID=".concat(DatabaseUtils.sqlEscapeString(z_KASSE_ID))
				.concat(condition!=null?" AND ".concat(condition):"");
		list.readFromDB(db, s, c);
		map.put(z_KASSE_ID, list);
	}
	
	public void deleteFromDB(SQLiteDatabase db, String s) {
		db.delete(stammType.getTableName(), s, null);
	}

	public void saveToDB(SQLiteDatabase db) {
		Iterator<Map.Entry<String, ZList<T>>> it = map.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, ZList<T>> pairs = it.next();
	        ZList<T> curList = pairs.getValue();
	        curList.saveToDB(db);
	    }
	}
	
	public ArrayList<String> getZ_KASSE_IDS() {
		ArrayList<String> ret = new ArrayList<String> ();
		Iterator<Map.Entry<String, ZList<T>>> it = map.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, ZList<T>> pairs = it.next();
	        ret.add(pairs.getKey());
	    }
	    return ret;
	}

	/**
	 * Snapshots only the first register's list. The null is cast to String to select that ZList
	 * overload.
	 */
	public void saveClosureSnapshot(String stammCondition, String stammChildrenCondition) {
		Iterator<Map.Entry<String, ZList<T>>> it = map.entrySet().iterator();
		if(it.hasNext()) {
			Map.Entry<String, ZList<T>> cur = it.next();
			cur.getValue().saveClosureSnapshot(stammCondition, stammChildrenCondition, (String)null);	
		}
	}

	public void clear() {
		map.clear();		
	}

	public void add(String z_KASSE_ID, ZList<T> list) {
		map.put(z_KASSE_ID, list);
	}
	
	public ZList<T> get(String z_KASSE_ID) {
		return map.get(z_KASSE_ID);
	}
	
	/**
	 * Returns the id of the open Stamm_Kassen row with the highest _id, or an empty string when
	 * there is no open row.
	 */
	public String getCurrentZ_Kassen_ID() {
		String ret = "";
		SQLiteDatabase databaseIn = KassensichData.getInstance().getReadableDatabase();
		Cursor cursor = databaseIn.rawQuery("SELECT DISTINCT Z_KASSE_ID FROM ".concat(new StammKassen().getTableName()+" WHERE Z_NR is null").concat(" ORDER by _id DESC LIMIT 1"), null);
		if(cursor.moveToFirst())
			ret = cursor.getString(0);
        cursor.close();
		return ret;
	}
}
