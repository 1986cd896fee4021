package com.ixvibex.pos.utils.log;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LogPolicyItem {
	
	public String tableName ;
	public String primaryKeyField ;
	public String[] identifierFields ;
	public String[] significantFields ;

	public LogPolicyItem(SQLiteDatabase db, String tableName, String primaryKeyField, 
			String[] identifierFields, 	String[] significantFields) {
		this.tableName = tableName ;
		this.primaryKeyField = primaryKeyField ;
		this.identifierFields = identifierFields ;
		this.significantFields = significantFields ;
		
		// all fields
		if(significantFields == null)
		{
			String confFieldNames = "Pragma table_info (" + tableName + ")";
			Cursor confCur = db.rawQuery(confFieldNames, null);
			// A table that doesn't exist gives zero rows, so significantFields stays null.
			if(confCur.getCount() > 0)
			{
				this.significantFields = new String[confCur.getCount()];

				int i = 0 ;
				while (confCur.moveToNext() ) {
					// Column 1 of a table_info row holds the column name. For example, columns _id
					// and name give {"_id", "name"}.
					this.significantFields[i++] = confCur.getString(1);
				}
				confCur.close();
			}
		}
	}
}
