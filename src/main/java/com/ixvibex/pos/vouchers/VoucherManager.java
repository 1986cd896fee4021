/*
 * Soft-deletes the vouchers a document issued by setting voucher_deleted to 1 on every row with
 * that issue document id. When any of those vouchers already has a document id above zero, nothing
 * is updated and VoucherAlreadyBeUsedException is thrown. deleteIssuedBy always takes the
 * SwitchableDB path. That path throws ComunicationServerException when it cannot connect and
 * disconnects both before throwing and after the update.
 */
package com.ixvibex.pos.vouchers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class VoucherManager {
	
	/**
	 * Inner non-static classes, so creating one needs a VoucherManager instance.
	 */
	public class VoucherAlreadyBeUsedException extends Exception {}
	public class ComunicationServerException extends Exception {}

    public void deleteIssuedBy(Context context, Documento doc) throws VoucherAlreadyBeUsedException, ComunicationServerException {

        clientServerDeleteIssuedBy(context, doc);

    }
	
	private void standaloneDeleteIssuedBy(Context context, Documento doc) throws VoucherAlreadyBeUsedException {
		ContentValues cv = new ContentValues();
		cv.put("voucher_deleted", 1);

		String issueId = ""+doc.id;

		// if a voucher already used, throw the exception
		Cursor cursor = Static.dataBase.query("voucher", new String[]{"*"}, "voucher_issue_document_id=?", new String []{issueId}, null, null, null);
		// The whole batch is checked before the update, so a single used voucher leaves every
		// voucher of that document undeleted.
		while(cursor.moveToNext())
			if(cursor.getInt(cursor.getColumnIndex("voucher_document_id")) > 0) {
				cursor.close();
				throw new VoucherAlreadyBeUsedException();
			}
		cursor.close();
		
		Static.dataBase.update("voucher", cv, "voucher_issue_document_id=?", new String[]{ issueId });

	}

	private void clientServerDeleteIssuedBy(Context context, Documento doc) throws VoucherAlreadyBeUsedException, ComunicationServerException {
		ContentValues cv = new ContentValues();
		cv.put("voucher_deleted", 1);

		SwitchableDB db = SwitchableDB.getInstance();
		// A failed connection throws before anything is read or written.
		if(!db.connect())
			throw new ComunicationServerException();

		String issueId = ""+doc.id;

		// if a voucher already used, throw the exception
		Cursor cursor = db.query("voucher", new String[]{"*"}, "voucher_issue_document_id=?", new String []{issueId}, null, null, null);
		while(cursor.moveToNext())
			if(cursor.getInt(cursor.getColumnIndex("voucher_document_id")) > 0) {
				cursor.close();
				db.disconnect();
				throw new VoucherAlreadyBeUsedException();
			}
		cursor.close();

		// Marks every row with this issue id, including rows that are already deleted.
		db.update("voucher", cv, "voucher_issue_document_id=?", new String[]{ issueId });
		db.disconnect();
	}
}
