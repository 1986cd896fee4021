/*
 * Copies every row of the tavolo table into a serializable list and writes it back. The
 * constructor builds one SerialTableItem per row. toDB deletes all rows and reinserts the held
 * items with their captured _id values inside one transaction.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialTable implements Serializable {
	
    private static final long serialVersionUID = 1L;

	ArrayList<SerialTableItem> items;
	
	public SerialTable() {
		items = new ArrayList<SerialTableItem>();
		
		Cursor cursor = Static.dataBase.query("tavolo", new String[] {},
				null, null, null, null, null, null);
		// An empty table skips the loop, so items stays empty and toDB only clears the table.
		if (cursor.moveToFirst()) {
			do {
				SerialTableItem ci = new SerialTableItem(cursor);
				items.add(ci);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	public void toDB() {
		
		ContentValues cv = new ContentValues(); 
			
		try {
	        Static.dataBase.beginTransaction();

			// The delete is part of the transaction, so a failing insertOrThrow rolls it back
			// along with any rows already inserted.
			Static.dataBase.execSQL("DELETE FROM tavolo");
	        
	        for (int i=0; i<items.size(); i++) {
	        	SerialTableItem ci = items.get(i);

	        	cv.put("_id", ci.id); 
	        	cv.put("table_descr", ci.descr);
	        	cv.put("table_room", ci.room_id); 
	        	cv.put("table_locked", ci.locked);
	        	cv.put("table_split", ci.split);
	        	cv.put("table_seats", ci.seats);
	        	 
				Static.dataBase.insertOrThrow("tavolo", null, cv);

	        	// cv is reused for every row, so it is emptied after each insert.
	        	cv.clear();
	        }

	        Static.dataBase.setTransactionSuccessful();
	    } finally {
	    	Static.dataBase.endTransaction();
	    }
	}
	
	class SerialTableItem implements Serializable {
		
	    private static final long serialVersionUID = 1L;
		int id;
		String descr;
		int room_id;
		int locked, split, seats;

		/**
		 * Columns are looked up by name, which works because the query selects all of them.
		 */
		SerialTableItem(Cursor cursor) {
			id = cursor.getInt(cursor.getColumnIndex("_id")); 
			descr = cursor.getString(cursor.getColumnIndex("table_descr")); 
			room_id = cursor.getInt(cursor.getColumnIndex("table_room")); 
			locked = cursor.getInt(cursor.getColumnIndex("table_locked")); 
			split = cursor.getInt(cursor.getColumnIndex("table_split")); 
			seats = cursor.getInt(cursor.getColumnIndex("table_seats"));
		}
	}
}
