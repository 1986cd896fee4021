/*
 * Fills the inherited pagamenti slots: when active_only is false it hands off to
 * loadAllTenderTable, otherwise it reads the rows with pagamento_active = 1, ordered by
 * pagamento_id, and pads the rest of the first ten slots with blank items.
 */
package com.ixvibex.pos.germany.fiscalprinter;

import android.database.Cursor;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.utils.Static;

public class TenderTable_C extends TenderTable {

	@Override
	public void loadTenderTable(boolean active_only) {
		if (!active_only) {
			loadAllTenderTable();
		} else {
			clear();

			int i=0;
			Cursor cursor = Static.dataBase.query("pagamenti_", new String[]{}, "pagamento_active = 1", null, null, null, "pagamento_id");
			while (cursor.moveToNext()) {
				TenderItem tender = TenderItem.C(cursor);
				pagamenti[i] = tender;
				i++;
			}
			
			// For example, three active rows fill slots 0 to 2, and slots 3 to 9 get blank items.
			for(int j = i; j<10; j++) {
				// set default/blank values
				pagamenti[j] = TenderItem.C();
			}
			
			cursor.close();
		}
	}
}
