/*
 * Reads and writes the "acconti" table through the shared Static.dataBase connection. Inserts and
 * the two flag updates go through private helpers that each run one statement inside its own
 * transaction. getList queries the rows of one client that are neither used nor cancelled and maps
 * each row to an AccontiObj. These methods never delete a row; they set the used or cancelled flag
 * to 1, and getList filters both flags out, so a marked row drops out of later lists.
 */
package com.ixvibex.pos.frontend.acconti;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class AccontiDB {

    /**
     * Returns the new row id; insertOrThrow raises SQLException on failure, and the exception
     * passes out after the transaction is ended.
     */
    public static long insertAccontoClientRecord(ContentValues newValues) {
        return AccontiDB.insert(newValues);
    }

    /**
     * Returns how many rows were updated, 0 when no row has that _id.
     */
    public static long setAccontoUtilizzato(long rowId) {
        ContentValues cv = new ContentValues();
        cv.put("acconti_utilizzato", 1);
        return AccontiDB.update(cv, BaseColumns._ID + "=" + rowId, null);
    }

    /**
     * Marks every row whose progressive document string matches; the value is bound as an
     * argument, and a null becomes the text "null".
     */
    public static long setAccontoCancellato(String progressivoDoc) {
        ContentValues cv = new ContentValues();
        cv.put("acconti_cancellato", 1);
        return AccontiDB.update(cv, "acconti_progressivo_doc=?", new String[]{String.valueOf(progressivoDoc)});
    }

    /**
     * setTransactionSuccessful is reached only after a successful insert, so endTransaction in the
     * finally block commits in that case and rolls back on an exception.
     */
    private static long insert(ContentValues newValues) {
        long l = -1;
        final SQLiteDatabase db = Static.dataBase;
        try {
            db.beginTransaction();
            String t = "acconti";
            l = db.insertOrThrow(t, null, newValues);
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        return l;
    }

    /**
     * Same transaction pattern as insert; returns the number of affected rows.
     */
    private static long update(ContentValues newValues, String where, String[] whereArgs) {
        long l = -1;
        final SQLiteDatabase db = Static.dataBase;
        try {
            db.beginTransaction();
            String t = "acconti";
            l = db.update(t, newValues, where, whereArgs);
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        return l;
    }

    /**
     * An accontoOrincassa of -1 selects rows with acconti_tipo 1 and any other value selects 0; a
     * non-null accontoOnItem further limits the rows to those whose acconti_vat equals that item's
     * VAT value.
     */
    public static ArrayList<AccontiObj> getList(long clientId, int accontoOrincassa, POSBillItem accontoOnItem) {

        String where = "acconti_cliente" + "=" + clientId +
                " AND " + "acconti_tipo" + " = " + (accontoOrincassa == -1 ? 1 : 0) +
                " AND " + "acconti_utilizzato" + " = 0" +
                " AND " + "acconti_cancellato" + " = 0";

        if (accontoOnItem != null)
            where += " AND " + "acconti_vat" + " = " + accontoOnItem.itemVATValue;

        // An empty column array makes SQLite select every column, which the getColumnIndexOrThrow
        // calls below rely on.
        String[] projection = {};

        Cursor cursor = Static.dataBase.query("acconti", projection,
                where, null, null, null, null);

        ArrayList<AccontiObj> accontiObjArrayList = new ArrayList<AccontiObj>();

        while (cursor.moveToNext()) {

            AccontiObj accontiObj = new AccontiObj();

            accontiObj.id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
            accontiObj.client = cursor.getLong(cursor.getColumnIndexOrThrow("acconti_cliente"));
            accontiObj.productId = cursor.getLong(cursor.getColumnIndexOrThrow("acconti_prodotto"));
            accontiObj.productName = cursor.getString(cursor.getColumnIndexOrThrow("acconti_prodotto_nome"));
            accontiObj.categoryId = cursor.getLong(cursor.getColumnIndexOrThrow("acconti_categoria"));
            accontiObj.categoryName = cursor.getString(cursor.getColumnIndexOrThrow("acconti_categoria_nome"));
            accontiObj.amount = cursor.getFloat(cursor.getColumnIndexOrThrow("acconti_importo"));
            accontiObj.total = cursor.getFloat(cursor.getColumnIndexOrThrow("acconti_totale"));
            accontiObj.type = cursor.getInt(cursor.getColumnIndexOrThrow("acconti_tipo"));
            // Any non-zero flag value counts as true, for deleted here and for used on the next
            // line.
            accontiObj.deleted = (cursor.getInt(cursor.getColumnIndexOrThrow("acconti_cancellato")) == 0) ? false : true;
            accontiObj.used = (cursor.getInt(cursor.getColumnIndexOrThrow("acconti_utilizzato")) == 0) ? false : true;
            accontiObj.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("acconti_timestamp"));
            accontiObj.vat = cursor.getFloat(cursor.getColumnIndexOrThrow("acconti_vat"));
            accontiObj.progressivoDoc = cursor.getString(cursor.getColumnIndexOrThrow("acconti_progressivo_doc"));

            accontiObjArrayList.add(accontiObj);
        }
        cursor.close();

        return accontiObjArrayList;
    }
}
