/*
 * Adds DSFinV_K-specific steps to database creation and upgrade. onCreate seeds the
 * external-storage preference row as 0 and adds the operator delete-permission column.
 * hookUpdateDB may reset the two DSFinV_K preferences, may queue a one-shot file-clean request,
 * recreates the vendor table, adds the same column, and rewrites refund documents paid with the
 * third payment field.
 */
package com.ixvibex.pos.germany.utils.db;

import static com.ixvibex.pos.germany.utils.Preference.PosPreference_C.PREF_DSFinV_K_EXTERNAL_STORAGE;
import static com.ixvibex.pos.germany.utils.Preference.PosPreference_C.PREF_DSFinV_K_TRAINING_MODE;
import static com.ixvibex.pos.germany.utils.Preference.PosPreference_C.PREF_GROUP_DSFinV_K;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.utils.Preference.CleanKassensichvFileRequest;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

public class DBData_C extends DBData {

    @Override
    protected void hookUpdateDB(SQLiteDatabase db, int oldVersion) {
        DBData.DBWrapper sdb = new DBData.DBWrapper(db);

        // Only installs whose recent version code is at or below this value get training mode and
        // external storage forced back to 0.
        if(DBUtils.getRecentAppVersionCode() <= 409087000) {
            PosPreferences.Pref.setInteger(PREF_GROUP_DSFinV_K, PREF_DSFinV_K_TRAINING_MODE, 0);
            PosPreferences.Pref.setInteger(PREF_GROUP_DSFinV_K, PREF_DSFinV_K_EXTERNAL_STORAGE, 0);
        }

        // Upgrades from schema version 675 or older leave a pending CleanKassensichvFileRequest,
        // which one later getInstance() call consumes.
        if(oldVersion <= 675)
            CleanKassensichvFileRequest.create();

        // update vendor
        DBUtils.reCreateTableVendor(db);

        // This runs on every upgrade. Repeated runs hit the already-existing-column case, which
        // the wrapper only logs.
        addNewColumn(sdb, "operator", "operator_delete_item_permission", "INTEGER DEFAULT 0");

        correctRefundBillPaidByCredit(sdb);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);

        DBData.DBWrapper sdb = new DBData.DBWrapper(db);

        ContentValues cv = new ContentValues();

        cv.put("preference_name", PREF_DSFinV_K_EXTERNAL_STORAGE);
        cv.put("preference_modifiable", 0);
        cv.put("preference_type", 2);
        cv.put("preference_group", PREF_GROUP_DSFinV_K);
        // Type 2 with integer 0 starts new databases on internal storage, so blockDeviceExists and
        // mountKassensichMedia take their preference-0 branches.
        cv.put("preference_integer", 0);

        db.insert("preference", null, cv);

        cv.clear();

        addNewColumn(sdb, "operator", "operator_delete_item_permission", "INTEGER DEFAULT 0");
    }

    /**
     * Adds the column; the wrapper only logs the error when the column is already there.
     */
    private void addNewColumn(DBData.DBWrapper db, String table, String column, String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    /**
     * Ids are collected before the UPDATE because after negation the "doc_pagamento3 > 0" filter
     * would no longer find those rows. Every collected row is re-signed afterwards, even when
     * newVersion is false and nothing was changed. For example, a doc_type 6 row holding 12.50
     * becomes -12.50 and then gets a new signature string.
     */
    private void correctRefundBillPaidByCredit(DBData.DBWrapper db) {
        boolean newVersion = Utils.isNewVersionUpgradeFromVersionRelease();

        List<Long> itemIds = new ArrayList<>();

        // Get items
        Cursor c = Static.getDataBase().rawQuery( "SELECT _id FROM documenti" +
                " WHERE doc_type = 6" +
                " AND doc_pagamento3 > 0 ", null );

        while (c.moveToNext()) {
            itemIds.add( c.getLong( 0 ) );
        }
        c.close();

        if(newVersion) {
            //correct doc_pagamento3
            db.execSQL("UPDATE documenti" +
                    " SET doc_pagamento3 = (doc_pagamento3 * -1)" +
                    " WHERE doc_type = 6" +
                    " AND doc_pagamento3 > 0 ");
        }

        // update items
        for( Long id: itemIds){
            Sig.updateSigString( "documenti" , id );
        }
    }

}
