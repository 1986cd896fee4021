/*
 * Tender item subclass that reports its stored id, and whose deleteInDB keeps the row in
 * pagamenti, setting its pagamento_active column to 0 instead.
 */
package com.ixvibex.pos.germany.fiscalprinter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.utils.Static;

public class TenderItem_C extends TenderItem {
	
	public TenderItem_C() {
		super();
	}
	
	public TenderItem_C(Cursor cursor) {
		super(cursor);
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public void deleteInDB() {
		// An item with id 0 writes nothing; otherwise the single update is committed inside its
		// own transaction.
		if(id!=0) {
			Static.dataBase.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("pagamento_active", 0);
			Static.dataBase.update("pagamenti", cv, "_id=?", new String[] { Integer.toString(getId()) });
			Static.dataBase.setTransactionSuccessful();
			Static.dataBase.endTransaction();
		}
	}
}
