/*
 * Creates validation.db with a single table of an autoincrementing id and an integer check column.
 * onCreate runs only when the database file does not exist yet.
 */
package com.ixvibex.pos.fiscal.italy.validation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database con la tabella dello stato di validazione dell'applicazione.
 */
public class ValidationDbHelper extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "validation.db";

	public ValidationDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ValidationDB.ValidationEntry.TABLE_VALIDATION + " ("
				+ ValidationDB.ValidationEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ValidationDB.ValidationEntry.VALIDATION_CHECK + " INTEGER)");
	}

	/**
	 * Empty, and called only after DATABASE_VERSION is raised above 1, so it performs no
	 * migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
