/*
 * Records a message id in ws_messages. It returns true only for a positive row id, since
 * SQLiteDatabase.insert yields -1 on failure.
 */
package com.ixvibex.pos.wsClient;

import android.content.ContentValues;

import com.ixvibex.pos.PosApplication;

public class WSMessages {

	public static boolean insert(long id){

		ContentValues vals = new ContentValues();
		vals.put("_id", id);
		
		return PosApplication.getInstance().getDBata().getWritableDatabase().insert("ws_messages", null, vals) > 0;
	}

}
