/*
 * Closes the open period by stamping every row whose Z_NR is still NULL in each given table with
 * the Z number and creation date. In the table named by BonReferenzen, REF_Z_NR is stamped the
 * same way.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;

public class ZClosable {

	protected void setZClosed(String[] tables, String z_nr, String z_date){

		BonReferenzen bonReferenzen = new BonReferenzen();
		String referenceTableName = bonReferenzen.getTableName();

		for (String table : tables) {
			ContentValues data = new ContentValues();
			data.put("Z_NR", z_nr);
			data.put("Z_ERSTELLUNG", z_date);
			SQLiteDatabase database = KassensichData.getInstance().getWritableDatabase();
			database.update(table, data, "Z_NR IS NULL", null);

			// the reference table also keeps the Z number of the referenced receipt
			if (table.equals(referenceTableName)){
				// A fresh ContentValues is needed so the second update writes only REF_Z_NR and
				// does not write the Z columns again.
				data = new ContentValues();
				data.put("REF_Z_NR", z_nr);
				database.update(table, data, "REF_Z_NR IS NULL", null);
			}
			data.clear();
		}
	}
}
