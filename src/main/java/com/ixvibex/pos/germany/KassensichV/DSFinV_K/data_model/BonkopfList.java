/*
 * Builds, during construction, a map from BON_ID to a fully loaded Bon for every header row
 * matching the given Z_NR and Z_KASSE_ID.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;

import java.util.HashMap;

public class BonkopfList extends HashMap<String, Bon> {
    public BonkopfList(String zNr, String zKasseId) {
        // get all Bon_ID for the given zKasseId and zNr
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        // Only Beleg and AVSachbezug headers are taken. ORDER BY fixes the load order, but HashMap
        // iteration does not keep that order.
        Cursor cursor = db.rawQuery(
                "select distinct BON_ID from bonkopf where Z_NR=? AND Z_KASSE_ID=? AND (BON_TYP='Beleg' OR BON_TYP='AVSachbezug') ORDER BY BON_ID",
                new String[] { zNr, zKasseId });
        while(cursor.moveToNext()) {
            String bonId = cursor.getString(0);
            Bon bon = new Bon();
            bon.readFromDB(bonId);
            put(bonId, bon);
        }
        cursor.close();
    }
}
