/*
 * Snapshots the preference rows of one group into a serializable list and writes such a list back.
 * The constructor reads every row whose preference_group matches
 * PosPreferences.PREFERENCE_GROUP_POS through Static.dataBase and builds one SerialPreferenceItem
 * per row. toDB later deletes that same group and reinserts the held items in one transaction.
 * Rows of other groups are neither read nor touched, so a restore replaces only this group.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialPreferences implements Serializable {
	
    private static final long serialVersionUID = 1L;

	ArrayList<SerialPreferenceItem> items;
	
	public SerialPreferences() {
		items = new ArrayList<SerialPreferenceItem>();
		
		Cursor cursor; 
	    // The empty column array makes the query select every column, which the item constructor
	    // needs because it looks up each column by name.
	    cursor = Static.dataBase.query("preference", new String[] {},
				"preference_group='" + PosPreferences.PREFERENCE_GROUP_POS + "'",
				null, null, null, null);
		
		// Rows are read in cursor order; an empty group leaves the list empty, and toDB then only
		// clears the group.
		while (cursor.moveToNext()) {
	        SerialPreferenceItem ci = new SerialPreferenceItem(cursor);
	        items.add(ci);
	    }
		cursor.close();
	}
	
	public void toDB() {
		
		ContentValues cv = new ContentValues(); 
			
		try {
	        Static.dataBase.beginTransaction();

			// The delete runs first and inside the transaction, so the reinserted _id values do
			// not meet the old rows of this group, and a failing insert rolls the delete back with
			// it.
			Static.dataBase.execSQL("DELETE FROM preference where preference_group='" + PosPreferences.PREFERENCE_GROUP_POS + "'");
	        
	        for (int i=0; i<items.size(); i++) {
	        	SerialPreferenceItem ci = items.get(i);
				cv.put("_id", ci._id); 
				cv.put("preference_name", ci.preference_name); 
				cv.put("preference_type", ci.preference_type);
				cv.put("preference_integer", ci.preference_integer); 
				cv.put("preference_string", ci.preference_string); 
				cv.put("preference_float", ci.preference_float);
				cv.put("preference_group", ci.preference_group);
				cv.put("preference_integer_range_min", ci.preference_integer_range_min); 
				cv.put("preference_integer_range_max", ci.preference_integer_range_max); 
				cv.put("preference_float_range_min", ci.preference_float_range_min);
				cv.put("preference_float_range_max", ci.preference_float_range_max);
				cv.put("preference_modifiable", ci.preference_modifiable);

				// insertOrThrow raises an exception on a failed insert, which skips
				// setTransactionSuccessful so that endTransaction rolls back.
				Static.dataBase.insertOrThrow("preference", null, cv);

	        	// One ContentValues is reused for every row, so it is emptied after each insert.
	        	cv.clear();
	        }

	        Static.dataBase.setTransactionSuccessful();
	    } finally {
	    	Static.dataBase.endTransaction();
	    }
	}
	
	class SerialPreferenceItem implements Serializable {
		
	    private static final long serialVersionUID = 1L;
		/**
		 * These initialisers only hold until the cursor constructor overwrites every field.
		 */
		int _id = 0;
		int preference_type = 1;
	    int preference_integer = 0;			// Current integer value
	    int preference_integer_range_min = 0;// Min value
	    int preference_integer_range_max = 0;// Max value
	    float preference_float = 0;				// Current float value
	    float preference_float_range_min = 0;// Min value
	    float preference_float_range_max = 0;// Max value
	    String preference_group = "pos";        // Preference group, default is "pos"
	    String preference_string = "";
	    int preference_modifiable = 1;
	    String preference_name = ""; 
	    
		SerialPreferenceItem(Cursor cur) {
			_id = cur.getInt(cur.getColumnIndex("_id")); 
			preference_type = cur.getInt(cur.getColumnIndex("preference_type"));
			preference_integer = cur.getInt(cur.getColumnIndex("preference_integer"));			
			preference_integer_range_min = cur.getInt(cur.getColumnIndex("preference_integer_range_min"));
			preference_integer_range_max = cur.getInt(cur.getColumnIndex("preference_integer_range_max"));
			preference_float = cur.getFloat(cur.getColumnIndex("preference_float"));				
			preference_float_range_min = cur.getFloat(cur.getColumnIndex("preference_float_range_min"));
			preference_float_range_max = cur.getFloat(cur.getColumnIndex("preference_float_range_max"));
			preference_group = cur.getString(cur.getColumnIndex("preference_group"));
			preference_string = cur.getString(cur.getColumnIndex("preference_string"));
			preference_modifiable = cur.getInt(cur.getColumnIndex("preference_modifiable"));
			preference_name = cur.getString(cur.getColumnIndex("preference_name")); 

		}
	}
}
