/*
 * Seeds the vat_group table with thirteen rows, indexes 1 to 13, by filling one ContentValues,
 * inserting it and clearing it for the next row. Indexes 1 to 4 carry the values 2200, 1000, 400
 * and 500 with no descriptor. Index 5 has value 0 and no descriptor. Indexes 6 to 12 have value 0
 * with descriptors N1 to N7. Index 13 has value 0 with descriptor VENTILAZIONE.
 */
package com.ixvibex.pos.italy.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.utils.db.DBData;

public class DBData_C extends DBData {

    @Override
    protected void insert_vats(SQLiteDatabase db) {
        ContentValues vals = new ContentValues();

        vals.put("vat_group_index", 1);
        vals.put("vat_group_vatvalue", 2200);
        db.insert("vat_group", null, vals);
        // Clearing after each insert keeps each row to the keys put for it; without it, a row with
        // no descriptor added after index 6 would inherit the previous row's descriptor.
        vals.clear();
        vals.put("vat_group_index", 2);
        vals.put("vat_group_vatvalue", 1000);
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 3);
        vals.put("vat_group_vatvalue", 400);
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 4);
        vals.put("vat_group_vatvalue", 500);
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 5);
        vals.put("vat_group_vatvalue", 0);
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 6);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N1");
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 7);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N2");
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 8);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N3");
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 9);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N4");
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 10);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N5");
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 11);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N6");
        db.insert("vat_group", null, vals);
        vals.clear();
        vals.put("vat_group_index", 12);
        vals.put("vat_group_vatvalue", 0);
        vals.put("vat_group_vatdescriptor", "N7");
        db.insert("vat_group", null, vals);
        vals.clear();

		// The last row; its descriptor is the only one outside the N series.
		vals.put("vat_group_index", 13);
        vals.put("vat_group_vatvalue", 0);
		vals.put("vat_group_vatdescriptor", "VENTILAZIONE");
		db.insert("vat_group", null, vals);
		vals.clear();
    }
}
