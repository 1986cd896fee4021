/*
 * Inserts one row into the messages table whose title and message are msgNameId with a prefix, so
 * id 5 yields msg_title_5 and msg_msg_5.
 */
package com.ixvibex.pos.utils.message;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class Messages {
	
	public static void add(SQLiteDatabase db, String msgNameId) {

		ContentValues val = new ContentValues();
		val.put("mes_title", "msg_title_"+msgNameId);
		val.put("mes_message", "msg_msg_"+msgNameId);
		db.insert("messages", null, val);
		val.clear();
	}

}
