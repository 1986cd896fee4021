/*
 * Reads and writes the buoni_monouso table through the shared Static.dataBase. Records are
 * inserted, marked used by row id, or marked cancelled by their progressive document string.
 * getList returns a client's records that are neither used nor cancelled, optionally narrowed to
 * one VAT rate. Each write runs in its own transaction and returns the new row id or the number of
 * rows changed.
 */
package com.ixvibex.pos.frontend.buono_monouso;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class BuonoMonousoDB {

    /**
     * Returns the new row id; insertOrThrow throws on failure, and the exception leaves this
     * method after the transaction is rolled back.
     */
    public static long insertBuonoClientRecord(ContentValues values) {
        return insert(values);
    }

    /**
     * Returns the number of rows changed, which is 0 if no row has that id.
     */
    public static long setBuonoUtilizzato(long itemId) {
        ContentValues values = new ContentValues();
        values.put("buoni_monouso_utilizzato", 1);
        return update(values, "_id=" + itemId, null);
    }

    /**
     * Every row sharing that progressive string is flagged, since the match is not limited to one
     * row.
     */
    public static long setBuonoCancellato(String buonoProgressivo) {
        ContentValues values = new ContentValues();
        values.put("buoni_monouso_cancellato", 1);
        return update(values, "buoni_monouso_progressivo_doc=?", new String[]{buonoProgressivo});
    }

    /**
     * setTransactionSuccessful is reached only if the insert did not throw, so the finally block
     * commits on success and rolls back otherwise.
     */
    private static long insert(ContentValues values) {
        long id = 0;
        SQLiteDatabase db = Static.dataBase;
        try {
            db.beginTransaction();
            id = db.insertOrThrow("buoni_monouso", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    private static long update(ContentValues values, String where, String[] whereArgs) {
        long id = 0;
        SQLiteDatabase db = Static.dataBase;
        try {
            db.beginTransaction();
            id = db.update("buoni_monouso", values, where, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * A null posBillItem applies no VAT filter. Otherwise the VAT column must equal 0.0 when
     * ventilazioneIva is set, or the item's VAT value when it is not, e.g. VAT 22.0 without
     * ventilazioneIva adds " AND buoni_monouso_vat = 22.0".
     */
    public static ArrayList<BuonoMonousoObj> getList(long client_id, POSBillItem posBillItem) {
        // An empty column array makes the query select all columns, which the
        // getColumnIndexOrThrow calls below rely on.
        Cursor cursor = Static.dataBase.query("buoni_monouso", new String[0], "buoni_monouso_cliente=" + client_id + " AND buoni_monouso_utilizzato = 0 AND buoni_monouso_cancellato = 0" + (posBillItem == null ? "" : " AND buoni_monouso_vat = " + (posBillItem.ventilazioneIva ? 0.0f: posBillItem.itemVATValue)), null, null,
                null, null);

        ArrayList<BuonoMonousoObj> buonoArray = new ArrayList<>();

        // getColumnIndexOrThrow throws IllegalArgumentException if any expected column is absent
        // from the table.
        while (cursor.moveToNext()) {
            BuonoMonousoObj buono = new BuonoMonousoObj();
            buono.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            buono.client = cursor.getLong(cursor.getColumnIndexOrThrow("buoni_monouso_cliente"));
            buono.productId = cursor.getLong(cursor.getColumnIndexOrThrow("buoni_monouso_prodotto"));
            buono.productName = cursor.getString(cursor.getColumnIndexOrThrow("buoni_monouso_prodotto_nome"));
            buono.categoryId = cursor.getLong(cursor.getColumnIndexOrThrow("buoni_monouso_categoria"));
            buono.categoryName = cursor.getString(cursor.getColumnIndexOrThrow("buoni_monouso_categoria_nome"));
            buono.amount = cursor.getFloat(cursor.getColumnIndexOrThrow("buoni_monouso_importo"));
            buono.total = cursor.getFloat(cursor.getColumnIndexOrThrow("buoni_monouso_totale"));
            buono.deleted = cursor.getInt(cursor.getColumnIndexOrThrow("buoni_monouso_cancellato")) != 0;
            buono.used = cursor.getInt(cursor.getColumnIndexOrThrow("buoni_monouso_utilizzato")) != 0;
            buono.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("buoni_monouso_timestamp"));
            buono.vat = cursor.getFloat(cursor.getColumnIndexOrThrow("buoni_monouso_vat"));
            buono.progressivoDoc = cursor.getString(cursor.getColumnIndexOrThrow("buoni_monouso_progressivo_doc"));

            buonoArray.add(buono);
        }
        // The cursor is closed after the loop; no matching rows gives an empty list, never null.
        cursor.close();
        return buonoArray;
    }
}
