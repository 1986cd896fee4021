/*
 * Holds which kind of document, none, fiscal or non-fiscal, is issued when a fidelity card is
 * loaded and when it is unloaded. The values are read from and written to the local config table.
 * The defaults are non-fiscal for load and fiscal for unload.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class FidelityConfig {

    public int loadDocType;
    public int unloadDocType;

    public static final int FIDELITY_DOC_TYPE_NONE = 0;
    public static final int FIDELITY_DOC_TYPE_FISCAL = 1;
    public static final int FIDELITY_DOC_TYPE_NON_FISCAL = 2;

    public FidelityConfig()
    {
        loadDocType = FIDELITY_DOC_TYPE_NON_FISCAL;
        unloadDocType = FIDELITY_DOC_TYPE_FISCAL;
    }

    public boolean loadFromDB(final Activity activity)
    {
        Cursor cursor = Static.dataBase.query("config",
                new String[] {
                        "config_fidelity_load_doc_type",
                        "config_fidelity_unload_doc_type"
                },
                null, null, null, null, null);
        // Only the first config row is read; with no row, the constructor defaults stay in place.
        if (cursor.moveToFirst()) {
            loadDocType = cursor.getInt(0);
            unloadDocType = cursor.getInt(1);
        }
        cursor.close();
        return true;
    }

    /**
     * Updates the config row, inserting one if the table has none; the return value is always true.
     */
    public boolean saveToDB(final Activity activity)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put("config_fidelity_load_doc_type", this.loadDocType);
        initialValues.put("config_fidelity_unload_doc_type", this.unloadDocType);

        // The update has no where clause, so it changes every config row. A count of zero means
        // the table is empty, so one row is inserted instead.
        if (Static.dataBase.update("config", initialValues, null, null) == 0) {
            Static.dataBase.insert("config", null, initialValues);
        }
        initialValues.clear();

        return true;
    }

}
