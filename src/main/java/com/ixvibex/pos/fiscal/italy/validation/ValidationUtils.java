package com.ixvibex.pos.fiscal.italy.validation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ValidationUtils {
    public static boolean readValidation(Context context) {

        ValidationDbHelper dbHelper = new ValidationDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = {
                ValidationDB.ValidationEntry.VALIDATION_CHECK
        };

// How you want the results sorted in the resulting Cursor
        String sortOrder =
                ValidationDB.ValidationEntry._ID + " DESC";

        Cursor cursor = db.query(
                ValidationDB.ValidationEntry.TABLE_VALIDATION,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        // An empty table leaves the app reported as not valid.
        boolean hasEntry = cursor.moveToFirst();

        // prendo il valore dell'ultimo record presente in tabella
        // -> si sottintende sia quello del valore di validazione attualmente memorizzato per l'applicazione
        boolean isAppValid = false;
        if (hasEntry) {
            int validationCheck = cursor.getInt(0);
            isAppValid = validationCheck == 0 ? false : true;
        }
        cursor.close();

        return isAppValid;
    }

    /**
     * @param value   determines whether to store a 'valid' or an 'invalid' status
     */
    public static boolean writeValidation(Context context, boolean value) {

        ValidationDbHelper dbHelper = new ValidationDbHelper(context);
        // insert works through the handle returned by getReadableDatabase, which is usually
        // writable too. The table only grows, since every call adds a new row.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // create values for 'insert'
        ContentValues values = new ContentValues();
        values.put(ValidationDB.ValidationEntry.VALIDATION_CHECK, value ? 1 : 0);

        // insert the row
        long newRowId = db.insert(ValidationDB.ValidationEntry.TABLE_VALIDATION, null, values);

        // SQLite insert returns -1 on failure, so any positive row id means the write succeeded.
        return newRowId > 0;
    }
}
